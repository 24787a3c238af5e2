/*
 * Turns failed network calls and backend error results into user feedback. checkNetworkError
 * toasts transport-level ApiErrors. checkNetworkResponse and checkMsgResponse inspect a
 * BaseApiResult and return whether it succeeded; on failure they either start a login flow or
 * toast the server's message. Both response checkers toast a network error and return false when
 * the result is null.
 */
package com.velralio.android.railway.api;

import android.app.Activity;
import android.content.Context;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayBaseActivity;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.android.railway.api.error.ApiError;
import com.velralio.android.railway.api.error.ApiErrorEnum;
import com.velralio.android.railway.api.error.ApiErrorHelper;
import com.velralio.android.railway.module.Elong12306LoginModule;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;

public class RailwayReponseJsonUtils {

	/**
	 * checkNetworkResponse treats this error code as a request for a verification code; it is
	 * compared with equals, so a null error code never matches.
	 */
	public final static String ERROR_CODE_NEED_VERIFYCODE = "turtle_1000";

	/***
	 * 通用网络异常处理
	 * 
	 * @param request
	 * @param error
	 */
	public static void checkNetworkError(Context mContext, ElongRequest request, ApiError error) {
		ApiErrorEnum errorEnum = ApiErrorHelper.getApiErrorEnum(error);
		if (errorEnum != null) {
			// Starts as the generic unknown text, so API_ERROR_UNKNOW and any enum value without a
			// case show it; a null enum shows nothing at all.
			String errorMsg = mContext.getString(R.string.unknown);
			switch (errorEnum) {
			case API_ERROR_CONVERSION:
				// Conversion failures show the enum's own description instead of a resource
				// string.
				errorMsg = errorEnum.getDes();
				break;
			case API_ERROR_NET:
				errorMsg = mContext.getString(R.string.network_error);
				break;
			case API_ERROR_UNKNOW:
				errorMsg = mContext.getString(R.string.unknown);
				break;
			default:
				break;
			}
			ToastUtils.showToast(mContext, errorMsg, true);
		}

	}

	/***
	 * <p>
	 * Title:checkNetworkResponse
	 * </p>
	 * <p>
	 * Description: 通用后台返回异常处理
	 * </p>
	 * 
	 * @param request
	 * @param response
	 * @return
	 */

	public static boolean checkNetworkResponse(Context mContext, ElongRequest request, BaseApiResult response) {

		boolean succeed = false;

		if (response != null) {
			RailwayBaseActivity mActivity = null;
			if (mContext instanceof RailwayBaseActivity) {
				mActivity = (RailwayBaseActivity) mContext;
			}

			succeed = !response.isIsError();

			// Failure handling needs a RailwayBaseActivity for its session module; from any other
			// Context a failed result returns false with no toast.
			if (!succeed && mActivity != null) {
				// 处理session超时
				if (mActivity.getmUserLoginSessionModule().isLoginForSessionTimeout(response)) {
					mActivity.getmUserLoginSessionModule().loginForSessionTimeout(mContext);
					// Returning here skips the verify-code, 12306 and toast branches, so a
					// timed-out session shows the re-login flow and no error toast.
					return succeed;
				}
				if (mActivity.getmUserLoginSessionModule().isNoLoginForSessionTimeout(response)) {
					// This kind of timeout is dropped silently: false is returned with no login
					// prompt and no toast.
					return succeed;
				}
				if (isNeedVerifyCode(response)) {
					showInputVerifyCodeWindow(response);
				} else if (mActivity.getmUserLoginSessionModule().isLoginFor12306SessionTimeout(response)) {
					// A 12306 session timeout opens the direct 12306 login instead of a toast.
					Elong12306LoginModule module = new Elong12306LoginModule((Activity) mContext);
					module.gotoDirect12306Login();
				} else {
					String errorMessage = response.getErrorMessage();
					// Empty server text falls back to the unknown_error string rather than showing
					// an empty toast.
					if (Utils.isEmptyString(errorMessage)) {
						errorMessage = mContext.getString(R.string.unknown_error);
					}
					ToastUtils.showToast(mContext, errorMessage, true);

				}
			}

		} else {
			ToastUtils.showToast(mContext, mContext.getString(R.string.network_error), true);
		}
		return succeed;
	}

	protected static boolean isNeedVerifyCode(BaseApiResult response) {
		if (response != null && ERROR_CODE_NEED_VERIFYCODE.equals(response.getErrorCode())) {
			return true;
		}
		return false;
	}

	protected static void showInputVerifyCodeWindow(BaseApiResult response) {
	}

	/***
	 * <p>
	 * Title:checkMsgResponse
	 * </p>
	 * <p>
	 * Description: 通用后台返回异常处理
	 * </p>
	 * 
	 * @param response
	 * @return
	 */

	public static boolean checkMsgResponse(Context mContext, BaseApiResult response) {

		boolean succeed = false;

		if (response != null) {
			RailwayBaseActivity mActivity = null;
			if (mContext instanceof RailwayBaseActivity) {
				mActivity = (RailwayBaseActivity) mContext;
			}

			succeed = !response.isIsError();

			// Unlike checkNetworkResponse, nothing here handles sessions or verification codes:
			// any failure from a RailwayBaseActivity only toasts the message, with the same
			// unknown_error fallback.
			if (!succeed && mActivity != null) {
				String errorMessage = response.getErrorMessage();
				if (Utils.isEmptyString(errorMessage)) {
					errorMessage = mContext.getString(R.string.unknown_error);
				}
				ToastUtils.showToast(mContext, errorMessage, true);
			}

		} else {
			ToastUtils.showToast(mContext, mContext.getString(R.string.network_error), true);
		}
		return succeed;
	}

}
