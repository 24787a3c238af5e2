/*
 * Fills a train detail screen from a TrainNumber and a departure date in yyyy-MM-dd form, and
 * opens a web timetable page when the train area is tapped. setView must run first to look up the
 * text views and register this controller as the click listener. setData then gets "M月d日" leave
 * and arrive labels from treatLeaveDateAndArriveDate, which also stores the train and date in
 * fields. onScheduleViewClick reads that stored train to build the page URL, so it needs setData
 * to have been called with a non-null train.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.web.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RailwayTrainDetailController extends BaseUiController {

	/* view */
	private TextView tv_train_detail_leavestation;
	private TextView tv_train_detail_leave_time;
	private TextView tv_train_detail_duration;
	private TextView tv_train_detail_arrivestation;
	private TextView tv_train_detail_arrive_time;
	private TextView tv_train_detail_num;

	/**
	 * Day labels in "M月d日" form; they start empty and keep their last values if the date parse in
	 * treatLeaveDateAndArriveDate fails.
	 */
	private String startDateStr = "";
	private String arriveDateStr = "";

	private TrainNumber train;
	private String startDate;

	private TextView railway_train_detail_leave_date;
	private TextView railway_train_detail_arrive_date;
	private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");

	public RailwayTrainDetailController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		tv_train_detail_leavestation = (TextView) act.findViewById(R.id.tv_train_detail_leave_station);
		tv_train_detail_leave_time = (TextView) act.findViewById(R.id.tv_order_detail_from_time);
		railway_train_detail_leave_date = (TextView) act.findViewById(R.id.tv_order_detail_from_date);
		tv_train_detail_duration = (TextView) act.findViewById(R.id.tv_order_detail_duration);
		tv_train_detail_num = (TextView) act.findViewById(R.id.tv_order_detail_no);
		tv_train_detail_arrivestation = (TextView) act.findViewById(R.id.tv_order_detail_to_station);
		tv_train_detail_arrive_time = (TextView) act.findViewById(R.id.tv_order_detail_to_time);
		railway_train_detail_arrive_date = (TextView) act.findViewById(R.id.railway_order_detail_to_date);
		// Both the schedule button and the whole detail container call onViewClick, which opens
		// the same timetable for each.
		act.findViewById(R.id.railway_train_detail_schedule).setOnClickListener(this);
		act.findViewById(R.id.rl_train_detail_container).setOnClickListener(this);
	}

	/**
	 * 显示车次信息
	 * 
	 * @param trainNumber
	 * @param startDate
	 */
	public void setData(TrainNumber trainNumber, String startDate) {
		// A null train leaves every view unchanged.
		if (trainNumber != null) {
			// Must run before the setText calls below, because it fills startDateStr and
			// arriveDateStr.
			treatLeaveDateAndArriveDate(trainNumber, startDate);
			TextView tv_train_num = (TextView) act.findViewById(R.id.tv_train_num);
			tv_train_num.setText(trainNumber.number);
			tv_train_detail_leavestation.setText(trainNumber.fromName);
			tv_train_detail_leave_time.setText(trainNumber.fromTime);
			railway_train_detail_leave_date.setText(startDateStr);
			tv_train_detail_duration.setText(trainNumber.duration);
			tv_train_detail_num.setText(trainNumber.number);
			tv_train_detail_arrivestation.setText(trainNumber.toName);
			tv_train_detail_arrive_time.setText(trainNumber.toTime);
			if (arriveDateStr != null) {
				railway_train_detail_arrive_date.setText(arriveDateStr);

			}
		}
	}

	/**
	 * 计算出发日期和到达日期（“2月7日”格式），到达日期按出发时间加历时跨过的天数推算
	 * 
	 * @param train
	 * @param startDate
	 */
	private void treatLeaveDateAndArriveDate(TrainNumber train, String startDate) {
		this.train = train;
		this.startDate = startDate;
		try {
			// A parse failure jumps to the outer catch, so both labels stay as they were.
			Date currDate = dateFormat.parse(startDate);
			Calendar todayDate = CalendarUtils.getCalendarInstance();
			// The clone keeps the calendar settings from CalendarUtils and then takes the parsed
			// date as its time.
			Calendar currentDate = (Calendar) todayDate.clone();
			currentDate.setTime(currDate);
			int days = 0;
			// Both string checks build a string from an int, so they are never empty, and this
			// branch is chosen by durationV > 0 alone.
			if (train.durationV > 0 && !TextUtils.isEmpty("" + train.fromTimeV) && !TextUtils.isEmpty("" + train.durationV)) {
				// Start minute plus duration in minutes, cut to whole days by integer division:
				// fromTimeV 1320 and durationV 180 give 1500 / 1440 = 1, so arrival is the next
				// day.
				days = (train.fromTimeV + train.durationV) / 24 / 60;
			} else if ((train.durationV == 0) && (train.duration != null && train.fromTime != null)) {
				int durationH = 0;
				int durationM = 0;
				int indexM_Start = 0;
				int indexH_End = train.duration.indexOf("小时");
				if (indexH_End < 0) {
					durationH = 0;
				} else {
					// Minutes begin just after the two-character hour marker. With no hour part
					// indexM_Start stays 0, so "45分" reads as 45.
					indexM_Start = (indexH_End + 2);
					try {
						// For "5小时30分" the hour marker is at index 1, which gives 5; a parse
						// failure leaves 0.
						durationH = Integer.parseInt(train.duration.substring(0, indexH_End));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				int indexM_End = train.duration.indexOf("分");
				if (indexM_End < 0) {
					durationM = 0;
				} else {
					try {
						// Same example: substring(3, 5) is "30".
						durationM = Integer.parseInt(train.duration.substring(indexM_Start, indexM_End));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				int startTimeH = 0;
				int startTimeM = 0;
				int index_startTime_sign = train.fromTime.indexOf(":");
				// A missing colon, or a colon at index 0, leaves the start time at 00:00.
				if (index_startTime_sign > 0) {
					try {
						startTimeH = Integer.parseInt(train.fromTime.substring(0, index_startTime_sign));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						startTimeM = Integer.parseInt(train.fromTime.substring(index_startTime_sign + 1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Example: 22:15 plus 5 h 30 min is 1335 + 330 = 1665 minutes, and 1665 / 1440 = 1
				// day.
				days = (startTimeH * 60 + startTimeM + durationH * 60 + durationM) / 24 / 60;
			}
			Calendar arriveDate = (Calendar) currentDate.clone();
			// Calendar.add rolls over month and year, so a departure late in the month gets an
			// arrival date in the next month.
			arriveDate.add(Calendar.DATE, days);

			int leaveYear = currentDate.get(Calendar.YEAR);
			int leaveMonth = currentDate.get(Calendar.MONTH) + 1;
			int leaveDate = currentDate.get(Calendar.DATE);
			// Calendar months are zero-based, hence the + 1 above; neither label shows the year.
			startDateStr = leaveMonth + "月" + currentDate.get(Calendar.DATE) + "日";

			int arriveMonth = arriveDate.get(Calendar.MONTH) + 1;
			arriveDateStr = arriveMonth + "月" + arriveDate.get(Calendar.DATE) + "日";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.rl_train_detail_container:
			onScheduleViewClick();
			break;
		case R.id.railway_train_detail_schedule:
			onScheduleViewClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the server schedule URL with four query parameters from the stored train, sending
	 * leftTime as startDate. It logs the URL and passes it, with a fixed title, to
	 * WebViewActivity; a null train throws here.
	 */
	public void onScheduleViewClick() {
		StringBuilder stringBuilder = new StringBuilder(com.dp.android.elong.AppConstants.SERVER_URL + "web/train/schedule");
		stringBuilder.append("?startStation=");
		stringBuilder.append(train.fromName);
		stringBuilder.append("&endStation=");
		stringBuilder.append(train.toName);
		stringBuilder.append("&startDate=");
		stringBuilder.append(train.leftTime);
		stringBuilder.append("&trainNo=");
		stringBuilder.append(train.number);
		Log.i("TEST", stringBuilder.toString());
		Intent intentEmergency = new Intent(act, WebViewActivity.class);
		intentEmergency.putExtra("url", stringBuilder.toString());
		intentEmergency.putExtra("title", "列车时刻表");
		act.startActivity(intentEmergency);
	}

}
