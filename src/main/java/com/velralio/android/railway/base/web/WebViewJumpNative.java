/*
 * Receives the "app=" URLs that WebViewClientImpl passes to native code.
 */
package com.velralio.android.railway.base.web;

public abstract interface WebViewJumpNative {

	/**
	 * 当url需要由原生页面处理时回调此方法
	 * 
	 * @param jsUrl
	 */
	public abstract void onJump(String jsUrl);
}
