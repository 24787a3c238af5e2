/*
 * Tracks whether an API session timeout should trigger a re-login. One per-instance flag, true
 * until loginForSessionTimeout runs, splits the checks: the isLogin checks match only before the
 * first re-login, and isNoLoginForSessionTimeout matches only after it.
 */
package com.velralio.android.railway.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.myelong.usermanager.User;

public class UserLoginSessionModule {
    public static final String ERROR_CODE_SESSION_TIMEOUT = "session_1001";
    private static final String ERROR_CODE_12306_SESSION_TIMEOUT = "615";

    public static final int ACTIVITY_REFRESH_SESSION = 1000;

    boolean isSessionTimeoutFirstTime = true;

    public boolean isLoginForSessionTimeout(BaseApiResult response) {
        return response != null && ERROR_CODE_SESSION_TIMEOUT.equals(response.getErrorCode()) && isSessionTimeoutFirstTime;
    }

    /**
     * mContext must be an Activity because of the cast, and the result returns under request code
     * 1000. The flag is cleared first, so a later timeout on the same instance is reported by
     * isNoLoginForSessionTimeout instead.
     */
    public void loginForSessionTimeout(Context mContext) {
        isSessionTimeoutFirstTime = false;
        User.getInstance().logout();
        Intent i = new Intent(mContext, LoginActivity.class);
        i.putExtra("redirect", false);
        ((Activity) mContext).startActivityForResult(i, ACTIVITY_REFRESH_SESSION);
    }

    /**
     * Also matches a fixed error message, whatever the error code.
     */
    public boolean isNoLoginForSessionTimeout(BaseApiResult response) {
        return response != null &&
                (ERROR_CODE_SESSION_TIMEOUT.equals(response.getErrorCode()) || "登陆已经过期，请您重新登陆!".equals(response.getErrorMessage()))
                && !isSessionTimeoutFirstTime;
    }

    public boolean isLoginFor12306SessionTimeout(BaseApiResult response) {
        return response != null && ERROR_CODE_12306_SESSION_TIMEOUT.equals(response.getErrorCode()) && isSessionTimeoutFirstTime;
    }

}
