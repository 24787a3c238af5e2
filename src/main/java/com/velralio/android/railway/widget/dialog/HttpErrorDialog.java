/*
 * Error dialog for a failed network request, built on NomalMessageDialog's layout but with its own
 * click handling: confirm hands the bound request to an IHttpErrorConfirmListener and closes,
 * while the other button runs dail() and closes. ShowConfirmWithDail creates, configures and shows
 * one in a single call.
 */
package com.velralio.android.railway.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;

public class HttpErrorDialog extends NomalMessageDialog implements View.OnClickListener {

    private IHttpErrorConfirmListener errConfirmListener;

    public HttpErrorDialog(Context context) {
        super(context);
        // Taps on the neutral and close views also reach the overriding onClick, which has no case
        // for them.
        mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_positive_button:
                if (errConfirmListener != null) {
                    // The request is whatever bindRequest stored, and is null if none was bound.
                    errConfirmListener.onHttpErrorConfirm(request);
                }
                dismiss();
                break;
            case R.id.dialog_negative_button:
                dail();
                dismiss();
                break;
        }
    }


    private void dail() {

    }

    public void setErrConfirmListener(IHttpErrorConfirmListener errConfirmListener) {
        this.errConfirmListener = errConfirmListener;
    }


    /**
     * Binds the listener and request before showing so the confirm tap can pass the request on;
     * the labels are fixed and the message comes from the caller.
     */
    public static void ShowConfirmWithDail(final Context context, ElongRequest request, String ErrorMessage, IHttpErrorConfirmListener errConfirmListener) {
        HttpErrorDialog createConfirm = new HttpErrorDialog(context);

        createConfirm.setErrConfirmListener(errConfirmListener);
        createConfirm.bindRequest(request);

        createConfirm.setMessage(ErrorMessage);

        createConfirm.setPositiveText("确定");

        createConfirm.setNegativeText("电话预订");

        createConfirm.setListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    Utils.callServerPhone(context, "4001234567");
                }
            }
        });
        createConfirm.show();
    }


}
