/*
 * Drives the conditions section of a grab-ticket order form: departure date, departure time slots,
 * train type, train numbers, standby numbers, seats and a grab deadline. onCreate inflates the
 * layout, binds the rows, routes their clicks to onClick and seeds state from the incoming bundle.
 * Each row click starts a picker activity through the hosting Activity with a request code. The
 * result returns through onUpdate keyed by "requestCode", which stores the choice, updates the
 * labels and asks the manager to clear choices that depend on it. mContext must be an Activity,
 * because every picker launch casts it to one.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayDatesPickerActivity2;
import com.velralio.android.railway.activity.SearchListFilterNumberTypeActivity;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.entity.RailwayDatePickerParam;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.event.OrderFillinRefreshForSeatEvent;
import com.velralio.android.railway.grab.activity.GrabFilterNumberActivity;
import com.velralio.android.railway.grab.activity.GrabFilterSeatActivity;
import com.velralio.android.railway.grab.activity.GrabFilterTimeActivity;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps every selection in fields across picker round trips; the getters hand out these same
 * objects, so the caller sees later in-place clears.
 */
public class OrderFillinConditionsItem extends BaseOrderFillinItem {
	
    /**
     * Server's today, handed to the date picker as its start date; initData sets it whatever
     * departure date was restored.
     */
    private Calendar startCaldendar;
    /**
     * Departure day; without a restored value it defaults to the server's today plus one day.
     */
    private Calendar currSelectedDate;
    /**
     * Replaced by the operated result's presale period in initData, so 60 only holds before
     * onCreate runs.
     */
    private int dateRange = 60;
    RelativeLayout rl_start_date;
    RelativeLayout rl_start_time;
    RelativeLayout rl_train_number;
    RelativeLayout rl_train_seat;
    RelativeLayout rl_train_type;
    RelativeLayout rl_train_number_standby;

    TextView tv_start_date;
    TextView tv_start_date_weekday;
    TextView tv_start_time;
    TextView tv_train_number;
    TextView tv_train_seat;
    TextView tv_train_type;
    TextView tv_train_number_standby;
    /**
     * Index into mTrainTypes: 0 is unlimited, 1 filter_number_type_gao, 2
     * filter_number_type_normal; any other value would throw when the label is looked up.
     */
    private int mSelectedTrainType;
    private int[] mTrainTypes = new int[]{R.string.filter_unlimited,
            R.string.filter_number_type_gao,
            R.string.filter_number_type_normal};
    /**
     * Chosen time slots held as their display strings, which showSelectTimeText matches against
     * string resources; starts as the single "unlimited" label.
     */
    private String[] selectIndex;
    /**
     * Seat options of the chosen train numbers; while empty, the seat row refuses to open unless
     * isExpireTask is set.
     */
    private ArrayList<TrainSeat> allSeats = new ArrayList<TrainSeat>();
    private ArrayList<TrainSeat> selectedSeats = new ArrayList<TrainSeat>();
    private ArrayList<GrabTrainNumber> selectedNumbers = new ArrayList<GrabTrainNumber>();
    private boolean isExpireTask = false;
    /**
     * Loaded from local storage in initData; supplies the presale period and the optional deadline
     * tip text.
     */
    private IsOperatedResult mIsOperatedResult;
    //抢票截止时间设置
    private static final int GRAB_DEADLINE_TYPE_HOUR_1 = 1;
    private static final int GRAB_DEADLINE_TYPE_HOUR_3 = 3;
    private static final int GRAB_DEADLINE_TYPE_DAY_1 = 24;
    private static final int GRAB_DEADLINE_TYPE_DAY_3 = 24 * 3;
    private LinearLayout ll_fillin_grab_deadline;
    private TextView tv_fillin_grab_deadline;
    private RelativeLayout rl_fillin_grab_deadline_tips;
    private TextView tv_fillin_grab_deadline_tips;
    /**
     * Grab deadline in hours, set to 1 by resetDeadline and overwritten by the popup's confirm
     * button.
     */
    private int mDeadLine;

