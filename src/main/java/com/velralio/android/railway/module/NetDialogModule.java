/*
 * Manages one loading, one timeout and one error dialog for network requests on a single context.
 * initDialog must run first, because every other method uses the three dialog fields.
 * bindDialogRequest then attaches a request and a confirm listener to them. The show methods keep
 * at most one of the three visible by dismissing all of them before showing the requested one, and
 * every show or dismiss is skipped while the owning Activity is finishing.
 */
package com.velralio.android.railway.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.HttpErrorDialog;
import com.velralio.android.railway.widget.dialog.HttpLoadingDialog;
import com.velralio.android.railway.widget.dialog.HttpTimeoutDialog;
import com.velralio.android.railway.widget.dialog.IHttpErrorConfirmListener;
import com.velralio.framework.netmid.ElongRequest;

public class NetDialogModule {

    Context mContext;
    /**
     * Stays null when the context is not an Activity; in that case the finishing checks below
     * always let the call through.
     */
    Activity activity;
    private HttpLoadingDialog loadingDialog;
    private HttpTimeoutDialog timeoutDialog;
    private HttpErrorDialog errorDialog;

    public NetDialogModule(Context context) {
        mContext = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public void initDialog() {
        loadingDialog = new HttpLoadingDialog(mContext);
        timeoutDialog = new HttpTimeoutDialog(mContext);
        errorDialog = new HttpErrorDialog(mContext);
    }

    /**
     * The same request goes to all three dialogs, but the confirm listener goes only to the
     * timeout and error dialogs. The error dialog's message and button texts are also reset here,
     * so calling this again restores them after showConfirmWithDail has replaced the message.
     */
    public void bindDialogRequest(ElongRequest request, IHttpErrorConfirmListener errConfirmListener) {
        loadingDialog.bindRequest(request);
        timeoutDialog.bindRequest(request);
        errorDialog.bindRequest(request);

        timeoutDialog.bindHttpErrorConfirmListener(errConfirmListener);
        errorDialog.setErrConfirmListener(errConfirmListener);

		/**
         * initialize error dialog
		 */
        errorDialog.setMessage("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e\uff01");
        errorDialog.setPositiveText("\u786e\u5b9a");
        errorDialog.setNegativeText("\u7535\u8bdd\u9884\u8ba2");
        // Only the negative button acts here: it dials the fixed number through
        // Utils.callServerPhone with the constructor's context. Any other button reaches the
        // default branch and does nothing in this listener.
        errorDialog.setListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        Utils.callServerPhone(mContext, "4000000000");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void showLoading() {
        if (activity == null || !activity.isFinishing()) {
            // If this dialog is already showing, nothing happens, so repeated calls don't dismiss
            // and re-show the same dialog.
            if (!loadingDialog.isShowing()) {
                dismissAllDialog();
                loadingDialog.show();
            }
        }
    }

    public void showTimeout() {
        if (activity == null || !activity.isFinishing()) {
            if (!timeoutDialog.isShowing()) {
                dismissAllDialog();
                timeoutDialog.show();
            }
        }
    }

    public void showError() {
        if (activity == null || !activity.isFinishing()) {
            if (!errorDialog.isShowing()) {
                dismissAllDialog();
                errorDialog.show();
            }
        }
    }

    /**
     * Each dialog is dismissed only if it is showing; while the Activity is finishing, nothing is
     * dismissed at all.
     */
    public void dismissAllDialog() {
        if (activity == null || !activity.isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (timeoutDialog.isShowing()) {
                timeoutDialog.dismiss();
            }
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
        }
    }

    /**
     * Only reconfigures the error dialog with a new request, listener and message; it does not
     * show it, so showError has to follow. The dial button still uses the constructor's context.
     */
    public void showConfirmWithDail(Context context, ElongRequest request, String ErrorMessage, IHttpErrorConfirmListener errConfirmListener) {
        errorDialog.setErrConfirmListener(errConfirmListener);
        errorDialog.bindRequest(request);
        errorDialog.setMessage(ErrorMessage);
        errorDialog.setPositiveText("\u786e\u5b9a");
        errorDialog.setNegativeText("\u7535\u8bdd\u9884\u8ba2");
        errorDialog.setListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        Utils.callServerPhone(mContext, "4000000000");
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
