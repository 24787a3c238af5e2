/*
 * Thin wrapper that keeps a Context and forwards content-resource requests to mtoolsApi, handing
 * the caller's callback through unchanged.
 */
package com.velralio.android.railway.module;

import android.content.Context;

import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetContentResourceRequestOption;
import com.velralio.android.railway.api.entity.GetContentResourceResponse;
import com.velralio.android.railway.api.mtoolsApi;

/**
 * 
 * 管理请求动态文案
 *
 */
public class DatesPickerRequestModule {

	private Context context;

	public DatesPickerRequestModule(Context context) {

		this.context = context;
	}

	public void getDatesPageInstancyContent(boolean isshowdialog,
			AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse> apiCallback) {

		// A new mtoolsApi is built on every call, so this module keeps no request state between
		// calls.
		mtoolsApi api = new mtoolsApi();
		api.getDatesPageInstancyContent(context, isshowdialog, apiCallback);
	}

}
