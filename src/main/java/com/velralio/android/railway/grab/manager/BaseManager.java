/*
 * Keeps the application context, so managers stored beyond one screen do not hold an activity.
 */
package com.velralio.android.railway.grab.manager;

import android.content.Context;

public abstract class BaseManager {

    protected Context mContext;

    protected BaseManager(Context context){
        mContext = context.getApplicationContext();
    }
}
