/*
 * Binds the order form's insurance row: it finds the row and its two text views, registers this
 * controller as the row's click listener, and sends clicks on the row to onInsuraceClick, which is
 * empty here. Callers show or hide the row and fill in its label and price.
 * openSelectInsurancePage starts the insurance-selection screen for a result, passing the current
 * choice, and onActivityResult reads back the choice that screen returns. setView must run before
 * the setters, because they use the views that setView looks up.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectInsuranceActivity;
import com.velralio.android.railway.api.entity.GetInsuranceListResult;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.utils.JSONConstants;

import java.util.List;

public class RailwayOrderFillinInsuranceController extends BaseUiController {

	private LinearLayout railway_need_insurance;
	private TextView railway_order_trains_insurance_text;
	private TextView railway_order_trains_insurance_price;

	/**
	 * Seat chosen for the order; only its supportServiceType list is read, to decide whether the
	 * insurance mark is shown.
	 */
	private TrainSeat selectedTrainSeat;

	public RailwayOrderFillinInsuranceController(Activity act, TrainSeat selectedTrainSeat) {
		super(act);
		this.selectedTrainSeat = selectedTrainSeat;
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_need_insurance = (LinearLayout)act.findViewById(R.id.railway_need_insurance);
		railway_order_trains_insurance_text = (TextView) act.findViewById(R.id.railway_order_trains_insurance_text);
		railway_order_trains_insurance_price = (TextView) act.findViewById(R.id.railway_order_trains_insurance_price);
		// The controller itself is registered as the listener; onViewClick below handles this id.
		railway_need_insurance.setOnClickListener(this);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.railway_need_insurance:
			onInsuraceClick();
			break;

		default:
			break;
		}

	}

	public void setInsuraceVisible(boolean isShow) {
		// GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
		railway_need_insurance.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setInsuraceText(String text) {
		// A null text is shown as an empty string rather than being passed to setText; the price
		// setter below does the same.
		railway_order_trains_insurance_text.setText(text == null ? "" : text);
	}

	public void setInsuracePrice(String text) {
		railway_order_trains_insurance_price.setText(text == null ? "" : text);
	}

	/**
	 * 选择保险
	 */
	public void onInsuraceClick() {
		
	}

	protected void openSelectInsurancePage(Activity act, RailwayInsurance entity, GetInsuranceListResult resultEntity, boolean isShowInsuranceMark) {
		// The mark is kept only if the caller asks for it and the selected seat lists at least one
		// supported service type. For example, a null or empty supportServiceType turns true into
		// false, while false stays false and the seat is never read.
		if (isShowInsuranceMark) {
			List<String> supportServiceType = selectedTrainSeat.supportServiceType;
			isShowInsuranceMark = supportServiceType != null && supportServiceType.size() > 0;
		}
		Intent intent = new Intent(act, RailwaySelectInsuranceActivity.class);
		// The same insurance object is put under both SelectInsuranceEntity and
		// transfer_insurance, and the full list result is sent with it.
		intent.putExtra("SelectInsuranceEntity", entity);
		intent.putExtra("transfer_insurance", entity);
		intent.putExtra("transfer_insurance_result", resultEntity);
		intent.putExtra("SHOW_INSURANCE_MARK", isShowInsuranceMark);
		// The result comes back through onActivityResult below.
		act.startActivityForResult(intent, JSONConstants.REQUESTCODE_INSURANCE);
	}

	/**
	 * Returns the insurance sent back under transfer_insurance_back, or null when there is no data
	 * intent or no such extra. requestCode and resultCode are not checked, so filtering for
	 * REQUESTCODE_INSURANCE is left to the caller.
	 */
	public RailwayInsurance onActivityResult(int requestCode,int resultCode, Intent data) {
		if (data != null) {
			RailwayInsurance serializableExtra = (RailwayInsurance) data.getSerializableExtra("transfer_insurance_back");
			if (serializableExtra != null) {
				return serializableExtra;
			}
		}
		return null;
	}
}
