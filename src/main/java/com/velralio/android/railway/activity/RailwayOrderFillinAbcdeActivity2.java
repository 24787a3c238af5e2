/*
 * Runs the order form for one train ticket. Train, date and chosen seat come from intent extras,
 * and a set of UI controllers is built around them: train detail, customers, seat type, delivery,
 * insurance, invoice, price detail, seat position and phone. Two requests (insurance info and page
 * content) are sent next, and onTaskPost uses their responses to set up the insurance and tip
 * areas. Shared fields such as price, selectedTrainSeat, curInsuranceEntity, isInsuranceOpen and
 * insuranceOnePrice feed refreshTotalPrice, refreshInvoiceLayout and setInsuranceStatus, which
 * controller callbacks re-run after each change. Submission responses lead either to a
 * repeat-order dialog or to the payment screen.
 */
package com.velralio.android.railway.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaIdResponse;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.BonusAmountResult;
import com.velralio.android.railway.entity.InsuranceRailway;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.SelectInvoiceEntity;
import com.velralio.android.railway.entity.SubmitOrderResponse;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.DeliveryAddressModule;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.module.InsuranceSelectModule;
import com.velralio.android.railway.module.InvoiceSelectModule;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.ui.RailwayOrderFillinCustomerController;
import com.velralio.android.railway.ui.RailwayOrderFillinDeliverTicketController;
import com.velralio.android.railway.ui.RailwayOrderFillinEmergencyTipController;
import com.velralio.android.railway.ui.RailwayOrderFillinHotelRedTipController;
import com.velralio.android.railway.ui.RailwayOrderFillinInsuranceController;
import com.velralio.android.railway.ui.RailwayOrderFillinInvoiceController;
import com.velralio.android.railway.ui.RailwayOrderFillinPhoneNumController;
import com.velralio.android.railway.ui.RailwayOrderFillinSelectSeatAbcdefController;
import com.velralio.android.railway.ui.RailwayOrderFillinTradeDetailController;
import com.velralio.android.railway.ui.RailwayOrderFillinTrainSeatTicketController;
import com.velralio.android.railway.ui.RailwayTrainDetailController;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Typed on IResponse so that every requestHttp call made here reports back through onTaskPost.
 */
public class RailwayOrderFillinAbcdeActivity2 extends BaseVolleyActivity<IResponse<?>> {
    /**
     * SharedPreferences key written by savePhoneNumberToPreference.
     */
    private static final String RAILWAY_ORDERFILLIN_UNLOGIN_PHONONUMBER = "railway_orderfillin_unlogin_phononumber";
    /**
     * Matches one or more slashes or spaces in a row.
     */
    public static final String REGEX_NAME = "[/ ]+";
    /**
     * checkRepeatOrder compares this against the response's ErrorCode field.
     */
    private static final String ERRORCODE_ORDER_REPEAT = "539";
    /**
     * Starting value of isDefaultPurchase until setInsuranceInfo overwrites it from the insurance
     * response.
     */
    private static final String NOT_LOGIN = "2";
    private static final String NEED_INVOICE = "1"; // 需要发票（参数值：0=不需要发票，1=需要发票）
    private static final String NO_NEED_INVOICE = "0"; // 不需要发票
    private static final String INSURANCE_PURCHARSE = "1"; // 参数值：0=不购买， 1=购买
    private static final String INSURACNCE_OPEN = "ON";// 保险开关状态 ON或off
    /**
     * Request code given to the hotel tip controller and checked in onActivityResult, where it
     * triggers the after-login refresh branch.
     */
    private static final int ACTIVITY_LOGIN = 101;
    /**
     * chooseFlag values for a seat; getExtra takes a seat whose chooseFlag equals hasChoosed as
     * the preselected one.
     */
    private static final int cannotChoose = 2;
    /**
     * getExtra drops seats whose ypCode equals this value from seatListTicket.
     */
    private static final int TRAINNUMBER_SEAT_YPCODE_NO_TICKET = 0;
    private static final int hasChoosed = 1;
    /**
     * Request code used when the payment counter is started for a result.
     */
    private static final int ACTIVITY_PAYMENT = 4;
    private static final int unChoosed = 0;
    private static final String IS_LOGIN = "1";
    /**
     * Departure date parsed from startDate by treatLeaveDateAndArriveDate; it stays null if
     * parsing fails.
     */
    Date currDate = null;


    /**
     * Root layout view passed to the seat-type and seat-position controllers.
     */
    private View railway_fillin;
    /**
     * Overlay shown while any popup panel is open; tapping it closes the seat-type, price-detail
     * and seat-position panels.
     */
    private View railwayPopStyle;
    // 车次信息控制器
    RailwayTrainDetailController trainDetailController;
    // 客人信息控制器
    RailwayOrderFillinCustomerController mRailwayOrderDetailsCustomerController;
    // 提交明细控制器
    RailwayOrderFillinTradeDetailController mRailwayOrderFillinDetailController;
    /**
     * Seat-type controller; when the user picks a seat, its refreshSeatTypeData callback updates
     * price and selectedTrainSeat.
     */
    RailwayOrderFillinTrainSeatTicketController mRailwayOrderDetailsTrainSeatTicketController;
    // 手机号码控制器
    RailwayOrderFillinPhoneNumController mRailwayOrderDetailsPhoneNumController;
    // 保险信息控制器
    RailwayOrderFillinInsuranceController mRailwayOrderDetailsInsuranceController;

