/*
 * Shows a static insurance-rules screen: the header gets a fixed title, and the reused rules
 * layout's single text view is filled from a string resource.
 */
package com.velralio.android.railway.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.framework.netmid.response.IResponse;

public class RailwayInsuranceRulesActivity extends
	BaseVolleyActivity<IResponse<?>>{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setHeader("保险规则");
	}
	@Override
	protected void initContentView() {
		setContentView(R.layout.hotel_coponrules);
		((TextView)findViewById(R.id.ruleText)).setText(R.string.railwayinsurance);
	}
}
