/*
 * Drives the train-ticket order fill-in screen. It reads the train, start date and preselected
 * seat from the intent extras, builds one UI controller per section (passengers, seat type,
 * insurance, invoice, seat choice or delivery, red packet, free charge, trade detail, phone) and
 * fetches the insurance setup over HTTP. Controllers report changes through overridden hook
 * methods. Those hooks fan out to shared refresh methods, and refreshTotalPrice writes the price
 * fields that the trade detail later reads. Screen results pass through a chain of handlers where
 * the first one that accepts the result stops the chain, and the submit button runs phone, address
 * and passenger checks in that order.
 */
package com.velralio.android.railway.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.FreeChargeInfo;
import com.velralio.android.railway.api.entity.GetContentResourceRequestOption;
import com.velralio.android.railway.api.entity.GetContentResourceResponse;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaIdResponse;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.api.mtoolsApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.InsuranceRailway;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.SelectInvoiceEntity;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.module.InsuranceSelectModule;
import com.velralio.android.railway.module.InvoiceSelectModule;
import com.velralio.android.railway.module.OmsTipModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.ui.RailwayOrderFIllinMailAddressItemController;
import com.velralio.android.railway.ui.RailwayOrderFIllinSafeguardTicketItemController;
import com.velralio.android.railway.ui.RailwayOrderFillinBigTrainRedController;
import com.velralio.android.railway.ui.RailwayOrderFillinCustomerController;
import com.velralio.android.railway.ui.RailwayOrderFillinEmergencyTipController;
import com.velralio.android.railway.ui.RailwayOrderFillinFreeChargeController;
import com.velralio.android.railway.ui.RailwayOrderFillinHotelRedTipController;
import com.velralio.android.railway.ui.RailwayOrderFillinInsuranceController;
import com.velralio.android.railway.ui.RailwayOrderFillinInvoiceController;
import com.velralio.android.railway.ui.RailwayOrderFillinPhoneNumController;
import com.velralio.android.railway.ui.RailwayOrderFillinSelectChooseSeatController;
import com.velralio.android.railway.ui.RailwayOrderFillinTradeDetailController;
import com.velralio.android.railway.ui.RailwayOrderFillinTrainSeatTicketController;
import com.velralio.android.railway.ui.RailwayTrainDetailController;
import com.velralio.android.railway.ui.seat.result.BaseChooseSeatResult;
import com.velralio.android.railway.ui.seat.result.SeatAcceptCSResult;
import com.velralio.android.railway.ui.seat.result.SeatNumAddorSubtractCSResult;
import com.velralio.android.railway.ui.seat.result.SeatSelectCSResult;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.android.railway.validate.PhoneNumberValidator;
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
import java.util.TimeZone;

public class RailwayOrderFillinActivity2 extends BaseVolleyActivity<IResponse<?>> {

    /**
     * Matched against the isOpen value of the insurance response; any other value, including an
     * empty one, keeps the insurance section hidden.
     */
    private static final String INSURACNCE_OPEN = "ON"; // 保险开启
    private final static String INSURANCE_PURCHASE = "1";

    /**
     * chooseFlag value that marks the preselected seat; getExtra takes the last ticketed seat
     * carrying it.
     */
    private static final int hasChoosed = 1;
    /**
     * 火车票选中标识 不可选
     **/
    private static final int cannotChoose = 2;
    /**
     * 火车票选中标识 未选中
     **/
    private static final int unChoosed = 0;

    /**
     * Request code given to the hotel red-packet tip controller; onActivityResult treats a result
     * with this code as a return from login.
     */
    private static final int ACTIVITY_LOGIN = 101;

    /**
     * ypCode value meaning a seat has no tickets; getExtra leaves such seats out of
     * seatListTicket, so the seat picker never offers them.
     */
    private static final int TRAINNUMBER_SEAT_YPCODE_NO_TICKET = 0; // 无票标识
    /**
     * 是否显示是否购买保险的UI
     */
    private boolean isInsuranceOpen = false;

    /**
     * Root layout view bound through the Bind annotation and handed to the seat ticket controller.
     */
    @Bind(R.id.railway_fillin)
    View railway_fillin;
    /**
     * Filled from the "train" extra; replaced by an empty TrainNumber when that extra is missing,
     * so later code can read its fields.
     */
    private TrainNumber train;

    /**
     * Expected as "yyyy-MM-dd" because treatLeaveDateAndArriveDate parses it with dateFormat; when
     * the extra is empty the server's today date is used instead.
     */
    private String startDate;

    /**
     * Arrival label such as "3月5日", built in treatLeaveDateAndArriveDate and passed to the order
     * module when a result comes back.
     */
    private String arriveDateStr;

    /**
     * Raw mode value from the extras, passed to the seat, free-charge and red-packet controllers.
     */
    private String modeSwitch;

    /**
     * Price of one ticket for the selected seat, parsed with 0 as the fallback; it is replaced
     * whenever the user switches seat type.
     */
    private double price; // TrainSeat Price

    /**
     * Ticket price times the number of selected passengers, recomputed in refreshTotalPrice.
     */
    private double allSeatPrice; // 所有人TrainSeatPrice
    /**
     * Red-packet deduction; refreshTotalPrice resets it to 0 on each call and sets it only while
     * the red packet can be used.
     */
    private double trainBounsPrice; // 火车红包金额
    /**
     * Last total computed by refreshTotalPrice; the trade detail popup shows this cached value.
     */
    private double totalAmount;

    /**
     * 初始化时就可以确定的selectedTrainSeat
     */
    private TrainSeat selectedTrainSeat;

    /**
     * Arrival date as a calendar, or null if startDate failed to parse.
     */
    private Calendar arriveDateCalendar;

    private String insuranceInfo;
    /**
     * Overwritten by the insurance response in setInsuranceInfo, but only when that response is
     * not null.
     */
    private String isDefaultPurchase = "2"; // 保险是否默认选上: 1-默认选上，其他-默认不选上

    /**
     * The GMT+8 time zone is applied in loadData, which runs after getExtra has already used this
     * format to parse startDate.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");

    /**
     * Only the seats that have tickets, in the train's original order; the seat type controller
     * shares this list.
     */
    private List<TrainSeat> seatListTicket = new ArrayList<TrainSeat>();

