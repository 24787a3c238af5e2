/*
 * NomalMessageDialog preset with continue and cancel buttons and a fixed message. Continue passes
 * the bound request to IHttpErrorConfirmListener.onHttpContinue, and cancel cancels the request
 * without notifying anyone. Both buttons then dismiss the dialog. bindHttpErrorConfirmListener
 * returns this so that it can be chained before show.
 */
package com.velralio.framework.utils.dialogutil;

import android.content.Context;
import android.view.View;

import com.velralio.framework.R;

public class HttpTimeoutDialog extends NomalMessageDialog implements View.OnClickListener
{
    private IHttpErrorConfirmListener confirmlistener;
    
    public HttpTimeoutDialog(Context context)
    {
        super(context);
        // These handlers replace the parent's, so a DialogInterface listener set through
        // setListener is not called for these two buttons.
        mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
        // Because both texts are set, doWith at show time displays both buttons and the divider
        // between them.
        setPositiveText("继续");
        setNegativeText("取消");
        setMessage("网络不给力");
    }
    
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.dialog_positive_button)
        {
            if (confirmlistener != null)
            {
                confirmlistener.onHttpContinue(request);
            }
            dismiss();
        }
        else if (id == R.id.dialog_negative_button)
        {
            if (request != null)
            {
                request.cancel();
            }
            dismiss();
        }
    }
    
    /**
     * 绑定点击“继续”时的回调
     */
    public HttpTimeoutDialog bindHttpErrorConfirmListener(IHttpErrorConfirmListener bindHttpErrorConfirmListener)
    {
        this.confirmlistener = bindHttpErrorConfirmListener;
        return this;
    }
}
