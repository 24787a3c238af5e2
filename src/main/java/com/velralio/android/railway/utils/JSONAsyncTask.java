package com.velralio.android.railway.utils;

/**
 * 
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
@Deprecated
public class JSONAsyncTask<Params, Progress, Result> {

	/** Get请求参数url */
	public static final String GET_PREFIX = "?req=%1$s&randomId=%2$s";

}
