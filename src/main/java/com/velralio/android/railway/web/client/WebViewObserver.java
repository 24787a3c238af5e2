/*
 * Callbacks through which WebViewClientImpl reports page start and finish; onJump receives a jump
 * URL.
 */
package com.velralio.android.railway.web.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewObserver {
    public void onPageStarted(WebView view, String url, Bitmap favicon);

    public void onPageFinished(WebView view, String url);

    public void onJump(String url);
}
