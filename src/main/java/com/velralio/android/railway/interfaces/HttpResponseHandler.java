/*
 * Callback contract for network results: receivers get a variable number of values and must unpack
 * them themselves.
 */
package com.velralio.android.railway.interfaces;

/**
 * JSONHttpThread 返回处理handler的接口
 *
 */
public interface HttpResponseHandler {

	public void onNetworkComplate(Object... result);
}
