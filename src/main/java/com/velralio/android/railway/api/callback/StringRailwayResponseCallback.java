/*
 * A concrete callback for plain String responses. Its onTaskPost and onTaskError bodies are both
 * empty, so, in this class, neither a finished request nor a network error triggers any action.
 */
package com.velralio.android.railway.api.callback;

import android.content.Context;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;

public class StringRailwayResponseCallback extends AbstractRailwayBaseIResponseCallback<RequestOption, String> {

	public StringRailwayResponseCallback(Context mContext, RequestOption request, String response, boolean isCheckResponce) {
		super(mContext, request, response, isCheckResponce);
	}

	@Override
	public void onTaskPost(ElongRequest request, RequestOption requestoption, String resp) {
	}

	@Override
	public void onTaskError(ElongRequest request, RequestOption requestoption, NetFrameworkError error) {
	}

}
