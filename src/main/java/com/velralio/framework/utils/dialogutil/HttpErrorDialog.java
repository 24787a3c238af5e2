/*
 * NomalMessageDialog variant that shows a server error message. It replaces the positive and
 * negative click handlers with its own: positive passes the bound request to
 * IHttpErrorConfirmListener.onHttpErrorConfirm, negative calls dail, and both dismiss.
 * ShowConfirmWithDail wires the listener, request, message and positive text, then shows the
 * dialog. No negative text is set there, so only the positive button is visible.
 */
package com.velralio.framework.utils.dialogutil;

import android.content.Context;
import android.view.View;

import com.velralio.framework.R;
import com.velralio.framework.netmid.ElongRequest;

/**
 * 处理服务器返回的错误码的dialog
 */
public class HttpErrorDialog extends NomalMessageDialog implements View.OnClickListener
{
    private IHttpErrorConfirmListener errConfirmListener;
    
    public HttpErrorDialog(Context context)
    {
        super(context);
        // Registering this here replaces the handlers set by the parent constructor. The
        // DialogInterface listener is therefore never called for these two buttons, while the
        // neutral button and the close icon keep the parent handling.
        mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
    }
    
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.dialog_positive_button)
        {
            if (errConfirmListener != null)
            {
                // request is null when bindRequest was not called; the listener receives it as is.
                errConfirmListener.onHttpErrorConfirm(request);
            }
            dismiss();
        }
        else if (id == R.id.dialog_negative_button)
        {
            dail();
            dismiss();
        }
    }
    
    private void dail()
    {
        
    }
    
    public void setErrConfirmListener(IHttpErrorConfirmListener errConfirmListener)
    {
        this.errConfirmListener = errConfirmListener;
    }
    
    /**
     * 这里是调用这个类的入口
     */
    public static void ShowConfirmWithDail(Context context, ElongRequest request, String ErrorMessage,
            IHttpErrorConfirmListener errConfirmListener)
    {
        HttpErrorDialog httpErrorDialog = new HttpErrorDialog(context);
        httpErrorDialog.setErrConfirmListener(errConfirmListener);
        httpErrorDialog.bindRequest(request);
        httpErrorDialog.setMessage(ErrorMessage);
        httpErrorDialog.setPositiveText("确定");
        httpErrorDialog.show();
    }
}