    private RailwayOrderFIllinMailAddressItemController orderFIllinMailAddressItemController;

    private RailwayOrderFIllinSafeguardTicketItemController railwayOrderFIllinSafeguardTicketItemController;

    // 单份保险价格
    private double insuranceOnePrice;

    // 保险ID
    private String insuranceType;

    /**
     * Number of insurance copies, cached by refreshTotalPrice for the trade detail;
     * refreshInvoiceLayout reads the count directly instead.
     */
    private int insuranceAmount = 0;

    /**
     * Section controllers, each created once and then refreshed in place; several refresh methods
     * dereference them without a null check.
     */
    RailwayOrderFillinCustomerController mRailwayOrderDetailsCustomerController;// 乘客信息
    RailwayOrderFillinTrainSeatTicketController mRailwayOrderDetailsTrainSeatTicketController;// TrainSeat信息
    RailwayOrderFillinInsuranceController mRailwayOrderDetailsInsuranceController;// 保险信息
    RailwayOrderFillinHotelRedTipController mRailwayOrderDetailsHotelRedTipController;// 酒店红包信息

    // 选择取票地址
    RailwayOrderFillinSelectChooseSeatController mRailwayOrderFillinSelectChooseSeatController;
    RailwayOrderFillinInvoiceController mRailwayOrderFillinInvoiceController;
    RailwayOrderFillinBigTrainRedController mRailwayOrderFillinBigTrainRedController;// 增加热推红包
    RailwayOrderFillinTradeDetailController mRailwayOrderFillinDetailController = null;// 对话框
    RailwayOrderFillinPhoneNumController mRailwayOrderDetailsPhoneNumController = null;// 客户电话信息
    RailwayOrderFillinFreeChargeController mRailwayOrderFillinFreeChargeController;
    /**
     * 紧急情况的tip文案
     */
    RailwayOrderFillinEmergencyTipController mEmergencyTipController;
    /**
     * 详情页当前选择的发票item
     */
    SelectInvoiceEntity curInvoiceEntity;

    /**
     * 当前选择的保险
     */
    private RailwayInsurance curInsuranceEntity;
    /**
     * 弹层半透明背景view
     */
    View railwayPopStyle;

    /**
     * 当前选择的座位服务类型
     */
    private int selectSeatType = 0;

    /**
     * Set from the "OrderFillinType" extra; Bundle.getInt returns 0 when the key is missing, so
     * the default of 1 only survives when there are no extras at all.
     */
    private int orderfillinType = 1;

    /**
     * 选择保险Module
     */
    private InsuranceSelectModule mInsuranceSelectModule = new InsuranceSelectModule();
    /**
     * 选择发票Module
     */
    InvoiceSelectModule invoiceSelectModule = new InvoiceSelectModule();

    /**
     * 是否已选择配送地址
     */
    private boolean isSelectSeat = false;

