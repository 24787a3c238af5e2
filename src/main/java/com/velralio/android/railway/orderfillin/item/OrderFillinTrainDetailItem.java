/*
 * Shows the train detail section of the order fill-in form and caches the train's list of stops on
 * the device. onCreate inflates the layout and builds a detail controller whose schedule click
 * also sends a click event. It feeds the controller the manager's train and start date, then fires
 * a request for the stop list. onTaskPost parses the text reply and, for that request only, stores
 * a non-empty "stations" array in the default shared preferences under a key built from the train
 * number. The manager is available only because the base class assigns it before calling onCreate.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.ui.RailwayTrainDetailController;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

public class OrderFillinTrainDetailItem extends BaseOrderFillinItem {

	/**
	 * Created in onCreate, so it stays null until the create event has reached this item.
	 */
	RailwayTrainDetailController trainDetailController;

	public OrderFillinTrainDetailItem(Context context) {
		super(context, FILLIN_ITEM_TYPE.TRAINDETAIL);
	}

	@Override
	protected void onUpdate(Bundle data) {
	}

	@Override
	protected void onCreate(Bundle data) {
		setContentView(R.layout.railway_train_detail);

		// The context passed to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		trainDetailController = new RailwayTrainDetailController((Activity) mContext) {
			@Override
			public void onScheduleViewClick() {
				super.onScheduleViewClick();
				CountlyEventManager.sendClickEvent("trainFillinOrderPage",
						"timetable");
			}
		};

		// manager is assigned in the base class's _onCreate just before this hook runs, so it is
		// non-null here.
		trainDetailController.setData(manager.train, manager.startDate);

		// 先获取出发至到达的车站列表
		getStopStationList();
	}

	@Override
	protected void onDestroy() {
	}

	/**
	 * 返回信息
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		// The base call dismisses dialogs only for requests flagged to show one; the stop-list
		// request is not flagged.
		super.onTaskPost(request, response);
		if (response != null) {
			JSONObject jo;
			try {
				// The request asked for StringResponse, so the content is raw text parsed here. A
				// null parse result or a parse error ends handling with nothing cached.
				jo = (JSONObject) JSONObject.parse(((StringResponse) response)
						.getContent());
				if (jo == null) {
					return;
				}
			} catch (JSONException e) {
				LogWriter.logException(TAG, "", e);
				return;
			}
			switch ((RailwayHusky) request.getRequestOption().getHusky()) {
				case JSONTASK_REFRESH_TRAIN:
					if (jo != null && Utils.check12306JsonResponse((Activity) mContext, jo)) {
						try {
							JSONArray stationsArrJ = jo.getJSONArray("stations");
							// A missing or empty array leaves any list already cached for this
							// train untouched.
							if (stationsArrJ != null && stationsArrJ.size() > 0) {
								// The key is the train number with a prefix, for example
								// "trainstops_" + "G101". commit writes synchronously before
								// returning.
								PreferenceManager
										.getDefaultSharedPreferences(mContext)
										.edit()
										.putString("trainstops_" + manager.train.number,
												stationsArrJ.toString())
										.commit();
							}
						} catch (JSONException e) {
							LogWriter.logException(TAG, "", e);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	private void getStopStationList() {
		// Request-specific fields are added on top of the shared public parameters.
		JSONObject jo = JSONInterfaceManager.buildPublicJSONV2(mContext);
		try {
			jo.put("wrapperId", "oms0000000");
			jo.put("isGetRequest", true);
			jo.put("startDate", manager.startDate);
			jo.put("trainNumber", manager.train.number);
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
		RequestOption option = new RequestOption();
		option.setJsonParam(jo);
		// Passing false means no loading dialog is shown, and on error the base class shows no
		// error dialog either.
		requestHttp(option, RailwayHusky.JSONTASK_REFRESH_TRAIN,
				StringResponse.class, false);

	}
}
