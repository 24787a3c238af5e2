/*
 * Collects the inputs for a ticket-grab order (seat class, passengers, contact phone, insurance
 * and a read-the-rules checkbox) and shows a running price that subtracts a bonus when one
 * applies. On start, intent extras set the date, train and stations, and then the bonus, seat and
 * insurance requests go out. Seat and insurance replies arrive in onTaskPost, which hands each
 * list to its controller; the bonus reply arrives in its own callback. Controller callbacks call
 * refreshTotalPrice, which writes the price fields that the bill popup and the payment step later
 * read. The next button runs four validators, then either forwards everything to
 * GrabTicketOrderFillinSecActivity or submits the order and opens payment, depending on the chosen
 * seat's remaining count.
 */
package com.velralio.android.railway.grab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.AllSubmitOrderResult;
import com.velralio.android.railway.api.entity.BonusJson;
import com.velralio.android.railway.api.entity.BonusListJson;
import com.velralio.android.railway.api.entity.BonusListRequestOption;
import com.velralio.android.railway.api.entity.GetInsuranceListResult;
import com.velralio.android.railway.api.entity.GetTrainNoSeatResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.TrainNoSeat;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.interfaces.IElongOrderFillinListener;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.ui.RailwayOrderFillinHasReadController;
import com.velralio.android.railway.ui.RailwayOrderFillinInsuranceGridController;
import com.velralio.android.railway.ui.RailwayOrderFillinPassengerController;
import com.velralio.android.railway.ui.RailwayOrderFillinPhoneNumController;
import com.velralio.android.railway.ui.RailwayOrderFillinSeatListController;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.validate.CustomerSeatElongValidator;
import com.velralio.android.railway.validate.CustomerSizeElongValidator;
import com.velralio.android.railway.validate.PhoneNumberValidator;
import com.velralio.android.railway.validate.RuleHasReadElongValidator;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Owns one controller per form section and keeps the last computed price parts as fields, so the
 * total label, the bill popup and the payment call all show the same numbers.
 */
public class GrabTicketOrderFillinActivity extends BaseVolleyActivity<IResponse<?>> {
    // 默认抢票阈值
    public static final int GRAB_TICKET_THRESHOLD = 0;
    // 默认红包使用阈值
    public static final int BONUS_THRESHOLD = 30;
    /**
     * Date string parsed with the pattern yyyy-MM-dd. It feeds the header, the seat query, the
     * order submission and the grab screen.
     */
    private String mSelectDateStr;
    /**
     * Read from the "train" extra. Its fromName, toName and number form the seat query; when it is
     * null, no seat request is sent.
     */
    private TrainNumber mTrainNumber;
    // 抢票查询时的车站名
    private String mLeaveStop;
    /**
     * The leave and arrive stops are only forwarded to the grab screen. The seat query uses the
     * train's own station names instead.
     */
    private String mArriveStop;
    // 保险模块
    private RailwayOrderFillinInsuranceGridController mInsuranceController;
    //乘客信息模块
    private RailwayOrderFillinPassengerController mRailwayOrderDetailsCustomerController;
    //电话信息模块
    private RailwayOrderFillinPhoneNumController mRailwayOrderDetailsPhoneNumController;
    //座位选择模块
    private RailwayOrderFillinSeatListController mSeatListController;
    /**
     * Key of the grab query that opened this screen. It is passed on unchanged to the grab screen.
     */
    private String mQueryKey;
    private RailwayOrderFillinHasReadController mHasReadController;
    /**
     * Sorted bonus list. It stays null until the bonus reply arrives, and while it is null
     * getBonus returns null, so no discount is applied.
     */
    private List<BonusJson> mBonusList;
    //保险费用
    private double insuranceTotalPrice = 0.00;
    //车票费用
    private double allSeatPrice = 0.00;
    // 账单详情popupWindow
    private PopupWindow mPriceDetailPopupWindow;
    //订单号
    private String mGorderId;
    /**
     * Last total written by refreshTotalPrice. The else branch there only changes the label, so
     * this field keeps its previous value in that case.
     */
    private double totalAmount;

