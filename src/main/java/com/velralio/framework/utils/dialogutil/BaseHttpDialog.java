/*
 * Base for the framework dialogs. The constructor runs init, which asks the subclass for a layout
 * id through setParentView, inflates that layout into mainView, and installs it as a title-less,
 * transparent, non-cancelable window. Subclasses look up their views in mainView after super
 * returns, and use the request stored by bindRequest for cancelling or reporting.
 */
package com.velralio.framework.utils.dialogutil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.velralio.framework.netmid.ElongRequest;

/**
 * 网络dialog基类
 */
public abstract class BaseHttpDialog extends Dialog
{
    protected View mainView;
    
    protected int parentViewId;
    
    /**
     * Stays null until bindRequest is called, so subclasses must null-check it before use.
     */
    protected ElongRequest request;
    
    protected BaseHttpDialog(Context context)
    {
        super(context);
        init(context);
    }
    
    /**
     * setParentView must run first because parentViewId is still 0 until a subclass assigns it. It
     * runs from the superclass constructor, before subclass field initializers, so an override
     * should only set parentViewId.
     */
    protected void init(Context context)
    {
        setParentView();
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));// 设置背景透明
        LayoutInflater inflater = LayoutInflater.from(context);
        mainView = inflater.inflate(parentViewId, null);
        setContentView(mainView);
        // Subclasses that want the back key to cancel must call setCancelable(true) after super,
        // as HttpLoadingDialog does.
        setCancelable(false);
    }
    
    /**
     * 供具体实现类重载
     */
    public abstract void setParentView();
    
    /**
     * 绑定请求
     */
    public void bindRequest(ElongRequest request)
    {
        this.request = request;
    }
    
}
