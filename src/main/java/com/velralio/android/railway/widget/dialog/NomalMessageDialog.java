/*
 * General message dialog with an optional title, message, up to three buttons and a close icon.
 * Setters only store text in fields; show() runs doWith, which turns each stored value into
 * visibility and text on the inflated views and decides which divider lines appear. Button taps
 * call the optional DialogInterface listener with the matching BUTTON_ constant and then dismiss.
 */
package com.velralio.android.railway.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;

public class NomalMessageDialog extends BaseHttpDialog implements View.OnClickListener {

    /**
     * Null means button taps only dismiss.
     */
    DialogInterface.OnClickListener listener;

    /**
     * Applied in doWith, so the close icon stays hidden unless this is set to true before show().
     */
    boolean isShowCloseBtn = false;
    LinearLayout dialog_title_container;
    TextView dialog_title;
    LinearLayout dialog_message_container;
    TextView dialog_message;
    LinearLayout dialog_button_container;
    TextView dialog_positive_button;
    View dialog_line_button;
    TextView dialog_negative_button;
    View dialog_line2_button;
    TextView dialog_neutral_button;
    ImageView iv_closs;

    public NomalMessageDialog(Context context) {
        super(context);
        // These listeners dispatch to onClick virtually, so a subclass that overrides onClick
        // receives these taps too.
        mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_neutral_button).setOnClickListener(this);
        mainView.findViewById(R.id.iv_closs).setOnClickListener(this);

        //findviewbyid初始化
        dialog_title_container = (LinearLayout) mainView.findViewById(R.id.dialog_title_container);
        dialog_title = (TextView) mainView.findViewById(R.id.dialog_title);
        dialog_message_container = (LinearLayout) mainView.findViewById(R.id.dialog_message_container);
        dialog_message = (TextView) mainView.findViewById(R.id.dialog_message);
        dialog_button_container = (LinearLayout) mainView.findViewById(R.id.dialog_button_container);
        dialog_positive_button = (TextView) mainView.findViewById(R.id.dialog_positive_button);
        dialog_line_button = mainView.findViewById(R.id.dialog_line_button);
        dialog_negative_button = (TextView) mainView.findViewById(R.id.dialog_negative_button);
        dialog_line2_button = mainView.findViewById(R.id.dialog_line2_button);
        dialog_neutral_button = (TextView) mainView.findViewById(R.id.dialog_neutral_button);
        iv_closs = (ImageView) mainView.findViewById(R.id.iv_closs);
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window width is the display width less 40 pixels, so a 1080-pixel display gives
        // 1040; the height keeps the window's default.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth() - 40;
        window.setAttributes(lp);

    }

    @Override
    public void setParentView() {
        this.parentViewId = R.layout.dialog_confirm;
    }

    String title;

    /**
     * Empty or null titles are ignored, so a title once set cannot be cleared through this setter;
     * the value reaches the view only when show() runs.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    /**
     * 设置content内容左对齐
     */
    public void setMessageGravityLeft(boolean isGravityLeft) {
        // Passing false does not restore centring; it only skips the change.
        if (isGravityLeft) {
            dialog_message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        this.title = title;
    }

    String message;

    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
        }
    }

    String positiveString;

    /**
     * As with the other text setters, an empty label keeps the previous value, and a button whose
     * label was never set is hidden at show().
     */
    public void setPositiveText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.positiveString = text;
        }
    }

    String negativeString;

    public void setNegativeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.negativeString = text;
        }
    }

    String neutralString;

    public void setNeutralText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.neutralString = text;
        }
    }

    /**
     * 设置显示关闭按钮，默认不显示关闭按钮
     */
    public void setShowCloseBtn(boolean value) {
        isShowCloseBtn = value;
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.dialog_positive_button) {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            // The listener runs before dismiss, so it sees the dialog still showing.
            dismiss();
        } else if (vid == R.id.dialog_negative_button) {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        } else if (vid == R.id.dialog_neutral_button) {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }
            dismiss();
        } else if (vid == R.id.iv_closs) {
            // The close icon dismisses without notifying the listener.
            dismiss();
        }
    }


    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void show() {
        // Visibility and text are recomputed on every show, so changes made between shows take
        // effect the next time.
        doWith();
        super.show();
    }

    private void doWith() {
        if (TextUtils.isEmpty(title)) {
            dialog_title_container.setVisibility(View.GONE);
        } else {
            dialog_title_container.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            dialog_message_container.setVisibility(View.GONE);
        } else {
            dialog_message_container.setVisibility(View.VISIBLE);
            dialog_message.setText(message);
        }
        if (TextUtils.isEmpty(positiveString)) {
            dialog_positive_button.setVisibility(View.GONE);
        } else {
            dialog_positive_button.setVisibility(View.VISIBLE);
            dialog_positive_button.setText(positiveString);
        }
        if (TextUtils.isEmpty(negativeString)) {
            dialog_negative_button.setVisibility(View.GONE);
        } else {
            dialog_negative_button.setVisibility(View.VISIBLE);
            dialog_negative_button.setText(negativeString);
        }
        if (TextUtils.isEmpty(neutralString)) {
            dialog_neutral_button.setVisibility(View.GONE);
        } else {
            dialog_neutral_button.setVisibility(View.VISIBLE);
            dialog_neutral_button.setText(neutralString);
        }
        // The first divider separates positive and negative and appears only when both are
        // visible; with only a positive label it stays gone.
        if (dialog_negative_button.getVisibility() == View.VISIBLE
                && dialog_positive_button.getVisibility() == View.VISIBLE) {
            dialog_line_button.setVisibility(View.VISIBLE);
        } else {
            dialog_line_button.setVisibility(View.GONE);
        }
        // The second divider sits beside the neutral button and needs it plus at least one of the
        // other two; a neutral button alone gets no divider.
        if (dialog_neutral_button.getVisibility() == View.VISIBLE
                && (dialog_positive_button.getVisibility() == View.VISIBLE || dialog_negative_button
                .getVisibility() == View.VISIBLE)) {
            dialog_line2_button.setVisibility(View.VISIBLE);
        } else {
            dialog_line2_button.setVisibility(View.GONE);
        }
        iv_closs.setVisibility(isShowCloseBtn ? View.VISIBLE : View.GONE);
    }

}
