/*
 * Methods the page calls on the object registered as "elong", covering back navigation, the
 * insurance completion result and ticket data for the page.
 */
package com.velralio.android.railway.web.interfaces;

import android.webkit.JavascriptInterface;

/**
 * Web网页和Api交互
 */
public interface RailwayJsInterface {

    @JavascriptInterface
    public void goBack(String callbackName);

    /**
     * 保险点击完成
     * 
     * @param callbackName
     *            回调时机
     * @param jsonString
     *            json串
     */
    @JavascriptInterface
    public void clickComplete(String callbackName, String jsonString);

    /**
     * 保险页面点击完成后回调
     * 
     * @param callbackId
     */
    @JavascriptInterface
    public void finish(String callbackId);

    /**
     * Answers through the page's callback with the ticket time and type.
     */
    @JavascriptInterface
    public void getTicketInfo(String callbackId);
}
