/*
 * Relays WebView page-start and page-finish events to the registered WebViewObserver list, which
 * WebViewActivity joins through registerWebViewObserver. A page start whose URL begins with the
 * special back prefix is not relayed. Instead, each observer that is a BaseActivity gets RESULT_OK
 * and is sent back. Every SSL error cancels the load.
 */
package com.velralio.android.railway.web.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velralio.android.railway.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * web view client implemention
 * */
public class WebViewClientImpl extends WebViewClient {

    private WebView mWebview;

    private Context mContext;

    /**
     * Observers are called in registration order, and each one can appear in the list at most
     * once.
     */
    private ArrayList<WebViewObserver> mObservers = new ArrayList<WebViewObserver>();

    public WebViewClientImpl(Context context, WebView webview) {
        super();
        this.mContext = context;
        this.mWebview = webview;
    }

    public void registerWebViewObserver(WebViewObserver observer) {
        if (mObservers.contains(observer)) {
            // Registering twice throws, and unregistering an absent observer throws, so each
            // registration needs exactly one matching unregister.
            throw new IllegalStateException("The observer has been registed yet");
        }
        mObservers.add(observer);
    }

    public void unregisterWebViewObserver(WebViewObserver observer) {
        if (!mObservers.contains(observer)) {
            throw new IllegalStateException("The observer is not registed before");
        }
        mObservers.remove(observer);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // With no observers, page starts are ignored entirely, including the back prefix.
        if (mObservers.isEmpty()) {
            return;
        }

        if (!TextUtils.isEmpty(url) && url.startsWith("alipay:back")) {
            setResultAndBack();
        } else {

            for (WebViewObserver observer : mObservers) {
                observer.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mObservers.isEmpty()) {
            return;
        }

        for (WebViewObserver observer : mObservers) {
            observer.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling on every SSL error stops loading for any page with a certificate problem.
        handler.cancel();
    }

    private void setResultAndBack() {
        for (WebViewObserver observer : mObservers) {
            // Observers that are not BaseActivity instances are skipped here.
            if (observer instanceof BaseActivity) {
                ((BaseActivity) observer).setResult(Activity.RESULT_OK);
                ((BaseActivity) observer).back();
            }
        }
    }
}
