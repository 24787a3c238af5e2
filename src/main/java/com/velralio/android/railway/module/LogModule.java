/*
 * Wraps android.util.Log: d takes the caller's tag, while i and e always log under the fixed tag
 * railway.
 */
package com.velralio.android.railway.module;

import android.util.Log;

public class LogModule {

    private static final String TAG = "railway";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
