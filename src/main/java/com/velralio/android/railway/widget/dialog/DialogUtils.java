/*
 * Static helpers that build and show this package's dialogs, each skipping the work when the
 * context is an Activity that is already finishing. The showConfirmDialog overloads resolve button
 * labels from resource ids or a type code and all funnel into the String-label version, which
 * configures a NomalMessageDialog and shows it; the showInfo variants do the same with only a
 * confirm button. Taps reach the caller's DialogInterface listener as BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.velralio.android.railway.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.RefundInfo;
import com.velralio.android.railway.utils.Utils;

public class DialogUtils {

    /**
     * 确认、取消按钮
     */
    public static final int CONFIRMDIALOG_TYPE_YESNO = 1;
    /**
     * 继续、拨号按钮
     */
    public static final int CONFIRMDIALOG_TYPE_YESDIAL = 2;

    /**
     * Both labels are looked up unconditionally, so each id must be a valid string resource; the
     * cancelable flag is passed through unchanged.
     */
    public static final NomalMessageDialog showConfirmDialog(Context context,
                                                             String title, String message, int confirmstringid,
                                                             int cancelstringid, boolean cancelable,
                                                             final DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, title, message,
                context.getString(confirmstringid),
                context.getString(cancelstringid), cancelable, listener);
    }

    /**
     * An id of zero or less yields a null label, which the dialog ignores, leaving that button
     * hidden; for example (R.string.confirm, 0) shows only a confirm button. The resulting dialog
     * is never cancelable.
     */
    public static final NomalMessageDialog showConfirmDialog(Context context,
                                                             String title, String message, int confirmstringid,
                                                             int cancelstringid, final DialogInterface.OnClickListener listener) {
        String confirm = null;
        if (confirmstringid > 0) {
            confirm = context.getString(confirmstringid);
        }
        String cancel = null;
        if (cancelstringid > 0) {
            cancel = context.getString(cancelstringid);
        }
        return showConfirmDialog(context, title, message, confirm, cancel,
                false, listener);

    }

    /**
     * 确认窗口
     */
    public static final NomalMessageDialog showConfirmDialog(Context context,
                                                             final String title, final String message,
                                                             final String confirm, final String cancel, boolean cancelable,
                                                             final DialogInterface.OnClickListener listener) {
        NomalMessageDialog createConfirm = null;
        // Non-Activity contexts always pass this check; only a finishing Activity skips the
        // dialog.
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            createConfirm = new NomalMessageDialog(context);


            if (title != null) {
                createConfirm.setTitle(title);
            }

            createConfirm.setMessage(message);

            // Null or empty labels are ignored by these setters, so the matching button stays
            // hidden when shown.
            createConfirm.setPositiveText(confirm);
            createConfirm.setNegativeText(cancel);

            createConfirm.setListener(listener);
            createConfirm.setCancelable(cancelable);


            createConfirm.show();
        }
        // Returns null when nothing was shown, so callers must null-check before using the dialog.
        return createConfirm;
    }

    /**
     * 退票弹出确认框
     */
    public static RefundConfirmDialog showRefundConfirmDialog(Context context, RefundInfo refundInfo,
                                                              final DialogInterface.OnClickListener listener) {
        RefundConfirmDialog refundConfirmDialog = null;
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            // The refund details are rendered when show() runs, so refundInfo must be non-null
            // here.
            refundConfirmDialog = new RefundConfirmDialog(context, refundInfo);
            refundConfirmDialog.setListener(listener);
            refundConfirmDialog.show();
        }
        return refundConfirmDialog;
    }

    /**
     * 退免费票弹出确认框
     */
    public static void showFreeChargeCancelDialog(Context context, String cancelTips,
                                                  final DialogInterface.OnClickListener listener) {
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            FreeChargeCancelDialog refundConfirmDialog = new FreeChargeCancelDialog(context, cancelTips);
            refundConfirmDialog.setListener(listener);
            refundConfirmDialog.show();
        }
    }

    /**
     * 简单提示窗口
     */
    public static void showInfo(final Context context, final String title,
                                final String message) {
        showInfo(context, title, message, null);
    }

    /**
     * 简单提示窗口
     */
    public static void showInfo(final Context context, final String title,
                                final String message, final DialogInterface.OnClickListener listener) {
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            NomalMessageDialog createConfirm = new NomalMessageDialog(context);


            if (title != null) {
                createConfirm.setTitle(title);
            }

            createConfirm.setMessage(message);

            createConfirm.setPositiveText(context.getString(R.string.confirm));

            createConfirm.setListener(listener);
            // Without a listener the user may cancel with back; with one, the user can only close
            // it through its button, which calls the listener.
            createConfirm.setCancelable(listener == null);

            createConfirm.show();
        }
    }

    public static void showInfo(final Context context, final String title,
                                final String message, final DialogInterface.OnClickListener listener, final String confirm) {
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            NomalMessageDialog createConfirm = new NomalMessageDialog(context);

            if (title != null) {
                createConfirm.setTitle(title);
            }

            createConfirm.setMessage(message);

            // The confirm label comes from the caller here; a null or empty label leaves the
            // dialog with no visible button.
            createConfirm.setPositiveText(confirm);

            createConfirm.setListener(listener);
            createConfirm.setCancelable(listener == null);

            createConfirm.show();
        }
    }

    public static void showInfo(final Context context, final String title,
                                final String message, final DialogInterface.OnClickListener listener,
                                final boolean isMessageGravityLeft) {
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            NomalMessageDialog createConfirm = new NomalMessageDialog(context);


            if (title != null) {
                createConfirm.setTitle(title);
            }

            createConfirm.setMessage(message);

            createConfirm.setPositiveText(context.getString(R.string.confirm));

            createConfirm.setListener(listener);
            createConfirm.setCancelable(listener == null);
            // Only true changes the alignment; false leaves the layout's default gravity.
            createConfirm.setMessageGravityLeft(isMessageGravityLeft);

            createConfirm.show();
        }
    }

    // 确认窗口
    public static NomalMessageDialog showConfirmDialog(Context context,
                                                       String title, String message, final DialogInterface.OnClickListener listener,
                                                       Object... types) {
        // These defaults hold when no type code is given or when it matches neither constant.
        String confirm = context.getString(R.string.confirm);
        String cancel = context.getString(R.string.cancel);
        if (types.length > 0) {
            // Only the first extra argument is consulted; passing CONFIRMDIALOG_TYPE_YESDIAL (2)
            // switches to go-on and dial labels, so a listener sees BUTTON_NEGATIVE for the dial
            // choice.
            int type = Utils.convertToInt(types[0], 0);
            if (type == CONFIRMDIALOG_TYPE_YESNO) {
                confirm = context.getString(R.string.confirm);
                cancel = context.getString(R.string.cancel);
            }
            if (type == CONFIRMDIALOG_TYPE_YESDIAL) {
                confirm = context.getString(R.string.go_on);
                cancel = context.getString(R.string.dial);
            }
        }
        return showConfirmDialog(context, title, message, confirm, cancel,
                false, listener);
    }

    /**
     * Shows a non-cancelable prompt whose positive button opens system settings; the cancel button
     * simply closes it.
     */
    public static void showNetworkUnavailableDialog(final Activity context) {
        DialogUtils
                .showConfirmDialog(
                        context,
                        null,
                        context.getString(R.string.network_unavailable_prompt),
                        R.string.network_setting, R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    Intent intent;
                                    // API levels above 10 open the general settings screen; older
                                    // ones open the wireless settings screen directly.
                                    if (Build.VERSION.SDK_INT > 10) {
                                        intent = new Intent(
                                                Settings.ACTION_SETTINGS);
                                    } else {
                                        intent = new Intent(
                                                Settings.ACTION_WIRELESS_SETTINGS);
                                    }
                                    context.startActivity(intent);
                                }
                            }
                        });
    }
}
