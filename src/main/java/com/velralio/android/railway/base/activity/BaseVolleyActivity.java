/*
 * Adds tracked network requests and progress dialogs to BaseActivity. requestHttp fills in the
 * request option, executes it with this activity as callback and records it in runningList; the
 * task callbacks show and dismiss the loading dialog only for requests marked showDialog. On
 * pause, requests with a nonzero queue level that are in process but not yet on the network are
 * cancelled and parked in waitingList; onResume retries them, and onDestroy cancels what remains.
 * The dialogs are created in onCreate, so the dialog methods need onCreate to have run.
 */
package com.velralio.android.railway.base.activity;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.android.railway.widget.dialog.HttpErrorDialog;
import com.velralio.android.railway.widget.dialog.HttpLoadingDialog;
import com.velralio.android.railway.widget.dialog.HttpTimeoutDialog;
import com.velralio.android.railway.widget.dialog.IHttpErrorConfirmListener;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseVolleyActivity<T extends IResponse<?>> extends BaseActivity implements IResponseCallback,
		IHttpErrorConfirmListener {
	private HttpLoadingDialog loadingDialog;

	private HttpTimeoutDialog timeoutDialog;

	private List<ElongRequest> runningList = new ArrayList<ElongRequest>();
	private List<ElongRequest> waitingList = new ArrayList<ElongRequest>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created after super.onCreate, so code running inside BaseActivity.onCreate, such as
		// initContentView, must not call showLoading or bindDialogRequest yet.
		initDialog();
	}

	/********************************************************************
	 * 关于网络请求配置方法
	 ********************************************************************/
	private void initDialog() {
		loadingDialog = new HttpLoadingDialog(this);
		timeoutDialog = new HttpTimeoutDialog(this);
	}

	public void bindDialogRequest(ElongRequest request) {
		// Both dialogs track the same request, and the timeout dialog reports the user's choice
		// back through onHttpErrorConfirm and onHttpContinue.
		loadingDialog.bindRequest(request);
		timeoutDialog.bindRequest(request);
		timeoutDialog.bindHttpErrorConfirmListener(this);
	}

	public void showLoading() {
		// Any other dialog is dismissed first, so at most one of the two is visible.
		if (!loadingDialog.isShowing()) {
			dismissAllDialog();
			loadingDialog.show();
		}
	}

	public void showTimeout() {
		if (!timeoutDialog.isShowing()) {
			dismissAllDialog();
			timeoutDialog.show();
		}
	}

	public void showError(boolean isService) {

	}

	public void dismissAllDialog() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (timeoutDialog.isShowing()) {
			timeoutDialog.dismiss();
		}
	}

	@Override
	public void onHttpErrorConfirm(ElongRequest request) {

	}

	@Override
	public void onHttpContinue(ElongRequest request) {
		// Choosing to keep waiting after a timeout brings the loading dialog back.
		showLoading();
	}

	public void showTaskError(IResponse<?> response) {
		if (response != null) {
			// The response must be a StringResponse; unlike parseResult, a parse exception is not
			// caught here. An empty server message falls back to a generic network text.
			JSONObject jObject = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
			if (jObject != null) {
				boolean isError = jObject.getBooleanValue("IsError");
				if (isError) {
					String errorMsg = jObject.getString("ErrorMessage");
					if (StringUtils.isEmpty(errorMsg)) {
						errorMsg = "网络错误，请稍后重试！";
					}
					DialogUtils.showInfo(BaseVolleyActivity.this, null, errorMsg);
				}
			}
		}
	}

	public ElongRequest requestHttp(RequestOption option, IHusky husky, Class<? extends IResponse<?>> beanClass) {
		return requestHttp(option, husky, beanClass, false);
	}

	public ElongRequest requestHttp(RequestOption option, IHusky husky, Class<? extends IResponse<?>> beanClass,
			boolean showDialog) {
		// A null bean class falls back to BaseResponse.
		if (beanClass != null) {
			option.setBeanClass(beanClass);
		} else {
			option.setBeanClass(BaseResponse.class);
		}
		option.setHusky(husky);
		ElongRequest mElongRequest = null;
		try {
			// If execution throws, the stack trace is printed, nothing is added to runningList and
			// null is returned, so callers must check the result.
			mElongRequest = RequestExecutor.executeRequest(option.process(), this);
			mElongRequest.setShowDialog(showDialog);
			runningList.add(mElongRequest);
			// Request details are logged only in debuggable builds.
			if (isDebuggable()) {
				Log.e("elong request:head", option.getHttpHeader().toString());
				Log.e("elong request:api", husky.toString());
				Log.e("elong request:data", JSON.toJSONString(option));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mElongRequest;
	}

	@Override
	public void onTaskReady(ElongRequest request) {
		if (request.isShowDialog()) {
			bindDialogRequest(request);
			showLoading();
		}

	}

	@Override
	public void onTaskDoing(ElongRequest request) {

	}

	protected JSONObject parseResult(IResponse<?> response) {
		if (response == null) {
			return null;
		}
		JSONObject res = null;
		try {
			// Malformed JSON yields null instead of an exception.
			res = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
		} catch (JSONException e) {
			return null;

		}
		if (res == null) {
			return null;
		}
		return res;
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		if (request != null && response != null) {
			if (request.isShowDialog()) {
				dismissAllDialog();
			}
			if (isDebuggable()) {
				Log.e("elong network", request.getRequestOption().getHusky().toString());
				Log.e("elong network", request.getRequestOption().build());
				Log.e("elong network", JSON.toJSONString(response));
			}
		}
	}

	private boolean isDebuggable() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	@Override
	public void onTaskCancel(ElongRequest request) {

	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request) {
	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		// Only showDialog requests get the error dialog; other failures show nothing here.
		if (request.isShowDialog()) {
			dismissAllDialog();
			HttpErrorDialog.ShowConfirmWithDail(BaseVolleyActivity.this, request, "网络连接错误，请检查您的网络设置！", this);
		}
	};

	@Override
	protected void onResume() {

		// Requests parked by onPause are retried and tracked again before super.onResume runs.
		for (ElongRequest request : waitingList) {
			request.retry();
			runningList.add(request);
		}
		waitingList.clear();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Iterator<ElongRequest> iterator = runningList.iterator();
		while (iterator.hasNext()) {
			ElongRequest element = iterator.next();
			// Queue level 0 requests keep running across a pause; others are parked only while in
			// process and not yet on the network, so requests already sending continue.
			if (element.getRequestOption().getQueneLev() == 0) {

			} else if (element.isProcess()) {
				if (!element.isInNetworkProcess()) {
					element.cancel();
					iterator.remove();
					waitingList.add(element);
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		for (ElongRequest request : runningList) {
			// Running requests are cancelled only while in process; waiting ones with a nonzero
			// queue level are cancelled regardless.
			if (request.getRequestOption().getQueneLev() == 0) {

			} else if (request.isProcess()) {
				request.cancel();

			}
		}
		for (ElongRequest request : waitingList) {
			if (request.getRequestOption().getQueneLev() == 0) {

			} else {
				request.cancel();
			}
		}
		super.onDestroy();
	}
}
