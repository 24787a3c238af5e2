/*
 * An abstract callback base that fixes the response type to a fastjson JSONObject. It hands an
 * empty JSONObject to the parent constructor and gives onTaskPost an empty body, so subclasses
 * need not override it.
 */
package com.velralio.android.railway.api.callback;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;

public abstract class JsonRailwayResponseCallback<E extends RequestOption> extends AbstractRailwayBaseIResponseCallback<E, JSONObject> {

	public JsonRailwayResponseCallback(Context mContext, E request, boolean isCheckResponce) {
		super(mContext, request, new JSONObject(), isCheckResponce);
	}

	@Override
	public void onTaskPost(ElongRequest request, E requestoption, JSONObject resp) {
	}

}
