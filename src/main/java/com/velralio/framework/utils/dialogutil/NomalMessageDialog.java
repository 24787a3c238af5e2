/*
 * Confirm-style dialog over the framework_dialog_confirm layout. The setters only store strings
 * and ignore null or empty input. show() runs doWith, which turns the stored strings into view
 * texts, visibility, divider lines and colors, then displays the window. A click on any of the
 * three buttons forwards BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL to the listener and
 * then dismisses, while the close icon only dismisses. Subclasses may re-register the click
 * handlers to replace this behaviour.
 */
package com.velralio.framework.utils.dialogutil;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.framework.R;

/**
 * 普通dialog
 */
public class NomalMessageDialog extends BaseHttpDialog implements View.OnClickListener
{
    /**
     * The stored texts: title, message and the three button labels. A null or empty value hides
     * the matching view when the dialog is shown.
     */
    String title;
    
    String message;
    
    String positiveString;
    
    String negativeString;
    
    String neutralString;
    
    /**
     * May be null; the buttons still dismiss the dialog without it.
     */
    DialogInterface.OnClickListener listener;
    
    View dialog_title_container;
    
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

    boolean isShowCloseBtn = false; // 是否显示关闭按钮，默认不显示
    
    public NomalMessageDialog(Context context)
    {
        super(context);
        mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
        mainView.findViewById(R.id.dialog_neutral_button).setOnClickListener(this);
        mainView.findViewById(R.id.iv_closs).setOnClickListener(this);
        dialog_title_container = mainView.findViewById(R.id.dialog_title_container);
        dialog_title = (TextView)mainView.findViewById(R.id.dialog_title);
        dialog_message_container = (LinearLayout)mainView.findViewById(R.id.dialog_message_container);
        dialog_message = (TextView)mainView.findViewById(R.id.dialog_message);
        // Lets the message text be scrolled by touch inside its TextView.
        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog_button_container = (LinearLayout)mainView.findViewById(R.id.dialog_button_container);
        dialog_positive_button = (TextView)mainView.findViewById(R.id.dialog_positive_button);
        dialog_line_button = mainView.findViewById(R.id.dialog_line_button);
        dialog_negative_button = (TextView)mainView.findViewById(R.id.dialog_negative_button);
        dialog_line2_button = mainView.findViewById(R.id.dialog_line2_button);
        dialog_neutral_button = (TextView)mainView.findViewById(R.id.dialog_neutral_button);
        iv_closs = (ImageView)mainView.findViewById(R.id.iv_closs);

        setCancelable(false);

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        WindowManager mWindowManager = mWindow.getWindowManager();
        Display mDisplay = mWindowManager.getDefaultDisplay(); // 获取屏幕参数信息

        // On a 1080-pixel-wide display this gives 1040. The 40 is raw pixels, not dp, so the side
        // margin looks smaller on denser screens.
        lp.width = mDisplay.getWidth() - 40;// 屏幕宽度减去 40 像素为本dialog宽度
        mWindow.setAttributes(lp);
    }
    
    @Override
    public void setParentView()
    {
        parentViewId = R.layout.framework_dialog_confirm;
    }
    
    /**
     * Like the other text setters, empty input is ignored rather than clearing, so a value once
     * set cannot be removed this way. Changes made after show() appear only on the next show().
     */
    public void setTitle(String str)
    {
        if (!TextUtils.isEmpty(str))
        {
            title = str;
        }
    }
    
    public void setMessage(String str)
    {
        if (!TextUtils.isEmpty(str))
        {
            message = str;
        }
        
    }
    
    public void setPositiveText(String str)
    {
        if (!TextUtils.isEmpty(str))
        {
            positiveString = str;
        }
        
    }
    
    public void setNegativeText(String str)
    {
        if (!TextUtils.isEmpty(str))
        {
            negativeString = str;
        }
        
    }
    
    public void setNeutralText(String str)
    {
        if (!TextUtils.isEmpty(str))
        {
            neutralString = str;
        }
    }

    /**
     * Read only in doWith, so it takes effect at the next show().
     */
    public void setShowCloseBtn(boolean isShowCloseBtn)
    {
        this.isShowCloseBtn = isShowCloseBtn;
    }
    
    /**
     * The listener runs before dismiss, so it sees the dialog still showing. The close icon
     * bypasses the listener entirely.
     */
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.dialog_positive_button)
        {
            if (listener != null)
            {
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);// 表示点击的哪个按钮
            }
            dismiss();
        }
        else if (id == R.id.dialog_negative_button)
        {
            if (listener != null)
            {
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        }
        else if (id == R.id.dialog_neutral_button)
        {
            if (listener != null)
            {
                listener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }
            dismiss();
        } else if (id == R.id.iv_closs) {
            dismiss();
        }
    }
    
    public void setListener(DialogInterface.OnClickListener listener)
    {
        this.listener = listener;
    }
    
    public void show()
    {
        // The views are rebuilt from the stored fields on every show.
        doWith();
        super.show();
    }

    private void doWith()
    {
        if (TextUtils.isEmpty(title))
        {
            dialog_title_container.setVisibility(View.GONE);
        }
        else
        {
            dialog_title_container.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }
        
        if (TextUtils.isEmpty(message))
        {
            dialog_message_container.setVisibility(View.GONE);
        }
        else
        {
            dialog_message_container.setVisibility(View.VISIBLE);
            dialog_message.setText(message);
        }
        
        if (TextUtils.isEmpty(positiveString))
        {
            dialog_positive_button.setVisibility(View.GONE);
        }
        else
        {
            dialog_positive_button.setVisibility(View.VISIBLE);
            dialog_positive_button.setText(positiveString);
        }
        if (TextUtils.isEmpty(negativeString))
        {
            dialog_negative_button.setVisibility(View.GONE);
        }
        else
        {
            dialog_negative_button.setVisibility(View.VISIBLE);
            dialog_negative_button.setText(negativeString);
        }
        
        if (TextUtils.isEmpty(neutralString))
        {
            dialog_neutral_button.setVisibility(View.GONE);
        }
        else
        {
            dialog_neutral_button.setVisibility(View.VISIBLE);
            dialog_neutral_button.setText(neutralString);
        }
        
        // The first divider appears only when negative and positive are both visible.
        if (dialog_negative_button.getVisibility() == View.VISIBLE
                && dialog_positive_button.getVisibility() == View.VISIBLE)//按钮2个显示
        {
            dialog_line_button.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog_line_button.setVisibility(View.GONE);
        }
        
        // The second divider needs neutral plus at least one other button. For example, positive
        // alone shows no line, positive with neutral shows only this one, and all three show both.
        if (dialog_neutral_button.getVisibility() == View.VISIBLE
                && (dialog_positive_button.getVisibility() == View.VISIBLE || dialog_negative_button.getVisibility() == View.VISIBLE))//按钮3个显示
        {
            dialog_line2_button.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog_line2_button.setVisibility(View.GONE);
        }
        
        // The theme color is applied only when the negative button shares the row with another
        // button. A single button, or positive with neutral, keeps the layout's colors. Recoloring
        // a hidden button has no visible effect.
        if (dialog_negative_button.getVisibility() == View.VISIBLE)
        {
            if (dialog_positive_button.getVisibility() == View.VISIBLE
                    || dialog_neutral_button.getVisibility() == View.VISIBLE)
            {
                dialog_negative_button.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                dialog_positive_button.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                dialog_neutral_button.setTextColor(getContext().getResources().getColor(R.color.theme_color));
            }
        }

        iv_closs.setVisibility(isShowCloseBtn ? View.VISIBLE : View.GONE);

    }
    
}
