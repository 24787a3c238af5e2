/*
 * Shows a confirmation dialog that lists the ticket refund, insurance refund, fee, total and
 * policy from a RefundInfo, with confirm and cancel buttons. The constructor looks up the text
 * views and sets the window width. show() fills the views from the stored RefundInfo just before
 * the dialog appears, so it displays the values the object holds at that moment. A tap on either
 * button reports BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener from setListener, if one is
 * set, and then dismisses the dialog.
 */
package com.velralio.android.railway.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.widget.dialog.BaseHttpDialog;
import com.velralio.android.railway.api.entity.RefundInfo;
import com.velralio.android.railway.utils.Utils;

/**
 * <p/>
 * 退款页自定义dialog
 */
public class RefundConfirmDialog extends BaseHttpDialog implements View.OnClickListener {

    private RefundInfo refundInfo;

    private TextView ticket_refund_money;

    private TextView insurance_refund_money;

    private TextView counter_fee;

    private TextView total_fee;

    private TextView refund_policy;

    DialogInterface.OnClickListener listener;

    protected RefundConfirmDialog(Context context, RefundInfo refundInfo) {
        super(context);
        this.refundInfo = refundInfo;
        // Not cancelable, so the back key can't close it; the user has to choose one of the two
        // buttons.
        setCancelable(false);
        ticket_refund_money = (TextView) mainView.findViewById(R.id.ticket_refund_money);
        insurance_refund_money = (TextView) mainView.findViewById(R.id.insurance_refund_money);
        counter_fee = (TextView) mainView.findViewById(R.id.counter_fee);
        total_fee = (TextView) mainView.findViewById(R.id.total_fee);
        refund_policy = (TextView) mainView.findViewById(R.id.refund_policy);
        TextView cancle_button = (TextView) mainView.findViewById(R.id.cancel_button);
        TextView confirm_button = (TextView) mainView.findViewById(R.id.confirm_button);
        cancle_button.setOnClickListener(this);
        confirm_button.setOnClickListener(this);

        // 设置对话框宽度，起到左右留边
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is the screen width minus the padding dimension, which leaves a margin on the
        // sides; for example, a 1080 px screen with 60 px padding gives 1020 px.
        wl.width = Utils.getScreenWidth(getContext())
                - (getContext().getResources().getDimensionPixelSize(R.dimen.refund_dialog_width_padding));
        window.setAttributes(wl);
    }

    @Override
    public void setParentView() {
        parentViewId = R.layout.refund_confirm_dialog;
    }

    @Override
    public void show() {
        // Text is set on every show rather than in the constructor, so the views match refundInfo
        // each time the dialog appears.
        renderContent();
        super.show();
    }

    private void renderContent() {
        ticket_refund_money.setText(refundInfo.getRefundTicket());
        insurance_refund_money.setText(refundInfo.getRefundInsurance());
        counter_fee.setText(refundInfo.getFeeMoney());
        total_fee.setText(refundInfo.getRefundMoney());
        refund_policy.setText(refundInfo.getPolicy());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_button:
                if (listener != null) {
                    listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }
                // The listener is called before dismissing, so it runs while the dialog is still
                // showing; with no listener set, the tap only closes the dialog.
                dismiss();
                break;
            case R.id.cancel_button:
                if (listener != null) {
                    listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                break;
        }
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
