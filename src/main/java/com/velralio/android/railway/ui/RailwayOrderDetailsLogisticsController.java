/*
 * Shows or hides the logistics row of the order-detail screen with its status text, and reports a
 * click on the detail button as an analytics event.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.countly.CountlyEventManager;

public class RailwayOrderDetailsLogisticsController extends BaseUiController {

	RelativeLayout myelong_order_detail_logistics_container;
	TextView myelong_order_detail_logistics_info_value;
	TextView myelong_order_detail_logistics_info_detail_btn;

	public RailwayOrderDetailsLogisticsController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		myelong_order_detail_logistics_container = (RelativeLayout) act.findViewById(R.id.myelong_order_detail_logistics_container);
		myelong_order_detail_logistics_info_value = (TextView) act.findViewById(R.id.myelong_order_detail_logistics_info_value);
		myelong_order_detail_logistics_info_detail_btn = (TextView) act
				.findViewById(R.id.myelong_order_detail_logistics_info_detail_btn);
		// Only the detail button listens, so every onViewClick reaching this controller is treated
		// as a logistics click.
		myelong_order_detail_logistics_info_detail_btn.setOnClickListener(this);
	}

	public void setData(boolean isShow, String text) {
		if (isShow) {
			myelong_order_detail_logistics_container.setVisibility(View.VISIBLE);
			// A null text is shown as an empty string rather than passed to setText.
			myelong_order_detail_logistics_info_value.setText(text == null ? "" : text);
		} else {
			myelong_order_detail_logistics_container.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		onLogisticsBtnClick();
	}

	/**
	 * Only sends the trainOrderDetailPage/logisticsDetail click event; subclasses can override it
	 * to add behaviour.
	 */
	public void onLogisticsBtnClick() {
		CountlyEventManager.sendClickEvent("trainOrderDetailPage", "logisticsDetail");
	}

}
