package com.velralio.android.railway.utils;

/**
 * Constants only: event codes 0 to 2 and two key names, with no behaviour.
 */
public class JSONHelper {

	public static final String TAG = "JSONHelper";

	/** 网络错误 */
	public static final int EVENT_NETWORK_ERROR = 0;
	/** 服务器返回的HTTP错误, 如404等 */
	public static final int EVENT_SERVER_ERROR = 1;
	/** JSON解析错误 */
	public static final int EVENT_JSON_ERROR = 2;

	public static final String KEY_JSONHELPER_ERROR = "jsonHelperError";
	public static final String KEY_JSONHELPER_ERRORCODE = "jsonHelperErrorCode";
}
