/*
 * Provides one shared GrabTaskManager that decides which grab tasks are usable and strips the rest
 * from server lists. The instance is created lazily with double-checked locking on a volatile
 * field and keeps only the application context. The fragment uses filterGrabTasks on responses and
 * isValidGrabTaskDetail on clicked items, so both paths share the same rule.
 */
package com.velralio.android.railway.grab.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;

import java.util.ArrayList;
import java.util.Iterator;

public class GrabTaskManager extends BaseManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile GrabTaskManager INSTANCE;

    private GrabTaskManager(Context context) {
        super(context);
    }

    /**
     * The context passed on later calls is ignored once the instance exists; only the first
     * caller's application context is kept.
     */
    public static GrabTaskManager getInstance(Context context){
        if (INSTANCE == null){
            synchronized (GrabTaskManager.class){
                if (INSTANCE == null){
                    INSTANCE = new GrabTaskManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public void filterGrabTasks(ArrayList<GrabTaskDetailResult.GrabTaskDetail> tasks){
        if (tasks != null && !tasks.isEmpty()){
            // Removing through the iterator allows deleting while walking the list without a
            // ConcurrentModificationException; a null or empty list is left as it is.
            Iterator<GrabTaskDetailResult.GrabTaskDetail> iterator = tasks.iterator();
            while (iterator.hasNext()){
                GrabTaskDetailResult.GrabTaskDetail taskDetail = iterator.next();
                if (!isValidGrabTaskDetail(taskDetail)){
                    iterator.remove();
                }
            }
        }
    }

    public boolean isValidGrabTaskDetail(GrabTaskDetailResult.GrabTaskDetail taskDetail){
        // A task counts only if it is non-null and both id and uid are non-empty strings.
        return taskDetail != null && !TextUtils.isEmpty(taskDetail.id) && !TextUtils.isEmpty(taskDetail.uid);
    }
}
