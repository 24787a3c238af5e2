/*
 * Shows a static page of ticket pickup, refund and insurance refund rules. initContentView
 * inflates the railwayfaq layout, puts the R.string.railwayfaq_info text into its first text view
 * and sets the header title.
 */
package com.velralio.android.railway.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.framework.netmid.response.IResponse;

public class RailwayFAQActivity extends
        BaseVolleyActivity<IResponse<?>> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initContentView() {

        setContentView(R.layout.railwayfaq);

        TextView textView_1 = (TextView) findViewById(R.id.railwayfaq_1);
        String railwayfaq_info_1 = getResources().getString(
                R.string.railwayfaq_info);
        textView_1.setText(railwayfaq_info_1);

        setHeader("取票退票退保规则");
    }
}
