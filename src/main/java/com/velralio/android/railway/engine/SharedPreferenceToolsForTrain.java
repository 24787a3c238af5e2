/*
 * Stores train search state (cities, tips, filter values, flags and a list of order ids) in a
 * single private SharedPreferences file. Callers reach it through a lazily created singleton and
 * pass a Context on every call, because the object keeps no Context of its own. Each public
 * accessor maps to one fixed key, except the search-list filter methods, which take the key from
 * the caller. All writes go through apply, which updates the in-memory preferences at once and
 * writes to disk in the background.
 */
package com.velralio.android.railway.engine;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceToolsForTrain {

    /**
     * Private so instances come only from getInstance.
     */
    private SharedPreferenceToolsForTrain() {
    }

    /**
     * Every helper opens this one file name in MODE_PRIVATE, so all keys below share one
     * namespace.
     */
    private static String FILE_NAME = "com.velralio.train.SharedPreferenceToolsForTrain";

    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and create
     * two instances.
     */
    public static synchronized SharedPreferenceToolsForTrain getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new SharedPreferenceToolsForTrain();
        return instance;
    }

    private static SharedPreferenceToolsForTrain instance;

    /**
     * 出发地
     */
    public void saveLeaveCity(Context context, String leaveCity) {
        // Stored under "leaveCity"; the student variant below uses a different key, so the two
        // values never overwrite each other.
        saveString(context, "leaveCity", leaveCity);
    }

    public String getLeaveCity(Context context) {
        return getString(context, "leaveCity");
    }

    /**
     * 学生--出发地
     */
    public void saveStudentLeaveCity(Context context, String leaveCity) {
        saveString(context, "leaveCityStudent", leaveCity);
    }

    public String getStudentLeaveCity(Context context) {
        return getString(context, "leaveCityStudent");
    }

    /**
     * 目的地
     */
    public void saveArriveCity(Context context, String leaveCity) {
        // The parameter is stored under "arriveCity", whatever its name suggests.
        saveString(context, "arriveCity", leaveCity);
    }

    public String getArriveCity(Context context) {
        return getString(context, "arriveCity");
    }

    /**
     * 学生--目的地
     */
    public void saveStudentArriveCity(Context context, String leaveCity) {
        saveString(context, "arriveCityStudent", leaveCity);
    }

    public String getStudentArriveCity(Context context) {
        return getString(context, "arriveCityStudent");
    }


    /**
     * 抢票失败提示
     */
    public void saveGrabFailTips(Context context, String tipMsg) {
        saveString(context, "grabFailBonusTips", tipMsg);
    }

    public String getGrabFailTips(Context context) {
        return getString(context, "grabFailBonusTips");
    }

    /**
     * 搜索列表筛选条件
     */
    public void saveSearchListFilter(Context context, String key, int value) {
        // The key comes from the caller, so it shares the file with the fixed keys such as
        // "leaveCity" and must not reuse one of them.
        saveInt(context, key, value);
    }

    public int getSearchListFilter(Context context, String key) {
        // A filter key that was never saved reads as 0.
        return getInt(context, key, 0);
    }

    /**
     * 是否是高铁标签
     */
    public void saveIsGao(Context context, boolean isTrue) {
        saveBoolean(context, "isGao", isTrue);
    }


    public boolean isGao(Context context) {
        // Reads false when "isGao" was never saved.
        return getBoolean(context, "isGao");
    }

    public void saveStudentIsGao(Context context, boolean isTrue) {
        // No dedicated getter reads this flag here; the public getBoolean with key "isGaoStudent"
        // returns it.
        saveBoolean(context, "isGaoStudent", isTrue);
    }

    public void saveJumpToOrderFillinPageDialogOrderId(Context context, String orderId) {
        // Builds a comma-separated list: with nothing stored, saving "A" gives "A", and then
        // saving "B" gives "A,B". An id that is already in the list is appended again.
        String ids = getJumpToOrderFillinPageDialogOrderIds(context);
        if (ids == null) {
            ids = orderId;
        } else {
            ids += "," + orderId;
        }
        // The whole joined string is rewritten each time, so a read followed by this write is not
        // atomic with other writers.
        saveString(context, "jump_to_orderfillin_pageorder_order_ids", ids);
    }

    public String getJumpToOrderFillinPageDialogOrderIds(Context context) {
        return getString(context, "jump_to_orderfillin_pageorder_order_ids");
    }

    private void saveInt(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns defValue when the key is absent.
     */
    private int getInt(Context context, String key, int defValue) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return pref.getInt(key, defValue);
    }

    private void saveString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private String getString(Context context, String key, String defValue) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, defValue);
    }

    private String getString(Context context, String key) {
        // A missing string key returns null, which saveJumpToOrderFillinPageDialogOrderId relies
        // on to start a new list.
        return getString(context, key, null);
    }

    /**
     * Public, unlike the int and string helpers, so callers can store any boolean key in this
     * file.
     */
    public void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defValue);
    }

    private boolean getBoolean(Context context, String key) {
        // A missing boolean key reads as false.
        return getBoolean(context, key, false);
    }


}
