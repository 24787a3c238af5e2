/*
 * Shows a countdown dialog whose starting time comes from the bundle's "timeCount" entry in
 * seconds, refreshing a timer text once a second. The constructor registers itself as the layout
 * callback before calling init. That way the timer view is found before setData formats the first
 * value and starts the countdown, which begins at construction, not at show. The completion
 * callback hears true when the countdown ends and false when the dialog is cancelled first;
 * isFinish stops a later cancel from reporting false.
 */
package com.velralio.android.railway.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RailwayQueueDialogBuilder extends RailwayBaseDialogBuilder implements RailwayBaseDialogBuilder.IBaseDialogLayoutInitCallBack {

    /**
     * Set to null once cancelled, so a repeated cancel does not touch it again.
     */
    CountDownTimer mCountDownTimer;
    private TextView timer;
    boolean isFinish = false;
    ICountDownCompleteCallBack mCountDownCompleteCallBack;

    public RailwayQueueDialogBuilder(Context context, Bundle bundle) {
        mBaseDialogLayoutInitCallBack = this;
        init(context, R.layout.railway_queue_dialog_12306);
        setData(bundle);
    }

    @Override
    void init(Context context, int layoutId) {
        super.init(context, layoutId);
        // Cancelable, so the back key cancels and runs the cancel listener below; a plain
        // dismiss() does not run it.
        m_dialog.setCancelable(true);
        m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        m_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e("mytag", "onCancel");
                // Stops the ticks so they no longer update a closed dialog.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
                if (mCountDownCompleteCallBack != null && !isFinish) {
                    mCountDownCompleteCallBack.onCountDownComplete(false);
                } else {
                    Log.e("mytag", "isFinish = " + isFinish);
                }
            }
        });
    }

    @Override
    public void onInitLayout(View mainView) {
        timer = (TextView) mainView.findViewById(R.id.railway_fillin_timer);
    }

    /**
     * Long.parseLong throws if "timeCount" is absent or not a whole number. The value is in
     * seconds, so "90" becomes 90000 ms.
     */
    private void setData(Bundle bundle) {
        bundle.getString("trainnumber");
        String timeCount = bundle.getString("timeCount");
        long lValue = Long.parseLong(timeCount);
        lValue *= 1000;
        if (timer != null) {
            timer.setText(getDataFormat(lValue));
        }
        // 倒计时
        mCountDownTimer = new CountDownTimer(lValue, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (m_dialog.isShowing() && timer != null) {
                    timer.setText(getDataFormat(millisUntilFinished));
                } else {
                    Log.e("error", "timer is null");
                }
            }

            @Override
            public void onFinish() {
                // Set before the callback and dismiss, so the cancel listener can tell that the
                // end was reached.
                isFinish = true;
                if (mCountDownCompleteCallBack != null) {
                    mCountDownCompleteCallBack.onCountDownComplete(true);
                }
                dismiss();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Formats a millisecond duration as a clock by treating it as a time after the epoch in GMT,
     * so no local offset shifts it. With the mm:ss pattern, 90000 gives "01:30"; values above
     * DateTimeUtils.ONE_HOUR also show hours.
     */
    public String getDataFormat(long millisUntilFinished) {
        SimpleDateFormat sf;
        if (millisUntilFinished > DateTimeUtils.ONE_HOUR) {
            sf = new CalendarUtils.DefaultSimpleDateFormat("HH:mm:ss");
        } else {
            sf = new CalendarUtils.DefaultSimpleDateFormat("mm:ss");
        }
        sf.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        return sf.format(millisUntilFinished);
    }

    public interface ICountDownCompleteCallBack {
        /**
         * True when the countdown ran out, false when the dialog was cancelled before that.
         */
        void onCountDownComplete(Boolean isFinish);
    }

    public ICountDownCompleteCallBack getmCountDownCompleteCallBack() {
        return mCountDownCompleteCallBack;
    }

    public void setmCountDownCompleteCallBack(ICountDownCompleteCallBack mCountDownCompleteCallBack) {
        this.mCountDownCompleteCallBack = mCountDownCompleteCallBack;
    }
}
