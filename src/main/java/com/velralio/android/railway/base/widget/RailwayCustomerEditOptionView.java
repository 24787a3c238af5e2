/*
 * Shows a labelled input row. initView inflates the layout into this view, sets the label from
 * RailwayCustomerStyleable index 0 and the hint from index 2 on the CustomRelativeLayout child,
 * and content reads and writes pass straight through to that child.
 */
package com.velralio.android.railway.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;

/**
 * 联系人列表页布局控件
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RailwayCustomerEditOptionView extends LinearLayout {

    private TextView mOptionName;

    private CustomRelativeLayout mOptionHint;

    public RailwayCustomerEditOptionView(Context context) {
        super(context);
        initView(context, null);
    }

    public RailwayCustomerEditOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RailwayCustomerEditOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.railway_customer_edit_clear_option_12306, this);
        mOptionName = (TextView) findViewById(R.id.option_name);
        mOptionHint = (CustomRelativeLayout) findViewById(R.id.option_hint);
        // Index 1, the initial content read by the choose-option row, is not read here.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RailwayCustomerStyleable);
        mOptionName.setText(ta
                .getString(0));

        mOptionHint.setHint(ta
                .getString(2));
        ta.recycle();
    }

    public void setCustomerOptionContent(String content) {
        mOptionHint.setText(content);
    }

    public String getCustomerOptionContent() {
        // The content lives only in the child; this view keeps no copy.
        return mOptionHint.getText();
    }

}
