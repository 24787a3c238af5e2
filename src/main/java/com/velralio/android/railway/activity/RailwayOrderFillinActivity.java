/*
 * Builds and submits a train ticket order from the train and seat passed in the launching Intent.
 * onCreate reads the extras and picks the chosen seat, then builds one UI controller per section
 * (passengers, phone, insurance, invoice, delivery address, safeguard ticket, free charge, bonus
 * deduction, trade detail), then starts three server requests. Controller callbacks and
 * onActivityResult recompute shared fields (insurance choice, seat price, counts, bonus) and then
 * call refreshTotalPrice, which feeds the trade detail panel. Submitting checks phone and
 * passengers, then hands every collected value to ElongOrderFillinModule, which opens payment on
 * success.
 */
package com.velralio.android.railway.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.AllSubmitOrderResult;
import com.velralio.android.railway.api.entity.FreeChargeInfo;
import com.velralio.android.railway.api.entity.GetContentResourceRequestOption;
import com.velralio.android.railway.api.entity.GetContentResourceResponse;
import com.velralio.android.railway.api.entity.GetDelieryByAreaNameResponse;
import com.velralio.android.railway.api.entity.GetInsuranceListResult;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.api.mtoolsApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.interfaces.IElongOrderFillinListener;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.module.OmsTipModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.ui.RailwayOrderFIllinMailAddressItemController;
import com.velralio.android.railway.ui.RailwayOrderFIllinSafeguardTicketItemController;
import com.velralio.android.railway.ui.RailwayOrderFillinBigTrainRedController;
import com.velralio.android.railway.ui.RailwayOrderFillinCustomerController;
import com.velralio.android.railway.ui.RailwayOrderFillinEmergencyTipController;
import com.velralio.android.railway.ui.RailwayOrderFillinFreeChargeController;
import com.velralio.android.railway.ui.RailwayOrderFillinInsuranceController;
import com.velralio.android.railway.ui.RailwayOrderFillinInvoiceController;
import com.velralio.android.railway.ui.RailwayOrderFillinPhoneNumController;
import com.velralio.android.railway.ui.RailwayOrderFillinTradeDetailController;
import com.velralio.android.railway.ui.RailwayOrderFillinTrainSeatTicketController;
import com.velralio.android.railway.ui.RailwayTrainDetailController;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.validate.CustomerSizeElongValidator;
import com.velralio.android.railway.validate.PhoneNumberValidator;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 填写订单
 */
