/*
 * Base AsyncTask that builds a loading dialog in its constructor when asked, shows it in
 * onPreExecute and dismisses it in onPostExecute.
 */
package com.velralio.android.railway.async;

import android.content.Context;
import android.os.AsyncTask;

import com.velralio.android.railway.widget.dialog.HttpLoadingDialog;

/**
 * A task that shows the loading dialog while it runs, when asked to.
 */
public abstract class SimpleDialogAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    protected Context mContext;

    /**
     * Null when no dialog was asked for; both callbacks check this.
     */
    private HttpLoadingDialog loadingDialog;

    public SimpleDialogAsyncTask(Context mContext, boolean isShowDialog) {
        this.mContext = mContext;
        if (isShowDialog) {
            loadingDialog = new HttpLoadingDialog(mContext);
        }
    }

    @Override
    protected void onPreExecute() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Subclasses that override this must call super, or the dialog stays on screen.
     */
    @Override
    protected void onPostExecute(Result result) {
        // isShowing skips the dismiss when the dialog is already gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
