/*
 * Receives the page start, page finish and load error events that WebViewClientImpl forwards from
 * its WebView.
 */
package com.velralio.android.railway.base.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract interface WebViewObserver {
	public void onReceivedError(WebView view, int webcode, String des,
			String urls);

	public void onPageStarted(WebView view, String url, Bitmap favicon);

	public void onPageFinished(WebView view, String url);

}