    /**
     * Created lazily the first time a content-resource response carries a tip.
     */
    RailwayOrderFillinEmergencyTipController mEmergencyTipController;
    // 发票信息控制器
    RailwayOrderFillinInvoiceController mRailwayOrderFillinInvoiceController;
    /**
     * Created lazily by refreshHotelRedTip and refreshed with the current seat's hotelBonusAvail.
     */
    RailwayOrderFillinHotelRedTipController mRailwayOrderDetailsHotelRedTipController;
    /**
     * Created lazily by initDeiverTicket; its area entity's fee adds a per-passenger delivery cost
     * to the total.
     */
    RailwayOrderFillinDeliverTicketController mRailwayOrderFillinDeliverTicketController;
    /**
     * Seat-position picker, rebuilt on each initSelectSeatAbcdefDetail call and updated with the
     * passenger count.
     */
    RailwayOrderFillinSelectSeatAbcdefController mRailwayOrderFillinSelectSeatAbcdefController;

    /**
     * Insurance explanation text from the insurance response, handed to
     * RailwayInsuranceExplainInfo.
     */
    private String insuranceInfo;
    /**
     * Price of one insurance copy, taken from the first insurance type; refreshTotalPrice
     * multiplies it by insuranceAmount.
     */
    private double insuranceOnePrice;
    /**
     * Type code of the first insurance type in the response.
     */
    private String insuranceType;
    /**
     * Insurance types from the response; isInsuranceOpen is forced false when this list is null or
     * empty.
     */
    private List<InsuranceRailwayType> insuranceTypeList;

    private String phoneNum;

    private BonusAmountResult bonusAmountResult = new BonusAmountResult();
    /**
     * Reset to 0 by every refreshTotalPrice call before it is subtracted, so the subtracted bonus
     * is always zero there.
     */
    private double trainBounsPrice;
    /**
     * Insured-copy count cached by refreshTotalPrice and shown in the price detail.
     */
    private int insuranceAmount = 0;
    /**
     * Last total computed by refreshTotalPrice; also sent to the payment screen as totalPrice.
     */
    private double totalAmount;
    private String emergencyUrl = "";
    /**
     * Seat type code from the "SeatTypeCode" extra; it is 0 when the extra is absent.
     */
    private int selectSeatType = 0;
    private String orderId;
    private TrainNumber train;
    /**
     * Unit ticket price parsed from selectedTrainSeat.price, with 0 as the fallback argument.
     */
    private double price;

    /**
     * Unit price times the number of selected customers, recomputed in refreshTotalPrice.
     */
    private double allSeatPrice;
    /**
     * Departure date string from extras in yyyy-MM-dd form, parsed by dateFormat.
     */
    private String startDate;
    private String startDateStr;
    /**
     * Arrival day computed from the departure date plus the whole days of travel; it goes to the
     * order-fill module in onActivityResult.
     */
    private Calendar arriveDateCalendar;
    private String arriveDateStr;
    /**
     * Departure month counted from 1, since Calendar.MONTH starts at 0.
     */
    private int leaveMonth;

    /**
     * Seats of this train that remain after getExtra filters out the ones whose ypCode equals
     * TRAINNUMBER_SEAT_YPCODE_NO_TICKET.
     */
    private List<TrainSeat> seatListTicket = new ArrayList<TrainSeat>();
    /**
     * Pattern used to parse startDate.
     */
    @SuppressLint("SimpleDateFormat") private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat
            ("yyyy-MM-dd");
    /**
     * Seat currently chosen; many refresh methods read its price, name, code and hotelBonusAvail,
     * so they need it non-null.
     */
    private TrainSeat selectedTrainSeat;
    /**
     * Set to an empty string in getExtra and passed to the seat-type controller.
     */
    private String modeSwitch;
    private String isDefaultPurchase = NOT_LOGIN;

    /**
     * Gets the third chance at results in onActivityResult, after the insurance and invoice
     * modules.
     */
    final ElongOrderFillinModule mElongOrderFillinModule = new ElongOrderFillinModule();
    InvoiceSelectModule invoiceSelectModule = new InvoiceSelectModule();
    /**
     * Chosen invoice entity; refreshInvoiceLayout keeps it while the invoice area is shown and
     * resets it to the default entity when hidden.
     */
    SelectInvoiceEntity curInvoiceEntity;

    InsuranceSelectModule mInsuranceSelectModule = new InsuranceSelectModule();

    /**
     * Insurance picked in the insurance-selection result; its typePrice decides per-customer
     * insurance and invoice visibility.
     */
    RailwayInsurance curInsuranceEntity; // 选中的保险
    // 保险是否是开启的
    private boolean isInsuranceOpen = false;


