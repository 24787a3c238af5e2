// Stand-in for the host app's globals (com.dp.android.elong.Globals): the application context.
package com.dp.android.elong;

import android.content.Context;

public class Globals {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
