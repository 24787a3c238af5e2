/*
 * A single-choice picker for a time band, shared by the departure and arrival filters. The caller
 * sends exactly one of "start_time" or "end_time", and the missing key reads as -1, which sets the
 * mode. Each radio button carries its index as a string tag. The current index is preselected by
 * tag, and the first change sends the new index back under the same key, logs a click event and
 * closes the screen.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.framework.netmid.response.IResponse;

public class SearchListFilterTimeActivity extends BaseVolleyActivity<IResponse<?>> implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_filter_time;

	/**
	 * True for departure mode and false for arrival mode; it decides which extra key
	 * onCheckedChanged writes.
	 */
	private boolean mIsStartTime;
	private int start_time = 0;
	private int end_time = 0;

	@Override
	protected void initContentView() {
		setContentView(R.layout.search_list_filter_time);
		String title = getIntent().getStringExtra("title");
		setHeader(title);
		initView();
		initData();
	}

	private void initData() {
		if (getIntent() != null) {
			// The default of -1 marks the key the caller did not send.
			start_time = getIntent().getIntExtra("start_time", -1);
			end_time = getIntent().getIntExtra("end_time", -1);
		}

		// A missing start_time means arrival mode. The button tagged with end_time as text is
		// checked, so index 2 selects the button tagged "2".
		if (start_time == -1) {
			mIsStartTime = false;
			((RadioButton) (rg_filter_time.findViewWithTag(end_time + ""))).setChecked(true);
			CountlyEventManager.sendPageOpenEvent("trainArrivalTimeFilterPage", "ticket");
		}

		if (end_time == -1) {
			mIsStartTime = true;
			((RadioButton) (rg_filter_time.findViewWithTag(start_time + ""))).setChecked(true);
			CountlyEventManager.sendPageOpenEvent("trainDepartureTimeFilter", "ticket");
		}

		// The listener is attached after the preselection, so checking a button in code does not
		// immediately return a result and finish.
		rg_filter_time.setOnCheckedChangeListener(this);
	}

	private void initView() {
		rg_filter_time = (RadioGroup) findViewById(R.id.rg_filter_time);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Intent intent = new Intent();
		if (mIsStartTime) {
			// The tag is parsed back into the 0 to 4 index that the caller uses with its arry_time
			// labels.
			start_time = Integer.valueOf((String) this.findViewById(checkedId).getTag());
			intent.putExtra("start_time", start_time);
			switch (start_time) {
			case 0:
				CountlyEventManager.sendClickEvent("trainDepartureTimeFilter", "unlimited");
				break;
			case 1:
				CountlyEventManager.sendClickEvent("trainDepartureTimeFilter", "dawn");
				break;
			case 2:
				CountlyEventManager.sendClickEvent("trainDepartureTimeFilter", "morning");
				break;
			case 3:
				CountlyEventManager.sendClickEvent("trainDepartureTimeFilter", "afternoon");
				break;
			case 4:
				CountlyEventManager.sendClickEvent("trainDepartureTimeFilter", "night");
				break;
			default:
				break;
			}
		} else {
			end_time = Integer.valueOf((String) this.findViewById(checkedId).getTag());
			intent.putExtra("end_time", end_time);
			switch (end_time) {
			case 0:
				CountlyEventManager.sendClickEvent("trainArrivalTimeFilterPage", "unlimited");
				break;
			case 1:
				CountlyEventManager.sendClickEvent("trainArrivalTimeFilterPage", "dawn");
				break;
			case 2:
				CountlyEventManager.sendClickEvent("trainArrivalTimeFilterPage", "morning");
				break;
			case 3:
				CountlyEventManager.sendClickEvent("trainArrivalTimeFilterPage", "afternoon");
				break;
			case 4:
				CountlyEventManager.sendClickEvent("trainArrivalTimeFilterPage", "night");
				break;
			default:
				break;
			}
		}
		
		// Choosing finishes the picker at once, with no separate confirm step.
		setResult(RESULT_OK, intent);
		finish();
	}

}
