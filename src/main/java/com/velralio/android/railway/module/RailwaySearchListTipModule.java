/*
 * Stores and reads tip strings in the app's default SharedPreferences, each under "rsl_" followed
 * by the given type, such as the TIP_ constants; the type is not checked against them.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RailwaySearchListTipModule {


    public final static String TIP_1 = "tip1";
    public final static String TIP_2 = "tip2";
    public final static String TIP_3 = "tip3";
    public final static String TIP_4 = "tip4";
    public final static String TIP_5 = "tip5";
    public final static String TIP_6 = "tip6";
    public final static String TIP_7 = "tip7";


    Context mContext;

    public RailwaySearchListTipModule(Context context) {
        mContext = context;
    }

    public void saveTip(String type, String tip) {
        // A null tip is ignored, which leaves any earlier value. commit() writes synchronously,
        // and its boolean result is not checked.
        if (tip == null) {
            return;
        }
        // 获得SharedPreferences对象的操作端
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("rsl_" + type, tip);
        editor.commit();
    }

    public String getTip(String type) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Returns an empty string when no tip was saved for this type.
        String result = pre.getString("rsl_" + type, "");
        return result;
    }

}
