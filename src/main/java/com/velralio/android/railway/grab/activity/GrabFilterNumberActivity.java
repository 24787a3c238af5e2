/*
 * Loads the trains running between two stations on a date, filters them by departure-time bucket
 * and train type taken from the intent, and lets the user pick either one designated train or, in
 * standby mode, up to two standby trains. initContentView reads the extras and starts the request.
 * The callback then feeds onRefresh, which runs saveNumberList and then createListForAdapter, and
 * the adapter shows the result. Taps in onItemClick flip the isDsignated and isSelected flags on
 * the shared filtered list. The confirm button reads those flags back and returns the seats, the
 * train-number strings and the chosen trains as the activity result.
 */
package com.velralio.android.railway.grab.activity;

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
import com.velralio.android.railway.api.entity.StartEndInfosResult2;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GrabFilterNumberActivity extends BaseVolleyActivity<IResponse<?>>
		implements AdapterView.OnItemClickListener {

	/**
	 * Every train parsed from the last response, in response order; saveNumberList clears it and
	 * refills it.
	 */
	private ArrayList<GrabTrainNumber> trainNumbers = new ArrayList<GrabTrainNumber>();
	/**
	 * Trains that passed the filters, sorted by departure minute and shown by the adapter; the
	 * selection flags set on these objects are what onClick reads.
	 */
	private ArrayList<GrabTrainNumber> trainNumbersFilter = new ArrayList<GrabTrainNumber>();
	/**
	 * Earlier choices passed in through the intent, used only to restore flags; onClick clears it
	 * and refills it with the current picks.
	 */
	private ArrayList<GrabTrainNumber> selectedNumbers = new ArrayList<GrabTrainNumber>();
	private TrainAdapter mAdapter;
	ListView lv_grab_list_result;
	TextView tv_grab_friendly_remind_no_tickets; // 没有票
	/**
	 * Departure-time bucket labels; each is compared with string resources in checkInStartTime,
	 * and a train passes if it matches any one of them.
	 */
	private String[] selectIndex;
	private String leaveStop;
	private String arriveStop;
	private String date;
	/**
	 * Number of standby trains currently ticked; restoring and tapping raise it, and onClick
	 * counts it down to place separators.
	 */
	private int mSelectStandbyCount; // 已经选备选车次数目
	/**
	 * 0 applies no type filter, 1 keeps only trains whose number starts with G, D or C, and 2
	 * drops those trains (see checkTrainType).
	 */
	private int mSelectTrainType; // 筛选车次类别

	/**
	 * Set once a response arrives, so a later cancel does not close the screen.
	 */
	private boolean isGetTrainListFinished = false;
	/**
	 * Chooses between single designated-train mode and standby mode for the lifetime of the
	 * screen; every selection and drawing branch depends on it.
	 */
	private boolean mIsStandby; // 是否需要备选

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

		// The request starts only when extras exist; otherwise the list stays empty.
		if (getIntent() != null && getIntent().getExtras() != null) {
			leaveStop = getIntent().getExtras().getString("leaveStop");
			arriveStop = getIntent().getExtras().getString("arriveStop");
			date = getIntent().getExtras().getString("date");
			selectIndex = getIntent().getExtras().getStringArray("selectIndex");
			// May be null when the extra is absent; onClick and createListForAdapter both check
			// for null.
			selectedNumbers = (ArrayList<GrabTrainNumber>) getIntent()
					.getExtras().getSerializable("selectedNumbers");
			// Missing extras default to no type filter and non-standby mode.
			mSelectTrainType = getIntent().getIntExtra("selectedTrainType", 0);
			mIsStandby = getIntent().getBooleanExtra("isStandby", false);

			requestTrainNumber(leaveStop, arriveStop, date);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_grab_filter_sure:
			Intent it = new Intent();
			ArrayList<TrainSeat> data = new ArrayList<TrainSeat>();
			if (selectedNumbers == null) {
				selectedNumbers = new ArrayList<GrabTrainNumber>();
			}
			// Cleared so the result holds only what is ticked now; the old entries were needed
			// only to restore flags.
			selectedNumbers.clear();

			// Keyed by seat code, this keeps the highest-priced seat for each code across all
			// chosen trains. For example, a code priced "553.0" on the designated train and
			// "498.5" on a standby train keeps the 553.0 entry.
			HashMap<String, TrainSeat> seatInfos = new HashMap<String, TrainSeat>();
			StringBuilder numberDsignedStr = new StringBuilder();
			StringBuilder numberStandbyStr = new StringBuilder();
			// Walks the filtered list in departure order, so the number strings follow departure
			// time.
			for (int i = 0; i < trainNumbersFilter.size(); i++) { // 处理获取到的车次，发给抢票接口的信息
				GrabTrainNumber trainNumber = trainNumbersFilter.get(i);
				if (trainNumber.isDsignated) { // 指定车次
					selectedNumbers.add(trainNumber);
					numberDsignedStr.append(trainNumber.number);
					for (int j = 0; j < trainNumber.seatList.size(); j++) {
						TrainSeat trainSeat = trainNumber.seatList.get(j);
						TrainSeat tempSeat = seatInfos.get(trainSeat.code);
						if (tempSeat == null) {
							seatInfos.put(trainSeat.code, trainSeat);
						} else {
							// A price string that is not numeric makes parseDouble throw
							// NumberFormatException out of this handler.
							if (Double.parseDouble(trainSeat.price) > Double
									.parseDouble(tempSeat.price)) {
								seatInfos.put(trainSeat.code, trainSeat);
							}
						}
					}
					// In non-standby mode the loop stops at the first designated train, so trains
					// after it are not examined.
					if (!mIsStandby) { // 不需要备选，选中指定车次，退出循环
						break;
					}
				}
				if (trainNumber.isSelected) { // 备选车次
					selectedNumbers.add(trainNumber);
					numberStandbyStr.append(trainNumber.number);
					// The count drops once for each standby train appended, and a "、" follows
					// while it stays above zero. With a count of 2, the first train leaves 1 and
					// gets a separator, and the second leaves 0, giving "A、B". This relies on the
					// count matching the number of ticked trains.
					mSelectStandbyCount--;
					if (mSelectStandbyCount > 0) {
						numberStandbyStr.append("、");
					}
					for (int j = 0; j < trainNumber.seatList.size(); j++) {
						TrainSeat trainSeat = trainNumber.seatList.get(j);
						TrainSeat tempSeat = seatInfos.get(trainSeat.code);
						if (tempSeat == null) {
							seatInfos.put(trainSeat.code, trainSeat);
						} else {
							if (Double.parseDouble(trainSeat.price) > Double
									.parseDouble(tempSeat.price)) {
								seatInfos.put(trainSeat.code, trainSeat);
							}
						}
					}
				}
			}

			// Seat order follows HashMap iteration, not departure order.
			data.addAll(seatInfos.values());
			it.putExtra("seats", data);
			it.putExtra("dsignedNumbers", numberDsignedStr.toString());
			it.putExtra("standbyNumbers", numberStandbyStr.toString());
			it.putExtra("selectedNumbers", selectedNumbers);
			setResult(RESULT_OK, it);
			finish();

			break;

		default:
			break;
		}
		// Runs for every click, including after finish() on confirm.
		super.onClick(v);
	}

	/**
	 * 请求获取车次
	 */
	private void requestTrainNumber(String leaveStop, String arriveStop,
			String date) {
		omsTrainApi api = new omsTrainApi();
		api.getTrainList2(
				this,
				true,
				leaveStop,
				arriveStop,
				date,
				"0",
				"1",
				new AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2>() {
					@Override
					public void onTaskPost(ElongRequest request,
							StartEndInfosRequestOption requestOption,
							StartEndInfosResult2 responseEntity) {
						// Set before onRefresh so that a cancel arriving afterwards does not call
						// back().
						isGetTrainListFinished = true;
						onRefresh(responseEntity);
					}

					@Override
					public void onTaskCancel(StartEndInfosRequestOption requestOption) {
						super.onTaskCancel(requestOption);
						// A cancel before any response arrives leaves the screen, since there is
						// nothing to show.
						if (!isGetTrainListFinished) {
							back();
						}
					}
				}, true);
	}

	/**
	 * 更新展示车次
	 */
	protected void onRefresh(StartEndInfosResult2 res) {
		List<StartEndInfosResult2.TrainTicket> numberList = res.tickets;
		// A null or empty ticket list shows a no-trains message built from the station names and
		// skips filtering.
		if (numberList != null && !numberList.isEmpty()) {
			saveNumberList(numberList);
			createListForAdapter();
		} else {
			tv_grab_friendly_remind_no_tickets
					.setText("非常抱歉， "
							+ leaveStop + "-" + arriveStop + " 当日没有售票车次，您可以尝试搜索其它日期");
			tv_grab_friendly_remind_no_tickets.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存接口返回的车次信息
	 */
	private void saveNumberList(List<StartEndInfosResult2.TrainTicket> tickets) {
		// Cleared first so that a repeated refresh does not duplicate trains.
		trainNumbers.clear();
		// A JSONException stops parsing at that ticket; trains added before it stay in
		// trainNumbers and are still filtered and shown.
		try {
			for (int i = 0; i < tickets.size(); i++) {
				StartEndInfosResult2.TrainTicket trainTicket = tickets.get(i);
				GrabTrainNumber tNumber = new GrabTrainNumber();
				tNumber.number = trainTicket.number;
				tNumber.durationV = trainTicket.duration;
				tNumber.duration = StringUtils
						.formatCostTimeStr(tNumber.durationV);
				// An empty formatted duration is replaced with placeholder text so the row is
				// never blank.
				if (tNumber.duration.length() == 0) {
					tNumber.duration = "未知";
				}
				tNumber.fromName = trainTicket.from.name;
				tNumber.fromIsFirst = trainTicket.from.first;
				tNumber.fromTime = trainTicket.from.time;
				// Minutes since midnight, or -1 when the time has no colon; filtering and sorting
				// use this value.
				tNumber.fromTimeV = getTimeV(tNumber.fromTime);
				tNumber.toName = trainTicket.to.name;
				tNumber.toIsLast = trainTicket.to.last;
				tNumber.toTime = trainTicket.to.time;
				tNumber.toTimeV = getTimeV(tNumber.toTime);

				// A train without seats contributes nothing to seatList, and later to the result
				// seats.
				if (null != trainTicket.seats && trainTicket.seats.size() > 0) {
					for (StartEndInfosResult2.seats seatJ : trainTicket.seats) {
						TrainSeat seat = new TrainSeat();
						seat.setName(seatJ.name);
						seat.code = seatJ.code;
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

	/**
	 * Turns "HH:mm" into minutes since midnight, so "07:35" becomes 7*60+35 = 455. A string
	 * without ":" gives -1, which matches only the unlimited bucket, and non-numeric parts throw
	 * NumberFormatException.
	 */
	private int getTimeV(String time) {
		int result = -1;
		if (!time.contains(":")) {
			return result;
		}
		String[] temp = time.split("[:]");
		result = Integer.parseInt(temp[0]) * 60 + Integer.parseInt(temp[1]);
		return result;
	}

	/**
	 * 根据筛选条件的结果，实时更新展示车次list
	 */
	private void createListForAdapter() {
		// Rebuilt from trainNumbers on each call.
		trainNumbersFilter.clear();

		for (GrabTrainNumber tn : trainNumbers) {
			// A train is kept when it passes the type filter and matches at least one bucket. The
			// break stops it being added twice when buckets share a boundary, such as 360 being
			// both early and morning.
			for (int i = 0; i < selectIndex.length; i++) {
				// 用户勾选开车时间不限或在指定范围内且车次满足条件
				if ((checkInStartTime(tn, selectIndex[i]))
						&& !checkTrainType(tn)) {
					trainNumbersFilter.add(tn);
					break;
				}
			}
		}

		// If nothing passes and the user narrowed the filters (first bucket not unlimited, or a
		// type filter set), the filter tip is shown and the method returns without notifying the
		// adapter. With no filters applied it falls through to the general empty handling.
		if (trainNumbersFilter.isEmpty()) {
			if ((selectIndex.length > 0 && !getString(
					R.string.grab_task_fillin_unlimited).equals(selectIndex[0]))
					|| mSelectTrainType > 0) {
				tv_grab_friendly_remind_no_tickets
						.setText(getString(R.string.grab_filter_tips));
				tv_grab_friendly_remind_no_tickets.setVisibility(View.VISIBLE);
				return;
			}
		}

		// Ascending departure minute, so trains with an unknown time (-1) come first.
		Collections.sort(trainNumbersFilter, new LeaveCompare());

		// Restores flags by matching train number. Non-standby mode copies the designated flag
		// whether it is true or false. Standby mode only sets flags to true, and each restored
		// standby train raises the count.
		if (selectedNumbers != null && selectedNumbers.size() > 0) {
			for (GrabTrainNumber selectedNumber : selectedNumbers) { // 选择展示车次是已选择的车次
				for (GrabTrainNumber trainNumber : trainNumbersFilter) {
					if (!TextUtils.isEmpty(selectedNumber.number)
							&& selectedNumber.number.equals(trainNumber.number)) {
						if (!mIsStandby) { // 不需要备选车次
							trainNumber.isDsignated = selectedNumber.isDsignated;
							break;
						} else {
							if (selectedNumber.isDsignated) { // 恢复默认选中指定车次
								trainNumber.isDsignated = true;
							}
							if (selectedNumber.isSelected) {
								trainNumber.isSelected = true;
								mSelectStandbyCount++;
							}
							break;
						}
					}
				}
			}
		} else { // 没有选择车次
			// 默认选择第一个车次
			if (trainNumbersFilter.size() > 0 && !mIsStandby) {
				trainNumbersFilter.get(0).isDsignated = true;
			}
		}

		mAdapter.notifyDataSetChanged();
		// Visibility is decided after the adapter refresh; the text is whatever was last set.
		if (trainNumbersFilter.size() == 0) {
			tv_grab_friendly_remind_no_tickets.setVisibility(View.VISIBLE);
		} else {
			tv_grab_friendly_remind_no_tickets.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否符合选择的车次类型。true:去掉此车次
	 */
	private boolean checkTrainType(GrabTrainNumber tn) {
		// Returns true to remove the train. With type 1, "K123" returns true and is dropped; with
		// type 2, "G45" is dropped. Any other type removes nothing.
		return (mSelectTrainType == 1
				&& !tn.number.startsWith("G")
				&& !tn.number.startsWith("D")
				&& !tn.number.startsWith("C"))
				|| (mSelectTrainType == 2 && (tn.number.startsWith("G")
						|| tn.number.startsWith("D")
						|| tn.number.startsWith("C")));
	}

	/**
	 * 判断车次是否在指定开车时间范围内
	 */
	private boolean checkInStartTime(GrabTrainNumber tn, String selectStartTime) {
		// Bucket bounds are inclusive at both ends, so 06:00 (360) counts as early and morning,
		// and 12:00 as morning and afternoon. A time of -1 passes only the unlimited bucket.
		return getString(R.string.grab_task_fillin_unlimited).equals(
				selectStartTime)
				|| (getString(R.string.filter_time_early_name).equals(
						selectStartTime) && tn.fromTimeV >= 0 && tn.fromTimeV <= 6 * 60)
				|| (getString(R.string.filter_time_morning_name).equals(
						selectStartTime)
						&& tn.fromTimeV >= (6 * 60) && tn.fromTimeV <= (12 * 60))
				|| (getString(R.string.filter_time_afternoon_name).equals(
						selectStartTime)
						&& tn.fromTimeV >= (12 * 60) && tn.fromTimeV <= (18 * 60))
				|| (getString(R.string.filter_time_evening_name).equals(
						selectStartTime)
						&& tn.fromTimeV >= (18 * 60) && tn.fromTimeV <= (24 * 60));
	}

	private class LeaveCompare implements Comparator<GrabTrainNumber> {

		@Override
		public int compare(GrabTrainNumber lhs, GrabTrainNumber rhs) {
			// Subtraction orders rows by ascending departure minute; values range from -1 to 1439.
			return lhs.fromTimeV - rhs.fromTimeV;
		}
	}

	private class TrainAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the shared filtered list directly, so every change to it needs
			// notifyDataSetChanged.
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
			ViewHolder mViewHolder;
			// A new row is inflated and its views are cached in a ViewHolder; recycled rows reuse
			// the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						GrabFilterNumberActivity.this).inflate(
						R.layout.railway_order_fillin_grab_filter_list_item,
						parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.number = (TextView) convertView
						.findViewById(R.id.tv_grab_item_number);
				mViewHolder.isStart = (ImageView) convertView
						.findViewById(R.id.tv_grab_item_isstart);
				mViewHolder.startStop = (TextView) convertView
						.findViewById(R.id.tv_grab_item_startstop);
				mViewHolder.startTime = (TextView) convertView
						.findViewById(R.id.tv_grab_item_starttime);
				mViewHolder.duration = (TextView) convertView
						.findViewById(R.id.tv_grab_item_duration);
				mViewHolder.isEnd = (ImageView) convertView
						.findViewById(R.id.tv_grab_item_isend);
				mViewHolder.endStop = (TextView) convertView
						.findViewById(R.id.tv_grab_item_endstop);
				mViewHolder.endTime = (TextView) convertView
						.findViewById(R.id.tv_grab_item_endtime);
				mViewHolder.isSelected = (ImageView) convertView
						.findViewById(R.id.iv_grab_item_select);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			GrabTrainNumber tn = trainNumbersFilter.get(position);
			mViewHolder.number.setText(tn.number);
			mViewHolder.startStop.setText(tn.fromName);
			mViewHolder.startTime.setText(tn.fromTime);
			String durationStr = treatDuration(tn.duration);
			mViewHolder.duration.setText(durationStr);
			mViewHolder.endStop.setText(tn.toName);
			mViewHolder.endTime.setText(tn.toTime);

			// "1" marks the train's origin or terminus station and gets the dedicated icon;
			// otherwise the pass-through icon is used.
			if ("1".equals(tn.fromIsFirst)) {
				mViewHolder.isStart.setImageResource(R.drawable.start_station);
			} else {
				mViewHolder.isStart.setImageResource(R.drawable.guo);
			}
			if ("1".equals(tn.toIsLast)) {
				mViewHolder.isEnd.setImageResource(R.drawable.end_station);
			} else {
				mViewHolder.isEnd.setImageResource(R.drawable.guo);
			}

			// Text colours are set only in standby mode; because mIsStandby never changes on this
			// screen, rows in the other mode keep their layout colours.
			if (!mIsStandby) { // 不需要备选车次
				mViewHolder.isSelected
						.setImageResource(tn.isDsignated ? R.drawable.grab_filter_selected
								: R.drawable.grab_filter_unselected);
			} else {
				// The designated train is greyed out and shows a disabled tick, matching
				// onItemClick, which ignores taps on it in standby mode.
				if (tn.isDsignated) { // 指定车次
					mViewHolder.number.setTextColor(getResources().getColor(
							R.color.calendar_disable_day_color));
					mViewHolder.startStop.setTextColor(getResources().getColor(
							R.color.calendar_disable_day_color));
					mViewHolder.startTime.setTextColor(getResources().getColor(
							R.color.calendar_disable_day_color));
					mViewHolder.duration.setTextColor(getResources().getColor(
							R.color.calendar_disable_day_color));
					mViewHolder.endStop.setTextColor(getResources().getColor(
							R.color.calendar_disable_day_color));
					mViewHolder.endTime.setTextColor(getResources().getColor(
							R.color.calendar_disable_day_color));

					if ("1".equals(tn.fromIsFirst)) {
						mViewHolder.isStart
								.setImageResource(R.drawable.start_station_no);
					} else {
						mViewHolder.isStart.setImageResource(R.drawable.guo_no);
					}
					if ("1".equals(tn.toIsLast)) {
						mViewHolder.isEnd
								.setImageResource(R.drawable.end_station_no);
					} else {
						mViewHolder.isEnd.setImageResource(R.drawable.guo_no);
					}
					mViewHolder.isSelected
							.setImageResource(R.drawable.grab_filter_selected_enable_false);
				} else {
					// Colours and icons are reset here because a recycled row may last have drawn
					// a greyed designated train.
					mViewHolder.number.setTextColor(getResources().getColor(
							R.color.common_light_black));
					mViewHolder.startStop.setTextColor(getResources().getColor(
							R.color.common_light_black));
					mViewHolder.startTime.setTextColor(getResources().getColor(
							R.color.common_light_black));
					mViewHolder.duration.setTextColor(getResources().getColor(
							R.color.common_dark_gray));
					mViewHolder.endStop.setTextColor(getResources().getColor(
							R.color.common_light_black));
					mViewHolder.endTime.setTextColor(getResources().getColor(
							R.color.common_dark_gray));
					if ("1".equals(tn.fromIsFirst)) {
						mViewHolder.isStart
								.setImageResource(R.drawable.start_station);
					} else {
						mViewHolder.isStart.setImageResource(R.drawable.guo);
					}
					if ("1".equals(tn.toIsLast)) {
						mViewHolder.isEnd
								.setImageResource(R.drawable.end_station);
					} else {
						mViewHolder.isEnd.setImageResource(R.drawable.guo);
					}
					mViewHolder.isSelected
							.setImageResource(tn.isSelected ? R.drawable.grab_filter_selected
									: R.drawable.grab_filter_unselected);
				}
			}
			return convertView;
		}

		/**
		 * 去掉duration中的夹杂文字
		 */
		private String treatDuration(String duration) {
			// Shortens the unit words, so "2小时30分钟" becomes "2时30分".
			String durationTemp = duration;
			if (duration.contains("分钟")) {
				durationTemp = duration.replace("分钟", "分");
			}
			if (durationTemp.contains("小时")) {
				durationTemp = durationTemp.replace("小时", "时");
			}
			return durationTemp;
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items come from getItem, which means the filtered list, so flag changes land on the
		// objects onClick reads.
		GrabTrainNumber trainNumber = (GrabTrainNumber) parent
				.getItemAtPosition(position);
		if (!mIsStandby) { // 不需要备选车次
			// Works like a radio choice: all flags are cleared and the tapped train is designated;
			// tapping the current one does nothing.
			if (!trainNumber.isDsignated) {
				for (GrabTrainNumber number : trainNumbersFilter) {
					number.isDsignated = false;
				}
				trainNumber.isDsignated = true;
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// The designated train cannot be toggled as a standby train.
			if (!trainNumber.isDsignated) {
				if (trainNumber.isSelected) { // 当前已选
					mSelectStandbyCount--;
				} else {
					mSelectStandbyCount++;
				}
				// The count change is tentative and is undone when it would pass two. For example,
				// with two trains ticked, tapping a third raises the count to 3, which drops back
				// to 2 and shows a toast.
				if (mSelectStandbyCount > 2) { // 最多两趟
					mSelectStandbyCount--;
					ToastUtils.showToast(GrabFilterNumberActivity.this,
							getString(R.string.grab_task_fillin_number_standby_tips));
				} else {
					trainNumber.isSelected = !trainNumber.isSelected;
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
