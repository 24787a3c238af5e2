package com.velralio.android.railway.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        showToast(context, message, false);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), false);
    }

    /** isLong shows the message for the long duration; nothing is shown for an empty message. */
    public static void showToast(Context context, String message, boolean isLong) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    /** A message for the user to read, after its title when there is one. */
    public static void showInfo(Context context, String title, String message) {
        showToast(context, TextUtils.isEmpty(title) ? message : title + "\n" + message, true);
    }
}
