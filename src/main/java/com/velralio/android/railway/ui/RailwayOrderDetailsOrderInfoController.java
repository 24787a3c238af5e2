/*
 * Fills the order-info block of the order-detail screen with three label/value pairs: order
 * number, contact mobile and creation date. setView looks up the views and shows the block.
 * setData shows it again and, for each pair, hides both views when the value is empty or null, and
 * otherwise shows both and sets the value.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;

public class RailwayOrderDetailsOrderInfoController extends BaseUiController {

	private RelativeLayout railway_order_detail_order_detail;

	private TextView railway_order_details_order_order_num_field;
	private TextView railway_order_details_order_order_num_value;

	private TextView railway_order_details_order_order_mobile_field;
	private TextView railway_order_details_order_order_mobile_value;

	private TextView railway_order_details_order_order_date_field;
	private TextView railway_order_details_order_order_date_value;

	public RailwayOrderDetailsOrderInfoController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_order_detail_order_detail = (RelativeLayout) act.findViewById(R.id.railway_order_detail_order_detail);
		railway_order_details_order_order_num_field = (TextView) act.findViewById(R.id.railway_order_details_order_order_num_field);
		railway_order_details_order_order_num_value = (TextView) act.findViewById(R.id.railway_order_details_order_order_num_value);
		railway_order_details_order_order_mobile_field = (TextView) act
				.findViewById(R.id.railway_order_details_order_order_mobile_field);
		railway_order_details_order_order_mobile_value = (TextView) act
				.findViewById(R.id.railway_order_details_order_order_mobile_value);
		railway_order_details_order_order_date_field = (TextView) act.findViewById(R.id.railway_order_details_order_order_date_field);
		railway_order_details_order_order_date_value = (TextView) act.findViewById(R.id.railway_order_details_order_order_date_value);
		// The block is made visible as soon as the views are bound, before any data arrives, so it
		// appears with whatever the layout holds until setData runs.
		railway_order_detail_order_detail.setVisibility(View.VISIBLE);
	}

	public void setData(String orderid_value, String contactMobile, String createDate) {
		// Set again here so a block hidden elsewhere comes back each time data is applied.
		railway_order_detail_order_detail.setVisibility(View.VISIBLE);

		// TextUtils.isEmpty treats null and "" alike, so a missing order number hides its label
		// too.
		if (TextUtils.isEmpty(orderid_value)) {
			railway_order_details_order_order_num_value.setVisibility(View.GONE);
			railway_order_details_order_order_num_field.setVisibility(View.GONE);
		} else {
			railway_order_details_order_order_num_value.setVisibility(View.VISIBLE);
			railway_order_details_order_order_num_field.setVisibility(View.VISIBLE);
			// Only the order-number label is set in code; the mobile and date labels keep their
			// layout text.
			railway_order_details_order_order_num_field.setText("订单号:");
			railway_order_details_order_order_num_value.setText(TextUtils.isEmpty(orderid_value) ? "" : orderid_value);
		}

		if (TextUtils.isEmpty(contactMobile)) {
			railway_order_details_order_order_mobile_field.setVisibility(View.GONE);
			railway_order_details_order_order_mobile_value.setVisibility(View.GONE);
		} else {
			railway_order_details_order_order_mobile_field.setVisibility(View.VISIBLE);
			railway_order_details_order_order_mobile_value.setVisibility(View.VISIBLE);
			// The mobile number is shown exactly as passed in.
			railway_order_details_order_order_mobile_value.setText(contactMobile);
		}

		// The date string is shown as given, with no parsing or formatting.
		if (TextUtils.isEmpty(createDate)) {
			railway_order_details_order_order_date_field.setVisibility(View.GONE);
			railway_order_details_order_order_date_value.setVisibility(View.GONE);
		} else {
			railway_order_details_order_order_date_field.setVisibility(View.VISIBLE);
			railway_order_details_order_order_date_value.setVisibility(View.VISIBLE);
			railway_order_details_order_order_date_value.setText(createDate);
		}
	}
}
