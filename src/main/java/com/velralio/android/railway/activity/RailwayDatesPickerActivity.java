/*
 * Builds a scrollable, month-by-month calendar for picking a train departure date and returns the
 * tapped date to the caller. onCreate reads a RailwayDatePickerParam from myBundle and calls
 * createCalendar, which fills the ScrollView with a month header and Sunday-first, seven-cell week
 * rows for each month, tagging each day cell with its millisecond timestamp. A posted runnable
 * then scrolls to an estimated position for the selected day. Each cell's look comes from a chain
 * of setState calls in which later states overwrite earlier ones, so call order sets priority.
 * onClick turns a cell's tag back into a Calendar and finishes with RESULT_OK and a "pickedDate"
 * extra.
 */
package com.velralio.android.railway.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.AllConfig;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.CalendarCircleTextView;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.Lunar;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.SolarUtil;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.response.IResponse;

import java.util.Calendar;
import java.util.Locale;

/**
 * 出发日期选择
 */
public class RailwayDatesPickerActivity extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener {
    /**正常，含农历*/
    private static final int STATE_NORMAL = 1;
    /**今天*/
    private static final int STATE_TODAY = 2;
    /**不可用*/
    private static final int STATE_DISABLED = 3;
    /**空日期*/
    private static final int STATE_VOID = 4;
    /**已选*/
    private static final int STATE_SELECTED = 5;
    /**假日*/
    private static final int STATE_HOLIDAY = 6;
    /**周末*/
    private static final int STATE_WEEKEND_HOLIDAY = 7;
    /**超过提前期*/
    private static final int STATE_OVER_FASTPRE = 8;
    /**抢票*/
    private static final int STATE_GRAB = 9;

    /**
     * Picker input, read in onCreate; startDate anchors the first month and the presale window,
     * and selectedDay drives both the highlighted cell and the initial scroll.
     */
    private RailwayDatePickerParam datepickerParam;

    /**
     * Holds the single vertical layout that createCalendar adds, and is scrolled by the runnable
     * posted in onCreate.
     */
    private ScrollView scrollView;

