/*
 * Loading dialog over the framework_dialog_loading layout. Pressing its close button or the back
 * key both cancel the bound request and report it to the IHttpLoadingCloseListener. The request
 * should be bound with bindRequest before showing; otherwise nothing is cancelled and the listener
 * receives null.
 */
package com.velralio.framework.utils.dialogutil;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.velralio.framework.R;

/**
 * 网络请求Loading dialog 使用之前需要调用 dialog.bindRequest(request)，关闭时才能取消请求。
 */
public class HttpLoadingDialog extends BaseHttpDialog
{
    private IHttpLoadingCloseListener closelistener;
    
    public HttpLoadingDialog(Context context)
    {
        super(context);
        mainView.findViewById(R.id.dialog_close_button).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (request != null)
                {
                    request.cancel();
                }
                // dismiss() does not fire the OnCancelListener, so the close listener is called
                // exactly once on this path.
                dismiss();
                if (closelistener != null)
                {
                    closelistener.onHttpClose(request);
                }
            }
        });
        // Reverses the base class's non-cancelable setting so that the back key reaches the
        // OnCancelListener below; the framework dismisses the dialog on that path.
        setCancelable(true);// 可以用返回键取消
        setOnCancelListener(new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface arg0)
            {
                if (request != null)
                {
                    request.cancel();
                }
                if (closelistener != null)
                {
                    closelistener.onHttpClose(request);
                }
            }
        });
    }
    
    @Override
    public void setParentView()
    {
        // Called from the base constructor before inflation, so the layout id must be assigned
        // here.
        parentViewId = R.layout.framework_dialog_loading;
    }
    
    /**
     * 绑定关闭监听，取消网络请求时回调
     */
    public void bindOnCloseListener(IHttpLoadingCloseListener closelistener)
    {
        this.closelistener = closelistener;
    }
}
