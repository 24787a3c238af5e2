package com.velralio.android.railway.module;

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
     * Receives either a parsed item with the reply's productLines string as type, or null for
     * both.
     */
    public interface ITrafficRecommendInfoCallBack {
        void onTrafficRecommendCallBack(TrafficRecommendResult.TrafficItem obj, String type);
    }

    public void getBusRecommendationInfo(Context mContext, boolean dialogFlag,
            String startPlaceUniqueId, String destinationPlaceUniqueId,
            String startDate, final ITrafficRecommendInfoCallBack callback) {
        TrafficRecommendApi trainRecommendationApi = new TrafficRecommendApi();
        TrafficRecommendRequestOption option = new TrafficRecommendRequestOption();
        // isLogin is sent as 1 or 0, and uid stays unset for guests.
        option.isLogin = User.getInstance().isLogin() ? 1 : 0;
        if(User.getInstance().isLogin()) {
            option.uid = User.getInstance().getCardNo() + "";
        }
        option.deviceId = Utils.getDeviceID(mContext);
        option.startPlaceUniqueId = startPlaceUniqueId;
        option.destinationPlaceUniqueId = destinationPlaceUniqueId;
        option.startDate = startDate;
        option.productLine = 20;
        trainRecommendationApi.getTrafficRecommendInfo(mContext, dialogFlag, option,
                new AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult
                        >() {

                    @Override
                    public void onTaskPost(ElongRequest tag,
                            TrafficRecommendRequestOption option,
                            TrafficRecommendResult response) {
                        // A reply with retcode 0 but another planType or null productLines calls
                        // back nothing, so the caller gets no signal in that case.
                        if (response != null && response.retcode == 0) {
                            if(response.planType == 10 && response.productLines != null) {
                                TrafficRecommendResult.TrafficItem item = JSON.parseObject(
                                        response.data,
                                        TrafficRecommendResult.TrafficItem.class);
                                if (callback != null)
                                    callback.onTrafficRecommendCallBack(item, response.productLines);
                            }
                        } else {
                            // A null response or a non-zero retcode is handled like a failure.
                            if (callback != null)
                                callback.onTrafficRecommendCallBack(null, null);
                        }
                    }

                    @Override
                    public void onTaskCancel(TrafficRecommendRequestOption option1) {
                        // Each failure hook calls the base handler first and then reports (null,
                        // null); callback may be null, so it is checked every time.
                        super.onTaskCancel(option1);
                        if (callback != null)
                            callback.onTrafficRecommendCallBack(null, null);
                    }

                    @Override
                    public void onTaskError(TrafficRecommendRequestOption option1,
                            NetFrameworkError error) {
                        super.onTaskError(option1, error);
                        if (callback != null)
                            callback.onTrafficRecommendCallBack(null, null);
                    }

                    @Override
                    public void onTaskTimeoutMessage(TrafficRecommendRequestOption option1) {
                        super.onTaskTimeoutMessage(option1);
                        if (callback != null)
                            callback.onTrafficRecommendCallBack(null, null);
                    }
                });
    }
}