    private ImageView imgHeaderBack;

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_dates_pick);
        imgHeaderBack = (ImageView) findViewById(R.id.common_head_back);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        imgHeaderBack.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The param is stored under the "FlightDatepickerParam" key; createCalendar checks it for
        // null, but the posted runnable below reads selectedDay and startDate directly.
        datepickerParam = (RailwayDatePickerParam) myBundle.getSerializable("FlightDatepickerParam");
        setHeader("出发日期");
        createCalendar();
        
        // 指定滚动到当前月的某天的位置
        scrollView.post(new Runnable() {
            // Runs after the calendar has been queued for layout, then scrolls by an estimate
            // rather than by measuring real views.
            @Override
            public void run() {
                // WEEK_OF_MONTH is 1-based, so a day in the first week adds no row offset.
                final int weekNumber = datepickerParam.selectedDay.get(Calendar.WEEK_OF_MONTH) - 1;
                final int weekHeight = weekNumber * px(50);

                final int headHeight = px(70);
                // Each month is assumed to be a 70dp header plus five 50dp week rows, matching
                // generateWeek's row height.
                final int oneMonthHeight = headHeight + px(50) * 5;
                // 跨年时月份差需计入年份差
                final int diffMonthCount = (datepickerParam.selectedDay.get(Calendar.YEAR)
                        - datepickerParam.startDate.get(Calendar.YEAR)) * 12
                        + datepickerParam.selectedDay.get(Calendar.MONTH)
                        - datepickerParam.startDate.get(Calendar.MONTH);
                // Example: start in March, selected day 10 May of the same year with WEEK_OF_MONTH
                // 2 gives 2 months × (70 + 250) dp + 70 dp header + 1 × 50 dp = 760 dp scrolled.
                final int diffMonthHeight = oneMonthHeight * diffMonthCount;

                scrollView.scrollTo(0, diffMonthHeight + headHeight + weekHeight);
            }
        });

    }

    /**
     * 初始化日历控件
     */
    private void createCalendar() {
    	
    	// Without a start date nothing is built and the ScrollView stays empty.
    	if(datepickerParam==null || datepickerParam.startDate==null){
    		return;
    	}
    	
        // 预售期配置
        final AllConfig config = SharedPreferenceToolsForTrain.getInstance().getAllConfig(RailwayDatesPickerActivity.this);
        if(config==null){
        	return;
        }
        // presalePeriod falls back to 30 when Utils.convertToInt cannot use the config value, and
        // 1 is subtracted because the start day counts as day 0; a 30-day period makes endDate the
        // start plus 29 days.
        final int presalePeriod = Utils.convertToInt(config.presalePeriod, 30) - 1;
        
        final LinearLayout baseLayout = new LinearLayout(this);
        final LayoutParams baseParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        baseLayout.setLayoutParams(baseParams);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView accepts only one direct child, so every month header and week row goes into
        // this layout instead.
        scrollView.addView(baseLayout);

        Calendar tempCalendar = (Calendar) datepickerParam.startDate.clone();
        // The loop starts from the 1st of the month, so this count covers the 1st through the
        // start day itself; a start on the 18th gives 18.
        final int numberOfDisableDays = tempCalendar.get(Calendar.DAY_OF_MONTH);// 需要置灰的日期数
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);//修改起始日期为1号  
        Calendar endDate = (Calendar) datepickerParam.startDate.clone();//设置终止日期为预售期最后一天
        endDate.add(Calendar.DAY_OF_MONTH, presalePeriod);
        // 抢票预售天数
        int grapPreDay = 0;
        if (config.grabTicketSwitch) {
            // Grab days are counted only when the switch is on, and they extend the loop so that
            // cells past the presale end can become grab cells.
            grapPreDay = Utils.convertToInt(config.grabPreSale, 30);
        }
        
        // 顶部提醒（日历上方的）
        String calendarTip = config.calendarTip;
        if(!TextUtils.isEmpty(calendarTip)){
        	findViewById(R.id.rl_dates_pick_tips).setVisibility(View.VISIBLE);
        	TextView mDateLabel = (TextView) findViewById(R.id.tv_dates_pick_tips);
        	mDateLabel.setText(calendarTip);
        }else{
        	findViewById(R.id.rl_dates_pick_tips).setVisibility(View.GONE);
        }
        
        Calendar nowCalendar = DateTimeUtils.getCurrentDateTime();
        //日历补齐后的列数
        int totalNumber = numberOfDisableDays + presalePeriod + 15 + grapPreDay;
        int actualMaximum = 0;
        LinearLayout weekView = null;
        for (int i = 0; i < totalNumber; i++) {
        	
            // The 1st is checked before Sunday so that a month starting on a Sunday opens only one
            // new row; the pending row is flushed before the new header, keeping each month's rows
            // below its own header.
            if (tempCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
                if (null != weekView) {
                    baseLayout.addView(weekView);
                    weekView = null;
                }
                weekView = generateWeek();
                // Remembered for the current month, so that the final iteration can extend the
                // loop to that month's last day.
                actualMaximum = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // 头布局
                final LinearLayout head = (LinearLayout) View.inflate(this, R.layout.calendar_head, null);
                baseLayout.addView(head, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                setCalendarHead(head, tempCalendar);
            } else if (tempCalendar.get(Calendar.DAY_OF_WEEK) == 1) {
                if (null != weekView) {
                    baseLayout.addView(weekView);
                    weekView = null;
                }
                weekView = generateWeek();
            }
            //农历日期
            Lunar lunar = new Lunar(tempCalendar);
            String l = lunar.toString();
            if(!TextUtils.isEmpty(l)){
            	// Only the last two characters of the Lunar string become the second line of the
            	// cell.
            	l = l.substring(l.length()-2);
            }
            // Column index DAY_OF_WEEK − 1 maps Sunday to child 0 and Saturday to child 6,
            // matching the seven cells from generateWeek.
            TextView textView = (TextView) weekView.getChildAt(tempCalendar.get(Calendar.DAY_OF_WEEK) - 1);

            textView.setText(String.valueOf(tempCalendar.get(Calendar.DAY_OF_MONTH)));
            // onClick reads this timestamp back; cells that never get a tag are ignored there.
            textView.setTag(tempCalendar.getTimeInMillis());//设置每个日期的标记为时间戳
          
            //设置正常状态的日期外观（除今天、节假日）
            setState(textView, STATE_NORMAL, "", l);
            //设置农历日期状态
            String lunarHoliday = Lunar.getLunarHoliday(lunar.getYear(),lunar.getMonth(),lunar.getDay());
            if (!TextUtils.isEmpty(lunarHoliday)) {
                // A solar holiday found next replaces this lunar holiday label, because both calls
                // rewrite the cell's second line.
                setState(textView, STATE_HOLIDAY, lunarHoliday, lunarHoliday);
            }
            //阳历节假日
            String solarHoliday = SolarUtil.getSolarHoliday(tempCalendar.get(Calendar.YEAR),
                    tempCalendar.get(Calendar.MONTH) + 1, tempCalendar.get(Calendar.DAY_OF_MONTH));
            if (!TextUtils.isEmpty(solarHoliday)) {
                setState(textView, STATE_HOLIDAY, solarHoliday, solarHoliday);
            }
            
            //周末假日处理
            final int day = tempCalendar.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                // Only the text colour changes, so a holiday label set above stays visible on
                // weekends.
                setState(textView, STATE_WEEKEND_HOLIDAY, "", "");
            }
            //补齐日历时，日期的状态处理（补齐日期）
            if (i == totalNumber - 1) {
                int result = actualMaximum - tempCalendar.get(Calendar.DAY_OF_MONTH);
                totalNumber = totalNumber + result;
            }
            //处理今天
            if(DateTimeUtils.compareCalendar(tempCalendar,nowCalendar)==0){
            	setState(textView, STATE_TODAY, "", "");
            	// The text is set again to just 今天, replacing the two-line text that STATE_TODAY
            	// wrote.
            	textView.setText("今天");
            }
            //禁用日期，早于起始日期
            if(DateTimeUtils.compareCalendar(tempCalendar,datepickerParam.startDate)==-1){
            	// Disabled cells show the disabled colour of the selector and stop firing onClick,
            	// so days before the start cannot be picked.
            	setState(textView, STATE_DISABLED, "", "");
            }
            //超过提前期
            if(DateTimeUtils.compareCalendar(tempCalendar,endDate)==1){
            	// grapPreDay is used as a countdown, so only the first grapPreDay days after
            	// endDate become grab cells; every later day is disabled as past presale.
            	if(grapPreDay > 0){
            		grapPreDay--;        
            		 //周末假日处理
                    if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                        // Any non-empty text makes STATE_GRAB use the holiday colour, so "weekday"
                        // serves only as a marker here.
                        setState(textView, STATE_GRAB, "weekday", "");
                    }else{
                    	setState(textView, STATE_GRAB, "", "");
                    }
            	} else {
                    setState(textView, STATE_OVER_FASTPRE, "", "");
                }
            }
            
            //选择日期,选中天
            if(DateTimeUtils.compareCalendar(tempCalendar,datepickerParam.selectedDay)==0){           	
            	// Applied last so it overrides every earlier state, including disabled and
            	// over-presale, since STATE_SELECTED does not change the enabled flag.
            	setState(textView, STATE_SELECTED, "", "");
            }
            
            tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (null != weekView) {
            // Flushes the final partial week, which otherwise would never be added because no
            // following 1st or Sunday triggers it.
            baseLayout.addView(weekView);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.equals(imgHeaderBack)) {
            back();
        } else {
        	
        	// Unfilled leading cells carry no tag and are skipped, so only real dates can be
        	// returned.
        	if(view.getTag() == null){
        		return;
        	}
            final Calendar calendar = CalendarUtils.getCalendarInstance();
            long timeInMillis = (Long) view.getTag();
            calendar.setTimeInMillis(timeInMillis);
            // The picked date goes back on the same intent this activity was started with, as a
            // Serializable Calendar under "pickedDate".
            setResult(RESULT_OK, getIntent().putExtra("pickedDate", calendar));
            finish();
        }
    }

    /**
     * 生成一个星期，每个一个星期就重绘一行表格
     * @return
     */
    @SuppressWarnings("deprecation")
	private LinearLayout generateWeek() {
        // The 50dp row height is the same value the scroll estimate in onCreate uses.
        final int height = px(50);
        final LinearLayout week = new LinearLayout(this);
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        week.setLayoutParams(params);
        week.setOrientation(LinearLayout.HORIZONTAL);
        // Child i becomes the column for DAY_OF_WEEK i + 1, and each cell sends clicks to this
        // activity's onClick.
        for (int i = 0; i < 7; i++) {
            final CalendarCircleTextView day = new CalendarCircleTextView(this);
            final LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.setMargins(px(5), px(5), px(5), 0);
            day.setLayoutParams(lp);
            day.getPaint().setFakeBoldText(true);
            day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            day.setGravity(Gravity.CENTER);
            day.setOnClickListener(this);
            day.setPadding(px(2), 0, px(2), 0);
            week.addView(day, i);
        }
        return week;
    }

    /**
     *
     设置日历日期的展示状态
     * @param view
     *            日期textView
     * @param code
     *            状态码
     * @param solarHoliday
     *            节假日文字
     * @param lunar
     *            农历
     */
    @SuppressWarnings("deprecation")
    private void setState(final TextView view, int code, String solarHoliday, String lunar) {
        // Holds the combined two-line text that is built for spans.
        String day = "";
        switch (code) {
            case STATE_NORMAL:
                // Plain size for cells without a lunar line; when the spans below are applied, the
                // first line uses 16px and the second 10px.
                view.setTextSize(11f);
                view.setTextColor(createTextSelector(getResources().getColor(R.color.railway_order_detail_black), Color.WHITE, 0xffbbbbbc));
                //农历显示
                if (!TextUtils.isEmpty(lunar)) {
                    // Example: text "18" with lunar label "XY" becomes "18\nXY"; the +1 in the
                    // span offsets skips the newline, so the label gets the smaller size and the
                    // hint colour.
                    day = view.getText() + "\n" + lunar;
                    SpannableString textSpan = new SpannableString(day);
                    textSpan.setSpan(new AbsoluteSizeSpan(px(16)), 0, view.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(px(10)), view.getText().length() + 1, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.railway_order_fillin_hint)), view.getText().length() + 1, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(textSpan);
                } 
                break;
            case STATE_TODAY:
            	view.setTextColor(createTextSelector(getResources().getColor(R.color.home_hotel_def), Color.WHITE, 0xffbbbbbc));
            	String tv = view.getText().toString();
            	// Text longer than two characters (anything beyond a day number like "18") gets a
            	// smaller size so it fits the cell.
            	if(tv.length()>2){
            		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            	}
                view.setText(view.getText().toString() + "\n" + "今天");
                view.setBackgroundColor(Color.WHITE);
                break;
            case STATE_DISABLED:
                view.setTextColor(0xffbbbbbc);
                view.setBackgroundColor(Color.WHITE);
                view.setEnabled(false);
                break;
            case STATE_OVER_FASTPRE:
                view.setTextColor(getResources().getColor(R.color.calendar_disable_day_color));
                view.setBackgroundColor(Color.WHITE);
                view.setEnabled(false);
                break;
            case STATE_VOID:
                view.setText("");
                view.setBackgroundColor(Color.WHITE);
                view.setEnabled(false);
                break;
            case STATE_HOLIDAY:
                String day1 = view.getText().toString();
                if(!TextUtils.isEmpty(day1)){
                	// Keeps only the day-number line, so the holiday name replaces any lunar label
                	// that STATE_NORMAL added.
                	String[] days = day1.split("\\n");
                    if (days.length != 0) {
                        day = days[0] + "\n" + solarHoliday;
                        SpannableString textSpan = new SpannableString(day);
                        textSpan.setSpan(new AbsoluteSizeSpan(px(16)), 0, days[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textSpan.setSpan(new AbsoluteSizeSpan(px(10)), days[0].length() + 1, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.railway_order_fillin_hint)), days[0].length() + 1, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(textSpan);
                    }  
                }
                view.setTextColor(createTextSelector(getResources().getColor(R.color.railway_order_detail_black), Color.WHITE, 0xffbbbbbc));
                break;
            case STATE_WEEKEND_HOLIDAY:
                view.setTextColor(getResources().getColor(R.color.railway_holiday_calendar_color));
                break;
            case STATE_SELECTED:
                view.setTextColor(createTextSelector(0xff333333, Color.WHITE, 0xffbbbbbc));
                // Selected cells get a circle drawable, and setSelected(true) makes the selector
                // switch the text to the pressed colour.
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.railway_calendar_select_circle_shape));
                String dayorigin = "";
                if(view.getText().toString().contains("\n")){
                	String[] daysSelecteds = view.getText().toString().split("\n");
                    if(daysSelecteds.length>0){
                    	dayorigin = daysSelecteds[0];
                    }else{
                    	dayorigin = view.getText().toString();
                    }
                }else{
                	dayorigin = view.getText().toString();
                }
                // The length is taken from the first line before the text is replaced, so a long
                // first line also makes 出发 smaller.
                if(dayorigin.length()>2){
                	view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                }
                view.setText("出发");
                view.setSelected(true);
                break;
            case STATE_GRAB:
                view.setTextSize(11f);
                if (TextUtils.isEmpty(solarHoliday)) {
                     view.setTextColor(createTextSelector(getResources().getColor(R.color.railway_order_detail_black), Color.WHITE, 0xffbbbbbc));
                } else {
                    view.setTextColor(createTextSelector(getResources().getColor(R.color.railway_holiday_calendar_color), Color.WHITE, 0xffbbbbbc));
                }
                String date = "";
                String grabDate = "";
                // The first line (the day number) is kept and the second line becomes 抢, shown
                // 11px and in red through the spans.
                if(view.getText().toString().contains("\n")){
                	String[] datestr = view.getText().toString().split("\n");
                	if (datestr.length > 0) {
                        date = datestr[0] + "\n" + "抢";
                        grabDate =  datestr[0];
                    } else {
                        date = view.getText().toString() + "\n" + "抢";
                        grabDate =  view.getText().toString();
                    }
                }

                SpannableString dateSpan = new SpannableString(date);
                dateSpan.setSpan(new AbsoluteSizeSpan(px(16)), 0, grabDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dateSpan.setSpan(new AbsoluteSizeSpan(px(11)), grabDate.length() +1, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dateSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_state)), grabDate.length() +1, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(dateSpan);
                // Re-enables the cell, so grab days stay clickable; the case then falls through to
                // default, which does nothing.
                view.setEnabled(true);//设置可点击
            default:
                break;
        }
    }


    /**
     * 改变textview字体颜色
     *
     * @param noSelectedColor
     * @param pressedColor
     * @param disableColor
     * @return
     */
    private ColorStateList createTextSelector(int noSelectedColor, int pressedColor, int disableColor) {
        // Android uses the first state set that matches, so pressed or selected (when enabled)
        // give pressedColor, enabled alone gives noSelectedColor, and the empty set catches
        // disabled cells.
        final ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        pressedColor,
                        pressedColor,
                        noSelectedColor,
                        disableColor
                }
        );
        return colorStateList;
    }

    /**
     * dp转px
     * @param dp
     * @return
     */
    private int px(float dp) {
        // The cast truncates; for example, 50dp at a density of 2.75 gives 137.5, which becomes
        // 137px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void setCalendarHead(LinearLayout head, Calendar day) {
        TextView txYear = (TextView) head.findViewById(R.id.tvYear);
        TextView tvMonth = (TextView) head.findViewById(R.id.tvMonth);
        txYear.setText(String.format(Locale.CHINESE, "%d", day.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, so 1 is added; May is stored as 4 and shown as 5.
        tvMonth.setText(String.format(Locale.CHINESE, "%d", day.get(Calendar.MONTH)+1));
    }

}
