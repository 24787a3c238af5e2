/*
 * Fills the insurance row of the order-detail screen and opens an insurance explanation page from
 * its question icon. setData hands over to setInsuranceInfo, which decides visibility and the
 * price text.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.web.WebViewActivity;

import java.util.Locale;

public class RailwayOrderDetailsInsuranceDetailController extends BaseUiController {

	private LinearLayout insuranceLayout;
	private ImageView insurance_question;
	private TextView ticketInsuranceCompanyPrice;

	public RailwayOrderDetailsInsuranceDetailController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		insuranceLayout = (LinearLayout) act.findViewById(R.id.myelong_order_detail_insurance_all);
		ticketInsuranceCompanyPrice = (TextView) act.findViewById(R.id.railway_order_detail_insurance_price);
		insurance_question = (ImageView) act.findViewById(R.id.insurance_question);
		// Only the question icon is registered as a click source, so onViewClick only has to
		// handle that id.
		insurance_question.setOnClickListener(this);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.insurance_question:

			Intent intent = new Intent(act, WebViewActivity.class);
			intent.putExtra("title", "保险说明");
			// The page address is the server base URL from AppConstants plus the insuranceInfo
			// path.
			intent.putExtra("url", com.dp.android.elong.AppConstants.SERVER_URL + "web/train/insuranceInfo");
			act.startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void setData(int insuranceNum, String insuranceUnitPrice, boolean isElongOrder) {
		setInsuranceInfo(insuranceNum, insuranceUnitPrice, isElongOrder);
	}

	private void setInsuranceInfo(int insuranceNum, String insuranceUnitPrice, boolean isElongOrder) {

		// The question icon is shown only for orders flagged isElongOrder.
		insurance_question.setVisibility(isElongOrder ? View.VISIBLE : View.GONE);
		// A zero count or an empty unit price hides the row; otherwise it reads like ￥15x2份 for
		// price "15" and count 2, with the price string inserted as given.
		if (insuranceNum == 0 || Utils.isEmptyString(insuranceUnitPrice)) {
			insuranceLayout.setVisibility(View.GONE);
		} else {
			insuranceLayout.setVisibility(View.VISIBLE);
			ticketInsuranceCompanyPrice.setText(String.format(Locale.CHINA, "￥%sx%d份", insuranceUnitPrice, insuranceNum));
		}
	}

}
