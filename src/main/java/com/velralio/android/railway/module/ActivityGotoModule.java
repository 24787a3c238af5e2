/*
 * Starts screens that belong to other plugin packages by asking Mantis for a plugin intent named
 * by package and activity class, then calling startActivity on the given context. Each method
 * optionally adds extras and catches the lookup or launch failure, printing the stack trace so
 * navigation fails quietly rather than crashing. No state is kept between calls.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.railway.utils.ActivityConfig;

/**
 * Activity跳转模块
 */
public class ActivityGotoModule {
    /**
     * MantisActivity跳转至MyElongPersonEventActivity
     *
     * @param mContext
     */
    public static void gotoMainMyElongPersonEventActivity(Context mContext) {
        try {
            // The intent is resolved from the plugin package and activity name; if resolution
            // fails, nothing starts.
            Intent bIntent = Mantis.getPluginMainIntent(mContext, "com.velralio.android.myelong", "MyElongPersonEventActivity");
            mContext.startActivity(bIntent);
        } catch (Exception e) {
            // Failures are only printed, so a caller gets no signal that the screen did not open.
            e.printStackTrace();
        }
    }

    /**
     * MantisActivity跳转至Mantis的HotelSearchActivity
     *
     * @param mContext
     */
     static void gotoMainHotelSearchActivity(Context mContext, Bundle extras) {
        try {
            // This method alone asks getPluginIntent rather than getPluginMainIntent.
            Intent bIntent = Mantis.getPluginIntent(mContext, "com.velralio.android.hotel", "HotelSearchActivity");
            // Null extras are skipped, so the screen opens with no arguments.
            if (extras != null) {
                bIntent.putExtras(extras);
            }
            mContext.startActivity(bIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MantisActivity跳转至Mantis的HotelListActivity
     *
     * @param mContext
     */
     static void gotoMainHotelListActivity(Context mContext, Bundle extras) {
        try {
            Intent bIntent = Mantis.getPluginMainIntent(mContext, "com.velralio.android.hotel", "HotelListActivity");
            if (extras != null) {
                bIntent.putExtras(extras);
            }
            mContext.startActivity(bIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MantisActivity跳转至Mantis的HotelDetailActivity
     *
     * @param mContext
     */
    public static void gotoMainHotelDetailActivity(Context mContext, String jsonStr) {
        try {
            Intent bIntent = Mantis.getPluginMainIntent(mContext, "com.velralio.android.hotel", "HotelDetailsActivity");
            // The request parameters travel as one JSON string under the "HotelInfoRequestParam"
            // key.
            bIntent.putExtra("HotelInfoRequestParam", jsonStr);
            mContext.startActivity(bIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转到国内当前订单下统一订单列表页面
     *
     * @param mContext
     */
    public static void gotoMyElongOrderListActivity(Context mContext) {

        try {
            // Package and activity names come from ActivityConfig instead of literals.
            Intent intent = Mantis.getPluginMainIntent(mContext, ActivityConfig.MyElongOrderListActivity.getPackageName(), ActivityConfig.MyElongOrderListActivity.getActivityName());
            mContext.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
