/*
 * Builds a scrollable, Sunday-first month calendar for picking a departure date and hands the
 * tapped day back to the calling activity. onCreate reads the picker parameters and calls
 * createCalendar. createCalendar walks a Calendar cursor one day at a time from the first of the
 * start month, adding a month header plus seven-cell week rows from generateWeek, and styles each
 * cell through a sequence of setState calls. Each day cell's tag holds its date in milliseconds,
 * which onClick turns back into a Calendar result. A posted task then scrolls to an estimated
 * position of the selected day.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.CalendarCircleTextView;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.module.ChooseSeatModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.Lunar;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.response.IResponse;

import java.util.Calendar;
import java.util.HashMap;

public class RailwayDatesPickerActivity2 extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener {
    /**
     * Cell styles understood by setState; createCalendar applies several of them to one cell in
     * turn, so a later style overrides whatever text, colour or enabled state an earlier one set.
     */
    private final static int STATE_NORMAL = 1;
    private final static int STATE_TODAY = 2;
    private final static int STATE_DISABLED = 3;
    private final static int STATE_VOID = 4;
    private final static int STATE_SELECTED = 5;
    private final static int STATE_HOLIDAY = 6;
    private final static int STATE_WEEKEND_HOLIDAY = 7;
    private final static int STATE_OVER_FASTPRE = 8;
    private final static int STATE_GRAB = 9;
    @Bind(R.id.tv_dates_pick_tips)
    TextView tv_dates_pick_tips;
    @Bind(R.id.rl_dates_pick_tips)
    LinearLayout rl_dates_pick_tips;
    /**
     * Start date, selected day and related options from the launching bundle; createCalendar draws
     * nothing if this or its startDate is null.
     */
    private RailwayDatePickerParam datepickerParam = null;
    private TextView txtHeaderOk = null;
    private ImageView imgHeaderBack = null;
    private ScrollView scrollView;
    /**
     * Header text; for the selected day, setState shows its first two characters under the date
     * when the title is longer than two characters.
     */
    private String mTitle = "出发日期";
    private HashMap<Calendar, String> holidays;
    private OperatedModule mOperatedModule;


    /**
     * Left empty because onCreate sets the layout itself.
     */
    @Override
    protected void initContentView() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.railway_dates_pick);
        ButterKnife.bind(this);
        imgHeaderBack = (ImageView) findViewById(R.id.common_head_back);
        imgHeaderBack.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mOperatedModule = new OperatedModule(this);
        holidays = DateTimeUtils.genHolidays();
        // Read from myBundle under the key "FlightDatepickerParam"; the scroll task below
        // dereferences its selectedDay and startDate.
        datepickerParam = (RailwayDatePickerParam) myBundle.getSerializable("FlightDatepickerParam");
        setHeader(mTitle);
        createCalendar();
        // Posted so the scroll runs after the calendar rows have been added and laid out, when the
        // scroll view has content height to move through.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Estimates the offset from fixed sizes, not measured views: for example, a
                // selected day in week 3 of its month gives weekNumber 2 and weekHeight 2 ×
                // px(50).
                int weekNumber = datepickerParam.selectedDay.get(Calendar.WEEK_OF_MONTH) - 1;
                int weekHeight = weekNumber * px(50);
                int headHeight = px(70);
                // Assumes five 50dp rows per month under a 70dp header, so months that take four
                // or six rows shift the estimate.
                int oneMonthHeight = headHeight + px(50) * 5;
                // Month distance across years: a start in December (MONTH 11) and a selection in
                // February of the next year (MONTH 1) give 1 × 12 + 1 − 11 = 2. Continuing the
                // example above, the target is about 2 × 320dp + 100dp + 70dp = 810dp.
                int diffMonthCount = (datepickerParam.selectedDay.get(Calendar.YEAR) - datepickerParam.startDate.get(Calendar.YEAR)) * 12
                        + datepickerParam.selectedDay.get(Calendar.MONTH) - datepickerParam.startDate.get(Calendar.MONTH);
                int diffMonthHeight = oneMonthHeight * diffMonthCount;
                scrollView.scrollTo(0, diffMonthHeight + weekHeight + headHeight);
            }
        });
    }


    /**
     * Adds one header and its week rows per month to a vertical root inside the scroll view,
     * covering the start month's first day, the presale window, any grab days, a 15-day margin and
     * the rest of the last month.
     */
    private void createCalendar() {

        if (datepickerParam == null || datepickerParam.startDate == null) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root);
        IsOperatedResult mIsOperatedResult = OperatedModule.get12306IsOperatedFromLocal(this);
        // The presale period counts the start day itself, so farthestDay is startDate plus period
        // − 1 days.
        int dateRange = mIsOperatedResult.getPresalePeriod() - 1;
        // Grab days and the tip bar are used only when the server switch reads "ON"; otherwise
        // grabPreSale stays 0 and the tip bar's visibility is left as the layout has it.
        boolean isShowGrab = TextUtils.equals(mIsOperatedResult.getGrabTicketSwitch(), "ON") ? true : false;
        Calendar cursor = (Calendar) datepickerParam.startDate.clone();
        // The start date's day-of-month, kept before the cursor is rewound to the 1st, so the loop
        // counts the days of the start month that come before the start date.
        int numberOfdisabledDays = cursor.get(Calendar.DATE);
        cursor.set(Calendar.DAY_OF_MONTH, 1);
        Calendar today;
        int voidDays = 0;
        int grabPreSale = 0;
        Calendar farthestDay = (Calendar) datepickerParam.startDate.clone();
        farthestDay.add(Calendar.DATE, dateRange);
        // Uses the server's today date when one is given, and also derives voidDays from it and
        // the send-ticket start time in yyyy-MM-dd form; otherwise the device clock decides which
        // cell is today.
        if (mIsOperatedResult != null && !TextUtils.isEmpty(mIsOperatedResult.getTodayDate())) {
            voidDays = DateTimeUtils.getIntervalDays(mIsOperatedResult.getTodayDate(), mOperatedModule.getSendTicketTime().startAll, "yyyy-MM-dd");
            today = Utils.parseDate(mIsOperatedResult.getTodayDate());
        } else {
            today = DateTimeUtils.getCurrentDateTime();
        }
        if (isShowGrab && mIsOperatedResult != null) {
            grabPreSale = mIsOperatedResult.grabPreSale;
            if (!TextUtils.isEmpty(mIsOperatedResult.calendarTip)) {
                rl_dates_pick_tips.setVisibility(View.VISIBLE);
                tv_dates_pick_tips.setText(mIsOperatedResult.calendarTip);
            } else {
                rl_dates_pick_tips.setVisibility(View.GONE);
            }
        }
        LinearLayout week = null;
        int maxNumberOfDaysCurrentMonth = 0;
        LinearLayout weekHoliday = null;
        int i = 0;
        boolean isHoliday = false;
        // Example: a start on the 10th with a 30-day presale gives dateRange 29, so the start is
        // at i = 9 and farthestDay at i = 38. With no grab days, circulator is 29 + 10 + 15 = 54,
        // which runs 15 days past farthestDay before the month-end extension below.
        int circulator = dateRange + numberOfdisabledDays + 15 + grabPreSale;
        int totalDays = dateRange + numberOfdisabledDays + grabPreSale;
        for (i = 0; i < circulator; i++) {
            // On the 1st of a month, the previous week row is flushed, then the month header and a
            // fresh row are added, so each header sits above its own month's rows.
            if (cursor.get(Calendar.DATE) == 1) {
                if (week != null) {
                    root.addView(week);
                }
                if (i != 0) {
                    if (isHoliday) {
                        root.addView(weekHoliday);
                    }
                }
                week = generateWeek();
                maxNumberOfDaysCurrentMonth = cursor.getActualMaximum(Calendar.DAY_OF_MONTH);
                LinearLayout calendarHead = (LinearLayout) View.inflate(this, R.layout.calendar_head, null);
                root.addView(calendarHead, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                setCalendarHead(calendarHead, cursor);
                // Leading blank cells for a month that doesn't begin on Sunday: a 1st falling on
                // Wednesday (DAY_OF_WEEK 4) blanks cells 0 to 2.
                int voidSpaceNum = cursor.get(Calendar.DAY_OF_WEEK) - 1;
                for (int j = 0; j < voidSpaceNum; j++) {
                    TextView cell = (TextView) week.getChildAt(j);
                    setState(cell, STATE_VOID, "", "");
                }
            } else if (cursor.get(Calendar.DAY_OF_WEEK) == 1) {
                if (week != null) {
                    root.addView(week);
                }
                week = generateWeek();
            }
            // Trailing blank cells after the month's last day: a last day on Thursday (DAY_OF_WEEK
            // 5) blanks cells 5 and 6.
            if (cursor.get(Calendar.DATE) == maxNumberOfDaysCurrentMonth) {
                int voidSpaceNum = 7 - cursor.get(Calendar.DAY_OF_WEEK);
                for (int j = 0; j < voidSpaceNum; j++) {
                    TextView cell = (TextView) week.getChildAt(cursor.get(Calendar.DAY_OF_WEEK) + j);
                    setState(cell, STATE_VOID, "", "");
                }
            }
            // Only the last two characters of the lunar text go under the date number.
            String str = new Lunar(cursor).toString();
            if (!TextUtils.isEmpty(str)) {
                str = str.substring(str.length() - 2);
            }
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so Sunday fills cell 0 and Saturday fills
            // cell 6.
            TextView cell = (TextView) week.getChildAt(cursor.get(Calendar.DAY_OF_WEEK) - 1);
            cell.setText(String.valueOf(cursor.get(Calendar.DATE)));
            // The tag is what onClick reads back, so only cells that get a date here can return a
            // result.
            cell.setTag(cursor.getTimeInMillis());
            // Every day cell starts as NORMAL, with its date and lunar text. The checks below then
            // override it in order: weekend colour, today, before start, past farthestDay,
            // selected, and the seat-type limit.
            setState(cell, STATE_NORMAL, "", str);
            int dayOfWeek = cursor.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == 7 || dayOfWeek == 1) {
                setState(cell, STATE_WEEKEND_HOLIDAY, "", "");
            }
            // extend the loop so the last month is filled up to its final day
            if (i == circulator - 1) {
                // For example, if the nominal last day is the 20th of a 31-day month, 11 more
                // passes are added; when the loop reaches the new end, the cursor is on the 31st
                // and the addition is 0.
                circulator += maxNumberOfDaysCurrentMonth - cursor.get(Calendar.DATE);
            }
            // After setState, the cell text is replaced by the literal label alone; the tag still
            // holds the date.
            if (compareCalendar(cursor, today) == 0) {
                setState(cell, STATE_TODAY, "", "");
                cell.setText("今天");
            }
            // Days of the start month before the start date are greyed out and disabled.
            if (compareCalendar(cursor, datepickerParam.startDate) == -1) {
                setState(cell, STATE_DISABLED, "", "");
            }
            // Past farthestDay, the first grabPreSale days become clickable grab cells, with
            // weekends passing a non-empty marker so they keep the holiday colour. The days after
            // those are disabled as beyond the presale window.
            if (compareCalendar(cursor, farthestDay) == 1) {
                if (grabPreSale > 0) {
                    grabPreSale--;
                    if (dayOfWeek == 7 || dayOfWeek == 1) {
                        setState(cell, STATE_GRAB, "weekday", "");
                    } else {
                        setState(cell, STATE_GRAB, "", "");
                    }
                } else {
                    setState(cell, STATE_OVER_FASTPRE, "", "");
                }
            }
            // Applied after the disable checks, so the selected day gets the circle background
            // even if an earlier step disabled it.
            if (compareCalendar(cursor, datepickerParam.selectedDay) == 0) {
                setState(cell, STATE_SELECTED, "", "");
            }
            // When a seat/person type is chosen, days earlier than startDate plus voidDays are
            // also disabled.
            if (ChooseSeatModule.getChooseType(this) != ChooseSeatModule.PERSON_TYPE_NOTHING) {
                Calendar firstDate = (Calendar) datepickerParam.startDate.clone();
                firstDate.add(Calendar.DATE, voidDays);
                if (compareCalendar(cursor, firstDate) == -1) {
                    setState(cell, STATE_DISABLED, "", "");
                }
            }
            cursor.add(Calendar.DATE, 1);
        }
        // The final row is still pending after the loop, because rows are flushed only when the
        // next one starts.
        if (week != null) {
            root.addView(week);
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon calls back() and the OK text calls onBackPressed(); any other tapped view
        // is treated as a day cell.
        if (v.equals(imgHeaderBack)) {
            back();
        } else if (v.equals(txtHeaderOk)) {
            onBackPressed();
        } else {
            // Disabled cells (blank, out of range) receive no clicks, and blank cells carry no
            // tag, so only enabled dated cells reach this branch.
            if (v.getTag() != null) {
                Calendar calendar = CalendarUtils.getCalendarInstance();
                calendar.setTimeInMillis((Long) v.getTag());
                // Returns the day as a Calendar under "pickedDate" on the launching intent, with
                // RESULT_OK.
                setResult(Activity.RESULT_OK, getIntent().putExtra("pickedDate", calendar));
                finish();
            }
        }
    }


    /**
     * Builds one 50dp-high row of seven equal-weight cells, each routing its clicks to this
     * activity's onClick.
     */
    private LinearLayout generateWeek() {
        LinearLayout week = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px(50));
        week.setLayoutParams(params);
        week.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            CalendarCircleTextView day = new CalendarCircleTextView(this);
            LinearLayout.LayoutParams lpDay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            lpDay.setMargins(px(5), px(5), px(5), 0);
            day.setLayoutParams(lpDay);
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
     * Restyles one cell in place. Several cases read the cell's current text and keep only its
     * first line (the date number) before adding their own second line, so the result depends on
     * which states were applied before.
     */
    private void setState(TextView view, int state, String holiday, String lunar) {
        switch (state) {
            // Day number at 16dp and the lunar line at 10dp in the hint colour; for "5" plus a
            // two-character lunar text, the spans cover 0–1 and 2–4, with the newline between
            // them.
            case STATE_NORMAL:
                view.setTextSize(11);
                view.setTextColor(createTextSelector(getResources().getColor(R.color.railway_order_detail_black), Color.WHITE, 0xffbcbcbc));
                if (!TextUtils.isEmpty(lunar)) {
                    String target = "" + view.getText() + "\n" + lunar;
                    Spannable spannable = new SpannableString(target);
                    spannable.setSpan(new AbsoluteSizeSpan(px(16)), 0, view.getText().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(px(10)), view.getText().length() + 1, target.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.railway_order_fillin_hint)), view.getText().length() + 1, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(spannable);
                }
                break;
            case STATE_HOLIDAY:
                String num = view.getText().toString();
                if (!TextUtils.isEmpty(num)) {
                    String[] array = num.split("\\n");
                    if (array != null && array.length != 0) {
                        String target = "" + array[0] + "\n" + holiday;
                        Spannable spannable = new SpannableString(target);
                        spannable.setSpan(
                                new AbsoluteSizeSpan(px(16)),
                                0,
                                array[0].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(
                                new AbsoluteSizeSpan(px(10)),
                                array[0].length() + 1,
                                target.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.railway_order_fillin_hint)), array[0].length() + 1, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(spannable);
                    }
                }
                view.setTextColor(createTextSelector(getResources().getColor(R.color.railway_order_detail_black), Color.WHITE, 0xffbcbcbc));
                break;
            // Shrinks the text when it is longer than two characters and adds the literal label as
            // a second line, on a white background.
            case STATE_TODAY:
                view.setTextColor(createTextSelector(getResources().getColor(R.color.home_hotel_def), Color.WHITE, 0xffbcbcbc));
                if (view.getText().toString().length() > 2) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                view.setText("" + view.getText().toString() + "\n" + "今天");
                view.setBackgroundColor(Color.WHITE);
                break;
            // Empties and disables padding cells, which never received a date tag.
            case STATE_VOID:
                view.setBackgroundColor(Color.WHITE);
                view.setText("");
                view.setEnabled(false);
                break;
            // Keeps only the date line and, if the title is longer than two characters, adds its
            // first two characters underneath. setSelected(true) makes the text selector switch to
            // white over the circle drawable.
            case STATE_SELECTED:
                view.setTextColor(createTextSelector(0xff333333, Color.WHITE, 0xffbcbcbc));
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.railway_calendar_select_circle_shape));
                String text = view.getText().toString();
                if (view.getText().toString().contains("\n")) {
                    String[] tmp = view.getText().toString().split("\n");
                    if (tmp.length > 0) {
                        text = tmp[0];
                    } else {
                        text = view.getText().toString();
                    }
                }
                if (text.length() > 2) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                }
                if (mTitle.length() > 2) {
                    String shortTitle = mTitle.substring(0, 2);

                    String target = "" + text + "\n" + shortTitle;
                    Spannable spannable = new SpannableString(target);
                    spannable.setSpan(new AbsoluteSizeSpan(px(16)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(px(10)), text.length() + 1, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(spannable);
                }
                view.setSelected(true);
                break;
            // A plain grey colour rather than a selector, plus setEnabled(false), so the cell
            // can't be clicked.
            case STATE_DISABLED:
                view.setBackgroundColor(Color.WHITE);
                view.setTextColor(0xffbcbcbc);
                view.setEnabled(false);
                break;
            case STATE_WEEKEND_HOLIDAY:
                view.setTextColor(getResources().getColor(R.color.railway_holiday_calendar_color));
                break;
            case STATE_OVER_FASTPRE:
                view.setBackgroundColor(Color.WHITE);
                view.setTextColor(getResources().getColor(R.color.calendar_disable_day_color));
                view.setEnabled(false);
                break;
            // Replaces the second line with the literal grab marker in red and re-enables the
            // cell, undoing any earlier disable. A non-empty holiday argument picks the holiday
            // colour instead of black.
            case STATE_GRAB:
                view.setTextSize(11);
                if (TextUtils.isEmpty(holiday)) {
                    view.setTextColor(createTextSelector(getResources().getColor(R.color.railway_order_detail_black), Color.WHITE, 0xffbcbcbc));
                } else {
                    view.setTextColor(createTextSelector(getResources().getColor(R.color.railway_holiday_calendar_color), Color.WHITE, 0xffbcbcbc));
                }
                String target = "";
                String num2 = "";
                if (view.getText().toString().contains("\n")) {
                    String[] tmp = view.getText().toString().split("\n");
                    if (tmp.length > 0) {
                        target = "" + tmp[0] + "\n" + "抢";
                        num2 = "" + tmp[0];
                    } else {
                        target = "" + view.getText().toString() + "\n" + "抢";
                        num2 = "" + view.getText().toString();
                    }
                }
                Spannable spnnableString = new SpannableString(target);
                spnnableString.setSpan(new AbsoluteSizeSpan(px(16)), 0, num2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spnnableString.setSpan(new AbsoluteSizeSpan(px(11)), num2.length() + 1, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spnnableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_state)), num2.length() + 1, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spnnableString);
                view.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * ColorStateList uses the first state set that matches, so pressed or selected while enabled
     * gives the selected colour, plain enabled gives normal, and the empty set catches disabled.
     */
    private ColorStateList createTextSelector(int normal, int selected, int disabled) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled},
                new int[]{}
        }, new int[]{selected, selected, normal, disabled});
        return colorStateList;
    }

    /**
     * Same state order as createTextSelector, but builds colour drawables for use as a background.
     */
    private StateListDrawable createBGSelector(int normal, int pressed, int disabled) {
        StateListDrawable stateDrawable = new StateListDrawable();
        ColorDrawable cdNormal = new ColorDrawable(normal);
        ColorDrawable cdPressed = new ColorDrawable(pressed);
        ColorDrawable cdDisabled = new ColorDrawable(disabled);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, cdPressed);
        stateDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, cdPressed);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, cdNormal);
        stateDrawable.addState(new int[]{}, cdDisabled);
        return stateDrawable;
    }

    /**
     * Converts dp to pixels for the current display density, truncating the fraction.
     */
    private int px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added for display.
     */
    private void setCalendarHead(LinearLayout calendarHead, Calendar c) {
        TextView txYear = ((TextView) calendarHead.findViewById(R.id.tvYear));
        TextView tvMonth = ((TextView) calendarHead.findViewById(R.id.tvMonth));
        txYear.setText(Integer.toString(c.get(Calendar.YEAR)));
        tvMonth.setText(Integer.toString(c.get(Calendar.MONTH) + 1));
    }

    /**
     * Compares only year, month and day-of-month, ignoring time of day, and returns −1, 0 or 1;
     * the cursor and startDate therefore match even when their times differ.
     */
    private int compareCalendar(Calendar c1, Calendar c2) {
        if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR)) {
            return 1;
        } else if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)) {
            return -1;
        } else {
            if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH)) {
                return 1;
            } else if (c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH)) {
                return -1;
            } else {
                if (c1.get(Calendar.DAY_OF_MONTH) > c2.get(Calendar.DAY_OF_MONTH)) {
                    return 1;
                } else if (c1.get(Calendar.DAY_OF_MONTH) < c2.get(Calendar.DAY_OF_MONTH)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }
}
