/*
 * Forwards search-page requests to three API clients, each built once in the constructor and all
 * sharing the stored Context. Every method passes the caller's dialog flag and callback straight
 * through, so results come back only through the callback.
 */
package com.velralio.android.railway.module;

import android.content.Context;

import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetBannerRequestOption;
import com.velralio.android.railway.api.entity.GetBannerResponse;
import com.velralio.android.railway.api.entity.GetCityDataRequestOption;
import com.velralio.android.railway.api.entity.GetCityDataResponse;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalRequestOption;
import com.velralio.android.railway.api.entity.GetPreferentialIntervalrResponse;
import com.velralio.android.railway.api.entity.GetVersionInfoRequestOption;
import com.velralio.android.railway.api.entity.GetVersionInfoResponse;
import com.velralio.android.railway.api.mtoolsApi;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.api.omsTrainApi;

@Deprecated
public class RailwaySearchRequestModule {

	private Context context;

	private omsTrainApi api;

	private oms12306Api omsApi;

	private mtoolsApi mtoolsApi;


	/**
	 * The Context is kept for the object's lifetime and passed to every request. Banner and city
	 * requests go to omsTrainApi, the preferential interval to oms12306Api, and version info to
	 * mtoolsApi.
	 */
	public RailwaySearchRequestModule(Context context) {
		this.context = context;
		api = new omsTrainApi();
		omsApi = new oms12306Api();
		mtoolsApi = new mtoolsApi();

	}

	public void getBanner(boolean isshowdialog,
			AbstractApiCallback<GetBannerRequestOption, GetBannerResponse> apiCallback) {
		// The banner request passes an empty string as its third argument.
		api.getBanner(context, isshowdialog, "", apiCallback);
	}

	public void getCityData(boolean isshowdialog,
			AbstractApiCallback<GetCityDataRequestOption, GetCityDataResponse> apiCallback) {
		api.getCityData(context, isshowdialog, apiCallback);
	}

	public void getPreferentialInterval(boolean isshowdialog,
			AbstractApiCallback<GetPreferentialIntervalRequestOption, GetPreferentialIntervalrResponse> apiCallback) {
		omsApi.getPreferentialInterval(context, isshowdialog, apiCallback);
	}

	public void getVersionInfo(boolean isshowdialog,
			AbstractApiCallback<GetVersionInfoRequestOption, GetVersionInfoResponse> apiCallback) {
		mtoolsApi.getVersionInfo(context, isshowdialog, apiCallback);
	}

}
