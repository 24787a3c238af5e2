/*
 * Fetches the logistics details for one order and shows the carrier, tracking number, phone and a
 * list of trace entries. onCreate reads the order id and a carrier name from the launch extras,
 * then calls getLogisticsInfoDetail. Its callback stores the response, or null on error, in
 * mGetLogisticsResult and calls updateUI. updateUI shows either the details block or the remind
 * notice, and tapping the notice sends the same request again.
 */
package com.velralio.android.railway.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.LogisticsInfoTimeStateAdapter;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetLogisticsRequestOption;
import com.velralio.android.railway.api.entity.GetLogisticsResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

public class RailwayLogisticsInfoDetailActivity extends
		BaseVolleyActivity<IResponse<?>> {

	String orderId;
	String logisticsName;

	LinearLayout lv_logistics_info;
	TextView railway_logistics_info_detail_company_value;
	TextView railway_logistics_info_detail_code_value;
	TextView railway_logistics_info_detail_phone_value;
	ListView lv_logistics_state_time;
	TextView tv_friendly_remind;

	LogisticsInfoTimeStateAdapter adapter = new LogisticsInfoTimeStateAdapter();
	GetLogisticsResult mGetLogisticsResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with a bundle that holds "gorderId".
		orderId = getIntent().getExtras().getString("gorderId");
		// This name is only shown until a successful response replaces it in onTaskPost.
		logisticsName = getIntent().getExtras().getString("logisticsName");
		getLogisticsInfoDetail();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.railway_logistics_info_detail_activity);
		findViewById(R.id.common_head_back).setOnClickListener(this);
		setHeader("物流信息");

		lv_logistics_info = (LinearLayout) findViewById(R.id.lv_logistics_info);
		this.railway_logistics_info_detail_company_value = (TextView) findViewById(R.id.railway_logistics_info_detail_company_value);
		this.railway_logistics_info_detail_code_value = (TextView) findViewById(R.id.railway_logistics_info_detail_code_value);
		this.railway_logistics_info_detail_phone_value = (TextView) findViewById(R.id.railway_logistics_info_detail_phone_value);
		lv_logistics_state_time = (ListView) findViewById(R.id.lv_logistics_state_time);
		tv_friendly_remind = (TextView) findViewById(R.id.tv_friendly_remind);
		tv_friendly_remind.setOnClickListener(this);
		lv_logistics_state_time.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		// While the window is locked the click is dropped entirely, so neither the retry nor the
		// base handler runs.
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_friendly_remind:
			getLogisticsInfoDetail();
			break;

		default:
			break;
		}

		// Every click that gets past the lock, including a retry tap, is also passed on to the
		// base handler.
		super.onClick(v);
	}

	private void getLogisticsInfoDetail() {
		omsTrainApi api = new omsTrainApi();
		api.getLogisticsInfo(this, true, orderId,
				new AbstractApiCallback<GetLogisticsRequestOption, GetLogisticsResult>() {

					@Override
					public void onTaskPost(ElongRequest request,
							GetLogisticsRequestOption option,
							GetLogisticsResult response) {
						mGetLogisticsResult = response;
						// The carrier name from the server overrides the one from the intent; if
						// it is null, updateUI shows an empty string.
						logisticsName = mGetLogisticsResult.company;
						updateUI();
					}

					@Override
					public void onTaskError(GetLogisticsRequestOption option,
							NetFrameworkError error) {
						super.onTaskError(option, error);
						// Clearing the result makes updateUI hide any earlier details and show the
						// retry notice instead.
						mGetLogisticsResult = null;
						updateUI();
					}

				});
	}

	/**
	 * Null fields in the result are shown as empty strings, and the adapter always receives the
	 * full trace list from the latest result.
	 */
	public void updateUI() {
		if (mGetLogisticsResult == null) {
			tv_friendly_remind.setVisibility(View.VISIBLE);
			lv_logistics_info.setVisibility(View.GONE);
		} else {
			tv_friendly_remind.setVisibility(View.GONE);
			lv_logistics_info.setVisibility(View.VISIBLE);
			railway_logistics_info_detail_company_value
					.setText(logisticsName != null ? logisticsName : "");
			railway_logistics_info_detail_code_value
					.setText(mGetLogisticsResult.no != null ? mGetLogisticsResult.no
							: "");
			railway_logistics_info_detail_phone_value
					.setText(mGetLogisticsResult.tel != null ? mGetLogisticsResult.tel
							: "");

			adapter.setData(mGetLogisticsResult.traceInfo);
		}

	}

}
