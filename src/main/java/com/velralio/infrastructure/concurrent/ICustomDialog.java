package com.velralio.infrastructure.concurrent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog put together from a title, a message or content view and up to two buttons.
 */
public interface ICustomDialog {

    void setTitle(String title);

    void setTitle(int titleId);

    void setMessage(String message);

    void setMessage(int messageId);

    void setContentView(View view);

    ViewGroup getContentContainer();

    void setPositiveButton(String text, DialogInterface.OnClickListener listener);

    void setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    void setNegativeButton(String text, DialogInterface.OnClickListener listener);

    void setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    Dialog getDialog();

    boolean isShowing();
}
