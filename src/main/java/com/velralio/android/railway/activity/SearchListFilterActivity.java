/*
 * Edits four filters for the train search list: train type, departure time band, arrival time
 * band, and tickets-only. initData loads the stored index of each filter from
 * SearchListFilterModule, and setView turns those indexes into labels through the two string-id
 * arrays. The three rows open picker screens for a result, and onActivityResult copies the picked
 * index back and refreshes the labels. Reset clears the values only in memory. Confirm writes all
 * four values plus the isGao flag, then returns RESULT_OK.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.Switch;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.engine.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.module.SearchListFilterModule;
import com.velralio.framework.netmid.response.IResponse;

/**
 * 列车筛选
 * 
 */
public class SearchListFilterActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * Index into arry_number_type, 0 to 2. setView indexes the array directly, so any other stored
	 * value throws ArrayIndexOutOfBoundsException.
	 */
	private int mSelectNumberType;// 车次类型
	/**
	 * Index into arry_time, 0 to 4. The same 0 to 4 scale is used for the radio-button tags in
	 * SearchListFilterTimeActivity.
	 */
	private int mSelectStartTime;// 出发时间
	private int mSelectEndTime;// 到达时间
	/**
	 * 0 means off and any other value means on. The switch listener only ever writes 0 or 1.
	 */
	private int mHaveTicket;// 是否有票

	/**
	 * Position 0 is "unlimited" in both arrays, which is why resetting to 0 clears a filter.
	 * Position 1 of the type array is the value saved as isGao on confirm.
	 */
	private int[] arry_number_type = new int[] { R.string.filter_unlimited, R.string.filter_number_type_gao, R.string.filter_number_type_normal };
	private int[] arry_time = new int[] { R.string.filter_unlimited, R.string.filter_time_early, R.string.filter_time_morning, R.string.filter_time_afternoon, R.string.filter_time_evening };

	private TextView tv_filter_number_type, tv_filter_start_time, tv_filter_end_time;
	private Switch train_search_filter_switch;

	/**
	 * The three request codes let onActivityResult tell which picker has returned.
	 */
	public static final int REQUEST_CODE_NUMBER_TYPE = 1001;
	public static final int REQUEST_CODE_START_TIME = 1002;
	public static final int REQUEST_CODE_END_TIME = 1003;

	@Override
	protected void initContentView() {
		setContentView(R.layout.search_list_filter);
		setHeader(R.string.filter_title);
		// initView must run first: initListener needs the switch reference, and initData calls
		// setView, which writes to the text views.
		initView();
		initListener();
		initData();
		CountlyEventManager.sendPageOpenEvent("trainFilterPage", "ticket");
	}

	/**
	 * 初始化筛选条件
	 */
	private void initData() {
		mSelectNumberType = SearchListFilterModule.getFilterVale(this, "number_type");// 车次类型
		mSelectStartTime = SearchListFilterModule.getFilterVale(this, "start_time");// 出发时间
		mSelectEndTime = SearchListFilterModule.getFilterVale(this, "end_time");// 到达时间
		mHaveTicket = SearchListFilterModule.getFilterVale(this, "have_ticket");// 是否有票
		setView();
	}

	private void initListener() {
		findViewById(R.id.rl_filter_number_type).setOnClickListener(this);
		findViewById(R.id.rl_filter_start_time).setOnClickListener(this);
		findViewById(R.id.rl_filter_end_time).setOnClickListener(this);

		findViewById(R.id.btn_filter_reset).setOnClickListener(this);
		findViewById(R.id.btn_filter_sure).setOnClickListener(this);
		// The switch changes only the in-memory value; nothing is stored until confirm.
		train_search_filter_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mHaveTicket = 1;
				} else {
					mHaveTicket = 0;
				}
			}
		});

	}

	private void initView() {
		tv_filter_number_type = (TextView) findViewById(R.id.tv_filter_number_type);
		tv_filter_start_time = (TextView) findViewById(R.id.tv_filter_start_time);
		tv_filter_end_time = (TextView) findViewById(R.id.tv_filter_end_time);
		train_search_filter_switch = (Switch) findViewById(R.id.train_search_filter_switch);
	}

	/**
	 * 设置筛选条件
	 */
	private void setView() {
		tv_filter_number_type.setText(getString(arry_number_type[mSelectNumberType]));
		tv_filter_start_time.setText(getString(arry_time[mSelectStartTime]));
		tv_filter_end_time.setText(getString(arry_time[mSelectEndTime]));
		train_search_filter_switch.setChecked(mHaveTicket != 0);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_filter_number_type:
			intent = new Intent(this, SearchListFilterNumberTypeActivity.class);
			// The current index is sent so the picker can preselect it.
			intent.putExtra("number_type", mSelectNumberType);
			startActivityForResult(intent, REQUEST_CODE_NUMBER_TYPE);
			break;
		case R.id.rl_filter_start_time:
			intent = new Intent(this, SearchListFilterTimeActivity.class);
			// The time picker learns whether it is picking departure or arrival from which key is
			// present. Only one of "start_time" and "end_time" is ever sent.
			intent.putExtra("title", getString(R.string.filter_start_time));
			intent.putExtra("start_time", mSelectStartTime);
			startActivityForResult(intent, REQUEST_CODE_START_TIME);
			break;
		case R.id.rl_filter_end_time:
			intent = new Intent(this, SearchListFilterTimeActivity.class);
			intent.putExtra("title", getString(R.string.filter_end_time));
			intent.putExtra("end_time", mSelectEndTime);
			startActivityForResult(intent, REQUEST_CODE_END_TIME);
			break;
		case R.id.btn_filter_reset:
			// Reset is not saved. If the user leaves without confirming, the stored filters stay
			// as they were.
			mSelectNumberType = 0;
			mSelectStartTime = 0;
			mSelectEndTime = 0;
			mHaveTicket = 0;
			setView();
			CountlyEventManager.sendClickEvent("trainFilterPage", "reset");
			break;
		case R.id.btn_filter_sure:
			SearchListFilterModule.setFilterValue(this, "number_type", mSelectNumberType);
			// isGao is true only when the type index is 1.
			SharedPreferenceToolsForTrain.getInstance().saveIsGao(this, mSelectNumberType == 1);
			SearchListFilterModule.setFilterValue(this, "start_time", mSelectStartTime);

			SearchListFilterModule.setFilterValue(this, "end_time", mSelectEndTime);

			SearchListFilterModule.setFilterValue(this, "have_ticket", mHaveTicket);
			CountlyEventManager.sendClickEvent("trainFilterPage", "confirm");
			// No data intent is returned; the caller has to read the saved values itself.
			this.setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
		// The base handler runs after this switch for every click, including the reset and confirm
		// buttons.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves all values untouched. If the extra is missing, getIntExtra
		// falls back to 0, which is "unlimited".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_NUMBER_TYPE:
				if (data != null) {
					mSelectNumberType = data.getIntExtra("number_type", 0);
				}
				break;
			case REQUEST_CODE_START_TIME:
				if (data != null) {
					mSelectStartTime = data.getIntExtra("start_time", 0);
				}
				break;
			case REQUEST_CODE_END_TIME:
				if (data != null) {
					mSelectEndTime = data.getIntExtra("end_time", 0);
				}
				break;
			default:
				break;
			}
			setView();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

}
