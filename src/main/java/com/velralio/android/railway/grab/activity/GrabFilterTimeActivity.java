/*
 * Offers departure-time filters as one "unlimited" radio button and four period checkboxes,
 * restores an earlier choice, and returns the checked periods. The buttons list holds the checked
 * periods in the order they were checked. onCheckedChanged keeps that list and the unlimited
 * button consistent: any period clears unlimited, unlimited clears every period, and having no
 * periods or all four falls back to unlimited. onClick turns the list into the returned string
 * array.
 */
package com.velralio.android.railway.grab.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;

public class GrabFilterTimeActivity extends BaseVolleyActivity<IResponse<?>> implements
		CompoundButton.OnCheckedChangeListener {

	RadioButton cb_grab_filter_time_unlimited;
	CheckBox cb_grab_filter_time_early;
	CheckBox cb_grab_filter_time_morning;
	CheckBox cb_grab_filter_time_afternoon;
	CheckBox cb_grab_filter_time_evening;
	/**
	 * Checked period checkboxes, in the order they were checked. The unlimited button is never
	 * added.
	 */
	ArrayList<CompoundButton> buttons = new ArrayList<CompoundButton>();

	@Override
	protected void initContentView() {

		setContentView(R.layout.railway_order_fillin_grab_filter_time);
		setHeader(R.string.grab_task_fillin_start_time);

		cb_grab_filter_time_unlimited = (RadioButton) findViewById(R.id.cb_grab_filter_time_unlimited);
		cb_grab_filter_time_early = (CheckBox) findViewById(R.id.cb_grab_filter_time_early);
		cb_grab_filter_time_morning = (CheckBox) findViewById(R.id.cb_grab_filter_time_morning);
		cb_grab_filter_time_afternoon = (CheckBox) findViewById(R.id.cb_grab_filter_time_afternoon);
		cb_grab_filter_time_evening = (CheckBox) findViewById(R.id.cb_grab_filter_time_evening);
		findViewById(R.id.btn_grab_filter_sure).setOnClickListener(this);

		cb_grab_filter_time_unlimited.setOnCheckedChangeListener(this);
		cb_grab_filter_time_early.setOnCheckedChangeListener(this);
		cb_grab_filter_time_morning.setOnCheckedChangeListener(this);
		cb_grab_filter_time_afternoon.setOnCheckedChangeListener(this);
		cb_grab_filter_time_evening.setOnCheckedChangeListener(this);

		if (getIntent() != null && getIntent().getExtras() != null) {
			// Each entry is compared with the display strings. Calling setChecked here runs
			// onCheckedChanged, so buttons is rebuilt as if the user had tapped the boxes in array
			// order.
			String[] selectIndex = getIntent().getExtras().getStringArray("selectIndex");

			if (selectIndex != null && selectIndex.length > 0) {
				for (String select : selectIndex) {

					if (getString(R.string.grab_task_fillin_unlimited).equals(select)) {
						cb_grab_filter_time_unlimited.setChecked(true);
					}

					if (getString(R.string.filter_time_early_name).equals(select)) {
						cb_grab_filter_time_early.setChecked(true);
					}

					if (getString(R.string.filter_time_morning_name).equals(select)) {
						cb_grab_filter_time_morning.setChecked(true);
					}

					if (getString(R.string.filter_time_afternoon_name).equals(select)) {
						cb_grab_filter_time_afternoon.setChecked(true);
					}

					if (getString(R.string.filter_time_evening_name).equals(select)) {
						cb_grab_filter_time_evening.setChecked(true);
					}

				}
			}

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.cb_grab_filter_time_unlimited:
				if (isChecked) {
					cb_grab_filter_time_unlimited.setChecked(true);
					cb_grab_filter_time_early.setChecked(false);
					cb_grab_filter_time_morning.setChecked(false);
					cb_grab_filter_time_afternoon.setChecked(false);
					cb_grab_filter_time_evening.setChecked(false);
					// The unchecks above already remove their entries through the re-entered
					// listener. The clear is a final reset so unlimited always leaves the list
					// empty.
					buttons.clear();
				}
				break;
			default:
				if (isChecked) {
					buttons.add(buttonView);
				} else {
					buttons.remove(buttonView);
				}
				// One to three periods is a real filter. Zero means the last period was just
				// unchecked. Four means every period is chosen, which counts as no filter:
				// checking the fourth unchecks all four and selects unlimited.
				if (buttons.size() > 0 && buttons.size() < 4) {
					cb_grab_filter_time_unlimited.setChecked(false);
				} else {
					if (isChecked) {
						cb_grab_filter_time_early.setChecked(false);
						cb_grab_filter_time_morning.setChecked(false);
						cb_grab_filter_time_afternoon.setChecked(false);
						cb_grab_filter_time_evening.setChecked(false);
					}

					cb_grab_filter_time_unlimited.setChecked(true);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_grab_filter_sure:
				Intent intent = new Intent();

				if (buttons.size() > 0) {

					String[] index = new String[buttons.size()];
					for (int i = 0; i < buttons.size(); i++) {
						// Each checkbox's tag must be a String; it becomes the value returned for
						// that period.
						index[i] = (String) buttons.get(i).getTag();
					}

					intent.putExtra("selectIndex", index);
				} else {
					// When no period is checked, the unlimited label is returned as the only
					// entry, the same text initContentView recognizes.
					intent.putExtra("selectIndex", new String[] { getString(R.string.grab_task_fillin_unlimited) });
				}

				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
		super.onClick(v);
	}
}
