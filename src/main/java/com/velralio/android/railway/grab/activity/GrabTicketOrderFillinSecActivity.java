/*
 * Collects the grab-ticket booking choices passed in from the previous screen, lets the user widen
 * the train and seat choices through two filter screens, shows a running price and a breakdown
 * popup, and submits the grab task before opening payment. initContentView reads the launch extras
 * into fields, then builds the deadline, passenger and accelerate-card controllers and computes
 * the price. The selected trains, seats, passengers, insurance and card choice are shared fields
 * that updatePrice, the popup and submitGrabTask all read, and updatePrice re-sorts the seat list
 * in place. Filter results come back through onActivityResult under request codes 8 and 9. A
 * successful submission stores the order id and launches payment, and the return from payment
 * opens the order details.
 */
package com.velralio.android.railway.grab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.TrainNoSeat;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.android.railway.grab.entity.GrabTaskSubmitRequestOption;
import com.velralio.android.railway.grab.entity.GrabTaskSubmitResult;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.ui.RailwayOrderFillinGrabAccelerateCardController;
import com.velralio.android.railway.ui.RailwayOrderFillinGrabCustormerController;
import com.velralio.android.railway.ui.RailwayOrderFillinGrabDeadLineController;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 抢票模式的填写预订信息页面
 */
public class GrabTicketOrderFillinSecActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Trains the task will try to book. It starts with the single train from the launch extras and
     * is replaced by the train filter's result. submitGrabTask sends the first entry as the main
     * train and the rest as extra trains.
     */
    private ArrayList<GrabTrainNumber> mSelectedNumbers;
    private ArrayList<Passenger> mSelectedPassengerList;
    private RailwayOrderFillinGrabDeadLineController mGrabDeadLineController;
    private RailwayOrderFillinGrabAccelerateCardController mAccelerateCardController;
    /**
     * mSelectedSeatList holds the chosen seat types, kept sorted by descending price once
     * updatePrice runs. mAllSeats holds every seat type the seat filter may offer.
     */
    private ArrayList<TrainSeat> mSelectedSeatList, mAllSeats;
    private TrainNumber mTrainNumber;//默认选择列车信息
    /**
     * Recreated on every open, so each showing reflects the current field values. It is kept only
     * so the next click can tell whether to dismiss it.
     */
    private PopupWindow mPriceDetailPopupWindow;
    private RailwayInsurance mInsuranceType;
    /**
     * Per-passenger amounts that updatePrice sets and showPriceDetailPopupWindow multiplies again
     * for its breakdown lines.
     */
    private double mTicketPrice = 0.0, mInsurancePrice = 0.0, mAccelerateCardPrice = 0.0;
    private double mTotalPrice;
    /**
     * mGorderId stays null until a submission succeeds. onActivityResult checks it to decide
     * whether to open the order details after payment.
     */
    private String mSelectDateStr, mQueryKey, mLeaveStop, mArriveStop, mGorderId, mPhoneNum;

    @Override
    protected void initContentView() {
        // initData must run before the controllers, because the passenger controller reads
        // mSelectedPassengerList and mTrainNumber. updatePrice runs last so the accelerate card
        // controller already exists and its card price is counted.
        setContentView(R.layout.activity_grab_ticket_order_fillin_sec);
        initData();
        initListener();
        initController();
        updatePrice();
    }

    private void initController() {
        // The deadline controller must exist before isDeadLineValid and submitGrabTask call
        // getDeadLine on it.
        initDeadLineController();
        initGrabCustormerController();
        initGrabAccelerateCardController();
    }

    private void initListener() {
        //提示
        findViewById(R.id.common_head_scheduled_notes_icon).setVisibility(View.VISIBLE);
        // Every listener here is the activity itself, so all these clicks are routed through
        // onClick by view id.
        findViewById(R.id.common_head_scheduled_notes_icon).setOnClickListener(this);
        findViewById(R.id.railway_order_detail).setOnClickListener(this);
        findViewById(R.id.railway_detail_next).setOnClickListener(this);
        findViewById(R.id.grab_order_fill_sec_filter_train_no).setOnClickListener(this);
        findViewById(R.id.grab_order_fill_sec_filter_seat).setOnClickListener(this);
    }

    private void initDeadLineController() {
        // Created only once, so calling this again keeps the existing controller and any deadline
        // already picked.
        if (mGrabDeadLineController == null) {
            mGrabDeadLineController = new RailwayOrderFillinGrabDeadLineController(this);
        }
    }

    private void initGrabCustormerController() {
        // The controller is not kept in a field. It only renders the given passengers for the
        // given train.
        RailwayOrderFillinGrabCustormerController custormerController = new RailwayOrderFillinGrabCustormerController(this);
        custormerController.initGridView(mSelectedPassengerList, mTrainNumber);
    }

    private void initGrabAccelerateCardController() {
        // An anonymous subclass lets the activity recompute the total each time a card is picked.
        // super runs first so the new selection is in place before updatePrice reads it.
        mAccelerateCardController = new RailwayOrderFillinGrabAccelerateCardController(this) {
            @Override
            protected void onAccelerateCardClick() {
                super.onAccelerateCardClick();
                GrabTicketOrderFillinSecActivity.this.updatePrice();
            }
        };
    }

    private void initData() {
        // With no extras every field stays null. Later code such as updatePrice then has no
        // passenger list to read.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mSelectDateStr = (String) bundle.get("trainDate");
            // Calendar.MONTH is zero-based, hence month + 1: a month index of 2 and day 5 give a
            // header of 3月5日.
            if (!TextUtils.isEmpty(mSelectDateStr)) {
                Calendar trainDate = DateTimeUtils.getCalendarByPattern(mSelectDateStr, "yyyy-MM-dd");
                int month = trainDate.get(Calendar.MONTH);
                int day = trainDate.get(Calendar.DAY_OF_MONTH);
                setHeader((month + 1) + "月" + day + "日");
            }
            mQueryKey = bundle.getString("queryKey");
            mSelectedPassengerList = (ArrayList<Passenger>) bundle.get("selectedPassenger");
            mInsuranceType = (RailwayInsurance) bundle.get("selectInsurance");
            mPhoneNum = (String) bundle.get("phoneNo");
            mLeaveStop = bundle.getString("leaveStop");
            mArriveStop = bundle.getString("arriveStop");

            mTrainNumber = (TrainNumber) bundle.get("selectedNumber");
            // The train list starts with exactly one entry, the train chosen on the previous
            // screen, converted into the grab form.
            if (mSelectedNumbers == null) {
                mSelectedNumbers = new ArrayList<>();
            }
            mSelectedNumbers.add(convertToGrabTrainNumber(mTrainNumber));
            updateSelectNumbersUI();

            // The seat picked earlier becomes the only initial selection. allSeats fills the
            // options offered by the seat filter.
            TrainNoSeat selectSeat = (TrainNoSeat) bundle.get("selectSeat");
            if (mSelectedSeatList == null) {
                mSelectedSeatList = new ArrayList<>();
            }
            mSelectedSeatList.add(convertToTrainSeat(selectSeat));
            updateSelectSeatsUI();

            ArrayList<TrainNoSeat> allSeats = (ArrayList<TrainNoSeat>) bundle.get("allSeats");
            if (mAllSeats == null) {
                mAllSeats = new ArrayList<>();
            }
            if (allSeats != null) {
                for (TrainNoSeat noSeat : allSeats) {
                    mAllSeats.add(convertToTrainSeat(noSeat));
                }
            }
        }
    }

    /**
     * Copies the display fields of a TrainNumber into a new GrabTrainNumber and marks it selected,
     * so the train filter sees it as chosen. A null input gives null.
     */
    private GrabTrainNumber convertToGrabTrainNumber(TrainNumber pTrainNumber) {
        GrabTrainNumber grabTrainNumber = null;
        if (pTrainNumber != null) {
            grabTrainNumber = new GrabTrainNumber();
            grabTrainNumber.fromName = pTrainNumber.fromName;
            grabTrainNumber.duration = pTrainNumber.duration;
            grabTrainNumber.durationV = pTrainNumber.durationV;
            grabTrainNumber.fromTime = pTrainNumber.fromTime;
            grabTrainNumber.fromName = pTrainNumber.fromName;
            grabTrainNumber.fromTimeV = pTrainNumber.fromTimeV;
            grabTrainNumber.toName = pTrainNumber.toName;
            grabTrainNumber.toTime = pTrainNumber.toTime;
            grabTrainNumber.number = pTrainNumber.number;
            // seatList is assigned by reference, so both objects share the same list.
            grabTrainNumber.seatList = pTrainNumber.seatList;
            grabTrainNumber.fromIsFirst = pTrainNumber.fromIsFirst;
            grabTrainNumber.isSelected = true;
        }
        return grabTrainNumber;
    }

    /**
     * Maps a TrainNoSeat into a TrainSeat: its count goes to yp, and code, name, price and
     * selected flag are copied. A null input gives null.
     */
    private TrainSeat convertToTrainSeat(TrainNoSeat pTrainNoSeat) {
        TrainSeat trainSeat = null;
        if (pTrainNoSeat != null) {
            trainSeat = new TrainSeat();
            trainSeat.yp = pTrainNoSeat.getCount();
            trainSeat.code = pTrainNoSeat.getCode();
            trainSeat.setName(pTrainNoSeat.getName());
            trainSeat.price = pTrainNoSeat.getPrice();
            trainSeat.isSelected = pTrainNoSeat.isSelected();
        }
        return trainSeat;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // Each case matches a view id registered in initListener. Codes 8 and 9 used below
            // must agree with the branches in onActivityResult.
            case R.id.common_head_scheduled_notes_icon:
                RailwayUtils.jumpToOnlineChatingActivity(this, null, null, "1303");
                break;
            case R.id.grab_order_fill_sec_filter_train_no:
                // The train filter opens only when a train came in with the launch extras. It
                // receives the route, the date and the current train list so it can show what is
                // already chosen.
                if (mTrainNumber != null) {
                    intent = new Intent(this, GrabOrderFilterNumberActivity.class);
                    intent.putExtra("leaveStop", mLeaveStop);
                    intent.putExtra("arriveStop", mArriveStop);
                    intent.putExtra("date", mSelectDateStr);
                    intent.putExtra("selectIndex", new String[]{getString(R.string.grab_task_fillin_unlimited)});
                    intent.putExtra("selectedNumbers", mSelectedNumbers);
                    intent.putExtra("selectedTrainType", 0);
                    intent.putExtra("isStandby", true);
                    startActivityForResult(intent, 8);
                }
                break;
            case R.id.grab_order_fill_sec_filter_seat:
                // Seat choices depend on the chosen trains, so the seat filter stays closed until
                // at least one train is selected and the full seat list exists.
                if (mSelectedNumbers == null || mSelectedNumbers.size() == 0 || mAllSeats == null) {
                    ToastUtils.showToast(this, "请添加车次");
                    break;
                }
                intent = new Intent(this, GrabFilterSeatActivity.class);
                intent.putExtra("allSeats", mAllSeats);
                intent.putExtra("selectedSeats", mSelectedSeatList);
                startActivityForResult(intent, 9);
                break;
            case R.id.railway_order_detail:
                showPriceDetailPopupWindow();
                break;
            case R.id.railway_detail_next:
                // The checks short-circuit left to right, so only the first failing check shows
                // its toast, and the task is submitted only when all three pass.
                if (isNumberValid() && isSeatValid() && isDeadLineValid()) {
                    submitGrabTask();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True when at least one train is selected. Otherwise it shows a toast and returns false.
     */
    public boolean isNumberValid() {
        if (mSelectedNumbers == null || mSelectedNumbers.size() <= 0) {
            ToastUtils.showToast(this, "未选择车次");
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when at least one seat type is selected. Otherwise it shows a toast and returns false.
     */
    public boolean isSeatValid() {
        if (mSelectedSeatList == null || mSelectedSeatList.size() <= 0) {
            ToastUtils.showToast(this, "未选择坐席");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The controller returns -1 when no deadline has been picked. Any other value counts as valid.
     */
    public boolean isDeadLineValid() {
        if (mGrabDeadLineController.getDeadLine() == -1) {
            ToastUtils.showToast(this, "请选择截止时间");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The train filter returns both a new train list and the seat types offered for it. The
        // old seat choice is cleared because it may not fit the new trains, so the user must pick
        // seats again before submitting.
        if (requestCode == 8 && data != null) {
            mAllSeats = (ArrayList<TrainSeat>) data.getSerializableExtra("seats");
            mSelectedNumbers = (ArrayList<GrabTrainNumber>) data.getSerializableExtra("selectedNumbers");
            if (mSelectedSeatList != null) mSelectedSeatList.clear();
            updateSelectNumbersUI();
            updateSelectSeatsUI();
            updatePrice();
        } else if (requestCode == 9 && data != null) {
            // The seat filter's result replaces the selection outright, and the price is
            // recomputed from it.
            mSelectedSeatList = (ArrayList<TrainSeat>) data.getSerializableExtra("selectedSeats");
            updateSelectSeatsUI();
            updatePrice();
        } else if (requestCode == JSONConstants.REQUESTCODE_PAYMENT) {
            if (!TextUtils.isEmpty(mGorderId)) {
                Intent intent = new Intent(this, MyElongRailwayOrderDetailsActivity.class);
                intent.putExtra("gorderId", mGorderId);
                intent.putExtra("bundle_key_4_order_from", 0);
                startActivity(intent);
                back();
            }
        }
    }

    /**
     * Joins the train numbers, each followed by the separator (the last one too), into the summary
     * text. A null list leaves the text as it was.
     */
    private void updateSelectNumbersUI() {
        if (mSelectedNumbers != null) {
            StringBuilder sb = new StringBuilder();
            for (GrabTrainNumber trainNumber : mSelectedNumbers) {
                sb.append(trainNumber.number).append("、");
            }
            ((TextView) findViewById(R.id.grab_order_fill_sec_back_no)).setText(sb.toString());
        }
    }

    /**
     * Builds the seat summary the same way as the train summary, from the seat names in their
     * current list order.
     */
    private void updateSelectSeatsUI() {
        if (mSelectedSeatList != null) {
            StringBuilder sb = new StringBuilder();
            for (TrainSeat seat : mSelectedSeatList) {
                sb.append(seat.getName()).append("、");
            }
            ((TextView) findViewById(R.id.grab_order_fill_sec_back_seat)).setText(sb.toString());
        }
    }

    /**
     * The per-passenger ticket price is the dearest selected seat. Seats sort by descending price
     * and the first one is taken. With seats priced 120 and 300, 2 passengers, insurance 20 with 1
     * eligible passenger and a card at 10, the total is 300*2 + 20*1 + 10*2 = 640.
     */
    private void updatePrice() {
        if (mSelectedSeatList != null) {
            // The sort changes mSelectedSeatList in place, so the summary text and the seat codes
            // that submitGrabTask sends follow the descending-price order once this has run.
            Collections.sort(mSelectedSeatList, new Comparator<TrainSeat>() {
                @Override
                public int compare(TrainSeat lhs, TrainSeat rhs) {
                    int lhsP = Utils.convertToInt(lhs.price, 0);
                    int rhsP = Utils.convertToInt(rhs.price, 0);
                    return rhsP - lhsP;
                }
            });
            // An empty seat list gives a ticket price of 0, so after the train filter clears the
            // seats the total drops to insurance plus card fees.
            mTicketPrice = mSelectedSeatList.size() == 0 ? 0 : Utils.convertToDouble(mSelectedSeatList.get(0).price, 0);
            // When no insurance is chosen, mInsurancePrice keeps its earlier value, which is 0.0
            // at start. Double.parseDouble throws NumberFormatException for a price string that is
            // not a number.
            if (mInsuranceType != null && mInsuranceType.getTypePrice() != null) {
                mInsurancePrice = Double.parseDouble(mInsuranceType.getTypePrice());
            }
            // Before the card controller exists, the card price keeps its earlier value, which is
            // 0.0 on the first call.
            if(mAccelerateCardController!=null){
                mAccelerateCardPrice = Utils.convertToDouble(mAccelerateCardController.getSelectAccelerateCard().getTypePrice(), 0);
            }
            // Ticket and card fees are charged for every passenger, but insurance only for
            // passengers that getGrabInsuranceCustomerCount counts. This line needs a non-null
            // passenger list.
            double accelerateTotalPrice = mAccelerateCardPrice * mSelectedPassengerList.size();
            mTotalPrice = mTicketPrice * mSelectedPassengerList.size()
                    + mInsurancePrice * getGrabInsuranceCustomerCount()
                    + accelerateTotalPrice;
            ((TextView) findViewById(R.id.railway_order_detail_price)).setText(
                    getString(R.string.railway_price_pattern, String.valueOf(mTotalPrice)));
        }
    }

    /**
     * Counts passengers for whom the RailwayUtils check, given that passenger and the whole list,
     * returns true. A null or empty list gives 0.
     */
    public int getGrabInsuranceCustomerCount() {
        int count = 0;
        if (mSelectedPassengerList != null && !mSelectedPassengerList.isEmpty()) {
            for (Passenger passenger : mSelectedPassengerList) {
                if (RailwayUtils.checkInsuranceByBirthdayAndTicketType(passenger, mSelectedPassengerList)) {
                    count++;
                }
            }
        }
        return count;
    }

    private void showPriceDetailPopupWindow() {
        LinearLayout railway_order_pay = (LinearLayout) findViewById(R.id.railway_order_pay);

        // Acts as a toggle: a second tap on the detail row closes the open popup instead of
        // building a new one.
        if (mPriceDetailPopupWindow != null && mPriceDetailPopupWindow.isShowing()) {
            mPriceDetailPopupWindow.dismiss();
        } else {
            // 屏幕高度减去底部按钮栏和状态栏的高度
            int height = getWindowManager().getDefaultDisplay().getHeight()
                    - railway_order_pay.getHeight()
                    - Utils.getStatusBarHeight(getApplicationContext());
            // The popup is as tall as the screen minus the bottom pay bar and the status bar. It
            // is not focusable, because the last constructor argument is false.
            View view = LayoutInflater.from(this).inflate(R.layout.popup_grab_fillin_detail, null);
            mPriceDetailPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
            TextView tv_grab_fillin_detail_seat = (TextView) view.findViewById(R.id.tv_grab_fillin_detail_seat);
            TextView tv_grab_fillin_detail_price = (TextView) view.findViewById(R.id.tv_grab_fillin_detail_price);
            TextView tv_grab_fillin_detail_insurance = (TextView) view.findViewById(R.id.tv_grab_fillin_detail_insurance);
            TextView tv_grab_fillin_detail_insurance_price = (TextView) view.findViewById(R.id.tv_grab_fillin_detail_insurance_price);
            TextView tv_grab_fillin_detail_total_price = (TextView) view.findViewById(R.id.tv_grab_fillin_detail_total_price);
            TextView tv_grab_fillin_accelerate_card_price = (TextView) view.findViewById(R.id.tv_grab_fillin_accelerate_card_price);
            LinearLayout ll_grab_fillin_detail_parent = (LinearLayout) view.findViewById(R.id.ll_grab_fillin_detail_parent);
            RelativeLayout rl_grab_fillin_detail_insurance = (RelativeLayout) view.findViewById(R.id.rl_grab_fillin_detail_insurance);
            RelativeLayout rl_grab_fillin_accelerate_card = (RelativeLayout) view.findViewById(R.id.rl_grab_fillin_accelerate_card);
            LinearLayout ll_grab_fillin_detail = (LinearLayout) view
                    .findViewById(R.id.ll_grab_fillin_detail);
            TextView tip_grab_fillin_detail_total_price = (TextView) view.findViewById(R.id.tip_grab_fillin_detail_total_price);
            TextView tv_grab_fillin_accelerate_card = (TextView) view.findViewById(R.id.tv_grab_fillin_accelerate_card);
            // A tap on this layout dismisses the popup, and the dismiss listener then restores the
            // closed icon.
            ll_grab_fillin_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mPriceDetailPopupWindow.dismiss();
                }
            });
            // This no-op listener makes the view clickable, so taps on it are handled here and do
            // nothing.
            ll_grab_fillin_detail_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Any dismissal, from either toggle path, switches the detail arrow back to its closed
            // image.
            mPriceDetailPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ((ImageView) findViewById(R.id.railway_order_detail_icon))
                            .setImageResource(R.drawable.railway_pay_detail_close_red);
                }
            });
            // The one-decimal format turns 600 into "600.0" before clearZeroDecimals is applied.
            // The insurance and card lines use String.valueOf instead.
            DecimalFormat format = new DecimalFormat("0.0");
            int color = getResources().getColor(R.color.railway_order_trade_deatil_red);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            rl_grab_fillin_accelerate_card.setVisibility(View.VISIBLE);
            rl_grab_fillin_detail_insurance.setVisibility(View.VISIBLE);
            // Ticket and card lines count every passenger, while the insurance line counts only
            // the passengers eligible for insurance, matching the sums in updatePrice.
            tv_grab_fillin_detail_seat.setText(String.format("火车票（共%s人）", mSelectedPassengerList.size()));
            tv_grab_fillin_detail_insurance.setText(String.format("保险（共%s人）",  getGrabInsuranceCustomerCount()));
            tv_grab_fillin_accelerate_card.setText(String.format("加速卡（共%s人）", mSelectedPassengerList.size()));

            String seatPrice = StringUtils.clearZeroDecimals("￥ " + format.format(mTicketPrice * mSelectedPassengerList.size()));
            SpannableStringBuilder ssbSeat = new SpannableStringBuilder(seatPrice);
            // The colour span starts at index 1, so the first character of the amount string is
            // left uncoloured.
            ssbSeat.setSpan(fcs, 1, seatPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_detail_price.setText(ssbSeat);

            String insurancePrice = StringUtils.clearZeroDecimals("￥ " + String.valueOf(mInsurancePrice * getGrabInsuranceCustomerCount()));
            SpannableStringBuilder ssbInsurance = new SpannableStringBuilder(insurancePrice);
            ssbInsurance.setSpan(fcs, 1, insurancePrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_detail_insurance_price.setText(ssbInsurance);

            //加速卡费用
            double accelerateTotalPrice = mSelectedPassengerList.size() * mAccelerateCardPrice;

            String accelerateCardPrice = "￥ " + accelerateTotalPrice;
            SpannableStringBuilder ssbAccelerate = new SpannableStringBuilder(StringUtils.clearZeroDecimals(accelerateCardPrice));
            ssbAccelerate.setSpan(fcs, 1, ssbAccelerate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_accelerate_card_price.setText(ssbAccelerate);

            String totalPrice = StringUtils.clearZeroDecimals("总额 ： ￥ " + format.format(mTotalPrice));
            SpannableStringBuilder ssbTotal = new SpannableStringBuilder(totalPrice);
            // The span starts just after the currency sign, so the label before it keeps its
            // normal colour.
            ssbTotal.setSpan(fcs, totalPrice.indexOf("￥") + 1, totalPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_detail_total_price.setText(ssbTotal);
            tip_grab_fillin_detail_total_price.setVisibility(View.VISIBLE);
            tip_grab_fillin_detail_total_price.setText(getResources()
                    .getString(R.string.tip_orderfillin_grab_detail));
            // Anchored to the bottom of the window and raised by the pay bar's height, so the
            // popup sits directly above the bar without covering it.
            mPriceDetailPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,
                    railway_order_pay.getHeight());

            ((ImageView) findViewById(R.id.railway_order_detail_icon))
                    .setImageResource(R.drawable.railway_pay_detail_open_red);
        }
    }

    private void submitGrabTask() {
        // Builds the request from the shared fields. It relies on the earlier validation having
        // confirmed trains, seats and a deadline.
        GrabTaskSubmitRequestOption option = new GrabTaskSubmitRequestOption();
        option.trainDate = mSelectDateStr;
        option.trainTimeInterval = getString(R.string.grab_task_fillin_unlimited);
        option.fromStationName = mLeaveStop;
        option.toStationName = mArriveStop;
        option.creditGrabFlag = 0;
        option.queryKey = mQueryKey;
        //加速卡
        option.grabGrade=mAccelerateCardController.getSelectAccelerateCard().getCardId();
        if (mSelectedNumbers != null && mSelectedNumbers.size() != 0) {
            List<GrabTrainNumber> grabTrainNumberList = new ArrayList<GrabTrainNumber>();
            // The trains are copied first, so removing index 0 does not change mSelectedNumbers.
            // For [G1, G3, G5] the main train is G1 and the extra list is [G3, G5].
            grabTrainNumberList.addAll(mSelectedNumbers);
            option.mainTrainNumber = grabTrainNumberList.get(0).number;
            grabTrainNumberList.remove(0);
            ArrayList<String> readyNumberNames = new ArrayList<>();
            for (GrabTrainNumber train : grabTrainNumberList) {
                readyNumberNames.add(train.number);
            }
            option.trainNumbers = readyNumberNames;
        }
        ArrayList<String> selectSeatNames = new ArrayList<String>();
        ArrayList<TrainSeat> selectSeats = mSelectedSeatList;
        // Seat codes are sent in list order, which is descending price after updatePrice has run.
        for (int i = 0; i < selectSeats.size(); i++) {
            selectSeatNames.add(selectSeats.get(i).code);
        }
        option.seatTypes = selectSeatNames;
        ArrayList<GrabTaskDetailResult.TrainPassenger> passengers = new ArrayList<GrabTaskDetailResult.TrainPassenger>();
        GrabTaskDetailResult.TrainPassenger tp;
        for (Passenger selectCustomer : mSelectedPassengerList) {
            tp = new GrabTaskDetailResult.TrainPassenger();
            // Both branches copy the birthday only when it is non-empty. Otherwise tp.birthday
            // keeps the value it was constructed with.
            if ("1".equalsIgnoreCase(selectCustomer.certTypeCode)) {
                if (!TextUtils.isEmpty(selectCustomer.birthDate)) {
                    tp.birthday = selectCustomer.birthDate;
                }
            } else {
                String birthday = selectCustomer.birthDate;
                if (!TextUtils.isEmpty(birthday)) {
                    tp.birthday = birthday;
                }
            }
            tp.certNo = selectCustomer.certNo;
            tp.certType = selectCustomer.certTypeCode;
            // Insurance is requested only when a plan exists, its price string is not "0", and the
            // same eligibility check used for pricing passes for this passenger. Otherwise the
            // flags are "0" and the type is empty.
            if (mInsuranceType != null &&
                    !TextUtils.equals("0", mInsuranceType.getTypePrice())
                    && RailwayUtils.checkInsuranceByBirthdayAndTicketType(selectCustomer,mSelectedPassengerList)) {
                tp.insuranceType = mInsuranceType.insuranceId;
                tp.needInsurance = "1";
                tp.insuranceNum = "1";
            } else {
                tp.insuranceType="";
                tp.needInsurance = "0";
                tp.insuranceNum = "0";
            }
            tp.ticketType = selectCustomer.passengerTypeCode;
            tp.passengerName = selectCustomer.passengerName;
            // For ticket type "2", the school and route fields are copied with null turned into
            // "", and the preference card number is sent empty.
            if (TextUtils.equals(selectCustomer.passengerTypeCode, "2")) {
                tp.preferenceCardNo = "";
                tp.schoolName = selectCustomer.schoolName == null ? "" : selectCustomer.schoolName;
                tp.provinceName = selectCustomer.provinceName == null ? "" : selectCustomer.provinceName;
                tp.provinceCode = selectCustomer.provinceCode == null ? "" : selectCustomer.provinceCode;
                tp.schoolCode = selectCustomer.schoolCode == null ? "" : selectCustomer.schoolCode;
                tp.schoolName = selectCustomer.schoolName == null ? "" : selectCustomer.schoolName;
                tp.department = selectCustomer.department == null ? "" : selectCustomer.department;
                tp.schoolClass = selectCustomer.schoolClass == null ? "" : selectCustomer.schoolClass;
                tp.studentNo = selectCustomer.studentNo == null ? "" : selectCustomer.studentNo;
                tp.schoolSystem = selectCustomer.schoolSystem == null ? "" : selectCustomer.schoolSystem;
                tp.enterYear = selectCustomer.enterYear == null ? "" : selectCustomer.enterYear;
                tp.preferenceFromStationName = selectCustomer.preferenceFromStationName == null ? "" : selectCustomer.preferenceFromStationName;
                tp.preferenceFromStationCode = selectCustomer.preferenceFromStationCode == null ? "" : selectCustomer.preferenceFromStationCode;
                tp.preferenceToStationName = selectCustomer.preferenceToStationName == null ? "" : selectCustomer.preferenceToStationName;
                tp.preferenceToStationCode = selectCustomer.preferenceToStationCode == null ? "" : selectCustomer.preferenceToStationCode;
            }
            passengers.add(tp);
        }
        option.passengerInfos = passengers;
        option.tel = TextUtils.isEmpty(mPhoneNum) ? "" : mPhoneNum;
        option.needInvoice = 0;
        option.outerOrigin = "0";
        // Already checked by isDeadLineValid to differ from -1 before this method runs.
        option.deadline = mGrabDeadLineController.getDeadLine();
        option.username = "android9.21.0";

        new omsTrainApi().addGrabTask(this, true, option, new AbstractApiCallback<GrabTaskSubmitRequestOption, GrabTaskSubmitResult>() {
            @Override
            public void onTaskPost(ElongRequest request, GrabTaskSubmitRequestOption option, GrabTaskSubmitResult response) {
                // Payment starts only when the response carries no error and has a non-empty order
                // id, token and notify URL. Any other response does nothing here.
                if (response != null && !response.IsError
                        && !TextUtils.isEmpty(response.gorderId)
                        && !TextUtils.isEmpty(response.token) && !TextUtils.isEmpty(response.notifyUrl)) {
                    // Stored before payment opens, so onActivityResult can open this order's
                    // details when payment returns.
                    mGorderId = response.gorderId;
                    // The amount is the last total from updatePrice. The station names come from
                    // mTrainNumber, the train passed in at launch.
                    gotoPayment(response.gorderId, response.token, response.notifyUrl,
                            mTotalPrice, mTrainNumber.fromName, mTrainNumber.toName);
                }
            }
        });
    }

    /**
     * 跳转到支付界面
     *
     * @param gorderId
     * @param tradeToken
     */
    private void gotoPayment(String gorderId, String tradeToken, String notifyUrl, double totalAmount, String departureStationName, String destinationStationName) {
        // Opens the payment counter for the submitted order with the amount and route title shown
        // there. Back navigation from it is turned off by the isCanback flag.
        Intent intent = new Intent(this, RailwayPaymentCounterImpl.class);
        intent.putExtra("payFrom", 3);
        // Clears the stored WeChat-pay flag before payment starts, so a value left from an earlier
        // payment is not carried into this one.
        WXSharedPreferencesTools.getInstance().setIsWeiXinPay(this, false);//重置微信支付状态
        intent.putExtra("orderId", gorderId);
        intent.putExtra("PaymentConstants.", gorderId);
        intent.putExtra("tradeToken", tradeToken);
        intent.putExtra("notifyUrl", notifyUrl);
        intent.putExtra("totalPrice", totalAmount);
        intent.putExtra("weiXinProductName", "示例旅行火车票订单支付");
        intent.putExtra("isCanback", false);
        intent.putExtra("descTitle", departureStationName + "——" + destinationStationName);
        // The result goes to the order-detail branch in onActivityResult.
        startActivityForResult(intent, JSONConstants.REQUESTCODE_PAYMENT);
    }
}
