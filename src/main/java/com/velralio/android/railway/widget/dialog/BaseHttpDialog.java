/*
 * Base for the app's plain dialogs: the constructor asks the subclass for a layout id, inflates it
 * into a title-less, transparent-backed, non-cancelable window, and the class keeps a network
 * request that subclasses cancel or report back through their listeners.
 */
package com.velralio.android.railway.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.velralio.framework.netmid.ElongRequest;

/**
 * @description： Dialog基类
 */
public abstract class BaseHttpDialog extends Dialog {
    protected int parentViewId;
    protected View mainView;
    protected ElongRequest request;

    protected BaseHttpDialog(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        // setParentView runs from inside this base constructor, before any subclass field
        // initializers or constructor body, so implementations should only assign parentViewId.
        setParentView();
        // The no-title feature has to be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        LayoutInflater inflater = LayoutInflater.from(context);
        mainView = inflater.inflate(parentViewId, null);
        setContentView(mainView);
        setCancelable(false);
    }

    public abstract void setParentView();

    public void bindRequest(ElongRequest request) {
        this.request = request;
    }
}
