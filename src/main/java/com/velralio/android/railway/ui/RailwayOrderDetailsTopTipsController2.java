/*
 * Drives the order-detail header: a colored status line, an optional tip, and a payment countdown
 * that rewrites a text line every second and reports its end through IPayTimeCountCallBack.
 * setData stores its six values, then setHoldingSeatViewShowOrTip lays out the status and tip.
 * Next, setCountDownTime asks ElongOrderDetailModule.isTopShowCountDownTimer whether to start a
 * PayTimeCount. The timer's onTick reads universalTips and writes orderPayLeftTime. Both onFinish
 * and the zero-remaining case show the countdown-ended text and call the callback.
 * clearPayTimeCount stops the timer and hides the countdown views.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.module.ElongOrderDetailModule;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.Utils;

/**订单详情头部提示
 */
public class RailwayOrderDetailsTopTipsController2 extends BaseUiController {

    /**
     * The host implements this to react once the payment window has run out, either at once when
     * no seconds remain or when the timer finishes.
     */
    public interface IPayTimeCountCallBack {
        void onTimeCountFinish();
    }
    private static final int OREDER_STATUS_HOLDIGN_SEAT = 4;//订单状态码预定—排队中
    private static final int OREDER_STATUS_HOLDIGN_SEAT_SUCCESS = 7;//订单状态码预定—预定成功待支付
    private static final int OREDER_STATUS_HOLDIGN_SEAT_FAIL = 36;//订单状态码预定失败


    private static final int ORDER_STATUS_CANCEL = 5;//订单状态码已取消
    private static final int ORDER_STATUS_PAY_TIMEOUT = 10;//订单状态码订单支付超时

    IPayTimeCountCallBack PaycallBack;
    LinearLayout llrailwayOrderDetailSomeTip;
    LinearLayout railway_order_detail_top_tip_status_container;
    ImageView railway_order_detail_top_tip_status_icon;
    TextView railway_order_detail_top_tip_status;
    TextView railway_order_detail_top_tip_des;
    TextView orderPayLeftTime;
    /**
     * Holds the running countdown so clearPayTimeCount can cancel it; it is null when no timer is
     * running.
     */
    PayTimeCount timeCount;
    private String universalTips;
    private String orderStatusColor;
    private String orderStatusCode;
    private String orderStatusName;
    /**
     * The remaining payment time in seconds, as text; setCountDownTime multiplies it by 1000 for
     * the timer.
     */
    private String countDownTime;
    private String mode;

    public RailwayOrderDetailsTopTipsController2(Activity act,IPayTimeCountCallBack PaycallBack) {
        super(act);
        this.PaycallBack = PaycallBack;
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        llrailwayOrderDetailSomeTip = (LinearLayout) act.findViewById(R.id.railway_order_detail_some_tip);
        railway_order_detail_top_tip_status_container = (LinearLayout) act.findViewById(R.id.railway_order_detail_top_tip_status_container);
        railway_order_detail_top_tip_status_icon = (ImageView) act.findViewById(R.id.railway_order_detail_top_tip_status_icon);
        railway_order_detail_top_tip_status = (TextView) act.findViewById(R.id.railway_order_detail_top_tip_status);
        railway_order_detail_top_tip_des = (TextView) act.findViewById(R.id.railway_order_detail_top_tip_des);
        orderPayLeftTime = (TextView) act.findViewById(R.id.railway_order_detail_holding_seat_success_tip);
    }

    public void setData (String universalTips,String orderStatusColor,String orderStatusCode,String orderStatusName, String countDownTime, String mode) {
        this.universalTips = universalTips;
        this.orderStatusColor = orderStatusColor;
        this.orderStatusCode = orderStatusCode;
        this.orderStatusName = orderStatusName;
        this.countDownTime = countDownTime;
        this.mode = mode;
        setHoldingSeatViewShowOrTip();
        setCountDownTime();
    }

