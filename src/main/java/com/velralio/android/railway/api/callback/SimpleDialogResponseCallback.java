/*
 * Base network callback that ties each request's lifecycle to the loading and error dialogs of the
 * screen that started it. Dialog work happens only when the context is a RailwayBaseActivity, and
 * most steps also need the request's isShowDialog flag. onTaskReady binds the request to the
 * activity's dialog module, shows loading and records the request as running. onTaskPost and
 * onTaskError then dismiss those dialogs. Subclasses can call checkTaskPost and checkTaskError to
 * decide whether a result should be processed.
 */
package com.velralio.android.railway.api.callback;

import android.app.Activity;
import android.content.Context;

import com.velralio.android.railway.activity.RailwayBaseActivity;
import com.velralio.android.railway.api.RailwayReponseJsonUtils;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.android.railway.api.error.ApiError;
import com.velralio.android.railway.module.NetDialogModule;
import com.velralio.android.railway.module.RequestListModule;
import com.velralio.android.railway.widget.dialog.IHttpErrorConfirmListener;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;

public abstract class SimpleDialogResponseCallback implements
		IResponseCallback, IHttpErrorConfirmListener {

	/**
	 * Context given at construction; every dialog step first checks that it is a
	 * RailwayBaseActivity.
	 */
	Context mContext;

	/**
	 * Set only when the context is an Activity and null otherwise; checkTaskPost treats null as a
	 * screen that is not finishing.
	 */
	Activity activity;

	public SimpleDialogResponseCallback(Context context) {
		mContext = context;
		if (mContext instanceof Activity) {
			activity = (Activity) mContext;
		}
	}

	@Override
	public void onTaskCancel(ElongRequest request) {
	}

	@Override
	public void onTaskDoing(ElongRequest request) {
	}

	int dialogFlags;

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError error) {
		if (request.isShowDialog() && mContext instanceof RailwayBaseActivity) {
			NetDialogModule mNetDialogModule = ((RailwayBaseActivity) mContext)
					.getmNetDialogModule();
			mNetDialogModule.dismissAllDialog();
		}

		// ApiError is excluded here, so only other errors bring up the generic error dialog; an
		// ApiError only gets the dismissal above, and checkTaskError hands it to
		// RailwayReponseJsonUtils.checkNetworkError.
		if (mContext instanceof RailwayBaseActivity && request.isShowDialog()
				&& !(error instanceof ApiError)) {
			NetDialogModule mNetDialogModule = ((RailwayBaseActivity) mContext)
					.getmNetDialogModule();
			mNetDialogModule.dismissAllDialog();
			mNetDialogModule.showError();
		}

	}

	/**
	 * Returns false after passing an ApiError to checkNetworkError. For a null or non-ApiError
	 * error it returns true, and if the context is a RailwayBaseActivity it dismisses dialogs and
	 * shows the generic error, whatever isShowDialog says. Example: a null error returns true.
	 */
	public boolean checkTaskError(ElongRequest request, NetFrameworkError error) {
		boolean isNeedDefaultProc = false;
		if (error != null && error instanceof ApiError) {
			ApiError apiError = (ApiError) error;
			RailwayReponseJsonUtils.checkNetworkError(mContext, request,
					apiError);
		} else {
			isNeedDefaultProc = true;
			if (mContext instanceof RailwayBaseActivity) {
				NetDialogModule mNetDialogModule = ((RailwayBaseActivity) mContext)
						.getmNetDialogModule();
				mNetDialogModule.dismissAllDialog();
				mNetDialogModule.showError();
			}
		}
		return isNeedDefaultProc;
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		if (request.isShowDialog() && mContext instanceof RailwayBaseActivity) {
			NetDialogModule mNetDialogModule = ((RailwayBaseActivity) mContext)
					.getmNetDialogModule();
			mNetDialogModule.dismissAllDialog();
		}
	}

	/**
	 * Returns true only if the screen is absent or not finishing and, for a BaseApiResult
	 * response, checkNetworkResponse accepts it. A response that is not a BaseApiResult passes
	 * with true, and a finishing activity always gives false.
	 */
	protected boolean checkTaskPost(ElongRequest request, IResponse<?> response) {
		boolean isNeedProcess = false;
		if (activity == null || !activity.isFinishing()) {
			isNeedProcess = true;
			if (response instanceof BaseApiResult) {
				if (!RailwayReponseJsonUtils.checkNetworkResponse(mContext,
						request, (BaseApiResult) response)) {
					isNeedProcess = false;
				}
			}
		}
		return isNeedProcess;
	}

	@Override
	public void onTaskReady(ElongRequest request) {
		// The request is bound with this callback before loading is shown, and the callback also
		// serves as the IHttpErrorConfirmListener. The request is then added to the activity's
		// running list.
		if (request.isShowDialog() && mContext instanceof RailwayBaseActivity) {
			NetDialogModule mNetDialogModule = ((RailwayBaseActivity) mContext)
					.getmNetDialogModule();
			mNetDialogModule.bindDialogRequest(request, this);
			mNetDialogModule.showLoading();
			RequestListModule mRequestListModule = ((RailwayBaseActivity) mContext)
					.getmRequestListModule();
			mRequestListModule.addRunningList(request);
		}
	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request) {
	}

	@Override
	public void onHttpErrorConfirm(ElongRequest request) {
	}

	@Override
	public void onHttpContinue(ElongRequest request) {
		// Shows loading again whenever the context is a RailwayBaseActivity, without checking
		// isShowDialog.
		if (mContext instanceof RailwayBaseActivity) {
			NetDialogModule mNetDialogModule = ((RailwayBaseActivity) mContext)
					.getmNetDialogModule();
			mNetDialogModule.showLoading();
		}
	}
}
