/*
 * Shows an optional tip strip on the order-detail screen and opens it in WebViewActivity when
 * tapped. showTips stores the tip and URL that onViewClick later sends as the page title and
 * address.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.web.WebViewActivity;

public class RailwayOrderDetailsInstructionTipController extends BaseUiController {

	LinearLayout railway_order_details_introduction_tips;
	TextView railway_order_details_introduction_tips_tv;
	String url;
	String tip;

	public RailwayOrderDetailsInstructionTipController(Activity act) {
		super(act);
	}

	public void setView(Activity act) {
		super.setView(act);
		railway_order_details_introduction_tips = (LinearLayout) act.findViewById(R.id.railway_order_details_introduction_tips);
		railway_order_details_introduction_tips_tv = (TextView) act
				.findViewById(R.id.railway_order_details_introduction_tips_tv);
		railway_order_details_introduction_tips.setOnClickListener(this);
	}

	public void showTips(String tip, String url) {
		if (StringUtils.isNotEmpty(tip)) {
			this.tip = tip;
			railway_order_details_introduction_tips.setVisibility(View.VISIBLE);
			railway_order_details_introduction_tips_tv.setText(tip);
			// An empty url leaves any earlier url in place, so a tap can open a page from a
			// previous showTips call.
			if (!TextUtils.isEmpty(url)) {
				this.url = url;
			}
		} else {
			// An empty tip hides the strip but keeps the stored tip and url.
			railway_order_details_introduction_tips.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		// If showTips never stored a url, the url extra is null; a null tip becomes an empty
		// title.
		Intent intentEmergency = new Intent(act, WebViewActivity.class);
		intentEmergency.putExtra("url", url);
		intentEmergency.putExtra("title", tip == null ? "" : tip);
		act.startActivity(intentEmergency);
	}

}
