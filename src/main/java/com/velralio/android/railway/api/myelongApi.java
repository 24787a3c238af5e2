/*
 * Sends order and passenger requests. Each method passes a request option through
 * RailwayRequestJsonUtils.makeDefaultRequestOption, sets any fields it adds, wraps the caller's
 * callback in an ApiBridgeResponseCallBack with an empty result object, and sends it through a new
 * Action to a fixed endpoint constant. All methods pass true for isCheckResponce, so checkTaskPost
 * runs: replies are dropped while the activity is finishing, and BaseApiResult replies reach the
 * callback only if RailwayReponseJsonUtils.checkNetworkResponse accepts them.
 */
package com.velralio.android.railway.api;

import android.content.Context;

import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.callback.ApiBridgeResponseCallBack;
import com.velralio.android.railway.api.entity.Get12306ThirdOrderDetailRequestOption;
import com.velralio.android.railway.api.entity.GetMainOrderDetailRequestOption;
import com.velralio.android.railway.api.entity.GetMainOrderDetailResult;
import com.velralio.android.railway.api.entity.PassengerModifyRequestOption;
import com.velralio.android.railway.api.entity.PassengerModifyResult;

public class myelongApi {

    /**
     * The option object comes from the caller and is sent itself after makeDefaultRequestOption,
     * not a copy built here.
     */
    public void modifyPassenger(Context mContext, boolean isShowDataLoading,
            PassengerModifyRequestOption mRequestOption,
            AbstractApiCallback<PassengerModifyRequestOption, PassengerModifyResult> callBack) {
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);
        // Only the modify call sets isPutRequest, and it sets it on the caller's own option
        // object, so the flag stays set if that same object is later passed to addPassenger.
        mRequestOption.isPutRequest = true;

        Action action = new Action();