    /**
     * getExtra runs before initData because the controllers built there read train, startDate,
     * selectedTrainSeat and price.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getExtra(getIntent().getExtras());
        initData();
        // Requests go out only after every controller exists, so the response handlers can refresh
        // them.
        loadData();
        CountlyEventManager.sendPageOpenEvent("trainFillinOrderPage", "ticket");
    }

    private void initData() {
        // Adds a timetable click event on top of the default schedule click handling.
        trainDetailController = new RailwayTrainDetailController(this) {
            @Override public void onScheduleViewClick() {
                super.onScheduleViewClick();
                CountlyEventManager.sendClickEvent("trainFillinOrderPage", "timetable");
            }
        };
        trainDetailController.setData(train, startDate);
        setHeader(R.string.railway_order_fillin_title);// 标题

        // The notes icon is routed to onClick, which opens the booking-notice web page.
        findViewById(R.id.common_head_scheduled_notes_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_scheduled_notes_icon).setOnClickListener(this);

        ((TextView) findViewById(R.id.railway_detail_next)).setText("提交订单");
        // 联系人信息相关控制器
        mRailwayOrderDetailsCustomerController = new RailwayOrderFillinCustomerController(this, selectSeatType,
                selectedTrainSeat) {
            // After any change to the customer selection, this re-runs the insurance, invoice,
            // customer-insurance, total and seat-position refreshes for the new passenger count.
            @Override public void refreshCustomerData() {
                super.refreshCustomerData();

                setInsuranceStatus();
                refreshInvoiceLayout();
                updateSelectedCustomer(); // 选择联系人后更新保险信息
                refreshTotalPrice();  // 明细价格更新
                updateSelectSeatAbcdefDetailUi(mRailwayOrderDetailsCustomerController.getSelectedCustomers().size());
            }
        }; // 客人信息控制器


        // Needs selectedTrainSeat, so it only works when getExtra found a seat with chooseFlag
        // equal to hasChoosed.
        refreshHotelRedTip();


        initSeatState();// 坐席信息

        //联系人信息初始化
        updateSelectedCustomer();  // 联系人信息

        // Built before initTradeDetial because the price detail and refreshTotalPrice read the
        // delivery controller's area entity.
        initDeiverTicket();

        initInsuranceUi();// 添加保险信息
        setInsuranceStatus();

        initTradeDetial(); // 价格明细

        // 选择坐席
        initSelectSeatAbcdefDetail();
        // The seat-position picker starts with zero passengers; refreshCustomerData later passes
        // the real count.
        updateSelectSeatAbcdefDetailUi(0);

        updateCustomerPhoneNum();
    }

    /**
     * Sends the insurance-info and content-resource requests, then refreshes the insurance and
     * invoice areas with the current state.
     */
    private void loadData() {
        getInsuranceInfo();
        getContentResource(true);

        // setInsuranceInfo runs these refreshes again once the insurance response arrives.
        setInsuranceStatus(); // 刷新保险信息
        refreshInvoiceLayout(); // 刷新发票信息
    }

    /**
     * Builds the shared request params plus wrapper id, the user's card number and a balance type,
     * then sends the bonus-amount request. A JSONException while adding them is only logged, and
     * the request is still sent.
     */
    private void getBonusAmount() {
        JSONObject param = JSONInterfaceManager.buildPublicJSONV2(this);
        try {
            param.put("wrapperId", "oms0000000");
            param.put("cardNo", User.getInstance().getCardNo());
            param.put("balanceType", "112101");
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
        }
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(param);
        requestHttp(requestOption, RailwayHusky.JSONTASK_GET_BONUS_AMOUNT, StringResponse
                .class, false);
    }


    /**
     * When extras are missing, every field keeps its default value. Seats are kept when their
     * ypCode is not 0, and the last kept seat with chooseFlag 1 wins. Example: A(ypCode 0),
     * B(ypCode 5, flag 1), C(ypCode 3, flag 1) gives seatListTicket [B, C] and selectedTrainSeat
     * C.
     */
    private void getExtra(Bundle extra) {
        if (extra != null) {
            train = (TrainNumber) extra.getSerializable("train");
            startDate = extra.getString("startDate");
            modeSwitch = "";
            selectSeatType = extra.getInt("SeatTypeCode");
            // 坐席信息
            if (train == null)
                train = new TrainNumber();
            List<TrainSeat> trainSeatList = train.seatList;
            for (TrainSeat trainSeat : trainSeatList) {
                if (trainSeat.ypCode != TRAINNUMBER_SEAT_YPCODE_NO_TICKET) {
                    seatListTicket.add(trainSeat);
                }
            }
            for (int i = 0; i < seatListTicket.size(); i++) {
                if (seatListTicket.get(i).chooseFlag == hasChoosed) {
                    selectedTrainSeat = seatListTicket.get(i);
                }
            }
            // 单价
            price = Utils.convertToDouble(selectedTrainSeat.price, 0);
            // Fills currDate, startDateStr, arriveDateStr and arriveDateCalendar from the
            // departure date.
            treatLeaveDateAndArriveDate(startDate);
        }
    }

    /**
     * Inflates the layout and sends the submit button, overlay and back button clicks to onClick.
     */
    @Override protected void initContentView() {
        setContentView(R.layout.railway_order_fillin_abcde);
        railway_fillin = findViewById(R.id.railway_fillin);
        railwayPopStyle = findViewById(R.id.railway_pop_style);
        findViewById(R.id.railway_detail_next).setOnClickListener(this);
        railwayPopStyle.setOnClickListener(this);
        findViewById(R.id.common_head_back).setOnClickListener(this);

    }