    public OrderFillinConditionsItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.CONDITIONS);
    }

    /**
     * Views must be bound before initListener registers them and before initData writes their
     * text, so this order is required.
     */
    @Override protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_grab_conditions);
        initView();
        initListener();
        initData(data);
    }

    private void initData(Bundle data) {
        mIsOperatedResult = OperatedModule.get12306IsOperatedFromLocal(mContext);
        selectIndex = new String[]{mContext.getString(R.string.grab_task_fillin_unlimited)};
        // The restored train date is used only when the bundle is non-empty and actually holds
        // "trainDate".
        if (data != null && !data.isEmpty() && data.getSerializable("trainDate") != null) {
            currSelectedDate = (Calendar) data.getSerializable("trainDate");
        } else {
            // The server date is used instead of the device clock; adding one day makes the
            // default departure tomorrow.
            currSelectedDate = OperatedModule.getServerTodayDate(mContext);
            currSelectedDate.add(Calendar.DATE, 1);
        }
        // Numbers and seats are restored only when both keys are present. The seat options come
        // from a copy of the first number's seatList, and each label shows only its first entry.
        if (data != null && !data.isEmpty() && data.getSerializable("selectedNumbers") != null
                && data.getSerializable("selectedSeats") != null) {
            this.selectedNumbers = (ArrayList<GrabTrainNumber>) data.getSerializable("selectedNumbers");
            if (selectedNumbers != null && !selectedNumbers.isEmpty()) {
                tv_train_number.setText(selectedNumbers.get(0).number);
                this.allSeats = new ArrayList<TrainSeat>(selectedNumbers.get(0).seatList);
                this.selectedSeats = (ArrayList<TrainSeat>) data.getSerializable("selectedSeats");
                if (selectedSeats != null && !selectedSeats.isEmpty()) {
                    tv_train_seat.setText(selectedSeats.get(0).getName());
                }
            }
        }

        tv_start_date.setText(DateTimeUtils.formatCalendarToShortDateString(currSelectedDate));
        // Reset to today regardless of the restored date, so the picker's start date never moves
        // forward with the selection.
        startCaldendar = OperatedModule.getServerTodayDate(mContext);

        String weekDay = DateTimeUtils.getShowWeekDay(currSelectedDate, false);

        tv_start_date_weekday.setText(weekDay);
        dateRange = (mIsOperatedResult).getPresalePeriod();

        // mSelectedTrainType is still 0 here, so the label starts as the unlimited entry.
        tv_train_type.setText(mTrainTypes[mSelectedTrainType]);

        //抢票截止时间文案
        if (!TextUtils.isEmpty(mIsOperatedResult.grabFillPageTip1)) {
            rl_fillin_grab_deadline_tips.setVisibility(View.VISIBLE);
            tv_fillin_grab_deadline_tips.setText(mIsOperatedResult.grabFillPageTip1);
        }
        //默认抢票截止时间
        resetDeadline();
    }

    private void initListener() {
        // All seven rows share this item's onClick, which tells them apart by view id.
        registOnClickListener(rl_start_date, rl_start_time, rl_train_number, rl_train_seat,
                rl_train_type, rl_train_number_standby, ll_fillin_grab_deadline);
    }

    private void initView() {
        rl_start_date = (RelativeLayout) findViewById(R.id.rl_start_date);
        rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
        rl_train_number = (RelativeLayout) findViewById(R.id.rl_train_number);
        rl_train_seat = (RelativeLayout) findViewById(R.id.rl_train_seat);
        rl_train_type = (RelativeLayout) findViewById(R.id.rl_train_type);
        rl_train_number_standby = (RelativeLayout) findViewById(R.id.rl_train_number_standby);


        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_start_date_weekday = (TextView) findViewById(R.id.tv_start_date_weekday);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_train_number = (TextView) findViewById(R.id.tv_train_number);
        tv_train_seat = (TextView) findViewById(R.id.tv_train_seat);
        tv_train_type = (TextView) findViewById(R.id.tv_train_type);
        tv_train_number_standby = (TextView) findViewById(R.id.tv_train_number_standby);

        //抢票截止时间
        ll_fillin_grab_deadline = ButterKnife.findById(getContentView(), R.id.ll_fillin_grab_deadline);
        tv_fillin_grab_deadline = ButterKnife.findById(getContentView(), R.id.tv_fillin_grab_deadline);
        rl_fillin_grab_deadline_tips = ButterKnife.findById(getContentView(), R.id.rl_fillin_grab_deadline_tips);
        tv_fillin_grab_deadline_tips = ButterKnife.findById(getContentView(), R.id.tv_fillin_grab_deadline_tips);
    }

    @Override protected void onUpdate(Bundle data) {
        // The request code tells which picker returned. These must match the codes passed to
        // startActivityForResult in onClick and onClickLeaveDate.
        if (data != null) {
            // A missing key yields 0, which matches no case, so nothing changes.
            int requestCode = data.getInt("requestCode");

            switch (requestCode) {
                case GrabTicketFillinActivity.REQUEST_CODE_PICK_DATE:
                    // 出发时间
                    manager.resetFilter(); //清除筛选条件
                    // A null or past date from the picker is replaced by tomorrow: if the picker
                    // returns yesterday, the comparison with today is negative and the server's
                    // today plus one day is used.
                    currSelectedDate = (Calendar) data.getSerializable("date");
                    if (currSelectedDate == null || DateTimeUtils.compareCalendar(currSelectedDate,
                            OperatedModule.getServerTodayDate(mContext)) < 0) {
                        currSelectedDate = OperatedModule.getServerTodayDate(mContext);
                        currSelectedDate.add(Calendar.DATE, 1);
                    }
                    tv_start_date.setText(DateTimeUtils.formatCalendarToShortDateString(currSelectedDate));

                    String weekDay = DateTimeUtils.getShowWeekDay(currSelectedDate, false);

                    tv_start_date_weekday.setText(weekDay);
                    break;

                case GrabTicketFillinActivity.REQUEST_CODE_PICK_TRAIN_TYPE:
                    // 火车票种类
                    mSelectedTrainType = data.getInt("number_type", 0);

                    int strId = mTrainTypes[mSelectedTrainType];

                    tv_train_type.setText(strId);
                    // Numbers and seats chosen under the previous train type are cleared through
                    // the manager.
                    manager.resetSelectNumber();
                    manager.resetSelectSeat();
                    break;

                case GrabTicketFillinActivity.REQUEST_CODE_PICK_NUMBER:
                    // A number result replaces both the seat options and the selected numbers; the
                    // key "dsignedNumbers" must match what the picker puts in, spelling included.
                    this.allSeats = (ArrayList<TrainSeat>) data.getSerializable("allSeats");
                    tv_train_number.setText(data.getString("dsignedNumbers"));
                    this.selectedNumbers = (ArrayList<GrabTrainNumber>) data.getSerializable("selectedNumbers");
                    // Standby numbers and seats are cleared, and the deadline returns to one hour
                    // with its row shown only if numbers came back.
                    manager.resetSelectNumberStandby();
                    manager.resetSelectSeat();
                    //重置抢票截止时间
                    resetDeadline();
                    break;

                case GrabTicketFillinActivity.REQUEST_CODE_PICK_SEAT:
                    // The old list is emptied before the field is pointed at the returned list.
                    selectedSeats.clear();
                    selectedSeats = (ArrayList<TrainSeat>) data.getSerializable("selectedSeats");
                    tv_train_seat.setText(data.getString("seats"));
                    // A sticky post means a subscriber that registers later still receives the
                    // latest seat refresh event.
                    EventBus.getDefault().postSticky(new OrderFillinRefreshForSeatEvent(0));
                    break;

                case GrabTicketFillinActivity.REQUEST_CODE_PICK_TIME:
                    // New time slots relabel the time row, then numbers and seats chosen under the
                    // old slots are cleared.
                    selectIndex = data.getStringArray("selectIndex");
                    showSelectTimeText();
                    manager.resetSelectNumber();
                    manager.resetSelectSeat();
                    break;

                case GrabTicketFillinActivity.REQUEST_CODE_PICK_NUMBER_STANDBY:
                    // A standby result also overwrites allSeats and selectedNumbers, then clears
                    // only the seats.
                    this.allSeats = (ArrayList<TrainSeat>) data.getSerializable("allSeats");
                    tv_train_number_standby.setText(data.getString("standbyNumbers"));
                    this.selectedNumbers = (ArrayList<GrabTrainNumber>) data.getSerializable("selectedNumbers");
                    manager.resetSelectSeat();
                    break;
            }
        }
    }

    /**
     * Sets the deadline back to one hour and hides its row while no train number is chosen;
     * selectedNumbers must be non-null when this runs.
     */
    private void resetDeadline() {
        mDeadLine = GRAB_DEADLINE_TYPE_HOUR_1;
        ll_fillin_grab_deadline.setVisibility(selectedNumbers.isEmpty() ? View.GONE : View.VISIBLE);
        tv_fillin_grab_deadline.setText(mContext.getString(R.string.grab_task_fillin_deadline_hour_1));
    }

    private void showSelectTimeText() {
        StringBuilder stringBuffer = new StringBuilder();
        // Each entry equal to one of the five known labels is appended, and entries are joined
        // with "、". For example, selected morning and afternoon labels produce
        // "<morning>、<afternoon>".
        for (int i = 0; i < selectIndex.length; i++) {
            if (mContext.getString(R.string.grab_task_fillin_unlimited).equals(selectIndex[i])) {
                stringBuffer.append(selectIndex[i]);
            }

            if (mContext.getString(R.string.filter_time_early_name).equals
                    (selectIndex[i])) {
                stringBuffer.append(selectIndex[i]);
            }

            if (mContext.getString(R.string.filter_time_morning_name).equals
                    (selectIndex[i])) {
                stringBuffer.append(selectIndex[i]);
            }

            if (mContext.getString(R.string.filter_time_afternoon_name).equals
                    (selectIndex[i])) {
                stringBuffer.append(selectIndex[i]);
            }

            if (mContext.getString(R.string.filter_time_evening_name).equals
                    (selectIndex[i])) {
                stringBuffer.append(selectIndex[i]);
            }
            // The separator is added after every entry but the last, whether or not that entry
            // matched a label.
            if (i < selectIndex.length - 1) {
                stringBuffer.append("、");
            }
        }
        tv_start_time.setText(stringBuffer.toString());
    }

    @Override public void onClick(View v) {
        // Most cases fill this one intent; the train-type case builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_start_date:
                onClickLeaveDate();
                break;

            case R.id.rl_start_time:
                intent.setClass(mContext, GrabFilterTimeActivity.class);
                // The current slots are passed so the picker can show them as already chosen.
                intent.putExtra("selectIndex", selectIndex);
                ((Activity) mContext).startActivityForResult(intent, GrabTicketFillinActivity.REQUEST_CODE_PICK_TIME);
                break;

            case R.id.rl_train_type:
                intent = new Intent(mContext, SearchListFilterNumberTypeActivity.class);
                intent.putExtra("number_type", mSelectedTrainType);
                ((Activity) mContext).startActivityForResult(intent,
                        GrabTicketFillinActivity.REQUEST_CODE_PICK_TRAIN_TYPE);
                break;

            case R.id.rl_train_number:
                intent.setClass(mContext, GrabFilterNumberActivity.class);
                intent.putExtra("leaveStop", manager.getLeaveCityName());
                intent.putExtra("arriveStop",  manager.getArriveCityName());
                // The date goes out as the string from getSelectDate, not as a Calendar.
                intent.putExtra("date", getSelectDate());
                intent.putExtra("selectIndex", selectIndex);
                intent.putExtra("selectedNumbers", selectedNumbers);
                intent.putExtra("selectedTrainType", mSelectedTrainType);
                // The same picker serves primary and standby numbers; isStandby and the request
                // code tell the two apart.
                intent.putExtra("isStandby", false);
                ((Activity) mContext).startActivityForResult(intent, GrabTicketFillinActivity.REQUEST_CODE_PICK_NUMBER);
                break;

            case R.id.rl_train_number_standby:
                // Standby numbers can only be picked after at least one primary number exists;
                // otherwise a toast is shown and no picker opens.
                if (selectedNumbers.isEmpty()) {
                    ToastUtils.showToast(mContext, R.string.grab_task_fillin_number_no_tips);
                    return;
                }
                intent.setClass(mContext, GrabFilterNumberActivity.class);
                intent.putExtra("leaveStop", manager.getLeaveCityName());
                intent.putExtra("arriveStop", manager.getArriveCityName());
                intent.putExtra("date", getSelectDate());
                intent.putExtra("selectIndex", selectIndex);
                intent.putExtra("selectedNumbers", selectedNumbers);
                intent.putExtra("isStandby", true);
                intent.putExtra("selectedTrainType", mSelectedTrainType);
                ((Activity) mContext).startActivityForResult(intent, GrabTicketFillinActivity.REQUEST_CODE_PICK_NUMBER_STANDBY);
                break;

            case R.id.rl_train_seat:
                // The seat picker opens only when seat options exist or isExpireTask is true;
                // otherwise the "no number" toast asks for a number first.
                if ((allSeats != null && allSeats.size() > 0) || isExpireTask) {
                    intent.setClass(mContext, GrabFilterSeatActivity.class);
                    intent.putExtra("allSeats", allSeats);
                    intent.putExtra("selectedSeats", selectedSeats);
                    ((Activity) mContext).startActivityForResult(intent, GrabTicketFillinActivity.REQUEST_CODE_PICK_SEAT);
                } else {
                    ToastUtils.showToast(mContext, R.string.grab_task_fillin_number_no_tips);
                    return;
                }
                break;

            case R.id.ll_fillin_grab_deadline:
                showGrabDeadlinePopup();
                break;
        }
    }

    private void showGrabDeadlinePopup() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.popup_grab_deadline, null);
        // A full-screen popup created with focusable false, covering the form while it is shown.
        final PopupWindow mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);

        final RadioGroup rg_grab_deadline = ButterKnife.findById(view, R.id.rg_grab_deadline);
        TextView tv_cancel = ButterKnife.findById(view, R.id.tv_cancel);
        TextView tv_confirm = ButterKnife.findById(view, R.id.tv_confirm);

        // Anchored at the top of the Activity's decor view; the button listeners are attached
        // afterwards but before any click can arrive.
        mWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each radio button's tag must be a numeric string of hours, e.g. "3" parses to 3,
                // and its text becomes the row label.
                RadioButton radioButton = ButterKnife.findById(view, rg_grab_deadline.getCheckedRadioButtonId());
                mDeadLine = Integer.parseInt((String) radioButton.getTag());
                tv_fillin_grab_deadline.setText(radioButton.getText());
                mWindow.dismiss();
            }
        });

        // The button matching the current deadline is pre-checked; a value outside the four
        // constants leaves none checked.
        if (mDeadLine == GRAB_DEADLINE_TYPE_HOUR_1) {
            RadioButton radioButton1 = ButterKnife.findById(view, R.id.rb_grab_deadline_hour_1);
            radioButton1.setChecked(true);
        } else if (mDeadLine == GRAB_DEADLINE_TYPE_HOUR_3) {
            RadioButton radioButton3 = ButterKnife.findById(view, R.id.rb_grab_deadline_hour_3);
            radioButton3.setChecked(true);
        } else if (mDeadLine == GRAB_DEADLINE_TYPE_DAY_1) {
            RadioButton radioButton4 = ButterKnife.findById(view, R.id.rb_grab_deadline_day_1);
            radioButton4.setChecked(true);
        } else if (mDeadLine == GRAB_DEADLINE_TYPE_DAY_3) {
            RadioButton radioButton5 = ButterKnife.findById(view, R.id.rb_grab_deadline_day_3);
            radioButton5.setChecked(true);
        }
    }

    @Override protected void onDestroy() {

    }

    /**
     * Packs the start day and current selection under the key "FlightDatepickerParam"; the chosen
     * day comes back through onUpdate's date case.
     */
    private void onClickLeaveDate() {
        Bundle bundleDepart = new Bundle();
        RailwayDatePickerParam valueDepart = new RailwayDatePickerParam();
        valueDepart.startDate = startCaldendar;
        valueDepart.selectedDay = currSelectedDate;
        bundleDepart.putSerializable("FlightDatepickerParam", valueDepart);
        Intent intent = new Intent(mContext, RailwayDatesPickerActivity2.class);
        intent.putExtras(bundleDepart);
        ((Activity) mContext).startActivityForResult(intent,
                GrabTicketFillinActivity.REQUEST_CODE_PICK_DATE);
    }

    /**
     * Stores the date without updating the date or weekday labels.
     */
    public void setSelectDate(Calendar calendar) {
        currSelectedDate = calendar;
    }

    /**
     * Formats currSelectedDate with the full date format, unlike the short format used for the
     * label.
     */
    public String getSelectDate() {
        return DateTimeUtils.formatCalendarToDateString(currSelectedDate);
    }

    public int getDeadLine() {
        return mDeadLine;
    }

    /**
     * Returns the live array; resetSelectTime replaces it rather than editing it.
     */
    public String[] getSelectTime() {
        return selectIndex;
    }

    /**
     * Returns the field itself, so resetSelectNumber's clear() empties a list the caller may still
     * hold.
     */
    public ArrayList<GrabTrainNumber> getSelectTrainNumbers() {
        return selectedNumbers;
    }

    public ArrayList<TrainSeat> getSelectSeats() {
        return selectedSeats;
    }

    /**
     * Restores the single "unlimited" slot and relabels the time row through the same matching
     * loop.
     */
    public void resetSelectTime() {
        selectIndex = new String[]{mContext.getString(R.string.grab_task_fillin_unlimited)};
        showSelectTimeText();
    }

    /**
     * Index 0 is the unlimited label.
     */
    public void resetSelectTrainType() {
        mSelectedTrainType = 0;
        tv_train_type.setText(mTrainTypes[mSelectedTrainType]);
    }

    /**
     * Clears both number labels and empties the number and seat-option lists in place, then
     * resetDeadline hides the deadline row because no numbers remain.
     */
    public void resetSelectNumber() {
        tv_train_number.setText("");
        tv_train_number_standby.setText("");
        selectedNumbers.clear();
        allSeats.clear();
        resetDeadline();
    }

    public void resetSelectNumberStandby() {
        tv_train_number_standby.setText("");
    }

    /**
     * Empties the seat list in place and posts the same sticky refresh event as a seat pick.
     */
    public void resetSelectSeat() {
        tv_train_seat.setText("");
        selectedSeats.clear();
        EventBus.getDefault().postSticky(new OrderFillinRefreshForSeatEvent(0));
    }

    /**
     * Returns true when at least one train number is chosen; otherwise shows the "no number" toast
     * and returns false.
     */
    public boolean isNumberValid() {
        boolean valid = true;
        if (selectedNumbers.size() > 0) {
            return valid;
        } else {
            valid = false;
        }
        ToastUtils.showToast(mContext, R.string.grab_task_fillin_number_no_tips);
        return valid;
    }

    /**
     * Returns true when at least one seat is chosen; otherwise shows the seat toast and returns
     * false.
     */
    public boolean isSeatValid() {
        if (selectedSeats.size() > 0) {
            return true;
        } else {
            ToastUtils.showToast(mContext, R.string.grab_task_fillin_seat_no_tips);
            return false;
        }
    }
}
