/*
 * Carries the client header fields sent with requests. Channel, device, version and OS have fixed
 * defaults, and most other text fields start empty. The fields are public and have no setters, so
 * callers assign them directly. fastjson writes the object through the annotated getters, and each
 * annotation gives the key name in the output. AccessToken stays empty until refreshAccessToken
 * copies the session token from the user manager. A caller that needs the current session in the
 * header calls refreshAccessToken before serializing.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.usermanager.User;

import java.io.Serializable;

public class RequestHeader implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ChannelId = "ewandroid";
    public String DeviceId = "352993053314219";
    /**
     * Starts as null rather than an empty string. fastjson leaves null values out by default, so
     * the AuthCode key is missing from the output until a value is assigned.
     */
    public String AuthCode = null;
    public String Version = "6.4.0";
    public int ClientType = 3;

    public String OsVersion = "android_4.1.1";
    /**
     * Empty-string defaults are still written as keys with empty values, unlike the null AuthCode.
     */
    public String Language = "";
    public String Refer = "";
    public String Browser = "";
    public String ClientIP = "";
    public String Operators = "";
    public String Network = "";
    public String PhoneType = "";
    public String ScreenSize = "";
    public String Guid = "00000000-0000-0000-0000-000000000000";
    public int DeviceType = 2;
    public String Qid = "";
    public String AccessToken = "";
    public String ActivityType = "";
    public String ActivityId = "";
    public String PhoneBrand = "";
    public String PhoneModel = "";
    public String CheckCode = "";

    @JSONField(name = "ChannelId")
    public String getChannelId() {
        return ChannelId;
    }

    @JSONField(name = "DeviceId")
    public String getDeviceId() {
        return DeviceId;
    }

    @JSONField(name = "AuthCode")
    public String getAuthCode() {
        return AuthCode;
    }

    @JSONField(name = "Version")
    public String getVersion() {
        return Version;
    }

    @JSONField(name = "ClientType")
    public int getClientType() {
        return ClientType;
    }

    @JSONField(name = "OsVersion")
    public String getOsVersion() {
        return OsVersion;
    }

    @JSONField(name = "Language")
    public String getLanguage() {
        return Language;
    }

    @JSONField(name = "Refer")
    public String getRefer() {
        return Refer;
    }

    @JSONField(name = "Browser")
    public String getBrowser() {
        return Browser;
    }

    @JSONField(name = "ClientIP")
    public String getClientIP() {
        return ClientIP;
    }

    @JSONField(name = "Operators")
    public String getOperators() {
        return Operators;
    }

    @JSONField(name = "Network")
    public String getNetwork() {
        return Network;
    }

    @JSONField(name = "PhoneType")
    public String getPhoneType() {
        return PhoneType;
    }

    @JSONField(name = "ScreenSize")
    public String getScreenSize() {
        return ScreenSize;
    }

    @JSONField(name = "Guid")
    public String getGuid() {
        return Guid;
    }

    @JSONField(name = "DeviceType")
    public int getDeviceType() {
        return DeviceType;
    }

    @JSONField(name = "Qid")
    public String getQid() {
        return Qid;
    }

    @JSONField(name = "AccessToken")
    public String getAccessToken() {
        return AccessToken;
    }

    @JSONField(name = "CheckCode")
    public String getCheckCode() {
        return CheckCode;
    }

    @JSONField(name = "ActivityType")
    public String getActivityType() {
        return ActivityType;
    }

    @JSONField(name = "ActivityId")
    public String getActivityId() {
        return ActivityId;
    }

    @JSONField(name = "PhoneBrand")
    public String getPhoneBrand() {
        return PhoneBrand;
    }

    /**
     * This is the only key written in upper case and spelled differently from its field. Changing
     * the annotation changes the key the receiving side gets.
     */
    @JSONField(name = "PHONEMODEL")
    public String getPhoneModel() {
        return PhoneModel;
    }

    /**
     * Reads the token at the moment of the call, so a later login or logout in the user manager is
     * not seen until this runs again. Whatever getSessionToken returns replaces the empty default.
     */
    public void refreshAccessToken() {
        AccessToken = User.getInstance().getSessionToken();
    }
}
