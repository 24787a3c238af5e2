/*
 * Fetches the trains that run between two stations on a date, lets the user pick up to
 * MAX_SEAT_COUNT of them, and returns the picks along with a merged seat list. initContentView
 * reads the route, the date, earlier picks and the standby flag, then requestTrainNumber starts
 * the request. Its callback runs onRefresh, where saveNumberList converts the tickets into
 * trainNumbers, and createListForAdapter copies them into trainNumbersFilter, sorts them by
 * departure and restores earlier flags. TrainAdapter, onItemClick and onClick all work on
 * trainNumbersFilter, and mSelectStandbyCount tracks how many of its entries are selected.
 */
package com.velralio.android.railway.grab.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.StartEndInfosRequestOption;
import com.velralio.android.railway.api.entity.StartEndInfosResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GrabOrderFilterNumberActivity extends BaseVolleyActivity<IResponse<?>> implements
		AdapterView.OnItemClickListener {

	private String leaveStop;
	private String arriveStop;
	private String date;
	private ListView lv_grab_list_result;
	private TextView tv_grab_friendly_remind_no_tickets;
	private TrainAdapter mAdapter;
	/**
	 * Trains converted from the latest response, kept in response order.
	 */
	private ArrayList<GrabTrainNumber> trainNumbers = new ArrayList<GrabTrainNumber>();
	/**
	 * Sorted copy shown by TrainAdapter. Positions in onItemClick and the loop in onClick refer to
	 * this list.
	 */
	private ArrayList<GrabTrainNumber> trainNumbersFilter = new ArrayList<GrabTrainNumber>();
	/**
	 * Earlier picks passed in by the caller, used only to restore flags in createListForAdapter.
	 */
	private ArrayList<GrabTrainNumber> selectedNumbers = new ArrayList<GrabTrainNumber>();
	/**
	 * isGetTrainListFinished is set once a response arrives, so a later cancel does not close the
	 * screen. mIsStandby changes how earlier picks are restored.
	 */
	private boolean isGetTrainListFinished = false, mIsStandby;
	public static final int MAX_SEAT_COUNT = 3;
	/**
	 * Number of entries in trainNumbersFilter with isSelected true. Restoring picks raises it, and
	 * each tap changes it by one.
	 */
	private int mSelectStandbyCount;

	@Override
	protected void initContentView() {
		setContentView(R.layout.railway_order_fillin_grab_filter_list);
		setHeader(R.string.grab_task_fillin_train_number_title);

		lv_grab_list_result = (ListView) findViewById(R.id.lv_grab_list_result);
		tv_grab_friendly_remind_no_tickets = (TextView) findViewById(R.id.tv_grab_friendly_remind_no_tickets);
		findViewById(R.id.btn_grab_filter_sure).setOnClickListener(this);
		mAdapter = new TrainAdapter();
		lv_grab_list_result.setAdapter(mAdapter);
		lv_grab_list_result.setOnItemClickListener(this);

		if (getIntent() != null && getIntent().getExtras() != null) {

			leaveStop = getIntent().getExtras().getString("leaveStop");
			arriveStop = getIntent().getExtras().getString("arriveStop");
			date = getIntent().getExtras().getString("date");
			selectedNumbers = (ArrayList<GrabTrainNumber>) getIntent().getExtras().getSerializable(
					"selectedNumbers");
			mIsStandby = getIntent().getBooleanExtra("isStandby",false);
			// The request is sent only when extras exist; without them the list stays empty.
			requestTrainNumber(leaveStop, arriveStop, date);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_grab_filter_sure:

				ArrayList<TrainSeat> seats = new ArrayList<TrainSeat>();

				// A local list, separate from the field of the same name, that collects this
				// visit's picks.
				ArrayList<GrabTrainNumber> selectedNumbers = new ArrayList<GrabTrainNumber>();

				// Maps a seat code to the highest-priced seat with that code among the picked
				// trains, so each seat type appears only once in the result.
				HashMap<String,TrainSeat> map = new HashMap<String,TrainSeat>();
				
				StringBuilder numberStandbyStr = new StringBuilder();
				for (int i = 0; i < trainNumbersFilter.size(); i++) {
					GrabTrainNumber trainNumber = trainNumbersFilter.get(i);
					if (trainNumber.isSelected) {
						selectedNumbers.add(trainNumber);

						numberStandbyStr.append(trainNumber.number);
						// Counts down so that "、" separates the train numbers with none after the
						// last. For example, picks G1 and G3 give "G1、G3".
						mSelectStandbyCount--;
						if (mSelectStandbyCount > 0) {
							numberStandbyStr.append("、");
						}
						
						for (int j = 0; j < trainNumber.seatList.size(); j++) {
							TrainSeat seat = trainNumber.seatList.get(j);
							TrainSeat tempSeat = map.get(seat.code);
							if(tempSeat == null){
								map.put(seat.code, seat);
							}else{
								// Prices are text parsed as double. The higher price wins, and a
								// tie keeps the seat seen first. For example, code X priced
								// "100.5" on one train and "120" on another keeps the 120 seat.
								if(Double.parseDouble(seat.price) > Double.parseDouble(tempSeat.price)){
									map.put(seat.code, seat);
								}
							}
						}
					}
				}
				
				// HashMap values come out in no fixed order, so the seat list does not follow
				// train order.
				seats.addAll(map.values());

				Intent intent = new Intent();
				intent.putExtra("seats", seats);
				intent.putExtra("standbyNumbers", numberStandbyStr.toString());
				intent.putExtra("selectedNumbers", selectedNumbers);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	private void requestTrainNumber(String leaveStop, String arriveStop, String date) {

		new omsTrainApi().getTrainList(GrabOrderFilterNumberActivity.this, true, leaveStop,
				arriveStop, date,
				new AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult>() {

					@Override
					public void onTaskPost(ElongRequest request, StartEndInfosRequestOption option,
							StartEndInfosResult response) {
						isGetTrainListFinished = true;
						onRefresh(response);
					}

					@Override
					public void onTaskCancel(StartEndInfosRequestOption option) {
						super.onTaskCancel(option);
						// A cancel before any result leaves the screen, since there is nothing to
						// choose from. A cancel after a result is ignored.
						if (!isGetTrainListFinished) {
							back();
						}
					}
				}, true);
	}

	protected void onRefresh(StartEndInfosResult response) {
		List<StartEndInfosResult.TrainTicket> numberList = response.tickets;

		// A null or empty ticket list shows a message naming the route and returns without
		// touching the existing lists.
		if (numberList == null || numberList.isEmpty()) {
			tv_grab_friendly_remind_no_tickets.setText("非常抱歉， "+leaveStop+"-"+arriveStop+" 当日没有售票车次，您可以尝试搜索其它日期");
			tv_grab_friendly_remind_no_tickets.setVisibility(View.VISIBLE);
			return;
		}
		saveNumberList(numberList);
		createListForAdapter();
	}

	private void saveNumberList(List<StartEndInfosResult.TrainTicket> tickets) {
		trainNumbers.clear();
		GrabTrainNumber tNumber;
		try {
			for (int i = 0; i < tickets.size(); i++) {
				StartEndInfosResult.TrainTicket trainTicket = tickets.get(i);
				tNumber = new GrabTrainNumber();
				tNumber.number = trainTicket.trainNumber;
				tNumber.duration = trainTicket.duration;
				// An empty duration is replaced by the "unknown" text so the row is not blank.
				if (tNumber.duration.length() == 0) {
					tNumber.duration = "未知";
				}
				tNumber.fromName = trainTicket.fromStation;
				tNumber.fromTime = trainTicket.fromTime;
				tNumber.toName = trainTicket.toStation;
				tNumber.toTime = trainTicket.toTime;
				TrainSeat seat;
				// Each seat keeps its name, code and price as received. The price stays text and
				// is only parsed in onClick.
				if (trainTicket.seatList != null && trainTicket.seatList.size() > 0) {
					for (StartEndInfosResult.seats seatJ : trainTicket.seatList) {
						seat = new TrainSeat();
						seat.setName(seatJ.seatTypeName);
						seat.code = seatJ.seatCode;
						seat.price = seatJ.price;
						tNumber.seatList.add(seat);
					}
				}
				trainNumbers.add(tNumber);

			}
		} catch (JSONException e) {
			LogWriter.sendCrashLogToServer(e, 0);
		}
	}

	private void createListForAdapter() {
		trainNumbersFilter.clear();
		// Rebuilt from trainNumbers on each call, so the displayed list follows the latest
		// response.
		trainNumbersFilter.addAll(trainNumbers);

		if (trainNumbersFilter.isEmpty()) {
			tv_grab_friendly_remind_no_tickets.setText(getString(R.string.grab_filter_tips));
			tv_grab_friendly_remind_no_tickets.setVisibility(View.VISIBLE);
		}

		// 对于列车按照发车时间进行一下排序
		Collections.sort(trainNumbersFilter, new LeaveCompare());
		
		// Earlier picks are matched by train number. Outside standby, only isDsignated is copied
		// and isSelected is not restored. In standby, both flags are only ever set to true, and
		// each restored selection raises mSelectStandbyCount so the cap in onItemClick counts it.
		if(selectedNumbers!=null&&selectedNumbers.size()>0){
			for (GrabTrainNumber selectedNumber : selectedNumbers) {
				for (GrabTrainNumber trainNumber : trainNumbersFilter) {
					if (!TextUtils.isEmpty(selectedNumber.number)&&selectedNumber.number.equals(trainNumber.number)) {
						if(!mIsStandby){
							trainNumber.isDsignated = selectedNumber.isDsignated;
						}else{
							if(selectedNumber.isDsignated){
								trainNumber.isDsignated = true;
							}
							if(selectedNumber.isSelected){
								trainNumber.isSelected = true;
								mSelectStandbyCount++;
							}
						}
						break;
					}
				}
			}
		}else if(trainNumbersFilter.size()>0&&!mIsStandby) {
			// With no earlier picks outside standby, the earliest-departing train, which is first
			// after sorting, is designated by default.
			trainNumbersFilter.get(0).isDsignated = true;
		}

		mAdapter.notifyDataSetChanged();
		if (trainNumbersFilter.size() == 0) {
			tv_grab_friendly_remind_no_tickets.setVisibility(View.VISIBLE);
		} else {
			tv_grab_friendly_remind_no_tickets.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GrabTrainNumber trainNumber = (GrabTrainNumber) parent.getItemAtPosition(position);

		if (trainNumber.isSelected) {
			mSelectStandbyCount--;
		} else {
			mSelectStandbyCount++;
		}

		// The cap is checked after the tap is counted. With 3 picked, a fourth tap gives 4 >
		// MAX_SEAT_COUNT, so the count goes back to 3, a toast shows and the flag stays off.
		// Unselecting is never blocked.
		if (mSelectStandbyCount > MAX_SEAT_COUNT) {
			mSelectStandbyCount--;
			ToastUtils.showToast(this, "最多只能选三个");
		} else {
			trainNumber.isSelected = !trainNumber.isSelected;
			mAdapter.notifyDataSetChanged();
		}

	}

	private class TrainAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return trainNumbersFilter.size();
		}

		@Override
		public Object getItem(int position) {
			return trainNumbersFilter.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(GrabOrderFilterNumberActivity.this).inflate(
						R.layout.railway_order_fillin_grab_filter_list_item, parent, false);
				holder = new ViewHolder();
				holder.number = (TextView) convertView.findViewById(R.id.tv_grab_item_number);
				holder.isStart = (ImageView) convertView.findViewById(R.id.tv_grab_item_isstart);
				holder.startStop = (TextView) convertView.findViewById(R.id.tv_grab_item_startstop);
				holder.startTime = (TextView) convertView.findViewById(R.id.tv_grab_item_starttime);
				holder.duration = (TextView) convertView.findViewById(R.id.tv_grab_item_duration);
				holder.isEnd = (ImageView) convertView.findViewById(R.id.tv_grab_item_isend);
				holder.endStop = (TextView) convertView.findViewById(R.id.tv_grab_item_endstop);
				holder.endTime = (TextView) convertView.findViewById(R.id.tv_grab_item_endtime);
				holder.isSelected = (ImageView) convertView.findViewById(R.id.iv_grab_item_select);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GrabTrainNumber tn = trainNumbersFilter.get(position);
			holder.number.setText(tn.number);

			holder.startStop.setText(tn.fromName);
			holder.startTime.setText(tn.fromTime);
			
			holder.duration.setText(tn.duration);

			holder.endStop.setText(tn.toName);
			holder.endTime.setText(tn.toTime);
			// The row icon mirrors isSelected, so the notifyDataSetChanged after each flip redraws
			// it.
			holder.isSelected.setImageResource(tn.isSelected ? R.drawable.grab_filter_selected
					: R.drawable.grab_filter_unselected);
			return convertView;
		}

		private class ViewHolder {
			public TextView number;
			ImageView isStart;
			TextView startStop;
			TextView startTime;
			public TextView duration;
			ImageView isEnd;
			TextView endStop;
			TextView endTime;
			public ImageView isSelected;
		}

	}

	/**
	 * Sorts ascending by fromTime text; a missing time sorts first.
	 */
	private class LeaveCompare implements Comparator<GrabTrainNumber> {
		@Override
		public int compare(GrabTrainNumber object1, GrabTrainNumber object2) {
			// Comparison is character by character, so times written in a fixed-width form such as
			// "07:30" and "13:05" come out in clock order.
			String t1 = object1.fromTime == null ? "" : object1.fromTime;
			String t2 = object2.fromTime == null ? "" : object2.fromTime;
			return t1.compareTo(t2);
		}
	}
}
