/*
 * Implements the ElongJsInterface bridge for WebViewActivity. Each method the page calls is
 * reposted to the UI thread and handled by a private underscore method. Answers are serialized
 * with fastjson and sent back by loading a javascript: URL that calls the page-named callback with
 * the JSON as one quoted string. Location is read from BDLocationManager, and appPage maps a type
 * string to closing this screen or opening another. sendMessage opens the SMS composer, and
 * closeH5Page finishes the activity.
 */
package com.velralio.android.railway.web.interfaces;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.railway.entity.ApptojsLocationResult;
import com.velralio.android.railway.entity.ApptojsMessageResult;
import com.velralio.android.railway.entity.Coords;
import com.velralio.android.railway.entity.LocationData;
import com.velralio.android.railway.grab.activity.GrabTicketTaskActivity;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.utils.BDLocationManager;

/*
 * 定义app namespace提供给js调用的接口
 */
public class ElongJsInterfaceImpl implements ElongJsInterface {
    /**
     * The hosting activity; callback scripts are loaded into its public mWebview.
     */
    private WebViewActivity activity;
    private static final String TAG = "MyElongJsInterface";

    public ElongJsInterfaceImpl(WebViewActivity activity) {
        this.activity = activity;

    }

    @Override
    @JavascriptInterface
    public void locationGet(final String callbackName) {
        // Bridge calls arrive on a WebView background thread, while WebView and activity calls
        // must run on the UI thread, hence the repost.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _locationGet(callbackName);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void appPage(final String callbackName, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _appPage(jsonString);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void sendMessage(final String callbackName, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _sendMessage(callbackName, jsonString);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void closeH5Page(final String callbackName) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finish() closes the screen directly, so WebView history and the app= URL markers
                // used by back() are bypassed.
                activity.finish();
            }
        });

    }

    private void _locationGet(String callbackName) {

        Log.i(TAG, "locationGet");
        ApptojsLocationResult locationResult = new ApptojsLocationResult();
        String param;
        // 已经定位成功
        if (BDLocationManager.getInstance().isLocateSuccess()) {
            locationResult.setError(0);
            locationResult.setMsg(null);
            LocationData LocationData = new LocationData();
            LocationData.setTime(System.currentTimeMillis());
            Coords coords = new Coords();
            coords.setAccuracy(BDLocationManager.getInstance().mCurrentLocation.getRadius());
            coords.setLatitude(BDLocationManager.getInstance().mCurrentLocation.getLatitude());
            coords.setLongitude(BDLocationManager.getInstance().mCurrentLocation.getLongitude());
            LocationData.setCoords(coords);
            locationResult.setLocationData(LocationData);
        } else {
            // 未定位成功
            locationResult.setError(1);
            locationResult.setMsg("unreadable");
            locationResult.setLocationData(null);
        }
        param = JSON.toJSONString(locationResult);
        Log.i(TAG, param);
        // For example, callbackName "onLoc" gives "javascript:onLoc('{...}')", so the page
        // receives the JSON as a single-quoted string to parse itself.
        activity.mWebview.loadUrl("javascript:" + callbackName + "('" + param + "')");
    }

    private void _appPage(String jsonString) {
        Log.i(TAG, "appPage");
        // Empty JSON input does nothing, and a parse failure is only logged; no callback is sent
        // in either case.
        if (!StringUtils.isEmptyJSONString(jsonString)) {
            String params = null;
            try {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(jsonString);
                params = jsonObject.getString("type");
                Log.i(TAG, params);

                // "index" and "railway" only close this screen. "flight" and "bus" start the
                // plugin screen first and then close. "grabTaskList" opens the task list and keeps
                // this screen. Any other type does nothing.
                if ("index".equals(params)) {
                    activity.finish();
                } else if ("railway".equals(params)) {
                    activity.finish();
                } else if ("flight".equals(params)) {// 空运
                    Intent intent = Mantis.getPluginIntent(activity,
                            RouteConfig.FlightsSearchActivity.getPackageName(), RouteConfig.FlightsSearchActivity.getAction());
                    activity.startActivityForResult(intent, 0);
                    activity.finish();
                } else if ("bus".equals(params)) {// 汽车票
                    Intent intent = Mantis.getPluginIntent(activity, RouteConfig.BUSMainFragmentActivity.getPackageName(), RouteConfig.BUSMainFragmentActivity.getAction());
                    activity.startActivityForResult(intent, 0);
                    activity.finish();
                } else if ("grabTaskList".equals(params)) {
                    Intent intent = new Intent(activity, GrabTicketTaskActivity.class);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    private void _sendMessage(String callbackName, String jsonString) {
        Log.i(TAG, "sendMessage");
        // An empty jsonString returns without any callback; otherwise the finally block always
        // reports back.
        if (!TextUtils.isEmpty(jsonString)) {
            ApptojsMessageResult messageResult = new ApptojsMessageResult();

            try {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(jsonString);
                String message = jsonObject.getString("message");
                String phoneNum = jsonObject.getString("phoneNum");
                Log.i(TAG, "message: " + message);
                Log.i(TAG, "phoneNum: " + phoneNum);
                // The smsto: URI prefills the recipient and the sms_body extra prefills the text;
                // success here means the composer opened, not that a message was sent.
                Uri uri = Uri.parse("smsto:" + phoneNum);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", message);
                activity.startActivity(it);
                messageResult.setError(0);
                messageResult.setMsg(null);
            } catch (Exception e) {
                // Any failure is reported with code 1, including a parse error or an
                // ActivityNotFoundException when no app handles the intent.
                messageResult.setError(1);
                messageResult.setMsg("unreadable");
            } finally {
                String param = JSON.toJSONString(messageResult);
                activity.mWebview.loadUrl("javascript:" + callbackName + "('" + param + "')");
            }
        }
    }

}
