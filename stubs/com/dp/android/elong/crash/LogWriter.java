// Stand-in for the host app's log and crash reporter (com.dp.android.elong.crash.LogWriter): writes to
// android.util.Log instead of sending to the host's monitor server.
package com.dp.android.elong.crash;

import android.util.Log;

public class LogWriter {
    private static final String TAG = "LogWriter";

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logException(String tag, int level, Throwable e) {
        Log.e(tag, "level " + level, e);
    }

    public static void sendCrashLogToServer(Throwable e, int errorTag) {
        Log.e(TAG, "crash, tag " + errorTag, e);
    }

    public static void sendHttpStatus2Server(Object header, String url, int status) {
        Log.e(TAG, "HTTP " + status + " from " + url + " header " + header);
    }

    public static void sendHttpException2MonitorServer(Object header, String url, Throwable e) {
        Log.e(TAG, "HTTP request to " + url + " failed, header " + header, e);
    }
}
