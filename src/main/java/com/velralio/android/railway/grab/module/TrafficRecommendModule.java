/*
 * Requests a traffic recommendation between two places for a start date and reports it through
 * ITrafficRecommendInfoCallBack. getBusRecommendationInfo builds the request from the user's login
 * state, the device ID and the caller's places and date, then sends it through
 * TrafficRecommendApi. Failure, cancel, error and timeout each call back with two nulls; a reply
 * with retcode 0 calls back only when planType is 10 and productLines is non-null.
 */
package com.velralio.android.railway.grab.module;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.api.TrafficRecommendApi;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.TrafficRecommendRequestOption;
import com.velralio.android.railway.api.entity.TrafficRecommendResult;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.myelong.usermanager.User;

public class TrafficRecommendModule {

    /**
     * Every use of callback is null-checked, so callback may be null. A successful reply whose
     * planType is not 10, or whose productLines is null, produces no callback at all.
     */
    public void getBusRecommendationInfo(Context mContext,
                                         boolean dialogFlag, String startPlaceUniqueId,
                                         String destinationPlaceUniqueId,
                                         String startDate,
                                         final ITrafficRecommendInfoCallBack callback) {
        TrafficRecommendApi api = new TrafficRecommendApi();
        TrafficRecommendRequestOption requestOption = new TrafficRecommendRequestOption();
        // isLogin is sent as 1 or 0, and uid is set only for a logged-in user, as the card number
        // converted to a string.
        requestOption.isLogin = User.getInstance().isLogin() ? 1 : 0;
        if (User.getInstance().isLogin()) {
            requestOption.uid = User.getInstance().getCardNo() + "";
        }
        requestOption.deviceId = Utils.getDeviceID(mContext);
        requestOption.startPlaceUniqueId = startPlaceUniqueId;
        requestOption.destinationPlaceUniqueId = destinationPlaceUniqueId;
        requestOption.startDate = startDate;
        // productLine is fixed at 20 for every request.
        requestOption.productLine = 20;

        api.getTrafficRecommendInfo(mContext, dialogFlag, requestOption, new AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult>() {

            @Override
            public void onTaskPost(ElongRequest request, TrafficRecommendRequestOption option, TrafficRecommendResult result) {

                // A null reply or any non-zero retcode is reported as two nulls, the same signal
                // used for cancel, error and timeout.
                if (result == null || result.retcode != 0) {
                    if (callback != null) {
                        callback.onTrafficRecommendCallBack(null, null);
                    }
                    return;
                }

                if(result.planType == 10) {
                    if(result.productLines!=null) {
                        // data is a JSON string parsed into TrafficItem with fastjson;
                        // productLines is passed on as received.
                        TrafficRecommendResult.TrafficItem trafficItem = JSON.parseObject(result.data, TrafficRecommendResult.TrafficItem.class);
                        if (callback != null) {
                            callback.onTrafficRecommendCallBack(trafficItem, result.productLines);
                        }
                    }
                }


            }

            @Override
            public void onTaskCancel(TrafficRecommendRequestOption option) {
                // Each of these overrides calls the base handler first and then reports two nulls.
                super.onTaskCancel(option);
                if (callback != null) {
                    callback.onTrafficRecommendCallBack(null, null);
                }
            }

            @Override
            public void onTaskError(TrafficRecommendRequestOption option, NetFrameworkError error) {
                super.onTaskError(option, error);
                if (callback != null) {
                    callback.onTrafficRecommendCallBack(null, null);
                }
            }

            @Override
            public void onTaskTimeoutMessage(TrafficRecommendRequestOption option) {
                super.onTaskTimeoutMessage(option);
                if (callback != null) {
                    callback.onTrafficRecommendCallBack(null, null);
                }
            }

        });
    }

    /**
     * Receives either a parsed item with its productLines string, or two nulls when there is
     * nothing to show.
     */
    public interface ITrafficRecommendInfoCallBack {
        public void onTrafficRecommendCallBack(TrafficRecommendResult.TrafficItem trafficItem, String productLines);
    }


}
