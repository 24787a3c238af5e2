// Stand-in for the host app's crash handler (com.dp.android.elong.crash.ActivityCrashHandler): logs an
// uncaught exception through LogWriter, then hands it to the handler that was there before.
package com.dp.android.elong.crash;

import android.content.Context;

public class ActivityCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final ActivityCrashHandler INSTANCE = new ActivityCrashHandler();
    private Thread.UncaughtExceptionHandler next;

    public static ActivityCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            next = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogWriter.sendCrashLogToServer(e, 0);
        if (next != null) {
            next.uncaughtException(thread, e);
        }
    }
}