    /**
     * Receives the order result in onActivityResult together with the price, seat, date and
     * insurance values.
     */
    final ElongOrderFillinModule mElongOrderFillinModule = new ElongOrderFillinModule();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getExtra has to run before initData, because every controller reads train, startDate or
        // selectedTrainSeat when it is built.
        super.onCreate(savedInstanceState);
        getExtra(getIntent().getExtras());
        // Builds the controllers; loadData then starts the insurance request, whose answer arrives
        // later in onTaskPost.
        initData();
        loadData();
        CountlyEventManager.sendPageOpenEvent("trainFillinOrderPage", "ticket");
    }

    /**
     * When true, refreshTotalPrice and the trade detail cancel out the delivery and open costs,
     * submitOrder sets insuranceType to "4", and the send-ticket tip is shown.
     */
    private boolean isSelectInsuranceNew = false;

    @Override
    protected void initContentView() {
        // Only the submit button, the translucent background and the back arrow are wired here;
        // the other views are wired by initData and the controllers.
        setContentView(R.layout.railway_order_fillin);

        this.findViewById(R.id.railway_detail_next).setOnClickListener(this);
        // 不是所有渐变后的背景都在这进行赋值，比如详细信息页面
        railwayPopStyle = this.findViewById(R.id.railway_pop_style);
        // Tapping the dimmed background closes both the seat-type popup and the trade detail
        // popup.
        railwayPopStyle.setOnClickListener(this);
        this.findViewById(R.id.common_head_back).setOnClickListener(this);
    }

    /**
     * 获取外界参数
     *
     * @param extras
     */
    private void getExtra(Bundle extras) {
        // With no extras every field keeps its default and train stays null.
        if (extras != null) {

            train = (TrainNumber) extras.getSerializable("train");
            startDate = extras.getString("startDate");
            // 当startDate为空时 设置其值为服务器当天日期
            if (TextUtils.isEmpty(startDate)) {
                startDate = DateTimeUtils.formatCalendarToDateString(OperatedModule.getServerTodayDate(this));
            }

            modeSwitch = extras.getString("modeSwitch");
            // Bundle.getInt gives 0 when "SeatTypeCode" is missing, which is the default seat
            // service type.
            selectSeatType = extras.getInt("SeatTypeCode");
            orderfillinType = extras.getInt("OrderFillinType");

            if (this.train == null) {
                this.train = new TrainNumber();
            }
            // Copies every seat except those marked with no tickets.
            List<TrainSeat> seatList = this.train.seatList;
            for (int i = 0; i < seatList.size(); i++) {
                TrainSeat seat = seatList.get(i);
                if (seat.ypCode != TRAINNUMBER_SEAT_YPCODE_NO_TICKET) {
                    seatListTicket.add(seat);
                }
            }
            // The loop does not break, so if several seats carry the flag the last one wins.
            for (int i = 0; i < seatListTicket.size(); i++) {
                if (seatListTicket.get(i).chooseFlag == hasChoosed) {
                    this.selectedTrainSeat = seatListTicket.get(i);
                }
            }
            // An empty seat is used as a fallback so that later reads of price, code and service
            // types do not hit null.
            if (this.selectedTrainSeat == null) {
                this.selectedTrainSeat = new TrainSeat();
            }
            // A price that is missing or not a number becomes 0.
            price = Utils.convertToDouble(selectedTrainSeat.price, 0);
            // Works out the arrival date and its label from startDate plus the train's departure
            // time and duration.
            treatLeaveDateAndArriveDate(startDate);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fills the train summary header with the train and the start date.
        RailwayTrainDetailController train_detail_item = new RailwayTrainDetailController(this);
        train_detail_item.setData(this.train, this.startDate);

        setHeader(R.string.railway_order_fillin_title);
        findViewById(R.id.common_head_scheduled_notes_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_scheduled_notes_icon).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.railway_detail_next)).setText("提交订单");
        // 初始化控件
        initSelectCustomer();
        refreshHotelRedTip();
        initSeatState();
        updateSelectedCustomer();
        updateSelectChooseSeat();
        initInsuranceUi();
        setInsuranceStatus();
        getOrderFillinEmergencyTipContentResource();
        updateBigTrainRedData(false);
        updateFreeCharge();
        initTradeDetial();
        updateCustomerPhoneNum();
        getOmsOrderFillinTip();
        initAddressItemController();
        initSafeguardTicketController();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Sets the zone for later parses only; startDate was already parsed in getExtra.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Sends the request without waiting; setInsuranceInfo applies the answer later.
        getInsuranceInfo();

        // Draws the insurance and invoice sections with the current flags (insurance off by
        // default) until the response arrives.
        setInsuranceStatus();
        refreshInvoiceLayout();
    }

    /**
     * 初始化乘客选择控件
     */
    public void initSelectCustomer() {
        // Each change to the passenger list re-runs every section that depends on the passenger
        // count: insurance, invoice, red packet, seat choice and the total.
        mRailwayOrderDetailsCustomerController = new RailwayOrderFillinCustomerController(
                RailwayOrderFillinActivity2.this, selectSeatType, selectedTrainSeat) {
            @Override
            public void refreshCustomerData() {
                super.refreshCustomerData();
                setInsuranceStatus();
                refreshInvoiceLayout();
                updateSelectedCustomer();
                updateBigTrainRedData(false);
                updateSelectChooseSeat();
                refreshTotalPrice();
            }

            @Override
            public void gotoSelectSeatPage() {
                super.gotoSelectSeatPage();
                // The seat-choice page is opened by the seat-choice controller, so that controller
                // must already exist when this hook fires.
                mRailwayOrderFillinSelectChooseSeatController.gotoSelectChooseSeatPage();
            }

        };
    }

    /**
     * 更新被选中的Seat
     */
    private void updateSelectedCustomer() {
        // Sends the insurance flag, the current seat and the seat service type to the passenger
        // section and redraws it.
        mRailwayOrderDetailsCustomerController.setInsuranceOpen(isInsuranceOpen);
        mRailwayOrderDetailsCustomerController.resetListTrainSeat(selectedTrainSeat);
        // 所有的更新都要再这个方法里面执行
        mRailwayOrderDetailsCustomerController.updateSelectedCustomerUI();
        mRailwayOrderDetailsCustomerController.setSelectSeatType(selectSeatType);
    }

    private void refreshHotelRedTip() {
        // Created once and told to use ACTIVITY_LOGIN when it asks the user to log in; each call
        // then redraws the tip for the current seat's hotel bonus flag.
        if (mRailwayOrderDetailsHotelRedTipController == null) {
            mRailwayOrderDetailsHotelRedTipController = new RailwayOrderFillinHotelRedTipController(this,
                    ACTIVITY_LOGIN);
        }
        mRailwayOrderDetailsHotelRedTipController.refreshHotelRedTip(selectedTrainSeat.hotelBonusAvail);
    }

    /**
     * 初始化头中控件
     */
    protected void initSeatState() {
        // The hooks below keep the dimmed background in step with the seat-type popup and push a
        // seat switch through the price and passenger sections.
        mRailwayOrderDetailsTrainSeatTicketController = new RailwayOrderFillinTrainSeatTicketController(
                RailwayOrderFillinActivity2.this, this.railway_fillin, seatListTicket, modeSwitch, selectSeatType) {

            @Override
            public void openTranslucentView() {
                super.openTranslucentView();
                // The dimmed background belongs to the activity, so the controller relies on these
                // hooks to show and hide it.
                RailwayOrderFillinActivity2.this.railwayPopStyle.setVisibility(View.VISIBLE);
            }

            @Override
            public void closeTranslucentView() {
                super.closeTranslucentView();
                RailwayOrderFillinActivity2.this.railwayPopStyle.setVisibility(View.GONE);
            }

            @Override
            public void refreshSeatTypeData(TrainSeat seat) {
                super.refreshSeatTypeData(seat);

                String price = seat.price;
                // Updates the per-ticket price before refreshTotalPrice runs, so the total already
                // uses the new seat.
                RailwayOrderFillinActivity2.this.price = Utils.convertToDouble(price, 0);
                // Later code reads the chosen seat from this field, so it must be replaced before
                // the refresh calls that follow.
                RailwayOrderFillinActivity2.this.selectedTrainSeat = seat;

                // 更新价格信息
                refreshTotalPrice();
                updateSelectedCustomer();
                // 更新酒店红包信息
                refreshHotelRedTip();
                updateSelectChooseSeat();

            }
        };
        refreshSeatState();
    }

    /**
     * 更新座位状态
     */
    protected void refreshSeatState() {
        // Marks the current seat and service type in the seat-type section.
        mRailwayOrderDetailsTrainSeatTicketController.refreshSeatState(selectSeatType, selectedTrainSeat);
    }

    /**
     * 更新取凭证控件
     */
    public void updateSelectChooseSeat() {
        // Created only once, so the departure text, service types and seat code are taken from the
        // seat selected at first call; later seat switches only update the counts through setData.
        // The seat code must be empty or numeric: "" becomes 0 and "3" becomes 3.
        if (mRailwayOrderFillinSelectChooseSeatController == null) {

            mRailwayOrderFillinSelectChooseSeatController = new RailwayOrderFillinSelectChooseSeatController(this,
                    startDate + " " + train.fromTime,
                    (ArrayList) selectedTrainSeat.supportServiceType, Integer.parseInt(
                    TextUtils.isEmpty(selectedTrainSeat.code) ? "0" : selectedTrainSeat.code),
                    orderfillinType, new RailwayOrderFillinSelectChooseSeatController.ISelectChooseSeatCallBack() {
                @Override
                public void onCallBack(BaseChooseSeatResult result, GetDeliveryByAreaIdResponse res) {
                    // Records the chosen service type, then refreshes the insurance text, the
                    // total, the red packet (forcing a reload) and the passenger section.
                    selectSeatType = result.surpportType;
                    refreshInsuranceInfo();
                    refreshTotalPrice();
                    updateBigTrainRedData(true);
                    updateSelectedCustomer();
                }
            });
        }


        // Passes the number of selected passengers (0 when there are none), the current service
        // type and the insurance flag.
        mRailwayOrderFillinSelectChooseSeatController
                .setData(mRailwayOrderDetailsCustomerController != null
                        && mRailwayOrderDetailsCustomerController.getSelectedCustomers().size() > 0 ? mRailwayOrderDetailsCustomerController
                        .getSelectedCustomers().size() : 0, selectSeatType, isSelectInsuranceNew);
    }

    /**
     * 初始化购买保险UI
     */
    private void initInsuranceUi() {
        // Created once; the insurance text is refreshed on every call.
        if (mRailwayOrderDetailsInsuranceController == null) {
            mRailwayOrderDetailsInsuranceController = new RailwayOrderFillinInsuranceController(
                    RailwayOrderFillinActivity2.this) {
                @Override
                public void onInsuraceClick() {
                    super.onInsuranceExplainClick();
                    CountlyEventManager.sendClickEvent("trainFillinOrderPage", "insurance");
                }
            };

        }
        refreshInsuranceInfo();
    }

    /**
     * 更新保险信息
     */
    private void refreshInsuranceInfo() {
        // Does nothing until the user has picked an insurance. A numeric typePrice becomes the
        // price of one copy, while the label always shows the raw value: for example typePrice
        // "20" with 2 copies reads "20 X 2份".
        if (curInsuranceEntity != null) {
            if (Utils.isNumeric(curInsuranceEntity.typePrice)) {
                insuranceOnePrice = Integer.parseInt(curInsuranceEntity.typePrice);
            }
            mRailwayOrderDetailsInsuranceController.setInsuraceText(curInsuranceEntity.name);
            mRailwayOrderDetailsInsuranceController.setInsuracePrice(curInsuranceEntity.typePrice + " X "
                    + mRailwayOrderDetailsCustomerController.getInsuranceAmount() + "份");
        }

    }

    /**
     * 设置保险信息
     *
     * @param insuranceRailway
     */
    private void setInsuranceInfo(InsuranceRailway insuranceRailway) {
        // A null response only turns insurance off; the explanation text and the default-purchase
        // flag keep their previous values.
        if (insuranceRailway == null) {
            isInsuranceOpen = false;
        } else {
            String isOpen = insuranceRailway.getIsOpen();
            // Insurance is shown only when isOpen equals "ON" and the list of insurance types is
            // not empty.
            if (Utils.isEmptyString(isOpen) || !(INSURACNCE_OPEN.equals(isOpen))) {
                isInsuranceOpen = false;
            } else {
                isInsuranceOpen = true;
                List<InsuranceRailwayType> insurances = insuranceRailway.getInsuranceList();
                if (insurances == null || insurances.size() <= 0) {
                    isInsuranceOpen = false;
                } else {
                    // Only the first insurance type is used, for both the price of one copy and
                    // the type code.
                    insuranceOnePrice = Utils.convertToDouble(insurances.get(0).getTypePrice(), 0);
                    insuranceType = insurances.get(0).getTypeCode();
                }
            }

            // Stored for every non-null response, including when the switch is off.
            insuranceInfo = insuranceRailway.getExplainInfo();
            isDefaultPurchase = insuranceRailway.isDefaultPurchase();
        }

        // Redraws every section that depends on insurance, and recomputes the total with the new
        // price of one copy.
        setInsuranceStatus();
        refreshInvoiceLayout();
        refreshTotalPrice();
        updateSelectedCustomer();

    }

    /**
     * 设置保险UI状态
     */
    private void setInsuranceStatus() {
        // Showing the section also refreshes its text and the invoice row, which depends on the
        // insurance state.
        if (isInsuranceOpen) {
            mRailwayOrderDetailsInsuranceController.setInsuraceVisible(true);
            refreshInsuranceInfo();
            refreshInvoiceLayout();
        } else {
            mRailwayOrderDetailsInsuranceController.setInsuraceVisible(false);
        }
    }

    /**
     * 获取紧急情况提示文案
     **/
    private void getOrderFillinEmergencyTipContentResource() {
        // Only the first content entry is shown. The tip controller is created on the first
        // successful response, and error responses or empty lists leave it unset.
        mtoolsApi api = new mtoolsApi();
        api.getOrderFillinContentResource(this, true,
                new AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse>() {
                    @Override
                    public void onTaskPost(ElongRequest request, GetContentResourceRequestOption option,
                            GetContentResourceResponse response) {
                        if (response != null && !response.IsError) {
                            if (response.getContentList() != null && response.getContentList().size() > 0) {
                                GetContentResourceResponse.ResourceContent resourceContent =
                                        (GetContentResourceResponse.ResourceContent) response.getContentList().get(0);
                                if (mEmergencyTipController == null) {
                                    mEmergencyTipController =
                                            new RailwayOrderFillinEmergencyTipController(RailwayOrderFillinActivity2.this);
                                }
                                mEmergencyTipController.showTips(resourceContent.getContent(),
                                        resourceContent.getJumpLink());
                            }
                        }
                    }
                });
    }

    /**
     * 获取OMS提示文案
     **/
    private void getOmsOrderFillinTip() {
        // The answer is handed to showOmsTip, which shows the tip only when the response has no
        // error.
        OmsTipModule module = new OmsTipModule();
        module.getOmsOrderFillinTip(this, false, new AbstractApiCallback<GetTipRequestOption, GetTipResult>() {
            @Override
            public void onTaskPost(ElongRequest request, GetTipRequestOption option, GetTipResult response) {
                showOmsTip(response);
            }
        });
    }

    private void showOmsTip(GetTipResult mGetTipResult) {
        // The tip view appears only when showStatus is exactly "1"; otherwise it keeps the
        // visibility set in the layout.
        if (!mGetTipResult.isIsError()) {
            if (mGetTipResult.showStatus != null && mGetTipResult.showStatus.equals("1")) {
                String tip = mGetTipResult.content;
                TextView tipTextView = (TextView) this.findViewById(R.id.tv_order_fillin_ticket_tip_new);
                tipTextView.setVisibility(View.VISIBLE);
                tipTextView.setText(tip);
            }
        }
    }

    /**
     * 更新大红包数据
     */
    private void updateBigTrainRedData(boolean isForceRefreshBounce) {
        // Created once; choosing a red packet logs a click event and recomputes the total.
        if (mRailwayOrderFillinBigTrainRedController == null) {
            mRailwayOrderFillinBigTrainRedController = new RailwayOrderFillinBigTrainRedController(this) {

                @Override
                public void refreshBigRedPrice(BigTrainRedHolder curHolder) {
                    super.refreshBigRedPrice(curHolder);
                    CountlyEventManager.sendClickEvent("trainFillinOrderPage", "trainGift");
                    refreshTotalPrice();
                }
            };
        }

        // Any service type other than the default replaces the mode passed to the red-packet
        // controller with "64".
        String modeSwitchTemp = modeSwitch;
        if (selectSeatType != 0) {
            // 选中不是默认座位类型
            modeSwitchTemp = "64";
        }
        // Taken from the current seat, so it changes when the user switches seat type.
        boolean isTicketCanUseRedForSurpassLowRedPrice = selectedTrainSeat.trainBonusAvail;
        // Falls back to "30" when the train carries no bonus data.
        String lowerPrice = train.trainBonus == null ? "30" : train.trainBonus.lowerPrice;
        // Passing true for the last argument forces a reload, as the seat-choice and login paths
        // do.
        mRailwayOrderFillinBigTrainRedController.setData(modeSwitchTemp, "1", price, lowerPrice,
                isTicketCanUseRedForSurpassLowRedPrice, isForceRefreshBounce);
    }

    private void updateFreeCharge() {
        // Created once; its refreshPrice hook recomputes the total whenever the free-charge option
        // changes.
        if (mRailwayOrderFillinFreeChargeController == null) {
            mRailwayOrderFillinFreeChargeController = new RailwayOrderFillinFreeChargeController(
                    RailwayOrderFillinActivity2.this) {
                @Override
                public void refreshPrice() {
                    // 更新总价
                    refreshTotalPrice();
                }
            };
        }
        // Free-charge setup read by OperatedModule for this screen, together with the start date
        // and mode.
        FreeChargeInfo info = OperatedModule.getFreeChargeInfo(this);
        mRailwayOrderFillinFreeChargeController.setData(info, startDate, modeSwitch);
    }

    /**
     * 初始化显示交易明细控件
     */
    public void initTradeDetial() {
        // The trade detail popup repeats the cost breakdown of refreshTotalPrice, so both places
        // must change together.
        if (mRailwayOrderFillinDetailController == null) {
            mRailwayOrderFillinDetailController = new RailwayOrderFillinTradeDetailController(
                    RailwayOrderFillinActivity2.this) {
                @Override
                public void updateTradeDetailData() {
                    super.updateTradeDetailData();
                    // Whether the red packet is applied is read live from its controller; the
                    // amount comes from trainBounsPrice, which was cached by the last total
                    // refresh.
                    boolean isShowTrainRed = mRailwayOrderFillinBigTrainRedController.isCanRedUse();
                    double deliverCost = 0;
                    double openCost = 0;
                    double discountPrice = 0;
                    boolean isShowDeliverTicket = false;
                    // Delivery costs apply only after an area has been chosen. The open fee is
                    // charged per passenger, so a fee of 5 with 3 passengers gives 15.
                    if (mRailwayOrderFillinSelectChooseSeatController.getCurAreaIdEntity() != null) {
                        deliverCost = mRailwayOrderFillinSelectChooseSeatController.getCurAreaIdEntity().deliverCost;
                        openCost =
                                mRailwayOrderFillinSelectChooseSeatController.getCurAreaIdEntity().fee
                                        * mRailwayOrderDetailsCustomerController.getSelectedCustomers().size();

                        isShowDeliverTicket = true;

                        if (isSelectInsuranceNew) {
                            discountPrice = deliverCost + openCost;
                        }
                    }


                    boolean isShowInsuranse = isInsuranceOpen;
                    // Copies the free-charge price and title into the detail controller before
                    // updateDataHolder runs.
                    if (mRailwayOrderFillinFreeChargeController != null) {
                        mRailwayOrderFillinDetailController.mFreeChargePrice =
                                mRailwayOrderFillinFreeChargeController.mFreeChargePrice;
                        mRailwayOrderFillinDetailController.mFreeChargeTitle =
                                mRailwayOrderFillinFreeChargeController.mFreeChargeTitle;
                    }
                    // totalAmount, insuranceAmount and trainBounsPrice are the values cached by
                    // the last refreshTotalPrice, so the popup shows that result.
                    mRailwayOrderFillinDetailController.updateDataHolder(selectedTrainSeat.getName(),
                            mRailwayOrderDetailsCustomerController.getSelectedCustomers().size(),
                            selectedTrainSeat.price, isShowInsuranse, insuranceAmount, insuranceOnePrice,
                            isShowTrainRed, trainBounsPrice, totalAmount, isShowDeliverTicket, deliverCost, openCost,
                            isSelectInsuranceNew, discountPrice,
                            mRailwayOrderDetailsCustomerController.getSelectedCustomers());

                }

                @Override
                public void openTranslucentView() {
                    super.openTranslucentView();
                    RailwayOrderFillinActivity2.this.railwayPopStyle.setVisibility(View.VISIBLE);
                }

                @Override
                public void closeTranslucentView() {
                    super.closeTranslucentView();
                    RailwayOrderFillinActivity2.this.railwayPopStyle.setVisibility(View.GONE);
                }
            };
        }
        // This is the first total computed in initData, because every earlier refreshTotalPrice
        // call returned early.
        refreshTotalPrice();
    }

    /**
     * 更新乘客手机到view
     */
    public void updateCustomerPhoneNum() {
        // Created once; each call reloads the phone number into the view.
        if (mRailwayOrderDetailsPhoneNumController == null) {
            mRailwayOrderDetailsPhoneNumController = new RailwayOrderFillinPhoneNumController(
                    RailwayOrderFillinActivity2.this);
        }
        mRailwayOrderDetailsPhoneNumController.updatePhoneNum();
    }

    private void refreshInvoiceLayout() {

        // Created once; when its check box changes, the mail address row is shown again, so
        // initAddressItemController must have run first.
        if (mRailwayOrderFillinInvoiceController == null) {
            mRailwayOrderFillinInvoiceController = new RailwayOrderFillinInvoiceController(
                    RailwayOrderFillinActivity2.this) {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    super.onCheckedChanged(buttonView, isChecked);
                    orderFIllinMailAddressItemController.showItem();
                }
            };
        }

        // With no insurance chosen, nothing here runs and the invoice row keeps its current state.
        if (curInsuranceEntity != null) {
            int insuranceAmount = mRailwayOrderDetailsCustomerController.getInsuranceAmount();
            boolean isInsuranceNum = true;
            if (!TextUtils.isEmpty(curInsuranceEntity.typePrice)) {
                isInsuranceNum = true;
            } else {
                isInsuranceNum = false;
            }

            // The invoice option is shown only when insurance is on, at least one copy is selected
            // and the insurance has a price text. An invoice the user already picked is kept;
            // otherwise the default entity is used.
            if (isInsuranceOpen && insuranceAmount > 0 && isInsuranceNum) {
                findViewById(R.id.railway_need_invoice).setVisibility(View.VISIBLE);

                if (curInvoiceEntity == null) {
                    curInvoiceEntity = invoiceSelectModule.getDefaultInvoiceNeedNoEntity(this);
                }
                mRailwayOrderFillinInvoiceController.setVisible(true);
            } else {
                // Hiding the invoice always resets the selection to the module's default entity.
                curInvoiceEntity = invoiceSelectModule.getDefaultInvoiceNeedNoEntity(this);
                mRailwayOrderFillinInvoiceController.setVisible(false);
            }

            // The send-ticket tip follows isSelectInsuranceNew, but only once an insurance has
            // been chosen.
            findViewById(R.id.tv_fillin_send_ticket_tips)
                    .setVisibility(isSelectInsuranceNew ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * 初始化地址选择控件
     */
    private void initAddressItemController() {
        // Built once with the start date; the invoice and safeguard check boxes call its showItem.
        if (orderFIllinMailAddressItemController == null) {
            orderFIllinMailAddressItemController = new RailwayOrderFIllinMailAddressItemController(
                    RailwayOrderFillinActivity2.this, startDate);
        }
    }

    /**
     * 初始化保单控件
     */
    private void initSafeguardTicketController() {
        if (railwayOrderFIllinSafeguardTicketItemController == null) {
            // Gets the seat's service types and curInsuranceEntity once, at the time it is built.
            railwayOrderFIllinSafeguardTicketItemController = new RailwayOrderFIllinSafeguardTicketItemController(
                    RailwayOrderFillinActivity2.this, orderfillinType, selectedTrainSeat.supportServiceType) {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    super.onCheckedChanged(buttonView, isChecked);
                    orderFIllinMailAddressItemController.showItem();
                }
            };
            railwayOrderFIllinSafeguardTicketItemController.updateItem(curInsuranceEntity);
        }
    }

    /**
     * 获取保险信息
     */
    private void getInsuranceInfo() {
        // Starts from the shared public request fields and adds the wrapper id and the GET flag.
        // The husky tag sends the response to the JSONTASK_GET_INSURANCE_INFO case in onTaskPost.
        JSONObject obj = JSONInterfaceManager.buildPublicJSONV2(RailwayOrderFillinActivity2.this);
        obj.put("wrapperId", "oms0000000");
        obj.put("isGetRequest", true);
        RequestOption option = new RequestOption();
        option.setJsonParam(obj);
        requestHttp(option, RailwayHusky.JSONTASK_GET_INSURANCE_INFO, StringResponse.class, true);
    }

    /*****************************************************************
     * 页面返回结果处理
     *****************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so every other result code is dropped before any handler sees
        // it.
        if (resultCode != -1) {
            return;
        }

        // The handlers are tried in turn: phone, insurance, invoice, seat choice, order module,
        // red packet, login, passengers, mail address. Each returns true or non-null when it takes
        // the result, which stops the chain.
        if (mRailwayOrderDetailsPhoneNumController.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // A returned insurance becomes the current one, and every section that depends on
        // insurance is redrawn from it.
        RailwayInsurance mSelectInsuranceEntity =
                mInsuranceSelectModule.getSelectInsuranceFormActivityResult(RailwayOrderFillinActivity2.this,
                        requestCode, resultCode, data);
        if (mSelectInsuranceEntity != null) {
            this.curInsuranceEntity = mSelectInsuranceEntity;
            refreshInsuranceInfo();
            refreshTotalPrice();
            updateSelectedCustomer();

            this.setInsuranceStatus();
            refreshInvoiceLayout();
            CountlyEventManager.sendClickEvent("trainFillinOrderPage", "insurance");
        } else {
            SelectInvoiceEntity mSelectInvoiceEntity =
                    invoiceSelectModule.getSelectInvoiceFormActivityResult(RailwayOrderFillinActivity2.this,
                            requestCode, resultCode, data);
            // A returned invoice replaces the current one and redraws the invoice row.
            if (mSelectInvoiceEntity != null) {
                curInvoiceEntity = mSelectInvoiceEntity;
                refreshInvoiceLayout();
            } else {
                // 选择配送地址
                boolean isSelectAddress =
                        mRailwayOrderFillinSelectChooseSeatController.onActivityResult(requestCode, resultCode, data,
                                false);
                if (isSelectAddress) {
                    // isSelectSeat records whether the result carried a "delivery_address_whole"
                    // object; with no data the previous value is kept.
                    if (data != null) {
                        GetDeliveryByAreaIdResponse res =
                                (GetDeliveryByAreaIdResponse) data
                                        .getSerializableExtra("delivery_address_whole");
                        isSelectSeat = res != null ? true : false;
                    }
                    refreshTotalPrice();
                } else if (mElongOrderFillinModule.onActivityResult(RailwayOrderFillinActivity2.this, requestCode,
                        resultCode, data, price, selectedTrainSeat,
                        mRailwayOrderDetailsCustomerController.getSeatsAmount(), startDate, arriveDateStr, train,
                        arriveDateCalendar, resultCode, insuranceOnePrice)) {
                    if (resultCode == RESULT_CANCELED) {
                        trueBack();
                    }
                } else if (mRailwayOrderFillinBigTrainRedController.onActivityResult(requestCode, resultCode, data)) {

                } else {
                    // 登录
                    if (requestCode == ACTIVITY_LOGIN) {
                        if (User.getInstance().isLogin()) {
                            // 清空乘客信息
                            mRailwayOrderDetailsCustomerController.getSelectedCustomers().clear();
                            mRailwayOrderDetailsCustomerController.getAllCustomers().clear();
                            updateSelectedCustomer();

                            setInsuranceStatus();
                            refreshInvoiceLayout();
                            // 更新红包信息
                            updateBigTrainRedData(true);
                            // 更新总价
                            refreshTotalPrice();

                            refreshSeatState();
                        }
                        refreshHotelRedTip();
                    }

                    // 乘客信息
                    if (mRailwayOrderDetailsCustomerController.onActivityResult(requestCode, resultCode, data,
                            selectedTrainSeat)) {

                    } else {
                        // A result with request code 3 and no data leaves the screen; any result
                        // not taken by the passenger controller then goes to the mail address
                        // controller.
                        if (requestCode == 3 && data == null) {
                            trueBack();
                        }
                        orderFIllinMailAddressItemController.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the window is locked.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_back:
                CountlyEventManager.sendClickEvent("trainFillinOrderPage", "back");
                break;
            case R.id.common_head_scheduled_notes_icon:
                // 预定说明
                CountlyEventManager.sendClickEvent("trainFillinOrderPage", "bookingReminder");
                Intent scheduledNoteIntent = new Intent(this, WebViewActivity.class);
                scheduledNoteIntent.putExtra("title", "预订须知");
                // Opens the booking notes page at the server base URL in the in-app web view.
                scheduledNoteIntent.putExtra("url", com.dp.android.elong.AppConstants.SERVER_URL + "web/train/notice");
                startActivity(scheduledNoteIntent);
                break;
            case R.id.railway_detail_next:
                // Closes the trade detail popup and its background before the checks run.
                mRailwayOrderFillinDetailController.closeTradeDetail();

                railwayPopStyle.setVisibility(View.GONE);

                passengerVerification();
                break;
            case R.id.railway_pop_style:
                // Both popups are closed because either may be the one showing the background.
                mRailwayOrderDetailsTrainSeatTicketController.closeSeatTypeDetails();
                mRailwayOrderFillinDetailController.closeTradeDetail();
                break;
            default:
                break;
        }
    }

    /*****************************************************************
     * 前端检验完成创建订单请求
     *****************************************************************/

    /**
     * 乘客校验部分
     */
    private void passengerVerification() {
        // 检查手机号码
        boolean phoneNum = new PhoneNumberValidator(RailwayOrderFillinActivity2.this).validate(mRailwayOrderDetailsPhoneNumController.getPhoneNum());

        // The checks run in a fixed order and stop at the first failure: phone number, then the
        // seat-choice or address check, then the passenger check, which reports its result through
        // a callback before submitOrder runs.
        if (phoneNum) {
            boolean addressOk = mRailwayOrderFillinSelectChooseSeatController.validator();
            if (addressOk) {
                mRailwayOrderDetailsCustomerController.validate(new RailwayOrderFillinCustomerController.ICustomerValidateCallback() {
                    @Override
                    public void onValidateResult(boolean result) {
                        if (result) {
                            submitOrder();
                        }// 乘客校验通过后提交
                    }
                });
            }
        }
    }

    public void submitOrder() {
        // 保存手机号
        mRailwayOrderDetailsPhoneNumController.savePhoneNumberToPreference();
        // A fixed insurance type "4" replaces the server type code when isSelectInsuranceNew is
        // set.
        if (isSelectInsuranceNew) {
            insuranceType = "4";
        } else {
            if (selectSeatType != 0) {

            }
        }
        String orderfillinTypeTemp = "" + orderfillinType;
        mRailwayOrderFillinBigTrainRedController.getIncomeDiscountId();
        String addressOrDeliveryCount = null;

        // 获取选座结果
        BaseChooseSeatResult result =
                mRailwayOrderFillinSelectChooseSeatController.getSelectedChooseSeat();
        // The fields read depend on the result type. All three types give acceptOther, the
        // add-or-subtract type also gives a count, and the seat-select type also gives the seat
        // parameter.
        boolean needChooseSeat = false;
        String seatesParam = null;
        if (result != null) {
            if (result instanceof SeatAcceptCSResult) {
                needChooseSeat = ((SeatAcceptCSResult) result).acceptOther;

            } else if (result instanceof SeatNumAddorSubtractCSResult) {
                needChooseSeat = ((SeatNumAddorSubtractCSResult) result).acceptOther;
                addressOrDeliveryCount = "" + ((SeatNumAddorSubtractCSResult) result).num;

            } else if (result instanceof SeatSelectCSResult) {
                needChooseSeat = ((SeatSelectCSResult) result).acceptOther;
                seatesParam = ((SeatSelectCSResult) result).seatesParam;

            }
        }

        // The free-charge type is taken only when a positive free-charge price is set; otherwise
        // it stays 0.
        int freeChargeType = 0;
        if (mRailwayOrderFillinFreeChargeController != null
                && mRailwayOrderFillinFreeChargeController.mFreeChargePrice > 0) {
            freeChargeType = mRailwayOrderFillinFreeChargeController.mFreeChargeType;
        }

    }

    /**
     * Returns early until the trade detail controller exists. With no passengers it shows 0 and
     * leaves the cached price fields unchanged.
     */
    private void refreshTotalPrice() {
        if (mRailwayOrderFillinDetailController != null) {
            if (mRailwayOrderDetailsCustomerController.getSelectedCustomers().size() <= 0) {
                mRailwayOrderFillinDetailController.setTotalPrice(0);
            } else {
                // Sums the parts: for 2 passengers at 100, 2 copies at 20, a red packet of 10,
                // delivery 10 and a fee of 5 each, the total is 200 + 40 - 10 + 10 + 10 = 250.
                // When isSelectInsuranceNew is set, the delivery and fee parts cancel out, and a
                // positive free-charge price is added at the end.
                insuranceAmount = mRailwayOrderDetailsCustomerController.getInsuranceAmount();
                double insurusPriceTemp = insuranceAmount * insuranceOnePrice;
                allSeatPrice = price * mRailwayOrderDetailsCustomerController.getSelectedCustomers().size();
                trainBounsPrice = 0;
                if (mRailwayOrderFillinBigTrainRedController.isCanRedUse()) {
                    trainBounsPrice = mRailwayOrderFillinBigTrainRedController.getCurRedPrice();
                }
                double deliverCost = 0;
                double openCost = 0;
                double discountCost = 0;
                if (mRailwayOrderFillinSelectChooseSeatController.getCurAreaIdEntity() != null) {
                    deliverCost = mRailwayOrderFillinSelectChooseSeatController.getCurAreaIdEntity().deliverCost;
                    openCost =
                            mRailwayOrderFillinSelectChooseSeatController.getCurAreaIdEntity().fee
                                    * mRailwayOrderDetailsCustomerController.getSelectedCustomers().size();
                    if (isSelectInsuranceNew) {
                        discountCost = deliverCost + openCost;
                    }
                }

                totalAmount = allSeatPrice + insurusPriceTemp - trainBounsPrice + deliverCost + openCost - discountCost;
                if (mRailwayOrderFillinFreeChargeController != null
                        && mRailwayOrderFillinFreeChargeController.mFreeChargePrice > 0) {
                    totalAmount += mRailwayOrderFillinFreeChargeController.mFreeChargePrice;
                }
                mRailwayOrderFillinDetailController.setTotalPrice(totalAmount);// 更新总价
            }
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // The response is expected to be a StringResponse holding JSON. Content that fails to
        // parse is logged and dropped, and null content is ignored.
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject obj = null;
            try {
                obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
                if (obj == null) {
                    return;
                }
            } catch (JSONException e) {
                LogWriter.logException("BaseActivity", "", e);
                return;
            }
            // The husky tag set on the request decides which handler gets the parsed object.
            switch ((RailwayHusky) request.getRequestOption().getHusky()) {
                case JSONTASK_GET_INSURANCE_INFO:
                    // A response that fails checkJSONResponse is treated like no insurance, so the
                    // insurance section is hidden.
                    if (checkJSONResponse(obj)) {
                        InsuranceRailway insuranceRailway = JSON.toJavaObject(obj, InsuranceRailway.class);
                        setInsuranceInfo(insuranceRailway);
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
     * 处理出发和到达日期
     */
    private void treatLeaveDateAndArriveDate(String leaveDateStr) {
        // If parsing fails, arriveDateStr and arriveDateCalendar stay null.
        try {
            Date currDate = dateFormat.parse(leaveDateStr);
            Calendar todayDate = CalendarUtils.getCalendarInstance();

            // Clones the calendar returned by CalendarUtils so its settings are kept, then moves
            // it to the parsed departure date.
            Calendar currentDate = (Calendar) todayDate.clone();
            currentDate.setTime(currDate);
            int addDay = 0;
            if (!TextUtils.isEmpty("" + train.fromTimeV) && !TextUtils.isEmpty("" + train.durationV)) {

                // Treats departure time plus duration as minutes and adds whole days: 1320 + 180 =
                // 1500 gives 1500 / 1440 = 1, so the train arrives the next day.
                addDay = (train.fromTimeV + train.durationV) / (60 * 24);
            }
            Calendar arriveDate = (Calendar) currentDate.clone();
            arriveDate.add(Calendar.DATE, addDay);

            int leaveYear = currentDate.get(Calendar.YEAR);
            int leaveMonth = currentDate.get(Calendar.MONTH) + 1;
            int leaveDay = currentDate.get(Calendar.DAY_OF_MONTH);
            String leaveDateStrA =
                    new StringBuilder().append(leaveMonth).append("月").append(currentDate.get(Calendar.DAY_OF_MONTH))
                            .append("日").toString();// 出发
            // Calendar months count from zero, so 1 is added before building the "M月d日" label.
            int arriveMonthB = arriveDate.get(Calendar.MONTH) + 1;

            String arriveDateStrB =
                    new StringBuilder().append(arriveMonthB).append("月").append(arriveDate.get(Calendar.DAY_OF_MONTH))
                            .append("日").toString();// 到达
            arriveDateStr = arriveDateStrB;
            arriveDateCalendar = arriveDate;
        } catch (ParseException e) {
            LogWriter.logException("BaseActivity", "", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes an open trade detail popup, and that press goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRailwayOrderFillinDetailController.closeTradeDetail()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back() {
        // Asks for confirmation before leaving; only the negative button of the dialog calls
        // trueBack.
        DialogUtils.showConfirmDialog(RailwayOrderFillinActivity2.this, null,
                getResources().getString(R.string.fillin_order_back_tips), R.string.fillin_order_back_cancel,
                R.string.fillin_order_back_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            trueBack();
                        }
                    }
                });
    }

    public void trueBack() {
        // Leaves through the base class without the confirmation dialog; used after confirmation
        // and by the result handlers.
        super.back();
    }
}
