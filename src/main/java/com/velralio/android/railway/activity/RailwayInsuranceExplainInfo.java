/*
 * Shows the insurance explanation screen. initContentView supplies the layout and sizes the window
 * to match its parent. onCreate reads an HTML string from the launching intent, renders it with
 * Html.fromHtml into the insurance_rules text view and sets the header.
 */
package com.velralio.android.railway.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.framework.netmid.response.IResponse;

/**
 * 保险说明
 */
public class RailwayInsuranceExplainInfo extends BaseVolleyActivity<IResponse<?>> {
    private WebView webView;
    private String htmlString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here, and the text comes from the "insuranceInfo" key.
        htmlString = getIntent().getExtras().getString("insuranceInfo");

        TextView insurance_rules = (TextView) findViewById(R.id.insurance_rules);
        setHeader("保险说明");
        insurance_rules.setText(Html.fromHtml(htmlString));

    }

    /**
     * Supplies the layout that onCreate's insurance_rules lookup depends on.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_insurance_rules);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


}
