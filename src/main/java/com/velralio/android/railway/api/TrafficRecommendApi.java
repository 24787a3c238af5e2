/*
 * Sends a traffic recommendation request. The caller's typed callback, the request option and a
 * fresh TrafficRecommendResult are wrapped in an ApiBridgeResponseCallBack. That bridge goes to
 * Action.requestHttp with JSONTASK_RECOMMEND, a POST body request to SERVER_URL plus
 * "bus/traffic/".
 */
package com.velralio.android.railway.api;

import android.content.Context;

import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.callback.ApiBridgeResponseCallBack;
import com.velralio.android.railway.api.entity.TrafficRecommendRequestOption;
import com.velralio.android.railway.api.entity.TrafficRecommendResult;

public class TrafficRecommendApi {
	
	Context mContext;
	
	public void getTrafficRecommendInfo(
			Context mContext,boolean isMask,TrafficRecommendRequestOption mOption,
			AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult> mCallback){
		Action mAction = new Action();
		// A new result object is made on every call, so separate requests do not share one
		// instance.
		TrafficRecommendResult result=new TrafficRecommendResult();
		ApiBridgeResponseCallBack<TrafficRecommendRequestOption, TrafficRecommendResult, AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult>> mBridge = new ApiBridgeResponseCallBack<TrafficRecommendRequestOption, TrafficRecommendResult, AbstractApiCallback<TrafficRecommendRequestOption, TrafficRecommendResult>>(
				mContext, mOption, result, mCallback, false);
		// isMask is passed through unchanged; the method returns nothing, so the outcome reaches
		// the caller only through mCallback via the bridge.
		mAction.requestHttp(mContext, RailwayHusky.JSONTASK_RECOMMEND, mBridge, isMask);
	}

}
