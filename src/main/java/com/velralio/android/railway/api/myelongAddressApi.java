/*
 * Fetches the user's address list. It builds a request option with default fields and paging,
 * wraps the caller's callback in a bridge callback with an empty response object, and sends it
 * through Action.
 */
package com.velralio.android.railway.api;

import android.content.Context;

import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.callback.ApiBridgeResponseCallBack;
import com.velralio.android.railway.api.entity.GetAddressListReqOption;
import com.velralio.android.railway.api.entity.GetAddressListResp;

/**
 * The user's delivery addresses kept by the myelong server.
 */
public class myelongAddressApi {

    /**
     * Only page 0 with up to 100 addresses is asked for, as the invoice page shows them all.
     */
    public void getAddressList(Context mContext, boolean isShowDataLoading,
            AbstractApiCallback<GetAddressListReqOption, GetAddressListResp> callBack) {
        GetAddressListReqOption mRequestOption = new GetAddressListReqOption();
        RailwayRequestJsonUtils.makeDefaultRequestOption(mContext, mRequestOption);
        // Paging is set after the default fields are filled in.
        mRequestOption.PageIndex = 0;
        mRequestOption.PageSize = 100;

        Action action = new Action();

        // The bridge holds the request, an empty response of the expected type and the caller's
        // callback.
        ApiBridgeResponseCallBack<GetAddressListReqOption, GetAddressListResp, AbstractApiCallback<GetAddressListReqOption, GetAddressListResp>> bridgeCallBack = new ApiBridgeResponseCallBack<GetAddressListReqOption, GetAddressListResp, AbstractApiCallback<GetAddressListReqOption, GetAddressListResp>>(
                mContext, mRequestOption, new GetAddressListResp(), callBack, true);
        // isShowDataLoading is passed through as given.
        action.requestHttp(mContext, RailwayHusky.JSONTASK_GET_ADDRESS_LIST, bridgeCallBack, isShowDataLoading);
    }
}
