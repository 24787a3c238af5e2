/*
 * Builds the shared request header as a JSON object from the app's channel meta-data, its version
 * name, device build fields, a device id from Utils and a session token. It then registers the
 * object with JSONInterfaceManager under "Header" and writes its text to the "LocalHeader"
 * preferences file. Any exception along the way is caught and printed, so if an early step fails,
 * neither the registration nor the local copy happens.
 */
package com.velralio.android.railway.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.myelong.usermanager.User;

import java.util.UUID;

public class RailwayHeaderParamInit {
    Context mContext;

    public RailwayHeaderParamInit(Context context) {
        mContext = context;
    }

    public void initRequestHeaderParams() {
        try {
            JSONObject jObject = new JSONObject();
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            String channelId = appInfo.metaData.getString("UMENG_CHANNEL");// 用户安装的渠道id

            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String version = info.versionName;
            String phoneBrand = android.os.Build.BRAND;
            String phoneModel = android.os.Build.MODEL;

            String firstChannelId = Utils.getFirstInstalledChannelID(mContext);

            // The first channel seen is stored once and reported from then on, so the header keeps
            // the install channel: with "A" stored and the current build carrying "B", "A" is
            // sent.
            if (TextUtils.isEmpty(firstChannelId)) {
                Utils.saveFirstInstalledChannelID(channelId, mContext);
            } else {
                channelId = firstChannelId;
            }

            jObject.put("ChannelId", channelId);
            jObject.put("DeviceId", Utils.getDeviceID(mContext));
            jObject.put("ClientType", 3);
            jObject.put("Version", version);
            jObject.put("AuthCode", "");
            jObject.put("OsVersion", "android_" + android.os.Build.VERSION.RELEASE);

            // An empty or null in-memory session token falls back to the token kept by
            // WXSharedPreferencesTools.
            if (!TextUtils.isEmpty(User.getInstance().getSessionToken())) {
                jObject.put("SessionToken", User.getInstance().getSessionToken());
            } else {
                jObject.put("SessionToken", WXSharedPreferencesTools.getInstance().getToken(mContext));
            }

            // A new random UUID is made on every call, so each header initialization carries its
            // own trace id.
            jObject.put("UserTraceId", UUID.randomUUID().toString());
            jObject.put("PhoneModel", phoneModel);
            jObject.put("PhoneBrand", phoneBrand);

            // Registration comes before the local save, so an exception here also skips the save.
            JSONInterfaceManager.addPublicAttr("Header", jObject);

            // 保存本地Header
            saveLocalHeader(jObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 保存本地 header
     *
     * @param jObject
     */
    private void saveLocalHeader(JSONObject jObject) {
        SharedPreferences sp = null;
        SharedPreferences.Editor sharedata;
        // Mode 0 is private mode; the "header" key is overwritten each time, and commit() writes
        // synchronously on the calling thread.
        sp = mContext.getSharedPreferences(
                "LocalHeader", 0);
        sharedata = sp.edit();
        sharedata.putString("header", jObject.toString());
        sharedata.commit();

    }


}
