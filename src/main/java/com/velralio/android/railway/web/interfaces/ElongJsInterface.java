/*
 * Methods callable from page JavaScript; on API 17 and above only @JavascriptInterface methods are
 * exposed, and callbackName names the page function to answer.
 */
package com.velralio.android.railway.web.interfaces;

import android.webkit.JavascriptInterface;

/*
 * 以elongApp当namespace的js接口
 */
public interface ElongJsInterface {
    @JavascriptInterface
    public void locationGet(String callbackName);

    @JavascriptInterface
    public void appPage(String callbackName, String jsonString);

    @JavascriptInterface
    public void sendMessage(String callbackName, String jsonString);

    @JavascriptInterface
    public void closeH5Page(String callbackName);
}
