package com.velralio.android.railway.async;

import android.os.AsyncTask;

public class AsyncAction {

    /**
     * Runs the task on the thread pool, so that tasks do not wait for each other.
     */
    public static <Params> void excute(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