        ApiBridgeResponseCallBack<PassengerModifyRequestOption, PassengerModifyResult, AbstractApiCallback<PassengerModifyRequestOption, PassengerModifyResult>> bridgeCallBack = new ApiBridgeResponseCallBack<PassengerModifyRequestOption, PassengerModifyResult, AbstractApiCallback<PassengerModifyRequestOption, PassengerModifyResult>>(
                mContext, mRequestOption, new PassengerModifyResult(), callBack, true);
        action.requestHttp(mContext, RailwayHusky.JSONTASK_MODIFYCUSTOMER, bridgeCallBack, isShowDataLoading);
    }

    public void addPassenger(Context mContext, boolean isShowDataLoading,
            PassengerModifyRequestOption mRequestOption,
            AbstractApiCallback<PassengerModifyRequestOption, PassengerModifyResult> callBack) {
        // No method flag is set here, so the request goes out with whatever method flags the
        // option already carries.
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);

        Action action = new Action();

        ApiBridgeResponseCallBack<PassengerModifyRequestOption, PassengerModifyResult, AbstractApiCallback<PassengerModifyRequestOption, PassengerModifyResult>> bridgeCallBack = new ApiBridgeResponseCallBack<PassengerModifyRequestOption, PassengerModifyResult, AbstractApiCallback<PassengerModifyRequestOption, PassengerModifyResult>>(
                mContext, mRequestOption, new PassengerModifyResult(), callBack, true);
        action.requestHttp(mContext, RailwayHusky.JSONTASK_ADDCUSTOMER, bridgeCallBack, isShowDataLoading);
    }

    /**
     * This overload also sends orderFrom and isGrab and calls JSONTASK_GETORDERBYGORDERID; the
     * shorter overload below omits both and calls a different endpoint.
     */
    public void getMainOrderDetail(Context mContext, boolean isShowDataLoading, String gorderId,
            String userToken, int orderFrom, int isGrab,
            AbstractApiCallback<GetMainOrderDetailRequestOption, GetMainOrderDetailResult> callBack) {
        GetMainOrderDetailRequestOption mRequestOption = new GetMainOrderDetailRequestOption();
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);
        mRequestOption.gorderId = gorderId;
        mRequestOption.userToken = userToken;
        mRequestOption.orderFrom = orderFrom;
        mRequestOption.isGrab = isGrab;

        Action action = new Action();

        ApiBridgeResponseCallBack<GetMainOrderDetailRequestOption, GetMainOrderDetailResult, AbstractApiCallback<GetMainOrderDetailRequestOption, GetMainOrderDetailResult>> bridgeCallBack = new ApiBridgeResponseCallBack<GetMainOrderDetailRequestOption, GetMainOrderDetailResult, AbstractApiCallback<GetMainOrderDetailRequestOption, GetMainOrderDetailResult>>(
                mContext, mRequestOption, new GetMainOrderDetailResult(), callBack, true);
        action.requestHttp(mContext, RailwayHusky.JSONTASK_GETORDERBYGORDERID, bridgeCallBack, isShowDataLoading);
    }

    /**
     * 获取12306订单详情：回复的订单在orderDetail中
     */
    public void getMainOrderDetail(Context mContext, boolean isShowDataLoading, String gorderId,
            String userToken,
            AbstractApiCallback<GetMainOrderDetailRequestOption, GetMainOrderDetailResult> callBack) {
        // orderFrom and isGrab are not set here, so they keep whatever values the new option
        // starts with or makeDefaultRequestOption gives them.
        GetMainOrderDetailRequestOption mRequestOption = new GetMainOrderDetailRequestOption();
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);
        mRequestOption.gorderId = gorderId;
        mRequestOption.userToken = userToken;

        Action action = new Action();

        ApiBridgeResponseCallBack<GetMainOrderDetailRequestOption, GetMainOrderDetailResult, AbstractApiCallback<GetMainOrderDetailRequestOption, GetMainOrderDetailResult>> bridgeCallBack = new ApiBridgeResponseCallBack<GetMainOrderDetailRequestOption, GetMainOrderDetailResult, AbstractApiCallback<GetMainOrderDetailRequestOption, GetMainOrderDetailResult>>(
                mContext, mRequestOption, new GetMainOrderDetailResult(), callBack, true);
        // Same option and result types as the longer overload, but the request goes to
        // JSONTASK_GET_12306_ORDERDETAIL.
        action.requestHttp(mContext, RailwayHusky.JSONTASK_GET_12306_ORDERDETAIL, bridgeCallBack, isShowDataLoading);
    }

    /**
     * 获取12306第三方订单详情
     * 
     * @param mContext
     * @param isShowDataLoading
     * @param mRequestOption
     * @param callBack
     */
    public void get12306ThirdOrderDetail(Context mContext, boolean isShowDataLoading,
            Get12306ThirdOrderDetailRequestOption mRequestOption,
            AbstractApiCallback<Get12306ThirdOrderDetailRequestOption, GetMainOrderDetailResult> callBack) {
        // Like the passenger methods, this takes a caller-built option rather than creating one.
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);

        Action action = new Action();

        // The reply is parsed into the same GetMainOrderDetailResult type that getMainOrderDetail
        // uses, and it is checked by checkTaskPost because isCheckResponce is true.
        ApiBridgeResponseCallBack<Get12306ThirdOrderDetailRequestOption, GetMainOrderDetailResult, AbstractApiCallback<Get12306ThirdOrderDetailRequestOption, GetMainOrderDetailResult>> bridgeCallBack = new ApiBridgeResponseCallBack<Get12306ThirdOrderDetailRequestOption, GetMainOrderDetailResult, AbstractApiCallback<Get12306ThirdOrderDetailRequestOption, GetMainOrderDetailResult>>(
                mContext, mRequestOption, new GetMainOrderDetailResult(), callBack, true);
        action.requestHttp(mContext, RailwayHusky.JSONTASK_12306_OTHERPLATFORM_DETAIL, bridgeCallBack, isShowDataLoading);
    }
}
