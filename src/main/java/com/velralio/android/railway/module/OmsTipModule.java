/*
 * Requests server tips for several app screens and opens a tip once it is loaded. Each fetch
 * method creates a new API object and calls getTip with its own fixed key, passing the showDialog
 * flag and the callback through, so the result arrives through the callback. gotoTipPage then
 * takes such a result and picks a screen from its type field.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velralio.android.railway.activity.RailwayTipContentActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.web.WebViewActivity;

public class OmsTipModule {

    private static final String TAG = "OmsTipModule";

    /**
     * No state is kept between calls; the key string is the only difference among the fetch
     * methods.
     */
    public void getOmsHomeTip(Context mContext, boolean showDialog, AbstractApiCallback<GetTipRequestOption, GetTipResult> mApiCallback) {
        omsTrainApi mApi = new omsTrainApi();
        mApi.getTip(mContext, showDialog, "android_homepageUrgencyTip", mApiCallback);
    }

    public void getOmsDeliveryTip(Context mContext, boolean showDialog, AbstractApiCallback<GetTipRequestOption, GetTipResult> mApiCallback) {
        omsTrainApi mApi = new omsTrainApi();
        mApi.getTip(mContext, showDialog, "android_deliveryPageTip", mApiCallback);
    }

    public void getOmsSeatListTip(Context mContext, boolean showDialog, AbstractApiCallback<GetTipRequestOption, GetTipResult> mApiCallback) {
        omsTrainApi mApi = new omsTrainApi();
        mApi.getTip(mContext, showDialog, "AndroidseatListTips", mApiCallback);
    }

    public void getOmsSeatListNightTip(Context mContext, boolean showDialog, AbstractApiCallback<GetTipRequestOption, GetTipResult> mApiCallback) {
        omsTrainApi mApi = new omsTrainApi();
        mApi.getTip(mContext, showDialog, "seatListNightTips", mApiCallback);
    }

    public void getOmsOrderFillinTip(Context mContext, boolean showDialog, AbstractApiCallback<GetTipRequestOption, GetTipResult> mApiCallback) {
        omsTrainApi mApi = new omsTrainApi();
        mApi.getTip(mContext, showDialog, "AndroidorderFillinTips", mApiCallback);
    }

    public void gotoTipPage(Context mContext, GetTipResult result) {

        // A null result or one flagged as an error opens nothing.
        if (result == null || result.isIsError()) {
            return;
        }

        Intent intent;
        String type = result.type;
        // Type "1" shows the tip in a native screen and passes the whole result as an extra, so
        // GetTipResult has to be Serializable or Parcelable for this putExtra overload.
        if (type != null && type.equals("1")) {
            intent = new Intent(mContext, RailwayTipContentActivity.class);
            intent.putExtra("GetTipResult", result);
            mContext.startActivity(intent);
        } else if (type != null && type.equals("2")) {
            // Type "2" treats content as a URL for the web view; a null or empty title falls back
            // to the fixed default text.
            intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", result.content);
            intent.putExtra("title", TextUtils.isEmpty(result.title) ? "紧急提示" : result.title);
            mContext.startActivity(intent);
        } else {
            // Any other type, including null, is only logged.
            LogModule.d(TAG, "type is Invalid");
        }
    }

    public void getGrabFailBonusTip(Context mContext, boolean showDialog, AbstractApiCallback<GetTipRequestOption, GetTipResult> mApiCallback) {
        omsTrainApi mApi = new omsTrainApi();
        mApi.getTip(mContext, showDialog, "android_grabFailBonusTips", mApiCallback);
    }

}
