/*
 * Timeout prompt on the NomalMessageDialog layout: continue reports the bound request to an
 * IHttpErrorConfirmListener's onHttpContinue, while cancel aborts that request itself without
 * calling the listener.
 */
package com.velralio.android.railway.widget.dialog;

import android.content.Context;
import android.view.View;

import com.velralio.android.railway.R;

public class HttpTimeoutDialog extends NomalMessageDialog implements View.OnClickListener {

    private IHttpErrorConfirmListener confirmlistener;


    public HttpTimeoutDialog(Context context) {
        super(context);
        mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
        // These defaults are read only at show(), so callers may still replace the labels or
        // message before showing.
        setPositiveText("继续");
        setNegativeText("取消");
        setMessage("网络不给力");
    }


    /**
     * Returns this so binding can be chained with show().
     */
    public HttpTimeoutDialog bindHttpErrorConfirmListener(
            IHttpErrorConfirmListener listener) {
        this.confirmlistener = listener;
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive_button:
                if (confirmlistener != null) {
                    confirmlistener.onHttpContinue(request);
                }
                dismiss();
                break;
            case R.id.dialog_negative_button:
                // Cancelling happens here rather than in a listener; with no request bound the tap
                // only dismisses.
                if (request != null) {
                    request.cancel();
                }
                dismiss();
                break;

            default:
                break;
        }
    }

}
