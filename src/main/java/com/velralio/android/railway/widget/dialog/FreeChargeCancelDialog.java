/*
 * Confirmation dialog for cancelling a free-of-charge ticket: it shows caller-supplied tip text
 * and reports confirm or cancel taps to a DialogInterface listener as BUTTON_POSITIVE or
 * BUTTON_NEGATIVE before dismissing itself.
 */
package com.velralio.android.railway.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;

public class FreeChargeCancelDialog extends BaseHttpDialog implements View.OnClickListener {
    private DialogInterface.OnClickListener listener;


    protected FreeChargeCancelDialog(Context context, String cancelTips) {
        // super has already inflated free_charge_cancel_dialog through setParentView and set it as
        // content, so its views can be looked up right after.
        super(context);
        ((TextView) findViewById(R.id.tv_dialog_tips)).setText(cancelTips);
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void setParentView() {
        parentViewId = R.layout.free_charge_cancel_dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_confirm:
                // The listener runs before dismiss, while the dialog is still showing; with no
                // listener set, a tap only closes it.
                if (listener != null) {
                    listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
                break;
            case R.id.tv_dialog_cancel:
                if (listener != null) {
                    listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
