/*
 * Refund confirmation dialog that shows a RefundInfo's ticket and insurance refunds, fee, total
 * and policy text, sized to the screen width minus a dimension resource. Content is written from
 * refundInfo each time show() runs, and the cancel and confirm buttons notify an optional
 * DialogInterface listener as BUTTON_NEGATIVE or BUTTON_POSITIVE before dismissing.
 */
package com.velralio.android.railway.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.RefundInfo;
import com.velralio.android.railway.utils.Utils;

public class RefundConfirmDialog extends BaseHttpDialog implements View.OnClickListener {
    /**
     * Optional; with none set, either button only dismisses.
     */
    DialogInterface.OnClickListener listener;
    private RefundInfo refundInfo;

    private TextView ticket_refund_money;
    private TextView insurance_refund_money;
    private TextView counter_fee;
    private TextView total_fee;
    private TextView refund_policy;

    protected RefundConfirmDialog(Context context, RefundInfo refundInfo) {
        super(context);
        // Stored for renderContent and not read until show(), so it must be non-null by then.
        this.refundInfo = refundInfo;
        setCancelable(false);

        ticket_refund_money = (TextView) mainView.findViewById(R.id.ticket_refund_money);
        insurance_refund_money = (TextView) mainView.findViewById(R.id.insurance_refund_money);
        counter_fee = (TextView) mainView.findViewById(R.id.counter_fee);
        total_fee = (TextView) mainView.findViewById(R.id.total_fee);
        refund_policy = (TextView) mainView.findViewById(R.id.refund_policy);

        TextView cancel_button = (TextView) mainView.findViewById(R.id.cancel_button);
        TextView confirm_button = (TextView) mainView.findViewById(R.id.confirm_button);

        cancel_button.setOnClickListener(this);
        confirm_button.setOnClickListener(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For a 1080-pixel screen and a padding of 80 pixels the dialog is 1000 pixels wide.
        lp.width = Utils.getScreenWidth(getContext())
                - getContext().getResources().getDimensionPixelSize(R.dimen.refund_dialog_width_padding);
        window.setAttributes(lp);
    }

    @Override
    public void setParentView() {
        this.parentViewId = R.layout.refund_confirm_dialog;
    }

    @Override
    public void show() {
        // Rendering before super.show() means the dialog already holds the amounts when it first
        // appears, and reflects any change to refundInfo on each later show.
        renderContent();
        super.show();
    }

    private void renderContent() {
        // Values go into the TextViews as returned by the RefundInfo getters, with no formatting
        // here.
        ticket_refund_money.setText(refundInfo.getRefundTicket());
        insurance_refund_money.setText(refundInfo.getRefundInsurance());
        counter_fee.setText(refundInfo.getFeeMoney());
        total_fee.setText(refundInfo.getRefundMoney());
        refund_policy.setText(refundInfo.getPolicy());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                // The listener runs before dismiss, while the dialog is still showing.
                if (listener != null) {
                    listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                break;
            case R.id.confirm_button:
                if (listener != null) {
                    listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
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
