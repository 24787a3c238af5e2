package com.velralio.android.railway.base.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the WeChat login and pay flows keep in the preferences: the session token of a WeChat
 * sign-in and whether a WeChat payment is under way.
 */
public class WXSharedPreferencesTools {

    private static final String PREFS = "railway_weixin";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_IS_WEIXIN_PAY = "isWeiXinPay";

    private static WXSharedPreferencesTools instance;

    public static synchronized WXSharedPreferencesTools getInstance() {
        if (instance == null) {
            instance = new WXSharedPreferencesTools();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The WeChat sign-in's session token; "" when there is none. */
    public String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public void setIsWeiXinPay(Context context, boolean isWeiXinPay) {
        prefs(context).edit().putBoolean(KEY_IS_WEIXIN_PAY, isWeiXinPay).commit();
    }
}
