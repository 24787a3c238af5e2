/*
 * Requests a check code for an order: builds an option with the order id and an optional
 * wrapperId, wraps the caller's callback in an ApiBridgeResponseCallBack without reply checks, and
 * sends it to JSONTASK_GETVERIFYCODE.
 */
package com.velralio.android.railway.api;

import android.content.Context;
import android.text.TextUtils;

import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.callback.ApiBridgeResponseCallBack;
import com.velralio.android.railway.api.entity.GetRefundCheckCodeRequestOption;
import com.velralio.android.railway.api.entity.GetRefundCheckCodeResp;

public class mytrainApi {

    public void getRefundCheckCode(Context mContext, boolean isShowDataLoading, String orderId,
            String wrapperId,
            AbstractApiCallback<GetRefundCheckCodeRequestOption, GetRefundCheckCodeResp> callBack) {
        GetRefundCheckCodeRequestOption mRequestOption = new GetRefundCheckCodeRequestOption();
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);
        mRequestOption.orderId = orderId;
        // A null or empty wrapperId leaves whatever value the option already holds after
        // makeDefaultRequestOption; any other value replaces it.
        if (!TextUtils.isEmpty(wrapperId)) {
            mRequestOption.wrapperId = wrapperId;
        }
        Action action = new Action();

        // isCheckResponce is false, so the reply reaches callBack even while the activity is
        // finishing and without the RailwayReponseJsonUtils response check.
        ApiBridgeResponseCallBack<GetRefundCheckCodeRequestOption, GetRefundCheckCodeResp, AbstractApiCallback<GetRefundCheckCodeRequestOption, GetRefundCheckCodeResp>> bridgeCallBack = new ApiBridgeResponseCallBack<GetRefundCheckCodeRequestOption, GetRefundCheckCodeResp, AbstractApiCallback<GetRefundCheckCodeRequestOption, GetRefundCheckCodeResp>>(
                mContext, mRequestOption, new GetRefundCheckCodeResp(), callBack, false);
        action.requestHttp(mContext, RailwayHusky.JSONTASK_GETVERIFYCODE, bridgeCallBack, isShowDataLoading);
    }
}
