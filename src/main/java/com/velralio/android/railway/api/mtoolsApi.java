/*
 * Issues railway content and version requests. Each method builds a fresh request option, passes
 * it through RailwayRequestJsonUtils.makeDefaultRequestOption, sets its own fields and marks it as
 * a GET, then wraps the caller's callback in an ApiBridgeResponseCallBack with an empty response
 * object and starts the call through a new Action. The empty response object's class decides how
 * the reply body is parsed, and passing false for isCheckResponce hands replies to the caller
 * without checkTaskPost.
 */
package com.velralio.android.railway.api;

import android.content.Context;

import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.callback.ApiBridgeResponseCallBack;
import com.velralio.android.railway.api.entity.GetContentResourceRequestOption;
import com.velralio.android.railway.api.entity.GetContentResourceResponse;
import com.velralio.android.railway.api.entity.GetVersionInfoRequestOption;
import com.velralio.android.railway.api.entity.GetVersionInfoResponse;

public class mtoolsApi {

    /**
     * Every method takes a mContext parameter that shadows this field, and the field is not
     * assigned anywhere in this class.
     */
    Context mContext;

    public void getContentResource(Context mContext, boolean isShowDataLoading,
            AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse> callBack) {
        GetContentResourceRequestOption mRequestOption = new GetContentResourceRequestOption();
        // Defaults are applied before the specific fields, so the values set below take precedence
        // over anything makeDefaultRequestOption writes to the same fields.
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);
        mRequestOption.isGetRequest = true;
        // The three content methods send identical options apart from page: RailwaySearch here,
        // RailwayCalendar and RailwayOrderFillin in the next two, all to GET_CONTENT_RESOURCE with
        // positionId bottom.
        mRequestOption.wrapperId = "oms0000000";
        mRequestOption.productLine = "Android";
        mRequestOption.channel = "Railway";
        mRequestOption.page = "RailwaySearch";
        mRequestOption.positionId = "bottom";

        // Never sent or filled in directly; AbstractStringResponseCallback only checks its type to
        // choose the parsing path.
        GetContentResourceResponse mResponse = new GetContentResourceResponse();

        Action action = new Action();

        // With isCheckResponce false, checkTaskPost is skipped: callBack.onTaskPost runs even
        // while the activity is finishing, and any error fields in the reply are left for the
        // callback to inspect.
        ApiBridgeResponseCallBack<GetContentResourceRequestOption, GetContentResourceResponse, AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse>> mCallBack = new ApiBridgeResponseCallBack<GetContentResourceRequestOption, GetContentResourceResponse, AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse>>(
                mContext, mRequestOption, mResponse, callBack, false);
        action.requestHttp(mContext, RailwayHusky.GET_CONTENT_RESOURCE, mCallBack, isShowDataLoading);
    }

    public void getDatesPageInstancyContent(Context mContext, boolean isShowDataLoading,
            AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse> callBack) {
        GetContentResourceRequestOption mRequestOption = new GetContentResourceRequestOption();
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);
        mRequestOption.isGetRequest = true;
        mRequestOption.wrapperId = "oms0000000";
        mRequestOption.productLine = "Android";
        mRequestOption.channel = "Railway";
        // Differs from getContentResource only in this page value.
        mRequestOption.page = "RailwayCalendar";
        mRequestOption.positionId = "bottom";

        GetContentResourceResponse mResponse = new GetContentResourceResponse();

        Action action = new Action();

        ApiBridgeResponseCallBack<GetContentResourceRequestOption, GetContentResourceResponse, AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse>> mCallBack = new ApiBridgeResponseCallBack<GetContentResourceRequestOption, GetContentResourceResponse, AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse>>(
                mContext, mRequestOption, mResponse, callBack, false);
        action.requestHttp(mContext, RailwayHusky.GET_CONTENT_RESOURCE, mCallBack, isShowDataLoading);
    }

    public void getOrderFillinContentResource(Context mContext, boolean isShowDataLoading,
            AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse> callBack) {
        GetContentResourceRequestOption mRequestOption = new GetContentResourceRequestOption();
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);
        mRequestOption.isGetRequest = true;
        mRequestOption.wrapperId = "oms0000000";
        mRequestOption.productLine = "Android";
        mRequestOption.channel = "Railway";
        // Differs from getContentResource only in this page value.
        mRequestOption.page = "RailwayOrderFillin";
        mRequestOption.positionId = "bottom";

        GetContentResourceResponse mResponse = new GetContentResourceResponse();

        Action action = new Action();

        ApiBridgeResponseCallBack<GetContentResourceRequestOption, GetContentResourceResponse, AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse>> mCallBack = new ApiBridgeResponseCallBack<GetContentResourceRequestOption, GetContentResourceResponse, AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse>>(
                mContext, mRequestOption, mResponse, callBack, false);
        action.requestHttp(mContext, RailwayHusky.GET_CONTENT_RESOURCE, mCallBack, isShowDataLoading);
    }

    public void getVersionInfo(Context mContext, boolean isShowDataLoading,
            AbstractApiCallback<GetVersionInfoRequestOption, GetVersionInfoResponse> callBack) {
        GetVersionInfoRequestOption mRequestOption = new GetVersionInfoRequestOption();
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);
        // Only the GET flag is set on top of the defaults, and the call goes to
        // JSONTASK_GETVERSION rather than the content endpoint.
        mRequestOption.isGetRequest = true;

        GetVersionInfoResponse mResponse = new GetVersionInfoResponse();

        Action action = new Action();

        ApiBridgeResponseCallBack<GetVersionInfoRequestOption, GetVersionInfoResponse, AbstractApiCallback<GetVersionInfoRequestOption, GetVersionInfoResponse>> mCallBack = new ApiBridgeResponseCallBack<GetVersionInfoRequestOption, GetVersionInfoResponse, AbstractApiCallback<GetVersionInfoRequestOption, GetVersionInfoResponse>>(
                mContext, mRequestOption, mResponse, callBack, false);
        action.requestHttp(mContext, RailwayHusky.JSONTASK_GETVERSION, mCallBack, isShowDataLoading);
    }

}
