/*
 * Implements RailwayJsInterface for WebViewActivity, moving each page call onto the UI thread
 * before acting on the activity. goBack and finish drive the activity directly. clickComplete
 * decodes the page's insurance JSON, posts it as a sticky EventBus event and then goes back.
 * getTicketInfo answers through the page's athene.complete function with ticket values taken from
 * the activity's intent.
 */
package com.velralio.android.railway.web.interfaces;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.OrderFillinJsInsuranceEntity;
import com.velralio.android.railway.event.OrderFillinJSCompleteEvent;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.web.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * web api 交互
 */
public class RailwayJsInterfaceImpl implements RailwayJsInterface {

    private static final String TAG = "ElongJsInterface";
    /**
     * Status value passed as the second athene.complete argument.
     */
    private static final int OK = 1;
    private WebViewActivity activity;

    public RailwayJsInterfaceImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    @Override
    public void goBack(final String callbackName) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _goBack();
            }
        });

    }

    @JavascriptInterface
    @Override
    public void clickComplete(final String callbackName, final String jsonString) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _clickComplete(callbackName, jsonString);
            }
        });

    }

    @JavascriptInterface
    @Override
    public void finish(final String callbackId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _finish(callbackId);
            }
        });
    }

    protected void _finish(String callbackId) {
        activity.finish();
    }

    private void _goBack() {
        Log.i(TAG, "goBack");
        // back() applies the activity's URL-marker and history rules instead of closing directly.
        activity.back();
    }

    private void _clickComplete(String callbackName, String jsonString) {
        Log.i(TAG, "clickComplete");
        OrderFillinJsInsuranceEntity insurance = null;
        try {
            // The string is URL-decoded as UTF-8 before fastjson maps it onto
            // OrderFillinJsInsuranceEntity; for example, %7B%7D becomes {}.
            jsonString = URLDecoder.decode(jsonString, "UTF-8");
            Log.i(TAG, jsonString);
            insurance = JSON.parseObject(jsonString, OrderFillinJsInsuranceEntity.class);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }

        if (insurance != null) {
            // A sticky post keeps the event available to subscribers that register after it is
            // sent.
            EventBus.getDefault().postSticky(new OrderFillinJSCompleteEvent(insurance));
            // goBack reposts to the UI thread, so navigation happens after this handler returns.
            goBack(callbackName);
        } else {
            // A decode or parse failure, or a null result, shows the network error toast and
            // leaves the page open.
            ToastUtils.showToast(activity, R.string.network_error);
        }
    }

    @JavascriptInterface
    @Override
    public void getTicketInfo(final String callbackId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _getTicketInfo(callbackId);
            }
        });
    }

    private void _getTicketInfo(String callbackName) {
        Log.i(TAG, "getTicketTime");
        String ticketTime = null;
        String type = null;
        try {
            // URLEncoder.encode throws on a missing extra, so a null ticketTime or type is only
            // logged and no callback is sent; for example, "08:00" is encoded as "08%3A00".
            ticketTime = URLEncoder.encode(activity.getIntent().getStringExtra("ticketTime"), "UTF-8");
            type = URLEncoder.encode(activity.getIntent().getStringExtra("type"), "UTF-8");
            Log.i(TAG, ticketTime + "  " + type);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }

        // The script is skipped once the activity is finishing or onDestroy has set mWebview to
        // null.
        if (!TextUtils.isEmpty(ticketTime) && !TextUtils.isEmpty(type) && !activity.isFinishing() && activity.mWebview != null) {
            StringBuilder urlBuilder = new StringBuilder();
            // For example, callback "cb", time "08%3A00" and type "adult" yield
            // javascript:athene.complete('cb','1','08%3A00','adult').
            urlBuilder.append("javascript:athene.complete('").append(callbackName).append("','").append(OK).append("','").append(ticketTime).append("','").append(type).append("')");
            activity.mWebview.loadUrl(urlBuilder.toString());
        }
    }

}