    /**
     * The layout is set first because initData sets the header and initListener looks up views.
     * The requests started in initData are handled by code that uses the controllers created
     * afterwards in initController.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_grab_ticket_order_fillin);
        initData();
        initListener();
        initController();
    }

    /**
     * With no intent or no extras this returns at once: every field stays null and none of the
     * requests are sent.
     */
    private void initData() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        mSelectDateStr = (String) bundle.get("startDate");
        if (!TextUtils.isEmpty(mSelectDateStr)) {
            Calendar trainDate = DateTimeUtils.getCalendarByPattern(mSelectDateStr, "yyyy-MM-dd");
            int month = trainDate.get(Calendar.MONTH);
            int day = trainDate.get(Calendar.DATE);
            // Calendar.MONTH is zero-based, so index 0 is shown as 1月 in the header.
            setHeader((month + 1) + "月" + day + "日");
        }
        // 当前选中得的车次
        mTrainNumber = (TrainNumber) bundle.get("train");
        mLeaveStop = bundle.getString("leaveStop");
        mArriveStop = bundle.getString("arriveStop");
        // 抢票查询唯一标示
        mQueryKey = bundle.getString("queryKey");
        // Both requests start here, before the controllers exist. The seat reply is handled in
        // onTaskPost and the bonus reply in its own callback.
        getBonusList();
        getTrainNumberSeats();
    }

    /**
     * Builds the sections in a fixed order. Building the insurance controller also sends the
     * insurance request.
     */
    private void initController() {

        // 获取车次对应得座位以及价格信息
        initSeatListController();

        // 获取乘车人信息
        initSelectCustomer();

        // 获取乘车人电话信息
        updateCustomerPhoneNum();

        // 勾选已阅读模块
        initHasReadController();

        // 获取保险信息
        initInsuranceController();

    }

    /**
     * The seat controller is created once. Its click hook calls super first, so the new selection
     * is in place before the price and the bottom button read it.
     */
    private void initSeatListController() {
        if (mSeatListController == null) {
            mSeatListController = new RailwayOrderFillinSeatListController(this, mTrainNumber, mSelectDateStr) {
                @Override
                public void onSeatListClick() {
                    super.onSeatListClick();
                    // 刷新下面账单信息
                    refreshTotalPrice();
                    // 通知底部按钮的状态
                    notifyBottomStatus();
                }
            };
        }
    }

    /**
     * Unlike the other sections, this one is rebuilt on every call. Its refreshCustomerData is
     * replaced by a passenger UI update followed by a price refresh.
     */
    private void initSelectCustomer() {
        mRailwayOrderDetailsCustomerController = new RailwayOrderFillinPassengerController(this) {
            @Override
            public void refreshCustomerData() {
                updateSelectedCustomerUI();
                refreshTotalPrice();
            }
        };
    }

    /**
     * The controller is created only once, but the shown phone number is refreshed on every call.
     */
    private void updateCustomerPhoneNum() {
        if (mRailwayOrderDetailsPhoneNumController == null) {
            mRailwayOrderDetailsPhoneNumController = new RailwayOrderFillinPhoneNumController(this);
        }
        mRailwayOrderDetailsPhoneNumController.updatePhoneNum();
    }

    /**
     * The activity itself is the click listener, so these three views are handled in onClick by
     * their ids.
     */
    private void initListener() {
        // 悬浮窗信息
        findViewById(R.id.common_head_scheduled_notes_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_scheduled_notes_icon).setOnClickListener(this);

        findViewById(R.id.railway_order_detail).setOnClickListener(this);
        findViewById(R.id.railway_detail_next).setOnClickListener(this);
    }

    private void initHasReadController() {
        if (mHasReadController == null) {
            mHasReadController = new RailwayOrderFillinHasReadController(this);
        }
    }

    /**
     * The insurance request is sent only when the controller is first created, so calling this
     * method again does not fetch the list again.
     */
    private void initInsuranceController() {
        if (mInsuranceController == null) {
            mInsuranceController = new RailwayOrderFillinInsuranceGridController(this) {
                @Override
                protected void onInsuranceClick() {
                    super.onInsuranceClick();
                    // 刷新下部账单
                    refreshTotalPrice();
                }
            };
            getInsuranceInfo();
        }
    }

    /**
     * 获取保险信息
     */
    private void getInsuranceInfo() {
        // Sends a fixed orderPrice of 100 rather than the current bill. The reply is handled in
        // the GET_INSURANCE_LIST branch of onTaskPost.
        JSONObject param = JSONInterfaceManager.buildPublicJSONV2(this);
        param.put("wrapperId", "oms0000000");
        param.put("isGetRequest", true);
        param.put("orderPrice", 100);
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(param);
        requestHttp(requestOption, RailwayHusky.GET_INSURANCE_LIST, StringResponse.class, true);
    }

    /**
     * 获取座位信息
     */
    private void getTrainNumberSeats() {
        // With no train, no request is sent and the seat controller never receives a list.
        if (mTrainNumber != null) {
            JSONObject param = JSONInterfaceManager.buildPublicJSONV2(this);
            param.put("wrapperId", "oms0000000");
            param.put("isGetRequest", true);
            param.put("startStation", mTrainNumber.fromName);
            param.put("endStation", mTrainNumber.toName);
            param.put("startDate", mSelectDateStr);
            param.put("trainNo", mTrainNumber.number);
            RequestOption requestOption = new RequestOption();
            requestOption.setJsonParam(param);
            requestHttp(requestOption, RailwayHusky.GET_NUMBER_SEATS, StringResponse.class, true);
        }
    }

    /**
     * 获取红包信息
     */
    private void getBonusList() {
        // 获取红包列表接口
        new omsTrainApi().getBonusList(this, true, new AbstractApiCallback<BonusListRequestOption, BonusListJson>() {

            // A null response or a null list is ignored, which leaves mBonusList as it was.
            @Override
            public void onTaskPost(ElongRequest request, BonusListRequestOption option, BonusListJson response) {

                if (response != null && response.list != null) {
                    List<BonusJson> bonusJsonList = response.list;

                    // 金额大的优先，金额相同时剩余有效天数少的优先
                    Collections.sort(bonusJsonList, new Comparator<BonusJson>() {
                        // Sorts by amount in descending order, then by remaining days in ascending
                        // order. Amounts 20 and 10 give 10 − 20 = −10, so 20 comes first. Equal
                        // amounts with 3 and 7 days left give 3 − 7 = −4, so the bonus with 3 days
                        // left comes first.
                        @Override
                        public int compare(BonusJson lhs, BonusJson rhs) {
                            int diffAmount = rhs.singleAmount - lhs.singleAmount;
                            int diffEffectiveRemain = lhs.effectiveRemainDay - rhs.effectiveRemainDay;
                            if (diffAmount == 0) {
                                return diffEffectiveRemain;
                            } else {
                                return diffAmount;
                            }
                        }
                    });

                    // The price is refreshed once the list is stored, so a discount appears as
                    // soon as the reply arrives.
                    mBonusList = bonusJsonList;
                    refreshTotalPrice();

                }
            }
        });
    }

    /**
     * 在满足等会条件后，取出可用的红包的信息
     *
     * @return 红包信息
     */
    private BonusJson getBonus() {
        // Picks the first bonus with effectiveStatus 0 in the sorted order, so among usable
        // bonuses the largest wins, and on a tie the one expiring soonest wins. It returns null
        // when the list is empty or the seat price is under the threshold.
        BonusJson bonusJson;

        if (mBonusList == null || mBonusList.size() == 0 || !isBonusCanBeUsed()) {
            return null;
        }

        Iterator<BonusJson> iterator = mBonusList.iterator();
        while (iterator.hasNext()) {
            bonusJson = iterator.next();
            if (bonusJson.getEffectiveStatus() == 0) {
                return bonusJson;
            }
        }

        return null;
    }

    /**
     * 用户账单金额大于使用门槛，红包可以使用
     */
    private boolean isBonusCanBeUsed() {
        // Compares the price of a single seat, not the bill total, with BONUS_THRESHOLD (30). A
        // price of "29.5" gives false, "30" gives true, and an unparsable price becomes 0 and
        // gives false.
        return mSeatListController != null && mSeatListController.getSelectedTranSeat() != null
                && Utils.convertToDouble(mSeatListController.getSelectedTranSeat().getPrice(), 0) >= BONUS_THRESHOLD;
    }

    /**
     * Every reply is read as a StringResponse holding a JSON object. A parse failure is logged and
     * the reply is dropped; other replies are routed by the request's husky.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }

        JSONObject result;
        try {
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            if (result == null) {
                return;
            }
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
            return;
        }
        // Huskies other than these two match no case and are ignored.
        switch ((RailwayHusky) request.getRequestOption().getHusky()) {
            case GET_INSURANCE_LIST:
                // 保险列表
                if (checkJSONResponse(result)) {
                    GetInsuranceListResult getInsuranceListResult = JSON
                            .toJavaObject(result, GetInsuranceListResult.class);
                    if (getInsuranceListResult != null) {
                        List<RailwayInsurance> insuranceList = getInsuranceListResult.getInsuranceList();
                        // Hands the list to the insurance grid. A later price refresh reads
                        // whatever insurance the user selects there.
                        mInsuranceController.initGridView(insuranceList);
                    }
                } else {
                    ToastUtils.showToast(this, "保险获取失败");
                }
                break;
            case GET_NUMBER_SEATS:
                // 座位信息
                if (checkJSONResponse(result)) {
                    GetTrainNoSeatResult getNoSeatResult = JSON
                            .toJavaObject(result, GetTrainNoSeatResult.class);
                    if (getNoSeatResult != null) {
                        List<TrainNoSeat> seatList = getNoSeatResult.trainNoSeatList;
                        // Fills the seat pager. No price is computed until the user clicks a seat,
                        // because only the seat click hook calls refreshTotalPrice and
                        // notifyBottomStatus.
                        mSeatListController.initSeatListViewPager(seatList);
                    }
                } else {
                    ToastUtils.showToast(this, "坐席获取失败");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_scheduled_notes_icon:
                // go to online chat
                RailwayUtils.jumpToOnlineChatingActivity(this, null, null, "1303");
                break;
            case R.id.railway_order_detail:
                // 账单详情
                showPriceDetailPopupWindow();
                break;
            case R.id.railway_detail_next:
                // 下一步
                String phoneNum = mRailwayOrderDetailsPhoneNumController.getPhoneNum().trim();
                ArrayList<Passenger> selectedCustomers = mRailwayOrderDetailsCustomerController.getSelectedCustomers();
                TrainNoSeat selectedTranSeat = mSeatListController.getSelectedTranSeat();
                // Cast to ArrayList so the list can go into the intent as a Serializable extra;
                // the controller's list must actually be an ArrayList.
                ArrayList<TrainNoSeat> allTrainNoSeat = (ArrayList<TrainNoSeat>) mSeatListController.getAllTrainNoSeat();
                boolean bHasRead = mHasReadController.isHasReadChecked();
                // 提示用户其他信息
                if (!new CustomerSeatElongValidator(this).validate(selectedTranSeat)) {
                    return;
                }
                if (!new PhoneNumberValidator(this).validate(phoneNum)) {
                    return;
                }
                if (!new CustomerSizeElongValidator(this).validate(selectedCustomers)) {
                    return;
                }
                if (!new RuleHasReadElongValidator(this).validate(bHasRead)) {
                    return;
                }
                // 提交订单 需要注意车票的剩余库存
                if (Utils.convertToInt(selectedTranSeat.getCount(), 0) <= GRAB_TICKET_THRESHOLD) {
                    // The grab screen receives the whole form, including every seat so the user
                    // can pick alternatives, plus the query key.
                    Intent i = new Intent(this, GrabTicketOrderFillinSecActivity.class);
                    i.putExtra("leaveStop", mLeaveStop);
                    i.putExtra("arriveStop", mArriveStop);
                    i.putExtra("selectedNumber", mTrainNumber);
                    i.putExtra("trainDate", mSelectDateStr);
                    i.putExtra("selectedPassenger", selectedCustomers);
                    i.putExtra("selectSeat", selectedTranSeat);
                    i.putExtra("allSeats", allTrainNoSeat);
                    i.putExtra("selectInsurance", mInsuranceController.getSelectInsurance());
                    i.putExtra("phoneNo", phoneNum);
                    i.putExtra("queryKey", mQueryKey);
                    startActivity(i);
                } else {
                    submitOrder();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Example: 2 passengers, a seat price of "100.5", 2 insured passengers at "20" and a usable
     * bonus of 10 give 40 + 201 − 10 = 231. Without passengers or a seat the label shows 0, but
     * the fields are left unchanged.
     */
    private void refreshTotalPrice() {
        if (mRailwayOrderDetailsCustomerController.getSelectedCustomers().size() > 0
                && mSeatListController.getSelectedTranSeat() != null) {
            //保险
            if (mInsuranceController.getSelectInsurance() != null) {
                // The insured count comes from the passenger controller, so it can be lower than
                // the number of passengers.
                int insuranceAmount = mRailwayOrderDetailsCustomerController.getInsuranceAmount();
                int insuranceOnePrice = Utils.convertToInt(mInsuranceController.getSelectInsurance().typePrice, 0);
                insuranceTotalPrice = insuranceAmount * insuranceOnePrice;
            }

            double singleTicketPrice = Utils.convertToDouble(mSeatListController.getSelectedTranSeat().price, 0.00);
            allSeatPrice = mRailwayOrderDetailsCustomerController.getSelectedCustomers().size() * singleTicketPrice;
            // 红包金额
            int bonusAmount = getBonus() != null ? getBonus().getSingleAmount() : 0;
            totalAmount = allSeatPrice + insuranceTotalPrice - bonusAmount;
            setTotalPrice(totalAmount);
        } else {
            setTotalPrice(0.00);
        }
    }

    private void setTotalPrice(double price) {
        TextView totalPrice = (TextView) findViewById(R.id.railway_order_detail_price);
        // The price uses the bill popup's "0.0" format, so 231 appears as "￥231.0".
        totalPrice.setText("￥" + new DecimalFormat("0.0").format(price));
    }

    // 提交订单
    private void submitOrder() {
        // 保存电话信息
        mRailwayOrderDetailsPhoneNumController.savePhoneNumberToPreference();

        // Uses the same bonus that the total was computed with. With no bonus, a null id is sent.
        String incomeDiscountId = getBonus() == null ? null : getBonus().incomeDiscountId;

        RailwayInsurance insurance = mInsuranceController.getSelectInsurance();
        String insuranceId = insurance == null ? null : insurance.insuranceId;
        String mPersonalParams = null;
        // Submits the date, train, passengers, phone, selected seat code and insurance id together
        // with fixed flags. The result arrives in the listener below.
        new ElongOrderFillinModule().SubmitAllOrder(GrabTicketOrderFillinActivity.this, true, "0", "1",
                incomeDiscountId, mSelectDateStr, mTrainNumber, mRailwayOrderDetailsCustomerController.getSelectedCustomers(),
                mRailwayOrderDetailsPhoneNumController.getPhoneNum(), mSeatListController.getSelectedTranSeat().code,
                insuranceId, null, false, false, 0, false, mPersonalParams, 0,
                new IElongOrderFillinListener<AllSubmitOrderResult>() {

                    @Override
                    public void onElongOrderFillinListener(boolean isSuccess, AllSubmitOrderResult response) {
                        // Only a non-null response without an error flag continues. The order id
                        // is kept so the payment result can open the order details.
                        if (response != null && !response.IsError) {
                            mGorderId = response.gorderId;
                            new ElongOrderFillinModule().gotoPayOrder(GrabTicketOrderFillinActivity.this, response, mTrainNumber, totalAmount,
                                    mSeatListController.getSelectedTranSeat().getName(), mRailwayOrderDetailsCustomerController.getSeatsAmount());
                        }
                    }
                });
    }

    /**
     * The passenger result goes to the passenger controller first and the price is recomputed
     * afterwards. A payment result is handled only after an order id exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JSONConstants.REQUESTCODE_PASSENGER) {
            // 回调乘车人页面
            mRailwayOrderDetailsCustomerController.onActivityResult(requestCode, resultCode, data);
            refreshTotalPrice();
        }else if (requestCode == JSONConstants.REQUESTCODE_PAYMENT && !TextUtils.isEmpty(mGorderId)){
            Intent intent = new Intent(this, MyElongRailwayOrderDetailsActivity.class);
            intent.putExtra("gorderId", mGorderId);
            intent.putExtra("bundle_key_4_order_from", 0);
            startActivity(intent);
            // Opens the order details and then leaves this screen, so returning from the details
            // does not show the filled form again.
            back();
        }
    }

    /**
     * Show a popupWindow to display the price detail.
     */
    private void showPriceDetailPopupWindow() {
        // Nothing is shown until at least one passenger and a seat are chosen, which are the same
        // conditions under which the price is computed.
        if (mRailwayOrderDetailsCustomerController.getSelectedCustomers().size() <= 0
                || mSeatListController.getSelectedTranSeat() == null) {
            return;
        }
        LinearLayout railway_order_pay = (LinearLayout) findViewById(R.id.include_pay_first);
        // Works as a toggle. A visible popup is dismissed; otherwise a new popup is built each
        // time from the current price fields.
        if (mPriceDetailPopupWindow != null && mPriceDetailPopupWindow.isShowing()) {
            mPriceDetailPopupWindow.dismiss();
        } else {
            // The popup fills the screen except for the bottom pay bar and the status bar.
            int height = getWindowManager().getDefaultDisplay().getHeight() - railway_order_pay.getHeight()
                    - Utils.getStatusBarHeight(getApplicationContext());
            View view = LayoutInflater.from(this).inflate(R.layout.popup_grab_fillin_detail, null);
            mPriceDetailPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, height, false);
            TextView tv_grab_fillin_detail_seat = (TextView) view.findViewById(R.id.tv_grab_fillin_detail_seat);
            TextView tv_grab_fillin_detail_price = (TextView) view.findViewById(R.id.tv_grab_fillin_detail_price);
            TextView tv_grab_fillin_detail_insurance = (TextView) view.findViewById(R.id.tv_grab_fillin_detail_insurance);
            TextView tv_grab_fillin_detail_insurance_price = (TextView) view
                    .findViewById(R.id.tv_grab_fillin_detail_insurance_price);
            TextView tv_grab_fillin_detail_total_price = (TextView) view.findViewById(R.id.tv_grab_fillin_detail_total_price);
            RelativeLayout rl_grab_fillin_detail_insurance = (RelativeLayout) view
                    .findViewById(R.id.rl_grab_fillin_detail_insurance);
            LinearLayout ll_grab_fillin_detail = (LinearLayout) view.findViewById(R.id.ll_grab_fillin_detail);
            TextView tip_grab_fillin_detail_total_price = (TextView) view.findViewById(R.id.tip_grab_fillin_detail_total_price);

            // 点击空白区域关闭账单详情popupwindow
            ll_grab_fillin_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPriceDetailPopupWindow.dismiss();
                }
            });

            // Every dismissal, whether by tapping the blank area or by the toggle, resets the
            // arrow icon to its closed image.
            mPriceDetailPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ((ImageView) findViewById(R.id.railway_order_detail_icon))
                            .setImageResource(R.drawable.railway_pay_detail_close_red);
                }
            });

            DecimalFormat format = new DecimalFormat("0.0");

            int color = getResources().getColor(R.color.railway_order_trade_deatil_red);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);

            rl_grab_fillin_detail_insurance.setVisibility(View.VISIBLE);
            tv_grab_fillin_detail_seat.setText(String.format("火车票（共%s人）", mRailwayOrderDetailsCustomerController
                    .getSelectedCustomers().size()));
            tv_grab_fillin_detail_insurance.setText(String.format("保险（共%s人）", mRailwayOrderDetailsCustomerController.getInsuranceAmount()));

            // The span starts at index 1, just after "￥", so the space and the amount are colored.
            // Its end is taken from the cleaned string, so it fits the text after
            // clearZeroDecimals.
            String seatPrice = StringUtils.clearZeroDecimals("￥ " + format.format(allSeatPrice));
            SpannableStringBuilder ssbSeat = new SpannableStringBuilder(seatPrice);
            ssbSeat.setSpan(fcs, 1, seatPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_detail_price.setText(ssbSeat);

            // The insurance amount is not passed through the formatter. The double's own text is
            // used, so 40 becomes "40.0" before cleaning.
            String insurancePrice = StringUtils.clearZeroDecimals("￥ " + insuranceTotalPrice);
            SpannableStringBuilder ssbInsurance = new SpannableStringBuilder(insurancePrice);
            ssbInsurance.setSpan(fcs, 1, insurancePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_detail_insurance_price.setText(ssbInsurance);

            String totalPrice = StringUtils.clearZeroDecimals("总额 ： ￥ " + format.format(totalAmount));
            SpannableStringBuilder ssbTotal = new SpannableStringBuilder(totalPrice);
            // The color starts just after "￥", so the "总额 ：" label keeps its default color.
            ssbTotal.setSpan(fcs, totalPrice.indexOf("￥") + 1, totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_detail_total_price.setText(ssbTotal);

            // The bonus row follows the price threshold only. If no bonus qualifies, it shows an
            // amount of 0.
            if (isBonusCanBeUsed()) {
                RelativeLayout rl_grab_fillin_bonus = (RelativeLayout) view.findViewById(R.id.rl_grab_fillin_bonus);
                rl_grab_fillin_bonus.setVisibility(View.VISIBLE);
                TextView tv_grab_fillin_bonus_price = (TextView) view.findViewById(R.id.tv_grab_fillin_bonus_price);
                String bonusPrice = StringUtils.clearZeroDecimals("- ￥ " + format.format(getBonus() == null ? 0 : getBonus().getSingleAmount()));
                SpannableStringBuilder ssbBonus = new SpannableStringBuilder(bonusPrice);
                // Offset 3 skips "- ￥", so only the space and the number are colored.
                ssbBonus.setSpan(fcs, 3, bonusPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_grab_fillin_bonus_price.setText(ssbBonus);
            }

            // Shows a notice when a student or child passenger is selected.
            if (mRailwayOrderDetailsCustomerController.isSelectStudentOrChild()) {
                tip_grab_fillin_detail_total_price.setVisibility(View.VISIBLE);
                tip_grab_fillin_detail_total_price.setText(getResources().getString(R.string.tip_orderfillin_detail));
            } else {
                tip_grab_fillin_detail_total_price.setVisibility(View.GONE);
            }

            // The popup is placed at the bottom, offset by the pay bar's height, so it sits just
            // above the bar. The icon switches to its open image.
            mPriceDetailPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, railway_order_pay.getHeight());
            ((ImageView) findViewById(R.id.railway_order_detail_icon)).setImageResource(R.drawable.railway_pay_detail_open_red);
        }
    }

    /**
     * 根据用户选择的座位设置底部按钮状态
     */
    private void notifyBottomStatus() {
        // Does nothing until a seat is chosen. It uses the same count test as onClick, so the
        // button label matches the action the button takes.
        TrainNoSeat selectedTranSeat = mSeatListController.getSelectedTranSeat();
        if (selectedTranSeat == null) {
            return;
        }
        LinearLayout ll_order_detail_all_price = (LinearLayout) findViewById(R.id.ll_order_detail_all_price);
        LinearLayout railway_order_detail = (LinearLayout) findViewById(R.id.railway_order_detail);
        TextView railway_detail_next = (TextView) findViewById(R.id.railway_detail_next);
        // In grab mode the price and the bill link are hidden, because no price is paid on this
        // screen.
        if (Utils.convertToInt(selectedTranSeat.getCount(), 0) <= GRAB_TICKET_THRESHOLD) {
            ll_order_detail_all_price.setVisibility(View.INVISIBLE);
            railway_order_detail.setVisibility(View.INVISIBLE);
            railway_detail_next.setText("下一步");
        } else {
            ll_order_detail_all_price.setVisibility(View.VISIBLE);
            railway_order_detail.setVisibility(View.VISIBLE);
            railway_detail_next.setText("去支付");
        }
    }


}
