/*
 * Shows one labelled row with a content text and a right arrow, and reports every change of the
 * content text to an OnOptionContentChangeListener. initView inflates the row layout into this
 * view and fills the label and initial content from the RailwayCustomerStyleable attributes at
 * indices 0 and 1. Content and hint are told apart only by text colour.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.interfaces.OnOptionContentChangeListener;

/**
 * 联系人列表页布局控件
 *
 */

public class RailwayCustomerChooseOptionView extends RelativeLayout implements TextWatcher {
    private TextView mOptionName;
    private TextView mOptionContent;
    private ImageView mOptionIcon;
    private OnOptionContentChangeListener contentListener;

    public RailwayCustomerChooseOptionView(Context context) {
        super(context);
        initView(context, null);
    }

    public RailwayCustomerChooseOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RailwayCustomerChooseOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.railway_customer_choose_option_12306, this);
        mOptionName = (TextView) findViewById(R.id.option_name);
        mOptionContent = (TextView) findViewById(R.id.option_content);
        // Registered before the initial setText, but no listener can be set yet during
        // construction, so that change reaches nobody.
        mOptionContent.addTextChangedListener(this);
        mOptionIcon = (ImageView) findViewById(R.id.option_icon);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RailwayCustomerStyleable);
        // A missing attribute gives null, which TextView shows as empty text.
        mOptionName.setText(ta.getString(0));
        mOptionContent.setText(ta
                .getString(1));
        mOptionIcon.setBackgroundResource(R.drawable.arrow_right);
        ta.recycle();
    }

    public void setCustomerOptionContent(String content) {
        // Dark grey marks real content. The hint setter uses light grey but fills the same
        // TextView, so getCustomerOptionContent also returns hint text.
        mOptionContent.setTextColor(0xff555555);
        mOptionContent.setText(content);
    }

    public void setCustomerOptionHint(String content) {
        mOptionContent.setTextColor(0xffe5e5e5);
        mOptionContent.setText(content);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every change, including those made through the two setters.
        if (contentListener != null) {
            contentListener.onTextChange();
        }
    }

    public String getCustomerOptionContent() {
        return mOptionContent.getText().toString();
    }

    public void setTextChangeListener(OnOptionContentChangeListener listener) {
        contentListener = listener;
    }

}
