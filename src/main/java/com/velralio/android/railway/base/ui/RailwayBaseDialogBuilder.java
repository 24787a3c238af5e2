/*
 * Minimal dialog wrapper that inflates one layout, hands the root view to an optional callback for
 * view lookups, and then sets it as the dialog content. The no-argument constructor leaves every
 * field null, so a subclass using it must set the callback field and call init itself before show
 * or dismiss. Touches outside the dialog do not close it.
 */
package com.velralio.android.railway.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.dp.android.elong.crash.LogWriter;

public class RailwayBaseDialogBuilder {

    private static final String TAG = "BaseDialogBuilder";

    Dialog m_dialog;
    Context m_context;
    View m_mainView;
    IBaseDialogLayoutInitCallBack mBaseDialogLayoutInitCallBack;

    public RailwayBaseDialogBuilder( ) {
    }

    public RailwayBaseDialogBuilder(Context context, int layoutId, IBaseDialogLayoutInitCallBack mBaseDialogLayoutInitCallBack) {
        this.mBaseDialogLayoutInitCallBack = mBaseDialogLayoutInitCallBack;
        init(context, layoutId);
    }

    /**
     * Runs the callback on the freshly inflated root before it becomes the content view. Being
     * package-private and non-final, init can be overridden by subclasses that add setup after
     * calling it.
     */
    void init(Context context, int layoutId) {
        m_context = context;
        m_dialog = new Dialog(m_context);
        m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏对话框标题
        Window mWindow = m_dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        LayoutInflater inflater = LayoutInflater.from(m_context);
        m_mainView = inflater.inflate(layoutId, null);
        m_dialog.setCanceledOnTouchOutside(false);
        if (mBaseDialogLayoutInitCallBack != null) {
            mBaseDialogLayoutInitCallBack.onInitLayout(m_mainView);
        }
        m_dialog.setContentView(m_mainView);
    }

    /**
     * Does nothing if already showing; exceptions from Dialog.show are logged with code 0.
     */
    public void show() {
        if (!m_dialog.isShowing()) {
            try {
                m_dialog.show();
            } catch (Exception e) {
                LogWriter.logException(TAG, 0, e);
            }
        }
    }


    /**
     * Skips while the owning Activity is finishing, and logs rather than throws on failure.
     */
    public void dismiss() {
        if (m_dialog.isShowing()) {
            if (m_context instanceof Activity && ((Activity) m_context).isFinishing()) {
                return;
            }
            try {
                m_dialog.dismiss();
            } catch (Exception e) {
                LogWriter.logException(TAG, -1, e);
            }
        }
    }

    /**
     * Called once from init with the inflated root, so implementers can cache child views.
     */
    public interface IBaseDialogLayoutInitCallBack {

        void onInitLayout(View mainView);
    }

}
