/*
 * Refund verification dialog for one order. On every show(), and again on refresh, it fetches a
 * check code image from mytrainApi for the order. When the response is not an error and carries a
 * non-empty stream, the Base64 image is decoded into the ImageView. Pressing confirm passes the
 * typed text to onConfirmButtonClick; close just dismisses.
 */
package com.velralio.android.railway.utils.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.widget.dialog.BaseHttpDialog;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetRefundCheckCodeRequestOption;
import com.velralio.android.railway.api.entity.GetRefundCheckCodeResp;
import com.velralio.android.railway.api.mytrainApi;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;

public class VerifiyCodeDialog extends BaseHttpDialog implements View.OnClickListener {
    TextView verifyConfirm;
    LinearLayout verifyRefresh;
    ImageView verifyImage;
    EditText verifyInput;
    ImageView verifyClose;
    String orderId;

    /**
     * orderId is kept because each image request, first show or refresh, reuses it.
     */
    public VerifiyCodeDialog(Context context, String orderId) {
        super(context);
        this.orderId = orderId;

        // Views are looked up on mainView, so the base constructor must already have inflated the
        // layout named in setParentView.
        verifyConfirm = (TextView) mainView.findViewById(R.id.train_ticket_refund_confirm);
        verifyConfirm.setOnClickListener(this);

        verifyRefresh = (LinearLayout) mainView.findViewById(R.id.train_order_verify_code_refresh);
        verifyRefresh.setOnClickListener(this);

        verifyClose = (ImageView) mainView.findViewById(R.id.railway_ticket_refund_verify_pop_close);
        verifyClose.setOnClickListener(this);

        ((TextView) findViewById(R.id.bottom_popup_title)).setText(context.getString(R.string.ticketrefund_request));
        verifyImage = (ImageView) findViewById(R.id.train_order_verify_code);
        verifyInput = (EditText) findViewById(R.id.train_order_verify_code_input);


    }

    @Override
    public void setParentView() {
        parentViewId = R.layout.myelong_train_ticket_refund_verify;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.train_ticket_refund_confirm:
                // The raw input is passed on with no trimming or emptiness check, so an empty
                // string can arrive at onConfirmButtonClick.
                String verifyCode = verifyInput.getText().toString();
                onConfirmButtonClick(this, verifyCode);
                break;
            case R.id.train_order_verify_code_refresh:
                // Refresh requests a new image for the same order; it does not clear the input
                // field.
                requestRefundCheckCode(orderId);
                break;
            case R.id.railway_ticket_refund_verify_pop_close:
                dismiss();
                break;

        }
    }


    @Override
    public void show() {
        // The request starts before super.show(), but its result arrives asynchronously and sets
        // the image whenever it lands.
        doWith(orderId);
        super.show();
    }

    private void doWith(String orderId) {
        requestRefundCheckCode(orderId);
    }

    private void requestRefundCheckCode(String orderId) {
        mytrainApi api = new mytrainApi();
        api.getRefundCheckCode(getContext(), false, orderId, "ika0000000",
                new AbstractApiCallback<GetRefundCheckCodeRequestOption, GetRefundCheckCodeResp>() {
                    @Override
                    public void onTaskPost(ElongRequest request, GetRefundCheckCodeRequestOption requestOption, GetRefundCheckCodeResp takeoutResponse) {
                        // An error or null response leaves the previous image in place.
                        if (takeoutResponse != null && !takeoutResponse.isIsError()) {
                            if (verifyImage != null && !TextUtils.isEmpty(takeoutResponse.checkCodeStream)) {
                                verifyImage.setImageBitmap(Utils.convertBase64ToImage(takeoutResponse.checkCodeStream));
                            }
                        }
                    }
                });
    }

    /**
     * Has an empty body, so confirm does nothing and does not dismiss unless a subclass overrides
     * this method.
     */
    public void onConfirmButtonClick(VerifiyCodeDialog verifiyCodeDialog, String verifyCode) {

    }
}
