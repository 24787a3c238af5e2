/*
 * Shows a queue-wait screen that counts down and then closes itself with RESULT_OK. onCreate reads
 * two extras: "trainnumber" becomes the header, and "timeCount" is the wait length in seconds. A
 * CountDownTimer rewrites the timer TextView once a second and finishes the screen when it
 * expires. onDestroy cancels the timer if the screen closes early.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseActivity;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 排队等待对话框，倒计时结束后返回
 */
public class RailwayQueueDialogActivity extends BaseActivity {

	// 倒计时显示
	private TextView timer;

	// 排队倒计时
	private CountDownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		String trainNumer = bundle.getString("trainnumber");
		setHeader(trainNumer);
		String timeK = bundle.getString("timeCount");
		// timeCount holds whole seconds and is turned into milliseconds, so "90" gives 90000 ms
		// and the first tick shows 01:30. A non-numeric value throws NumberFormatException here.
		long millisInFuture = Long.parseLong(timeK) * 1000;
		countDownTimer = new CountDownTimer(millisInFuture, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				SimpleDateFormat sf;
				// The hours field is shown only while the remaining time exceeds
				// DateTimeUtils.ONE_HOUR; after that only minutes and seconds are shown.
				if (millisUntilFinished > DateTimeUtils.ONE_HOUR)
				{
					sf = new CalendarUtils.DefaultSimpleDateFormat("HH:mm:ss");
				}
				else
				{
					sf = new CalendarUtils.DefaultSimpleDateFormat("mm:ss");
				}
				// The remaining milliseconds are formatted as if they were a time of day. Pinning
				// the zone to GMT makes 90000 ms read 01:30 on any device, instead of being
				// shifted by the local offset.
				sf.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
				timer.setText(sf.format(millisUntilFinished));

			}

			@Override
			public void onFinish() {

				// The empty intent only carries the result code, which tells the caller that the
				// wait has ended.
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}.start();

	}

	@Override
	public void onDestroy()
	{
		// Cancelling stops onTick and onFinish from firing after the activity is gone, which would
		// otherwise touch its views and call finish again.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initContentView()
	{
		setContentView(R.layout.railway_queue_dialog_12306);
		timer = (TextView) findViewById(R.id.railway_fillin_timer);
	}
}
