package com.velralio.android.railway.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class Debug {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Messages of user actions and unexpected states. */
    public static void u(String tag, String msg) {
        Log.i(tag, msg);
    }
}