    @Override public void onClick(View v) {
        // While the window is locked, clicks are dropped before the base class sees them.
        if (isWindowLocked())
            return;

        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_back:
                CountlyEventManager.sendClickEvent("trainFillinOrderPage", "back");
                break;
            case R.id.common_head_scheduled_notes_icon:
                CountlyEventManager.sendClickEvent("trainFillinOrderPage", "bookingReminder");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "预订须知");
                intent.putExtra("url", com.dp.android.elong.AppConstants.SERVER_URL + "web/train/notice");
                startActivity(intent);
                break;
            case R.id.railway_detail_next:// 提交订单
                // Closes the price-detail panel and hides the overlay before passenger
                // verification runs.
                mRailwayOrderFillinDetailController.closeTradeDetail();
                railwayPopStyle.setVisibility(View.GONE);
                passengerVerification(); // 用户信息校验
                break;
            case R.id.railway_pop_style:// 点击事件屏蔽
                mRailwayOrderDetailsTrainSeatTicketController.closeSeatTypeDetails();
                mRailwayOrderFillinDetailController.closeTradeDetail();
                mRailwayOrderFillinSelectSeatAbcdefController.closeSeatTypeDetails();
                break;
        }
    }

    /**
     * The overridden open and close callbacks keep the shared overlay in step with the seat-type
     * panel.
     */
    protected void initSeatState() {
        mRailwayOrderDetailsTrainSeatTicketController = new RailwayOrderFillinTrainSeatTicketController(this, railway_fillin,
                seatListTicket, modeSwitch, selectSeatType) {
            @Override public void openTranslucentView() {
                super.openTranslucentView();
                railwayPopStyle.setVisibility(View.VISIBLE);
            }

            @Override public void closeTranslucentView() {
                super.closeTranslucentView();
                railwayPopStyle.setVisibility(View.GONE);
            }

            @Override public void refreshSeatTypeData(TrainSeat selectedTrainSeatTmp) {
                super.refreshSeatTypeData(selectedTrainSeatTmp);
                String priceStr = selectedTrainSeatTmp.price;
                // price and selectedTrainSeat are updated before refreshTotalPrice, so the new
                // total uses the new seat's price.
                price = Utils.convertToDouble(priceStr, 0);
                selectedTrainSeat = selectedTrainSeatTmp;
                updateSelectedCustomer();  // 选择坐席更新客人保险信息
                refreshTotalPrice();
                updateSelectedCustomer();
                refreshHotelRedTip();
                // Delivery options are updated for the newly chosen seat.
                initDeiverTicket();// 快递取票
            }
        };
        refreshSeatState();
    }

    /**
     * Pushes the current seat type and seat to the seat-type controller; it runs at init and again
     * after login.
     */
    protected void refreshSeatState() {
        mRailwayOrderDetailsTrainSeatTicketController.refreshSeatState(selectSeatType, selectedTrainSeat);
    }


    /**
     * Per-customer insurance is on when the chosen insurance has a non-empty typePrice. With no
     * chosen insurance, isInsuranceOpen decides. The customers are then rebound to the current
     * seat and redrawn.
     */
    private void updateSelectedCustomer() {
        if (curInsuranceEntity != null) {
            mRailwayOrderDetailsCustomerController.setInsuranceOpen(!TextUtils.isEmpty(curInsuranceEntity.typePrice));
        }else {
            mRailwayOrderDetailsCustomerController.setInsuranceOpen(isInsuranceOpen);
        }
        mRailwayOrderDetailsCustomerController.resetListTrainSeat(selectedTrainSeat);
        mRailwayOrderDetailsCustomerController.updateSelectedCustomerUI();
    }

    /**
     * The phone controller is created on the first call; onActivityResult depends on it already
     * existing.
     */
    public void updateCustomerPhoneNum() {
        if (mRailwayOrderDetailsPhoneNumController == null)
            mRailwayOrderDetailsPhoneNumController = new RailwayOrderFillinPhoneNumController(this);
        mRailwayOrderDetailsPhoneNumController.updatePhoneNum();
    }


    /**
     * 初始化保险界面
     */
    private void initInsuranceUi() {
        if (mRailwayOrderDetailsInsuranceController == null) {
            mRailwayOrderDetailsInsuranceController = new RailwayOrderFillinInsuranceController(RailwayOrderFillinAbcdeActivity2.this) {
                @Override public void onInsuranceExplainClick() {
                    super.onInsuraceClick();
                    popupInsuranceRule();
                    CountlyEventManager.sendClickEvent("trainFillinOrderPage", "insuranceReminder");
                }

                @Override public void onInsuraceClick() {
                    super.onInsuranceExplainClick();
                    CountlyEventManager.sendClickEvent("trainFillinOrderPage", "insurance");
                }
            };
        }
        refreshInsuranceInfo();
    }

    private void popupInsuranceRule() {
        Intent intent = new Intent();
        intent.setClass(this, RailwayInsuranceExplainInfo.class);
        intent.putExtra("insuranceInfo", insuranceInfo); // 保险说明
        startActivity(intent);
    }

    /**
     * Example: typePrice "20" with getInsuranceAmount 2 shows "20 X 2份". It reads
     * curInsuranceEntity fields, so that entity must be set.
     */
    private void refreshInsuranceInfo() {
        mRailwayOrderDetailsInsuranceController.setInsuraceText(curInsuranceEntity.name);
        mRailwayOrderDetailsInsuranceController.setInsuracePrice(curInsuranceEntity.typePrice + " X " +
                mRailwayOrderDetailsCustomerController.getInsuranceAmount() + "份");
    }

    /**
     * Insurance is turned off by a null response, an empty isOpen, any value other than "ON" (the
     * match is case-sensitive) or an empty type list. The first type's price and code then become
     * the per-copy price and type, along with the explanation and default-purchase flag, and the
     * dependent UI is refreshed.
     */
    private void setInsuranceInfo(InsuranceRailway insuranceRailway) {
        // 保险控制
        if (insuranceRailway == null) {
            isInsuranceOpen = false;
        } else {
            String isOpen =insuranceRailway.getIsOpen();
            if (Utils.isEmptyString(isOpen)) {
                isInsuranceOpen = false;
            }else {
                if (INSURACNCE_OPEN.equals(isOpen)) {
                    isInsuranceOpen = true;
                    insuranceTypeList = insuranceRailway.getInsuranceList();
                    if (insuranceTypeList == null || insuranceTypeList.size() <= 0) {
                        isInsuranceOpen = false;
                    }
                }else {
                    isInsuranceOpen = false;
                }
            }
        }
        insuranceOnePrice = Utils.convertToDouble(insuranceTypeList.get(0).getTypePrice(), 0);
        insuranceType = insuranceTypeList.get(0).getTypeCode();
        insuranceInfo = insuranceRailway.getExplainInfo();
        isDefaultPurchase = insuranceRailway.isDefaultPurchase(); // 默认购买
        // 设置相关UI信息
        setInsuranceStatus();
        refreshInvoiceLayout();
        refreshTotalPrice();
        updateSelectedCustomer();
    }

    /**
     * When insurance is open, this also refreshes the insurance text and the invoice area;
     * otherwise it only hides the insurance row.
     */
    private void setInsuranceStatus() {
        if (isInsuranceOpen) {
            mRailwayOrderDetailsInsuranceController.setInsuraceVisible(true);
            refreshInsuranceInfo();
            refreshInvoiceLayout();
        } else {
            mRailwayOrderDetailsInsuranceController.setInsuraceVisible(false);
        }
    }

    /**
     * 用户信息校验
     */
    private void passengerVerification() {
    }

    /**
     * 快递取票
     */
    public void initDeiverTicket() {
        if (mRailwayOrderFillinDeliverTicketController == null) {
            mRailwayOrderFillinDeliverTicketController = new RailwayOrderFillinDeliverTicketController(
                    RailwayOrderFillinAbcdeActivity2.this, startDate + " " + train.fromTime, new
                    RailwayOrderFillinDeliverTicketController.IDeliverTicketValidatCallBack() {
                        @Override
                        public void onCallBack(DeliveryAddressModule.DeliveryAddress addressEntity,
                                               GetDeliveryByAreaIdResponse areadIdEntity) {
                            refreshTotalPrice();
                        }
                    });
        }
        if (selectSeatType != 0) {
            mRailwayOrderFillinDeliverTicketController.updateShowSwitch(selectSeatType, selectedTrainSeat);
        } else {
            mRailwayOrderFillinDeliverTicketController.updateShowSwitch(selectSeatType, selectedTrainSeat);
        }
    }

    /**
     * The response is handled in onTaskPost; a failed check there passes null to setInsuranceInfo.
     */
    private void getInsuranceInfo() {
        JSONObject param = JSONInterfaceManager.buildPublicJSONV2(this);
        param.put("wrapperId", "oms0000000");
        param.put("isGetRequest", true);

        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(param);
        requestHttp(requestOption, RailwayHusky.JSONTASK_GET_INSURANCE_INFO, StringResponse.class, true);
    }

    /**
     * Results are offered in turn to the phone controller, the insurance module, the invoice
     * module, the order-fill module, the login branch and the customer controller. Each later
     * handler runs only when the earlier ones did not claim the result.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mRailwayOrderDetailsPhoneNumController.onActivityResult(requestCode, resultCode,
                data)) {
            RailwayInsurance mSelectInsuranceEntity = mInsuranceSelectModule.getSelectInsuranceFormActivityResult(this, requestCode
                    , resultCode, data);
            // 更新保险信息
            if (mSelectInsuranceEntity != null) {
                curInsuranceEntity = mSelectInsuranceEntity;
                refreshInsuranceInfo();
                CountlyEventManager.sendClickEvent("trainFillinOrderPage", "insurance");
                refreshTotalPrice();
                updateSelectedCustomer(); // 客人保险信息更新
                setInsuranceStatus();
                refreshInvoiceLayout();
            } else {
                // 发票信息更新
                SelectInvoiceEntity mSelectInvoiceEntity = invoiceSelectModule.getSelectInvoiceFormActivityResult(this,
                        requestCode, resultCode, data);
                if (mSelectInvoiceEntity != null) {
                    curInvoiceEntity = mSelectInvoiceEntity;
                    refreshInvoiceLayout();
                } else {
                    if (mElongOrderFillinModule.onActivityResult(RailwayOrderFillinAbcdeActivity2.this,
                            requestCode, resultCode, data, price, selectedTrainSeat, mRailwayOrderDetailsCustomerController.getSeatsAmount(), startDate, arriveDateStr, train,
                            arriveDateCalendar, resultCode, insuranceOnePrice)) {
                        // resultCode 0 equals Activity.RESULT_CANCELED; in that case this screen
                        // is left without the confirmation dialog.
                        if (resultCode == 0) {
                            trueBack();
                        }
                    } else {
                        // After the login screen returns while the user is signed in, both
                        // customer lists are cleared and every dependent area is refreshed. The
                        // bonus request is sent only when trainBonus exists and its santisfied
                        // flag is true.
                        if (requestCode == ACTIVITY_LOGIN) {
                            if (User.getInstance().isLogin()) {
                                mRailwayOrderDetailsCustomerController.getSelectedCustomers().clear();// 清除选择
                                mRailwayOrderDetailsCustomerController.getAllCustomers().clear();
                                updateSelectedCustomer();// 刷新客户信息
                                setInsuranceStatus();
                                refreshInvoiceLayout();
                                refreshTotalPrice();
                                refreshSeatState();
                                if (train.trainBonus != null && train.trainBonus.santisfied) {
                                    getBonusAmount(); // 请求抵用劵获取
                                }
                            }
                            // The hotel tip is refreshed after the login screen returns whether or
                            // not the user is now signed in.
                            refreshHotelRedTip();
                        }
                        // This also runs for ACTIVITY_LOGIN results. Request code 3 with no data
                        // leaves the screen, but only when the customer controller does not claim
                        // the result.
                        if (!mRailwayOrderDetailsCustomerController.onActivityResult(requestCode, resultCode, data, selectedTrainSeat)) {
                            if (requestCode == 3) {
                                if (data == null) {
                                    trueBack();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes ACTIVITY_LOGIN to the controller on creation; the tip then follows the current seat's
     * hotelBonusAvail.
     */
    private void refreshHotelRedTip() {
        if (mRailwayOrderDetailsHotelRedTipController == null) {
            mRailwayOrderDetailsHotelRedTipController = new RailwayOrderFillinHotelRedTipController(this, ACTIVITY_LOGIN);
        }
        mRailwayOrderDetailsHotelRedTipController.refreshHotelRedTip(selectedTrainSeat.hotelBonusAvail);
    }

    /**
     * updateTradeDetailData fills the panel from shared fields. The hotel cost is 0, and the
     * delivery fee is the area fee times the passenger count (fee 10 with 3 passengers gives 30).
     * The delivery row shows only when an area entity exists. After creating the controller, the
     * method refreshes the total.
     */
    public void initTradeDetial() {
        if (mRailwayOrderFillinDetailController == null) {
            mRailwayOrderFillinDetailController = new RailwayOrderFillinTradeDetailController(this) {
                @Override public void updateTradeDetailData() {
                    super.updateTradeDetailData();
                    double cost = 0d;// 酒店抵用劵
                    double fee = 0d;// 邮递费
                    boolean isShowDeliverTicket = false;
                    if (mRailwayOrderFillinDeliverTicketController.getCurAreaIdEntity() != null) {
                        fee = mRailwayOrderFillinDeliverTicketController.getCurAreaIdEntity().fee * mRailwayOrderDetailsCustomerController
                                .getSelectedCustomers().size();// 邮递费
                        isShowDeliverTicket = true;
                    }
                    boolean isShowInsurance = isInsuranceOpen;
                    mRailwayOrderFillinDetailController.updateDataHolder(selectedTrainSeat.getName(),
                            mRailwayOrderDetailsCustomerController.getSelectedCustomers().size(),
                            selectedTrainSeat.price, isShowInsurance, insuranceAmount,
                            insuranceOnePrice, false, trainBounsPrice,
                            totalAmount, isShowDeliverTicket,
                            cost, fee, false, 0d,
                            mRailwayOrderDetailsCustomerController.getSelectedCustomers
                            ());
                }

                @Override public void openTranslucentView() {
                    super.openTranslucentView();
                    railwayPopStyle.setVisibility(View.VISIBLE);
                }

                @Override public void closeTranslucentView() {
                    super.closeTranslucentView();
                    railwayPopStyle.setVisibility(View.GONE);
                }
            };
        }
        refreshTotalPrice();
    }

    /**
     * Creates a new controller on every call, bound to the seat and seat type current at that
     * moment.
     */
    public void initSelectSeatAbcdefDetail() {
        mRailwayOrderFillinSelectSeatAbcdefController = new RailwayOrderFillinSelectSeatAbcdefController(this, railway_fillin,
                selectedTrainSeat, selectSeatType) {
            @Override public void refreshSelectSeatData(ArrayList<String> mSeatDetailNameList) {
                super.refreshSelectSeatData(mSeatDetailNameList);
            }

            @Override public void openTranslucentView() {
                super.openTranslucentView();
                railwayPopStyle.setVisibility(View.VISIBLE);
            }

            @Override public void closeTranslucentView() {
                super.closeTranslucentView();
                railwayPopStyle.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Uses the current seat's code together with the passenger count.
     */
    public void updateSelectSeatAbcdefDetailUi(int customerSize) {// 选择坐席UI
        mRailwayOrderFillinSelectSeatAbcdefController.updateSelectSeatData(selectSeatType, customerSize, selectedTrainSeat.code);
    }

    /**
     * The invoice area shows only when insurance is open, at least one copy is insured and the
     * chosen insurance's typePrice is not "0". While it is shown, an invoice already chosen is
     * kept; when hidden, curInvoiceEntity is reset to the default entity. The local
     * insuranceAmount leaves the field of the same name unchanged.
     */
    private void refreshInvoiceLayout() {
        if (mRailwayOrderFillinInvoiceController == null) {
            mRailwayOrderFillinInvoiceController = new RailwayOrderFillinInvoiceController(this) {
                @Override public void onInvoiceClick() {
                }
            };
        }
        // 判断是否展示发票
        int insuranceAmount = mRailwayOrderDetailsCustomerController.getInsuranceAmount();
        final boolean isChecked = !(TextUtils.equals(curInsuranceEntity.typePrice, "0"));
        if (isInsuranceOpen && insuranceAmount > 0 && isChecked) {
            findViewById(R.id.railway_need_invoice).setVisibility(View.VISIBLE);// 发票
            if (curInvoiceEntity == null) {
                curInvoiceEntity = invoiceSelectModule.getDefaultInvoiceNeedNoEntity(this);
            }
            mRailwayOrderFillinInvoiceController.setVisible(true); // 保险收据
        } else {
            curInvoiceEntity = invoiceSelectModule.getDefaultInvoiceNeedNoEntity(this);

            mRailwayOrderFillinInvoiceController.setVisible(false); // 保险收据
        }
    }

    /**
     * total = price × n + copies × insuranceOnePrice − trainBounsPrice + cost + fee × n. Example:
     * price 100, 2 passengers, 2 copies at 20, fee 10 gives 200 + 40 − 0 + 0 + 20 = 260. With no
     * passengers it shows 0 and leaves totalAmount as it was. It does nothing until
     * initTradeDetial has created the detail controller.
     */
    private void refreshTotalPrice() {
        if (mRailwayOrderFillinDetailController != null) {
            if (mRailwayOrderDetailsCustomerController.getSelectedCustomers().size() <= 0) {
                mRailwayOrderFillinDetailController.setTotalPrice(0d);
            } else {
                insuranceAmount = mRailwayOrderDetailsCustomerController.getInsuranceAmount();
                double insuranceTotalPrice = insuranceAmount * insuranceOnePrice;
                allSeatPrice = price * mRailwayOrderDetailsCustomerController.getSelectedCustomers().size();
                double cost = 0d;// 酒店抵用劵
                double fees = 0d;// 邮递费
                if (mRailwayOrderFillinDeliverTicketController.getCurAreaIdEntity() != null) {
                    fees = mRailwayOrderFillinDeliverTicketController.getCurAreaIdEntity().fee * mRailwayOrderDetailsCustomerController
                            .getSelectedCustomers().size();// 邮递费
                }

                trainBounsPrice = 0d;
                totalAmount = allSeatPrice + insuranceTotalPrice - trainBounsPrice + cost + fees;
                mRailwayOrderFillinDetailController.setTotalPrice(totalAmount);
            }
        }
    }


    @Override public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result;
            try {
                // Every request here uses StringResponse, so the cast holds. A null parse or a
                // JSONException ends handling silently.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
                if (result == null) {
                    return;
                }
            } catch (JSONException e) {
                LogWriter.logException("BaseActivity", "", e);
                return;
            }

            switch ((RailwayHusky) request.getRequestOption().getHusky()) {
                case DELIVERY_SUMITPARAMS:
                case JSONTASK_SUMITPARAMS:

                    // A repeat-order error is handled first; only when there is none, and
                    // checkNoHintJSONResponse passes, does the flow go on to payment.
                    if (!checkRepeatOrder(result)) {
                        if (checkNoHintJSONResponse(result)) {
                            gotoPayOrder(result);
                        }
                    }
                    break;
                case JSONTASK_GETCONTENTRESOURCE:
                    if (checkJSONResponse(result)) {
                        showEmergencyTips(result);
                    }
                    break;

                case JSONTASK_GET_INSURANCE_INFO:
                    if (checkJSONResponse(result)) {
                        InsuranceRailway insuranceRailway = JSON.toJavaObject(result, InsuranceRailway.class);
                        setInsuranceInfo(insuranceRailway); // 添加保险信息初始化
                    } else {
                        setInsuranceInfo(null);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Mode "4" shows the response's take-seat tip, and its button opens the order details with
     * order type 0. Any other mode stores orderId and resets the WXSharedPreferencesTools pay
     * flag. It then opens the payment counter for a result with the ids, token, notify URL, total
     * and train description. A JSONException is sent to the crash log.
     */
    private void gotoPayOrder(JSONObject obj) {
        if (!Utils.isEmptyString(obj)) {
            try {
                final SubmitOrderResponse submitOrderResponse = JSON.toJavaObject(obj, SubmitOrderResponse
                        .class);
                if (!Utils.isEmptyString(submitOrderResponse.getmode()) && submitOrderResponse.getmode().equals
                        ("4")) {
                    CountlyEventManager.sendClickEvent("trainFillinOrderPage", "submitOrder");
                    DialogUtils.showInfo(this, null, submitOrderResponse.gettakeSeatTip(), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(RailwayOrderFillinAbcdeActivity2.this,
                                    MyElongRailwayOrderDetailsActivity.class);
                            intent.putExtra("gorderId", submitOrderResponse.getGorderId());
                            intent.putExtra("orderId", submitOrderResponse.getOrderId());
                            intent.putExtra("orderDetailType", 0);
                            startActivity(intent);
                        }
                    });
                } else {
                    CountlyEventManager.sendClickEvent("trainFillinOrderPage", "pay");
                    Intent intent = new Intent(this, RailwayPaymentCounterImpl.class);
                    intent.putExtra("payFrom", 3);
                    WXSharedPreferencesTools.getInstance().setIsWeiXinPay(this, false);
                    orderId = submitOrderResponse.getOrderId();
                    intent.putExtra("orderId", submitOrderResponse.getGorderId());
                    intent.putExtra("PaymentConstants.", submitOrderResponse.getOrderId());
                    intent.putExtra("tradeToken", submitOrderResponse.getToken());
                    intent.putExtra("notifyUrl", submitOrderResponse.getNotifyUrl());
                    intent.putExtra("totalPrice", totalAmount);
                    intent.putExtra("weiXinProductName", "示例网火车票订单支付");
                    intent.putExtra("isCanback", false);
                    intent.putExtra("descTitle", train.number + "    " + train.fromName + "——" + train.toName);
                    intent.putExtra("descSubhead", selectedTrainSeat.getName() + "\t" + mRailwayOrderDetailsCustomerController.getSeatsAmount() + "张");
                    intent.putExtra("descInfo", train.fromTime + "出发  " + train.toTime + "到达");
                    startActivityForResult(intent, ACTIVITY_PAYMENT);
                }

            } catch (JSONException e) {
                LogWriter.sendCrashLogToServer(e, 0);
            }
        }
    }

    /**
     * Only the first entry of contentList is used: its content becomes the tip text and its
     * jumpLink the tip's link. The method does nothing for a missing or empty list.
     */
    private void showEmergencyTips(Object result) {
        JSONArray jsonArray = ((JSONObject) result).getJSONArray("contentList");
        if (jsonArray != null && jsonArray.size() > 0) {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (!Utils.isEmptyString(jsonObject)) {
                String emergencyTip = jsonObject.getString("content");
                emergencyUrl = jsonObject.getString("jumpLink");
                if (mEmergencyTipController == null)
                    mEmergencyTipController = new RailwayOrderFillinEmergencyTipController(RailwayOrderFillinAbcdeActivity2.this);
                mEmergencyTipController.showTips(emergencyTip, emergencyUrl);
            }
        }
    }


    /**
     * Returns false unless IsError is true and ErrorCode matches the constant. Otherwise it shows
     * ErrorMessage; the positive button opens the order details using the ids parsed from the same
     * response. Returning true stops onTaskPost from going to payment.
     */
    private boolean checkRepeatOrder(Object result) {
        final JSONObject response = (JSONObject) result;
        if (!response.getBooleanValue("IsError") || !ERRORCODE_ORDER_REPEAT.equals(response
                .getString("ErrorCode"))) {
            return false;
        }
        String errorMessage = response.getString("ErrorMessage");
        final SubmitOrderResponse submitOrderResponse = JSON.toJavaObject(response, SubmitOrderResponse.class);
        DialogUtils.showConfirmDialog(this, null, errorMessage, R.string.railway_goto_orderlist, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(RailwayOrderFillinAbcdeActivity2.this, MyElongRailwayOrderDetailsActivity.class);
                            intent.putExtra("gorderId", submitOrderResponse.getGorderId());
                            intent.putExtra("orderId", submitOrderResponse.getOrderId());
                            intent.putExtra("orderDetailType", 0);
                            startActivity(intent);
                        }
                    }
                });
        return true;
    }


    /**
     * Asks for the bottom-position content of this page; showEmergencyTips consumes the response.
     */
    private void getContentResource(boolean isshowdialog) {
        JSONObject contentResourceParams = JSONInterfaceManager.buildPublicJSONV2(this);
        contentResourceParams.put("isGetRequest", true);
        contentResourceParams.put("productLine", "Android");
        contentResourceParams.put("channel", "Railway");
        contentResourceParams.put("page", "RailwayOrderFillin");
        contentResourceParams.put("positionId", "bottom");
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(contentResourceParams);
        requestHttp(requestOption, RailwayHusky.JSONTASK_GETCONTENTRESOURCE, StringResponse
                .class, isshowdialog);
    }


    /**
     * Days of travel = (fromTimeV + durationV) / 1440, with 1440 being the minutes in a day.
     * Example: fromTimeV 1320 and durationV 180 give 1500 / 1440 = 1, so arrival falls on the next
     * day. Month numbers get 1 added because Calendar.MONTH starts at 0. A parse failure is only
     * logged and leaves the date fields unset.
     */
    private void treatLeaveDateAndArriveDate(String leaveDate) {
        try {
            currDate = dateFormat.parse(leaveDate);
            Calendar todayDate = CalendarUtils.getCalendarInstance();
            // Cloning the calendar from CalendarUtils keeps its time zone and settings; only the
            // time is replaced.
            Calendar leaveDateCalendar = (Calendar) todayDate.clone();
            leaveDateCalendar.setTime(currDate);

            int days = 0;
            if (!TextUtils.isEmpty("" + train.fromTimeV) && !TextUtils.isEmpty("" + train.durationV)) {
                days = (train.fromTimeV + train.durationV) / 1440;
            }

            Calendar arriveDate = (Calendar) leaveDateCalendar.clone();
            arriveDate.add(Calendar.DAY_OF_MONTH, days);

            int leaveYear = leaveDateCalendar.get(Calendar.YEAR);
            leaveMonth = leaveDateCalendar.get(Calendar.MONTH) + 1;
            int leaveDay = leaveDateCalendar.get(Calendar.DAY_OF_MONTH);
            startDateStr = leaveMonth + "月" + leaveDateCalendar.get(Calendar.DAY_OF_MONTH) + "日";

            int arriveMonth = (int) arriveDate.get(Calendar.MONTH) + 1;
            arriveDateStr = arriveMonth + "月" + arriveDate.get(Calendar.DAY_OF_MONTH) + "日";

            arriveDateCalendar = arriveDate;
        } catch (ParseException e) {
            LogWriter.logException("BaseActivity", "", e);
        }
    }


    /**
     * commit writes the preference synchronously before returning.
     */
    private void savePhoneNumberToPreference(String phonoNum) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(RAILWAY_ORDERFILLIN_UNLOGIN_PHONONUMBER, phonoNum);
        editor.commit();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When closeTradeDetail reports it closed the open price panel, the back key stops there
        // and the screen stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && mRailwayOrderFillinDetailController.closeTradeDetail()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The negative button, labelled by fillin_order_back_confirm, leaves through trueBack; the
     * other button only dismisses the dialog.
     */
    @Override public void back() {

        DialogUtils.showConfirmDialog(this, null, getResources().getString(R.string.fillin_order_back_tips), R
                .string.fillin_order_back_cancel, R.string.fillin_order_back_confirm, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    trueBack();
                }
            }
        });
    }

    /**
     * Skips the confirmation dialog; it is used after cancelled results and when the user confirms
     * leaving.
     */
    public void trueBack() {
        super.back();
    }
}