    private void setHoldingSeatViewShowOrTip() {
        // With no status name, the whole header block (tip container and status row) is hidden,
        // and the tip is not examined.
        if (TextUtils.isEmpty(orderStatusName)) {
            llrailwayOrderDetailSomeTip.setVisibility(View.GONE);
            railway_order_detail_top_tip_status_container.setVisibility(View.GONE);
        } else {
            llrailwayOrderDetailSomeTip.setVisibility(View.VISIBLE);
            railway_order_detail_top_tip_status_container.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(orderStatusColor)) {
                // A non-empty color must be a string Color.parseColor accepts, such as #FF6600, or
                // the call throws IllegalArgumentException. An empty color keeps the view's
                // current color.
                int color = Color.parseColor(orderStatusColor);
                railway_order_detail_top_tip_status.setTextColor(color);
            }
            railway_order_detail_top_tip_status.setText(orderStatusName);

            if (TextUtils.isEmpty(universalTips)) {
                railway_order_detail_top_tip_des.setVisibility(View.GONE);
            } else {//剩余时间
                // When the countdown will be shown, the plain tip is hidden, because the timer
                // writes the tip text into orderPayLeftTime instead.
                if (ElongOrderDetailModule.isTopShowCountDownTimer(orderStatusCode,mode)) {
                    railway_order_detail_top_tip_des.setVisibility(View.GONE);
                } else if (universalTips.contains("xxx")) {
                    railway_order_detail_top_tip_des.setVisibility(View.GONE);
                } else {
                    railway_order_detail_top_tip_des.setVisibility(View.VISIBLE);
                    railway_order_detail_top_tip_des.setText(universalTips);
                }
            }
        }
    }

    private void setCountDownTime() {
        // Concatenating with an empty string turns a null countDownTime into the text null instead
        // of a null reference. convertToInt is then given 0 as its fallback.
        String remainTime = "" + countDownTime;
        if (ElongOrderDetailModule.isTopShowCountDownTimer(orderStatusCode,mode)) {
            int timeRemain = Utils.convertToInt(remainTime, 0);
            // Zero remaining seconds takes the same end-of-window path as PayTimeCount.onFinish,
            // without starting a timer.
            if (timeRemain == 0) {
                llrailwayOrderDetailSomeTip.setVisibility(View.VISIBLE);
                orderPayLeftTime.setVisibility(View.GONE);
                railway_order_detail_top_tip_des.setText(act.getResources().getString(R.string.railway_order_detail_countdowntime_end));
                if (PaycallBack!=null){
                    PaycallBack.onTimeCountFinish();
                }
            } else {
                // Seconds become milliseconds, with one tick per second; for example, 900 gives a
                // 900000 ms timer that ticks about 900 times.
                timeCount = new PayTimeCount(timeRemain * 1000, 1000);
                timeCount.start();
                orderPayLeftTime.setVisibility(View.VISIBLE);
                llrailwayOrderDetailSomeTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calling this with no timer running only hides the views, because the cancel sits behind the
     * null check. Clearing the field lets a later setCountDownTime store a new timer.
     */
    public void clearPayTimeCount() {
        orderPayLeftTime.setVisibility(View.GONE);
        llrailwayOrderDetailSomeTip.setVisibility(View.GONE);
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    private void setSpecialTextFont(TextView tv, String time) {
        SpannableStringBuilder sp = new SpannableStringBuilder(tv.getText().toString());
        String text = tv.getText().toString();
        if (time != null) {
            int startIndex = text.indexOf(time);
            int endIndex = startIndex + time.length();
            // The highlight is applied only when the time is found past the first character.
            // indexOf returns -1 when the time is absent and 0 when it sits at the start, and both
            // cases are skipped. For example, in 请在05分30秒内 the time starts at index 2 and ends at
            // 2 plus its length.
            if (startIndex > 0 && endIndex > startIndex) {
                sp.setSpan(new ForegroundColorSpan(act.getResources().getColor(R.color.railway_order_detail_lefttime_red)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The true flag makes 16 a dip size rather than a pixel size.
                sp.setSpan(new AbsoluteSizeSpan(16, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(sp);
    }

    class PayTimeCount extends CountDownTimer {

        public PayTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // clearPayTimeCount hides both countdown views and drops the timer reference, and the
            // next line shows only the outer tip container again, for the end message.
            clearPayTimeCount();

            llrailwayOrderDetailSomeTip.setVisibility(View.VISIBLE);
            orderPayLeftTime.setVisibility(View.GONE);
            railway_order_detail_top_tip_des.setText(act.getResources().getString(R.string.railway_order_detail_countdowntime_end));

            if (PaycallBack!=null){
                PaycallBack.onTimeCountFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The mm and ss patterns give two-digit minute and second fields of the remaining
            // milliseconds. A minute of 00 drops to seconds only, e.g. 45秒 rather than 00分45秒.
            CalendarUtils.DefaultSimpleDateFormat mmFormat = new CalendarUtils.DefaultSimpleDateFormat("mm");
            CalendarUtils.DefaultSimpleDateFormat ssFormat = new CalendarUtils.DefaultSimpleDateFormat("ss");
            String minute = mmFormat.format(Long.valueOf(millisUntilFinished)); // 分
            String second = ssFormat.format(Long.valueOf(millisUntilFinished)); // 秒
            String time = minute + "分" + second + "秒";
            if ("00".equals(minute)) {
                time = second + "秒";
            }
            // A tip carrying xxx serves as the template, with the time put in place of every xxx.
            // Otherwise a built-in sentence is used, asking for payment within that time or the
            // ticket cannot be issued.
            if (!TextUtils.isEmpty(universalTips) && universalTips.contains("xxx")) {
                orderPayLeftTime.setText(universalTips.replace("xxx",time));
            } else {
                orderPayLeftTime.setText("请在"+time+"内完成支付，否则将不能成功出票");
            }
            // This runs after setText because it rebuilds the span from the text now in the view.
            setSpecialTextFont(orderPayLeftTime, time);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
    }
}