public class RailwayOrderFillinActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * 选择乘客界面controller
     */
    private RailwayOrderFillinCustomerController mRailwayOrderDetailsCustomerController;

    /**
     * 选择联系电话界面controller
     */
    private RailwayOrderFillinPhoneNumController mRailwayOrderDetailsPhoneNumController;

    /**
     * 选择保险界面controller
     */
    private RailwayOrderFillinInsuranceController mRailwayOrderDetailsInsuranceController;

    /**
     * 索取发票界面controller
     */
    private RailwayOrderFillinInvoiceController mRailwayOrderFillinInvoiceController;

    /**
     * 电子车票填写配送信息 controller
     */
    private RailwayOrderFIllinMailAddressItemController orderFIllinMailAddressItemController;

    /**
     * 当前选中的寄件地址
     */
    private SelectInvoiceAddrEntity mCurSelectAddr;

    /**
     * 紧急通知栏 controller
     */
    private RailwayOrderFillinEmergencyTipController mEmergencyTipController;

    /**
     * 设置安心取票 controller
     */
    private RailwayOrderFIllinSafeguardTicketItemController railwayOrderFIllinSafeguardTicketItemController;

    /**
     * 免费出行
     */
    private RailwayOrderFillinFreeChargeController mRailwayOrderFillinFreeChargeController;

    /**
     * 大红车票
     */
    private RailwayOrderFillinBigTrainRedController mRailwayOrderFillinBigTrainRedController;

    /**
     * 底部交易明细
     */
    private RailwayOrderFillinTradeDetailController mRailwayOrderFillinDetailController;

    /**
     * Last parsed insurance list response; kept so the insurance picker can be reopened with the
     * full list.
     */
    private GetInsuranceListResult getInsuranceListResult;
    /**
     * 列车数据对象
     */
    private TrainNumber train;
    /**
     * 当前列车座位
     */
    private TrainSeat selectedTrainSeat;

    /**
     * Mirrors the safeguard-ticket checkbox; getDeliveryByArea only sends its request while this
     * is true.
     */
    private boolean bSafeguardTicketisChecked;
    /**
     * Bonus deduction last applied by refreshTotalPrice, read by the trade detail panel; 0 when no
     * bonus can be used.
     */
    private double trainBounsPrice;
    private double allSeatPrice;
    /**
     * Unit price of the selected seat, parsed from its price string with 0.0 on failure;
     * multiplied by the passenger count.
     */
    private double price;
    /**
     * Order total last computed by refreshTotalPrice; shown in the trade detail and passed on to
     * payment after submit.
     */
    private double totalAmount;
    /**
     * Per-copy insurance price, parsed from the current insurance's typePrice.
     */
    private double insuranceOnePrice;

    private String startDateStr;
    private String arriveDateStr;
    /**
     * Arrival day as a Calendar, set by treatLeaveDateAndArriveDate and passed to the module on
     * every activity result.
     */
    private Calendar arriveDateCalendar;

    /**
     * Seats from the train whose ypCode is not TRAINNUMBER_SEAT_YPCODE_NO_TICKET; the selected
     * seat is looked up only here.
     */
    private List<TrainSeat> seatListTicket = new ArrayList<TrainSeat>();
    /**
     * Insurance copy count last read by refreshTotalPrice; the trade detail panel shows this
     * value, not a fresh one.
     */
    private int insuranceAmount = 0;

    /**
     * 当前座位类型 为0时普通票
     */
    private int selectSeatType = 0;
    /**
     * ypCode value marking a seat that is left out of seatListTicket.
     */
    private static final int TRAINNUMBER_SEAT_YPCODE_NO_TICKET = 0;
    /**
     * chooseFlag value that marks the seat chosen on the previous screen.
     */
    private static final int hasChoosed = 1;

    /**
     * 车票订单填写标识
     */
    private int orderfillinType = 1;

    /**
     * 出发日期
     */
    private String startDate;
    /**
     * 大红购票标识
     */
    private String modeSwitch;

    /**
     * Set only by setInsuranceInfo; stays false until a usable insurance list arrives, which keeps
     * the insurance row hidden.
     */
    private boolean isInsuranceOpen = false;
    /**
     * 填写订单选择保险
     */
    private String insuranceType;
    /**
     * Insurance applied to the order; null until the list arrives, and while null the invoice row
     * stays hidden.
     */
    private RailwayInsurance curInsuranceEntity;

    /**
     * Overlay shown while the trade detail panel is open; clicking it closes the panel.
     */
    private View railwayPopStyle;

    /**
     * Handles order submission, payment handoff and extra activity results for this screen.
     */
    private ElongOrderFillinModule mElongOrderFillinModule = new ElongOrderFillinModule();

    private Date currDate = null;
    /**
     * Parses startDate, which must therefore be in yyyy-MM-dd form.
     */
    private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");

    /**
     * Order matters: extras must be read first because the controllers are built from train,
     * selectedTrainSeat and startDate, and the requests start last because their responses update
     * those controllers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra(getIntent().getExtras());
        initController();
        loadData();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_order_fillin);
        findViewById(R.id.railway_detail_next).setOnClickListener(this);
        railwayPopStyle = findViewById(R.id.railway_pop_style);
        railwayPopStyle.setOnClickListener(this);
    }

    /**
     * Reads the launch extras and derives the selected seat, its price and the leave/arrive dates;
     * nothing is set when the bundle is null.
     */
    private void getExtra(Bundle bundle) {
        if (bundle != null) {
            train = (TrainNumber) bundle.getSerializable("train");
            startDate = bundle.getString("startDate");
            // A missing start date falls back to the server's today, so date parsing below still
            // has a value.
            if (TextUtils.isEmpty(startDate)) {
                startDate = DateTimeUtils.formatCalendarToDateString(OperatedModule.getServerTodayDate(this));
            }
            modeSwitch = bundle.getString("modeSwitch");
            selectSeatType = bundle.getInt("SeatTypeCode");
            orderfillinType = bundle.getInt("OrderFillinType");
            // A missing train is replaced by an empty TrainNumber so later reads of its fields
            // have an object.
            if (train == null) {
                train = new TrainNumber();
            }
            List<TrainSeat> trainSeatList = train.seatList;
            for (int index = 0; index < trainSeatList.size(); index++) {
                TrainSeat trainSeat = trainSeatList.get(index);
                if (trainSeat.ypCode != TRAINNUMBER_SEAT_YPCODE_NO_TICKET) {
                    seatListTicket.add(trainSeat);
                }
            }
            //取绑定中chooseFlag值为1的一项，为普通订单与改签合并
            for (TrainSeat trainSeat : seatListTicket) {
                if (trainSeat.chooseFlag == hasChoosed) {
                    selectedTrainSeat = trainSeat;

                    // When the chosen seat's name contains TICKET_TYPES[1], its own price moves
                    // into studentPrice and price becomes that of a seat with the same code whose
                    // name lacks the marker; for example, a marked seat at 50 with an unmarked
                    // match at 100 ends with price 100 and studentPrice 50.
                    if (selectedTrainSeat.getName().contains(JSONConstants.TICKET_TYPES[1])) {
                        String studentPrice = selectedTrainSeat.price;
                        for (TrainSeat oneTrainSeat : seatListTicket) {
                            if (!oneTrainSeat.getName().contains(JSONConstants.TICKET_TYPES[1]) && TextUtils.equals(oneTrainSeat.code, selectedTrainSeat.code)) {
                                selectedTrainSeat.price = oneTrainSeat.price;
                                selectedTrainSeat.studentPrice = studentPrice;
                            }
                        }
                    }
                }
            }
            // With no flagged seat an empty TrainSeat is used, so the price becomes 0.0.
            if (selectedTrainSeat == null) {
                selectedTrainSeat = new TrainSeat();
            }
            price = Utils.convertToDouble(selectedTrainSeat.price, 0.0);
            treatLeaveDateAndArriveDate(startDate);
        }
    }

    /**
     * Builds every section controller in dependency order: the bonus controller must exist before
     * updateBigTrainRedData, and the trade detail controller before refreshTotalPrice, which
     * returns early without it.
     */
    private void initController() {
        setHeader(R.string.railway_order_fillin_title);

        findViewById(R.id.common_head_scheduled_notes_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_scheduled_notes_icon).setOnClickListener(this);
        findViewById(R.id.tv_order_fillin_reserve_knowledge).setOnClickListener(this);
        ((TextView) findViewById(R.id.railway_detail_next)).setText("提交订单");

        //列车详情信息界面
        new RailwayTrainDetailController(this).setData(train, startDate);
        //列车座位界面
        new RailwayOrderFillinTrainSeatTicketController(this).refreshSeatState(selectedTrainSeat);
        //乘客信息界面.
        initSelectCustomer();
        // Fills the passenger list and phone field before the controllers that read the passenger
        // count are built.
        updateSelectedCustomer();
        updateCustomerPhoneNum();
        //设置保险
        initInsuranceController();
        //索取发票
        initInvoiceController();
        //填写地址
        initAddressItemController();
        //安心取票
        initSafeguardTicketController();
        //免费出行
        initFreeChargeController();
        //大列车开抵票项
        initBigTrainRedController();
        updateBigTrainRedData(false);
        //底部交易明细
        initTradeDetialController();

        // First total, computed before any server data arrives; the insurance price is still 0 at
        // this point.
        refreshTotalPrice();
    }

    /**
     * Starts three independent requests: the insurance list answers through onTaskPost, while the
     * content resource and tip requests answer through their own callbacks, so they may finish in
     * any order.
     */
    private void loadData() {
        getInsuranceInfo();
        getContentResource();
        getOmsOrderFillinTip();
    }

    /**
     * 获取保险
     */
    private void getInsuranceInfo() {
        // Insurance list request with fixed parameters; its result arrives in onTaskPost under
        // GET_INSURANCE_LIST.
        JSONObject param = JSONInterfaceManager.buildPublicJSONV2(this);
        param.put("wrapperId", "oms0000000");
        param.put("isGetRequest", true);
        param.put("orderPrice", 100);
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(param);
        requestHttp(requestOption, RailwayHusky.GET_INSURANCE_LIST, StringResponse.class, true);
    }

    /**
     * 获取紧急通知内容接口
     */

    private void getContentResource() {
        // Only a response with no error flag and at least one entry is used; only the first
        // entry's text and jump link are shown in the emergency tip bar, created on first use.
        mtoolsApi mtoolsApi = new mtoolsApi();
        mtoolsApi.getOrderFillinContentResource(this, true, new AbstractApiCallback<GetContentResourceRequestOption, GetContentResourceResponse>() {
            @Override
            public void onTaskPost(ElongRequest request, GetContentResourceRequestOption option,
                                   GetContentResourceResponse response) {
                if (response != null && !response.IsError) {
                    if (response.getContentList() != null && response.getContentList().size() > 0) {
                        GetContentResourceResponse.ResourceContent resourceContent = response.getContentList().get(0);
                        if (mEmergencyTipController == null) {
                            mEmergencyTipController = new RailwayOrderFillinEmergencyTipController(RailwayOrderFillinActivity.this);
                        }
                        mEmergencyTipController.showTips(resourceContent.getContent(), resourceContent.getJumpLink());
                    }
                }
            }
        });
    }

    /**
     * 获取公用的填写订单提示
     */
    private void getOmsOrderFillinTip() {
        // The tip result is passed straight to showOmsTip.
        OmsTipModule mOmsTipModule = new OmsTipModule();
        mOmsTipModule.getOmsOrderFillinTip(this, false, new AbstractApiCallback<GetTipRequestOption, GetTipResult>() {
            @Override
            public void onTaskPost(ElongRequest request, GetTipRequestOption option,
                                   GetTipResult response) {
                showOmsTip(response);
            }
        });
    }

    /**
     * 显示公用的填写订单提示
     *
     * @param mGetTipResult
     */
    private void showOmsTip(GetTipResult mGetTipResult) {
        if (!mGetTipResult.isIsError() && mGetTipResult.showStatus != null && mGetTipResult.showStatus.equals("1")) {
            String tip = mGetTipResult.content;
            TextView tipTextView = (TextView) findViewById(R.id.tv_order_fillin_ticket_tip_new);
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(tip);
        }
    }

    /**
     * 乘客信息 controller
     */
    private void initSelectCustomer() {
        mRailwayOrderDetailsCustomerController = new RailwayOrderFillinCustomerController(this, selectedTrainSeat, startDate) {
            @Override
            public void refreshCustomerData() {
                updateSelectedCustomer();
                refreshInsuranceInfo();
                refreshInvoiceLayout();
                updateBigTrainRedData(false);
                refreshTotalPrice();
            }
        };
    }

    /**
     * Pushes the current seat into the passenger controller, then redraws the passenger list with
     * it.
     */
    private void updateSelectedCustomer() {
        mRailwayOrderDetailsCustomerController.resetListTrainSeat(selectedTrainSeat);
        mRailwayOrderDetailsCustomerController.updateSelectedCustomerUI();
    }

    /**
     * 初始化联系电话界面
     */
    private void updateCustomerPhoneNum() {
        if (mRailwayOrderDetailsPhoneNumController == null) {
            mRailwayOrderDetailsPhoneNumController = new RailwayOrderFillinPhoneNumController(this);
        }
        mRailwayOrderDetailsPhoneNumController.updatePhoneNum();
    }

    /**
     * 初始化保险界面
     */
    private void initInsuranceController() {
        if (mRailwayOrderDetailsInsuranceController == null) {
            mRailwayOrderDetailsInsuranceController = new RailwayOrderFillinInsuranceController(this, selectedTrainSeat) {
                @Override
                public void onInsuraceClick() {
                    openSelectInsurancePage(RailwayOrderFillinActivity.this,
                            RailwayOrderFillinActivity.this.curInsuranceEntity,
                            RailwayOrderFillinActivity.this.getInsuranceListResult, true);
                }
            };
        }
    }

    /**
     * A null result hides insurance. Otherwise the first item is the default, replaced by any item
     * whose typePrice is exactly "0", with the last such item winning; for [A:20, B:0] the choice
     * is B and the unit price becomes 0.0. An empty or missing list also hides insurance.
     */
    private void setInsuranceInfo(GetInsuranceListResult result) {
        if (result == null) {
            isInsuranceOpen = false;
        } else {
            isInsuranceOpen = true;
            List<RailwayInsurance> listTemp = result.insuranceList;
            if (listTemp != null && listTemp.size() > 0) {
                curInsuranceEntity = listTemp.get(0);
                //默认不需要保险
                for (RailwayInsurance railwayInsurance : listTemp) {
                    if (TextUtils.equals(railwayInsurance.typePrice, "0")) {
                        curInsuranceEntity = railwayInsurance;
                    }
                }
                insuranceOnePrice = Utils.convertToDouble(curInsuranceEntity.typePrice, 0.0);
                insuranceType = curInsuranceEntity.insuranceId;
            } else {
                isInsuranceOpen = false;
            }
        }
        refreshInsuranceInfo();
    }

    /**
     * Draws the insurance row from curInsuranceEntity: name, plus a price label such as "20元 X 2份"
     * using the passenger controller's copy count, or an empty label when typePrice is "0".
     */
    private void refreshInsuranceInfo() {
        if (isInsuranceOpen) {
            mRailwayOrderDetailsInsuranceController.setInsuraceVisible(true);
            if (curInsuranceEntity != null) {
                // Re-parses the unit price here as well, so the total follows the current choice
                // after the picker returns.
                insuranceOnePrice = Utils.convertToDouble(curInsuranceEntity.typePrice, 0.0);
                mRailwayOrderDetailsInsuranceController.setInsuraceText(curInsuranceEntity.name);
                if (!TextUtils.equals(curInsuranceEntity.typePrice, "0")) {
                    mRailwayOrderDetailsInsuranceController.setInsuracePrice(curInsuranceEntity.typePrice + "元 X " + mRailwayOrderDetailsCustomerController.getInsuranceAmount() + "份");
                } else {
                    mRailwayOrderDetailsInsuranceController.setInsuracePrice("");
                }
            }
        } else {
            mRailwayOrderDetailsInsuranceController.setInsuraceVisible(false);
        }
    }

    /**
     * 初始化填写发票界面
     */
    private void initInvoiceController() {
        if (mRailwayOrderFillinInvoiceController == null) {
            mRailwayOrderFillinInvoiceController = new RailwayOrderFillinInvoiceController(this) {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    super.onCheckedChanged(buttonView, isChecked);
                    // Passes the invoice checkbox state to the address section, which redraws from
                    // it.
                    orderFIllinMailAddressItemController.setbMailInsuranceisChecked(isChecked);
                    orderFIllinMailAddressItemController.showItem();
                }
            };
            // Runs at creation while curInsuranceEntity is still null, so the invoice row starts
            // hidden.
            refreshInvoiceLayout();
        }
    }

    /**
     * The invoice row is shown only when at least one insurance copy is chosen and the insurance
     * price parses as a positive int; otherwise it is hidden and also unchecked, so submitOrder
     * cannot send a stale invoice request.
     */
    private void refreshInvoiceLayout() {
        if (curInsuranceEntity == null) {
            mRailwayOrderFillinInvoiceController.setVisible(false);
        } else {
            // This local shadows the insuranceAmount field and reads the count fresh from the
            // passenger controller.
            int insuranceAmount = mRailwayOrderDetailsCustomerController.getInsuranceAmount();
            int insurancePrice = Utils.convertToInt(curInsuranceEntity.typePrice, 0);
            if (insuranceAmount > 0 && insurancePrice > 0) {
                mRailwayOrderFillinInvoiceController.setVisible(true);
            } else {
                mRailwayOrderFillinInvoiceController.setVisible(false);
                mRailwayOrderFillinInvoiceController.setChecked(false);
            }
        }
    }

    /**
     * 初始化电子车票填写配送信息界面
     */
    private void initAddressItemController() {
        // Created once, with the start date; its selected address comes back under
        // REQUESTCODE_ADDRESS.
        if (orderFIllinMailAddressItemController == null) {
            orderFIllinMailAddressItemController = new RailwayOrderFIllinMailAddressItemController(this, startDate);
        }
    }

    /**
     * 安心取票
     */
    private void initSafeguardTicketController() {
        if (railwayOrderFIllinSafeguardTicketItemController == null) {
            // The checkbox hook stores the state for getDeliveryByArea and forwards it to the
            // address section, which must already exist before the user can toggle this.
            railwayOrderFIllinSafeguardTicketItemController = new RailwayOrderFIllinSafeguardTicketItemController(this, orderfillinType, selectedTrainSeat.supportServiceType) {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    super.onCheckedChanged(buttonView, isChecked);
                    RailwayOrderFillinActivity.this.bSafeguardTicketisChecked = isChecked;
                    orderFIllinMailAddressItemController.setbSafeguardTicketisChecked(isChecked);
                    orderFIllinMailAddressItemController.showItem();
                }
            };
            updateSafeguardTicket();
        }
    }

    /**
     * Passes the current insurance to the safeguard section; called again after the insurance
     * picker returns.
     */
    private void updateSafeguardTicket() {
        railwayOrderFIllinSafeguardTicketItemController.updateItem(curInsuranceEntity);
    }

    /**
     * 免费出行
     */
    private void initFreeChargeController() {
        // The hook recomputes the total whenever the free charge price changes.
        if (mRailwayOrderFillinFreeChargeController == null) {
            mRailwayOrderFillinFreeChargeController = new RailwayOrderFillinFreeChargeController(this) {
                @Override
                public void refreshPrice() {
                    refreshTotalPrice();
                }
            };
        }
        // Free charge data comes from OperatedModule and is refreshed on every call, even when the
        // controller already exists.
        FreeChargeInfo freeChargeInfo = OperatedModule.getFreeChargeInfo(this);
        mRailwayOrderFillinFreeChargeController.setData(freeChargeInfo, startDate, modeSwitch);
    }

    /**
     * 大列车开抵票项
     */
    private void initBigTrainRedController() {
        // The hook lets the controller update its own price first, then recomputes the total,
        // which reads getCurRedPrice.
        if (mRailwayOrderFillinBigTrainRedController == null) {
            mRailwayOrderFillinBigTrainRedController = new RailwayOrderFillinBigTrainRedController(this) {
                @Override
                public void refreshBigRedPrice(BigTrainRedHolder curHolder) {
                    super.refreshBigRedPrice(curHolder);
                    refreshTotalPrice();
                }
            };
        }
    }

    /**
     * Sends seat and price data to the bonus controller. Order type is always "1"; any non-zero
     * seat type replaces modeSwitch with "64"; the price remark is the train's
     * trainBonus.lowerPrice, or the literal "30" when trainBonus is null.
     */
    private void updateBigTrainRedData(boolean isForceRefreshBounce) {
        String orderType = "1";
        String modeSwitchTemp = modeSwitch;
        if (selectSeatType != 0) {
            modeSwitchTemp = "64";
        }

        boolean bounceStatus = selectedTrainSeat.trainBonusAvail;//true:可使用
        String priceRemark = (train.trainBonus == null) ? "30" : train.trainBonus.lowerPrice;
        mRailwayOrderFillinBigTrainRedController.setData(modeSwitchTemp, orderType, price,
                priceRemark, bounceStatus, isForceRefreshBounce);
    }

    /**
     * 交易明细
     */
    public void initTradeDetialController() {
        if (mRailwayOrderFillinDetailController == null) {
            mRailwayOrderFillinDetailController = new RailwayOrderFillinTradeDetailController(this) {
                @Override
                public void updateTradeDetailData() {
                    super.updateTradeDetailData();

                    boolean isShowTrainRed = mRailwayOrderFillinBigTrainRedController.isCanRedUse();
                    double trainBonus = RailwayOrderFillinActivity.this.trainBounsPrice;

                    //保险单价
                    double insuracePrice = RailwayOrderFillinActivity.this.insuranceOnePrice;
                    //购买保险份数
                    int insuracePriceCount = RailwayOrderFillinActivity.this.insuranceAmount;

                    // Delivery and safeguard lines are fixed here: delivery is hidden and both
                    // prices are 0.
                    boolean isShowDeliverTicket = false;
                    double deliverPrice = 0;
                    double safeguardPrice = 0;
                    boolean isShowInsurance = RailwayOrderFillinActivity.this.isInsuranceOpen;
                    double totalAmountDetail = RailwayOrderFillinActivity.this.totalAmount;
                    TrainSeat seat = RailwayOrderFillinActivity.this.selectedTrainSeat;
                    // Free charge price and title are copied into the panel only when the free
                    // charge controller exists.
                    if (mRailwayOrderFillinFreeChargeController != null) {
                        mRailwayOrderFillinDetailController.mFreeChargePrice = mRailwayOrderFillinFreeChargeController.mFreeChargePrice;
                        mRailwayOrderFillinDetailController.mFreeChargeTitle = mRailwayOrderFillinFreeChargeController.mFreeChargeTitle;
                    }
                    mRailwayOrderFillinDetailController.updateDataHolder(seat.getName(), mRailwayOrderDetailsCustomerController.getSelectedCustomers().size(), seat.price, isShowInsurance, insuracePriceCount, insuracePrice, isShowTrainRed, trainBonus, totalAmountDetail, isShowDeliverTicket, deliverPrice, safeguardPrice, false, 0.0, mRailwayOrderDetailsCustomerController.getSelectedCustomers());
                }

                // Opening and closing the panel also toggles the overlay behind it, which closes
                // the panel when tapped.
                @Override
                public void openTranslucentView() {
                    super.openTranslucentView();
                    railwayPopStyle.setVisibility(View.VISIBLE);
                }

                @Override
                public void closeTranslucentView() {
                    super.closeTranslucentView();
                    railwayPopStyle.setVisibility(View.GONE);
                }
            };
        }
    }

    /**
     * Recomputes the order total and stores the parts in fields read by the trade detail panel. It
     * skips work until the panel exists and shows 0.0 when no passenger is selected.
     */
    private void refreshTotalPrice() {
        if (mRailwayOrderFillinDetailController == null) {
            return;
        }
        if (mRailwayOrderDetailsCustomerController.getSelectedCustomers().size() <= 0) {
            mRailwayOrderFillinDetailController.setTotalPrice(0.0);
            return;
        }
        // 保险份数
        insuranceAmount = mRailwayOrderDetailsCustomerController.getInsuranceAmount();
        // 保险价格
        double allinsurancePrice = insuranceAmount * insuranceOnePrice;
        // Example: price 100.5 with 2 passengers gives 201; 2 insurance copies at 20 add 40; a
        // usable bonus of 10 subtracts, so the total is 231.
        allSeatPrice = price * mRailwayOrderDetailsCustomerController.getSelectedCustomers().size();
        trainBounsPrice = 0;
        if (mRailwayOrderFillinBigTrainRedController.isCanRedUse()) {
            trainBounsPrice = mRailwayOrderFillinBigTrainRedController.getCurRedPrice();
        }
        // These three terms are always 0, so the total reduces to seats plus insurance minus
        // bonus.
        double mooBeanUsePrice = 0;
        double deliverTicketFee = 0;
        double safeguardTicketFee = 0;
        totalAmount = allSeatPrice + allinsurancePrice - trainBounsPrice + mooBeanUsePrice + deliverTicketFee - safeguardTicketFee;

        // A positive free charge price is added on top, e.g. 231 + 5 = 236.
        if (mRailwayOrderFillinFreeChargeController != null && mRailwayOrderFillinFreeChargeController.mFreeChargePrice > 0) {
            totalAmount += mRailwayOrderFillinFreeChargeController.mFreeChargePrice;
        }
        mRailwayOrderFillinDetailController.setTotalPrice(totalAmount);
    }

    /**
     * The module sees every result first, whatever the result code; the section cases below run
     * only for RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mElongOrderFillinModule.onActivityResult(this, requestCode, resultCode, data, price, selectedTrainSeat, mRailwayOrderDetailsCustomerController.getSeatsAmount(), startDate, arriveDateStr, train, arriveDateCalendar, mRailwayOrderDetailsCustomerController.getInsuranceAmount(), insuranceOnePrice);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 添加乘客
                case JSONConstants.REQUESTCODE_PASSENGER: {
                    mRailwayOrderDetailsCustomerController.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                // 选择保险
                case JSONConstants.REQUESTCODE_INSURANCE: {
                    // A new insurance choice changes the copy price, the invoice rule and the
                    // safeguard item, so all of them and the total are refreshed.
                    curInsuranceEntity = mRailwayOrderDetailsInsuranceController.onActivityResult(requestCode, resultCode, data);
                    insuranceType = curInsuranceEntity.insuranceId;
                    updateSelectedCustomer();
                    refreshInsuranceInfo();
                    refreshInvoiceLayout();
                    updateSafeguardTicket();
                    refreshTotalPrice();
                    break;
                }
                // 选择寄件地址
                case JSONConstants.REQUESTCODE_ADDRESS: {
                    // Stores the chosen address, then asks for delivery info for it; the request
                    // is sent only while the safeguard ticket is checked.
                    mCurSelectAddr = orderFIllinMailAddressItemController.onActivityResult(requestCode, resultCode, data);
                    getDeliveryByArea();
                    break;
                }
                // 大红
                case JSONConstants.REQUESTCODE_BIGTRAINRED: {
                    mRailwayOrderFillinBigTrainRedController.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends the start date and the address's province, city and district; the reply is handled in
     * onTaskPost under GET_DELIVERY_BY_AREA_NAME.
     */
    private void getDeliveryByArea() {
        if (bSafeguardTicketisChecked && mCurSelectAddr != null) {
            JSONObject param = JSONInterfaceManager.buildPublicJSONV2(this);
            param.put("isGetRequest", true);
            param.put("ticketTime", startDate);
            param.put("provinceName", mCurSelectAddr.province);
            param.put("cityName", mCurSelectAddr.city);
            param.put("areaName", mCurSelectAddr.district);
            RequestOption requestOption = new RequestOption();
            requestOption.setJsonParam(param);
            requestHttp(requestOption, RailwayHusky.GET_DELIVERY_BY_AREA_NAME, StringResponse.class, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the window is locked, before the base class sees them.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_scheduled_notes_icon: {
                RailwayUtils.jumpToOnlineChatingActivity(this, null, null, "1303");
                break;
            }
            // Closes the trade detail and its overlay before validating, so neither stays open
            // over later screens.
            case R.id.railway_detail_next: {//点击提交订单按钮
                mRailwayOrderFillinDetailController.closeTradeDetail();
                railwayPopStyle.setVisibility(View.GONE);
                passengerVerification();
                break;
            }
            case R.id.tv_order_fillin_reserve_knowledge: {//点击预定须知按钮
                Intent intentReserve = new Intent(this, WebViewActivity.class);
                intentReserve.putExtra("title", "预订须知");
                // Opens the booking notice page in WebViewActivity, using a path under the app's
                // server URL.
                intentReserve.putExtra("url", com.dp.android.elong.AppConstants.SERVER_URL + "web/train/notice");
                startActivity(intentReserve);
                break;
            }
            case R.id.railway_pop_style: {
                mRailwayOrderFillinDetailController.closeTradeDetail();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 乘客信息的合法校验
     */
    private void passengerVerification() {
        // 乘客联系人校验
        if (new PhoneNumberValidator(this).validate(mRailwayOrderDetailsPhoneNumController.getPhoneNum())
                && new CustomerSizeElongValidator(this).validate(mRailwayOrderDetailsCustomerController.getSelectedCustomers())) {
            submitOrder();
        }
    }

    /**
     * 提交订单接口
     */
    private void submitOrder() {
        mRailwayOrderDetailsPhoneNumController.savePhoneNumberToPreference();


        String DiscountId1 = mRailwayOrderFillinBigTrainRedController.getIncomeDiscountId();
        boolean isAcceptOtherSeat = false;

        // 下单类型
        String paymentOptionId = "0";
        // 默认下单场次类型
        String sessionType = "1";
        String seatChoiceType = null;
        int fileType = 0;
        if (mRailwayOrderFillinFreeChargeController != null && mRailwayOrderFillinFreeChargeController.mFreeChargePrice > 0) {
            fileType = mRailwayOrderFillinFreeChargeController.mFreeChargeType;
        }
        mElongOrderFillinModule.SubmitAllOrder(RailwayOrderFillinActivity.this, true, paymentOptionId, sessionType, DiscountId1, startDate,
                train, mRailwayOrderDetailsCustomerController.getSelectedCustomers(), mRailwayOrderDetailsPhoneNumController.getPhoneNum(), selectedTrainSeat.code, insuranceType, mCurSelectAddr,
                mRailwayOrderFillinInvoiceController.isInvoidChecked(), railwayOrderFIllinSafeguardTicketItemController.isTicketInsureChecked(),
                selectSeatType, isAcceptOtherSeat, seatChoiceType, fileType,
                new IElongOrderFillinListener<AllSubmitOrderResult>() {
                    @Override
                    public void onElongOrderFillinListener(boolean isFromOnLine,
                                                           AllSubmitOrderResult response) {
                        // On a result without an error flag, the module opens payment with the
                        // last computed totalAmount; error results get no handling here.
                        if (response != null && !response.IsError) {
                            mElongOrderFillinModule.gotoPayOrder(RailwayOrderFillinActivity.this, response,
                                    train, totalAmount, selectedTrainSeat.getName(),
                                    mRailwayOrderDetailsCustomerController.getSeatsAmount());
                        }
                    }
                });
    }

    /**
     * Handles results of requests sent with requestHttp. The content is parsed as JSON; a null
     * response, a null parse result or a JSONException stops the handling, and the husky stored in
     * the request option picks the case.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        super.onTaskPost(request, response);
        if (response == null) {
            return;
        }
        JSONObject json = null;
        try {
            json = (JSONObject) JSONObject
                    .parse(((StringResponse) response).getContent());
            if (json == null) {
                return;
            }
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
            return;
        }

        RailwayHusky husky = (RailwayHusky) request.getRequestOption().getHusky();
        switch (husky) {
            case GET_INSURANCE_LIST: {
                // A response that fails checkJSONResponse is treated like no insurance, which
                // hides the insurance row.
                if (checkJSONResponse(json)) {
                    getInsuranceListResult = JSON.toJavaObject(json,
                            GetInsuranceListResult.class);
                    if (getInsuranceListResult != null) {
                        setInsuranceInfo(getInsuranceListResult);
                    }
                } else {
                    setInsuranceInfo(null);
                }
                break;
            }
            case GET_DELIVERY_BY_AREA_NAME: {
                GetDelieryByAreaNameResponse infoResp = JSON.toJavaObject(json,
                        GetDelieryByAreaNameResponse.class);
                if (!infoResp.IsError) {
                    // Only isCanDeliver "0" copies fee, price and description into the selected
                    // address; any other value shows the description as a toast and leaves the
                    // address unchanged.
                    if (TextUtils.equals(infoResp.isCanDeliver, "0")) {
                        mCurSelectAddr.isCanDeliver = infoResp.isCanDeliver;
                        mCurSelectAddr.fee = infoResp.fee;
                        mCurSelectAddr.deliverDescription = infoResp.deliverDescription;
                        mCurSelectAddr.deliverPrice = infoResp.deliverPrice;
                    } else {
                        ToastUtils.showToast(this, infoResp.deliverDescription);
                    }
                } else {
                    ToastUtils.showToast(this, infoResp.ErrorMessage);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * With the trade detail open, back only closes it and super.onKeyDown is skipped; otherwise
     * the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRailwayOrderFillinDetailController.closeTradeDetail()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs the back click, then asks for confirmation; only the negative button calls
     * super.back(), and any other button does nothing more here.
     */
    @Override
    public void back() {
        CountlyEventManager.sendClickEvent("trainFillinOrderPage", "back");
        DialogUtils.showConfirmDialog(this, null, getResources().getString(R.string.fillin_order_back_tips), R.string.fillin_order_back_cancel, R.string.fillin_order_back_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    RailwayOrderFillinActivity.super.back();
                }
            }
        });
    }

    /**
     * 根据出发日期计算出发与到达日期
     */
    private void treatLeaveDateAndArriveDate(String startDate) {
        try {
            currDate = dateFormat.parse(startDate);
            // 取当前时间
            Calendar today = CalendarUtils.getCalendarInstance();
            // Cloning the CalendarUtils instance keeps its settings for the parsed date.
            Calendar leaveDateCalendar = (Calendar) today.clone();
            leaveDateCalendar.setTime(currDate);
            int days = 0;
            if (!TextUtils.isEmpty(train.fromTimeV + "")
                    && !TextUtils.isEmpty(train.durationV + "")) {
                // The sum is divided by 24 * 60, so it is handled as minutes: 1320 + 300 = 1620
                // gives 1 whole day, so arrival is one day after departure, while 600 + 300 = 900
                // gives 0.
                days = (train.fromTimeV + train.durationV) / (24 * 60);
            }
            Calendar ArriveDateCalendar = (Calendar) leaveDateCalendar.clone();
            ArriveDateCalendar.add(Calendar.DATE, days);
            int year = leaveDateCalendar.get(Calendar.YEAR);
            int month = leaveDateCalendar.get(Calendar.MONTH) + 1;
            int day = leaveDateCalendar.get(Calendar.DATE);
            startDateStr = month + "月" + leaveDateCalendar.get(Calendar.DATE) + "日";
            int arriveDateSelectedMonth = ArriveDateCalendar.get(Calendar.MONTH) + 1;
            arriveDateStr = arriveDateSelectedMonth + "月" + ArriveDateCalendar.get(Calendar.DATE) + "日";
            arriveDateCalendar = ArriveDateCalendar;
        } catch (ParseException e) {
            LogWriter.logException("BaseActivity", "", e);
        }
    }
}
