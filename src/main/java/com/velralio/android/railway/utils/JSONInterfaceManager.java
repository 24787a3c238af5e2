/*
 * Builds the common fields that go into every request's JSON body. A static template holds the
 * device header read from SharedPreferences. Each build copies that template, adds the access
 * token and the current session token, and the V2, V3, GET and DELETE variants then add flags and
 * a key. The template is created lazily and reused, and initialisation is skipped once it exists.
 * So an addPublicAttr call made before the first build leaves Header unset, and the build then
 * finds no header object to write into. A converter that turns text into typed values by TYPE_*
 * code sits alongside.
 */
package com.velralio.android.railway.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.myelong.usermanager.User;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class JSONInterfaceManager {

    /**
     * Null until the first addPublicAttr or build call; after that it lives as long as the class.
     */
    private static JSONObject s_publicAttrs = null;
    /**
     * Pattern used by convertObj for TYPE_DATE text.
     */
    private static SimpleDateFormat s_dateFormater =
            new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");

    public static final String TAG = "JSONInterfaceManager";

    public static final String TAG_JSONINTERFACES = "json-interfaces";
    public static final String TAG_JSONINTERFACE = "j";
    public static final String TAG_ITEM = "i";
    public static final String ATTR_ACTION = "a";
    public static final String ATTR_KEY = "k";
    public static final String ATTR_TYPE = "t";
    public static final String ATTR_ID = "id";
    public static final String ATTR_VALUE = "v";

    /**
     * Type codes read by convertObj; TYPE_DATE has no dedicated empty default there and falls to
     * "".
     */
    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_INTEGER = 2;
    public static final int TYPE_BOOLEAN = 3;
    public static final int TYPE_DOUBLE = 4;
    public static final int TYPE_DATE = 5;

    public static class Item {
        public String key;
        public int type;
        public int id;
        public String defaultValue;
    }

    public static class JSONDef {
        public String action;

        /**
         * Keyed by item key, so adding an item with an existing key replaces the earlier one.
         * getItems returns the map's live values view in no fixed order.
         */
        private HashMap<String, Item> m_values = new HashMap<String, Item>();

        void addItem(String key, Item item) {
            m_values.put(key, item);
        }

        public Item getItem(String key) {
            return m_values.get(key);
        }

        public Collection<Item> getItems() {
            return m_values.values();
        }
    }

    /**
     * Creates the template on first use. A put with an existing key replaces that value for every
     * later build.
     */
    public static final void addPublicAttr(String key, Object value) {
        if (s_publicAttrs == null) {
            s_publicAttrs = new JSONObject();
        }
        s_publicAttrs.put(key, value);
    }

    /**
     * A null context raises NullPointerException only while the template is still missing; after
     * that the context is not needed here.
     */
    private static void initSpublicAttrs(Context context) {
        if (s_publicAttrs == null) {
            if (context == null) {
                throw new NullPointerException(
                        "JSONInterfaceManager.initSpublicAttrs context is null");
            }
            JSONObject headerObj = getLocalHeader(context);
            addPublicAttr(JSONConstants.ATTR_HEADER, headerObj);
        }
    }

    /**
     * Reads the header text saved under "header" in the private "LocalHeader" preferences. A
     * missing value and text that fastjson cannot parse both end in NullPointerException; the
     * second case has the parser message appended.
     */
    public static JSONObject getLocalHeader(Context context) {
        SharedPreferences pf = context.getSharedPreferences("LocalHeader",
                Context.MODE_PRIVATE);
        String jsonStr = pf.getString("header", null);
        if (jsonStr == null) {
            throw new NullPointerException(
                    "JSONInterfaceManager.getLocalHeader null");
        }
        JSONObject headerObj = null;
        try {
            headerObj = JSON.parseObject(jsonStr);
        } catch (JSONException e) {
            throw new NullPointerException(
                    "JSONInterfaceManager.getLocalHeader " + e.getMessage());
        }
        return headerObj;
    }

    public static final JSONObject buildPublicJSON(Context context) {
        initSpublicAttrs(context);
        // Top-level puts below go into this copy, so they do not accumulate in the template across
        // calls.
        JSONObject obj = (JSONObject) s_publicAttrs.clone();
        try {
            obj.put(JSONConstants.ATTR_ACCESSTOKEN,
                    WXSharedPreferencesTools.getInstance().getToken(context));
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
        }
        // Both branches write SessionToken, so the header always carries the key: the current
        // token when there is one, otherwise an empty string.
        if (StringUtils.isNotEmpty(User.getInstance().getSessionToken())) {
            JSONObject header = (JSONObject) obj.get(JSONConstants.ATTR_HEADER);
            header.put(JSONConstants.ATTR_SESSIONTOKEN,
                    User.getInstance().getSessionToken());
            obj.put(JSONConstants.ATTR_HEADER, header);
        } else {
            JSONObject header = (JSONObject) obj.get(JSONConstants.ATTR_HEADER);
            header.put(JSONConstants.ATTR_SESSIONTOKEN, "");
            obj.put(JSONConstants.ATTR_HEADER, header);
        }

        return obj;
    }

    public static final JSONObject buildPublicJSONV2(Context context) {
        // Adds login state, the card number under both "uid" and "CardNo", wrapperId, the new-API
        // flag and the key from AppConstants.
        JSONObject obj = buildPublicJSON(context);
        try {
            obj.put("isLogin", User.getInstance().isLogin());
            obj.put("uid", User.getInstance().getCardNo());
            obj.put(JSONConstants.ATTR_CARDNO, User.getInstance().getCardNo());
            obj.put("wrapperId", "ika0000000");
            obj.put(JSONConstants.ATTR_ISNEWJAVAAPI, true);
            obj.put(JSONConstants.ATTR_KEY, AppConstants.NEW_API_SECRET_KEY);
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
        }
        return obj;
    }

    /**
     * Unlike the builders, this reads the stored header again on every call and replaces any
     * Header in the caller's object. It needs no earlier build, and it fails the same way
     * getLocalHeader does.
     */
    public static final JSONObject buildPublicJSONHeader(JSONObject obj, Context context) {
        obj.put(JSONConstants.ATTR_HEADER, getLocalHeader(context));
        return obj;
    }

    /**
     * Puts the same six fields as buildPublicJSONV2 into the caller's object, without the template
     * or access token, and returns that same object.
     */
    public static final JSONObject buildPublicJSONExtra(JSONObject obj) {
        obj.put("isLogin", User.getInstance().isLogin());
        obj.put("uid", User.getInstance().getCardNo());
        obj.put(JSONConstants.ATTR_CARDNO, User.getInstance().getCardNo());
        obj.put("wrapperId", "ika0000000");
        obj.put(JSONConstants.ATTR_ISNEWJAVAAPI, true);
        obj.put(JSONConstants.ATTR_KEY, AppConstants.NEW_API_SECRET_KEY);
        return obj;
    }

    public static final JSONObject buildPublicJSONV3(Context context) {
        JSONObject obj = buildPublicJSON(context);
        try {
            obj.put(JSONConstants.ATTR_ISNEWJAVAAPI, true);
            // Sets isGetRequest explicitly to false, whereas buildPublicJSONGet sets it to true
            // and buildPublicJSONDelete leaves it unset.
            obj.put(JSONConstants.ATTR_ISGETREQUEST, false);
            obj.put(JSONConstants.ATTR_KEY, AppConstants.NEW_API_SECRET_KEY);
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
        }
        return obj;
    }

    public static final JSONObject buildPublicJSONGet(Context context) {
        JSONObject obj = buildPublicJSON(context);
        try {
            obj.put(JSONConstants.ATTR_ISNEWJAVAAPI, true);
            obj.put(JSONConstants.ATTR_ISGETREQUEST, true);
            obj.put(JSONConstants.ATTR_KEY, AppConstants.NEW_API_SECRET_KEY);
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
        }
        return obj;
    }

    public static final JSONObject buildPublicJSONDelete(Context context) {
        JSONObject obj = buildPublicJSON(context);
        try {
            obj.put(JSONConstants.ATTR_ISNEWJAVAAPI, true);
            obj.put(JSONConstants.ATTR_ISDELETEREQUEST, true);
            obj.put(JSONConstants.ATTR_KEY, AppConstants.NEW_API_SECRET_KEY);
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
        }
        return obj;
    }

    // 按类型转换字符串；空值时视 processNullValue 返回默认值或 null
    private static final Object convertObj(int type, String s, boolean processNullValue) {
        // TextUtils.isEmpty is true for both null and "". With processNullValue false every type
        // gives null; otherwise each type gets an empty default: "", 0, false, 0.0, and "" for
        // date and unknown codes.
        if (TextUtils.isEmpty(s)) {
            if (!processNullValue) {
                return null;
            }
            switch (type) {
                case TYPE_STRING:
                    return "";
                case TYPE_INTEGER:
                    return 0;
                case TYPE_BOOLEAN:
                    return false;
                case TYPE_DOUBLE:
                    return 0.0d;
                case TYPE_UNDEFINED:
                default:
                    return "";
            }
        }

        switch (type) {
            case TYPE_STRING:
            case TYPE_UNDEFINED:
                return s;
            case TYPE_INTEGER:
                // Non-numeric text such as "12a" throws NumberFormatException out of this method;
                // only the date branch catches errors.
                return Integer.parseInt(s);
            case TYPE_BOOLEAN:
                // Any text other than "true", ignoring case, gives false, so "1" becomes false.
                return Boolean.parseBoolean(s);
            case TYPE_DOUBLE:
                return Double.parseDouble(s);
            case TYPE_DATE:
                try {
                    Date d = s_dateFormater.parse(s);
                    // Wraps the parsed milliseconds as text: a parse giving 1000 ms yields
                    // "/Date(1000)/".
                    return "/Date(" + d.getTime() + ")/";
                } catch (Exception e) {
                    LogWriter.logException(TAG, "", e);
                }
                // Text that does not match yyyy-MM-dd is logged and gives null instead of
                // throwing.
                return null;
        }
        // Type codes outside 0 to 5 with non-empty text also give null.
        return null;
    }


}
