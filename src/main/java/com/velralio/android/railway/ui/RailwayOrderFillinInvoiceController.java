/*
 * Binds the order form's invoice row: a tap anywhere on the row toggles its checkbox. Callers read
 * or set the checked state and show or hide the row. The checked-change listener is empty, so the
 * state is only read when asked for, through isInvoidChecked.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.velralio.android.railway.R;

public class RailwayOrderFillinInvoiceController extends BaseUiController implements CompoundButton.OnCheckedChangeListener{
	private LinearLayout railway_need_invoice;
	private CheckBox checkBox;

	public RailwayOrderFillinInvoiceController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_need_invoice = (LinearLayout) act.findViewById(R.id.railway_need_invoice);
		checkBox = (CheckBox) act.findViewById(R.id.railway_order_fillin_need_invoice_checkbox);
        railway_need_invoice.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
			case R.id.railway_need_invoice:
				// Flipping the checkbox on a row tap makes the whole row act as its toggle.
				checkBox.setChecked(!checkBox.isChecked());
				break;
			default:
				break;
		}
	}

	public boolean isInvoidChecked(){
		// Reports false, instead of failing, when setView has not yet found the checkbox.
		return checkBox != null && checkBox.isChecked();
	}

	public void setChecked(boolean checked){
		checkBox.setChecked(checked);
	}

	public void setVisible(boolean isShow) {
		railway_need_invoice.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Empty: nothing else is kept in sync with the checkbox.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}
}
