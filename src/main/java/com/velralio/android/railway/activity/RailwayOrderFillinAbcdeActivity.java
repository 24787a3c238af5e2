/*
 * Drives the train-ticket order-fill screen. It reads the train, departure date and seat type from
 * the intent, builds one UI controller per section (passengers, phone, insurance, invoice,
 * paper-ticket address, seat preference, trade detail) and then fires HTTP requests whose replies
 * come back through onTaskPost, keyed by RailwayHusky. The shared fields selectedTrainSeat,
 * curInsuranceEntity, mCurSelectAddr and the price fields are what refreshTotalPrice combines into
 * totalAmount. Passenger, insurance and address changes each re-run a chain of refreshes.
 * Submitting runs onClick, then passengerVerification, then submitOrder, and on success hands off
 * to the module's payment step.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.GetDelieryByAreaNameResponse;
import com.velralio.android.railway.api.entity.GetInsuranceListResult;
import com.velralio.android.railway.api.entity.SubmitOrderResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.interfaces.IElongOrderFillinListener;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.ui.RailwayOrderFIllinMailAddressItemController;
import com.velralio.android.railway.ui.RailwayOrderFillinCustomerController;
import com.velralio.android.railway.ui.RailwayOrderFillinEmergencyTipController;
import com.velralio.android.railway.ui.RailwayOrderFillinInsuranceController;
import com.velralio.android.railway.ui.RailwayOrderFillinInvoiceController;
import com.velralio.android.railway.ui.RailwayOrderFillinPhoneNumController;
import com.velralio.android.railway.ui.RailwayOrderFillinSelectSeatAbcdefController;
import com.velralio.android.railway.ui.RailwayOrderFillinTradeDetailController;
import com.velralio.android.railway.ui.RailwayOrderFillinTrainSeatTicketController;
import com.velralio.android.railway.ui.RailwayTrainDetailController;
import com.velralio.android.railway.utils.CalendarUtils;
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
 * 火车票订单预订页
 */
public class RailwayOrderFillinAbcdeActivity extends BaseVolleyActivity<IResponse<?>>
{

    /**
     * 无票
     */
    private static final int TRAINNUMBER_SEAT_YPCODE_NO_TICKET = 0;

    /**
     * A seat whose chooseFlag equals this value is taken in getExtra as the seat the order is for.
     */
    private static final int hasChoosed = 1;

    /**
     * 座位总价，单份保险价格
     */
    private double allSeatPrice, insuranceOnePrice;

    /**
     * Subtracted from the total, but refreshTotalPrice resets it to 0 before every use; it is also
     * passed to the trade detail panel.
     */
    private double trainBounsPrice;

    /**
     * Last total stored by refreshTotalPrice, updated only when at least one passenger is
     * selected; the trade detail panel and gotoPayOrder read this cached value.
     */
    private double totalAmount;

    /**
     * 车次
     */
    private TrainNumber train;

    /**
     * 座位
     */
    private TrainSeat selectedTrainSeat;

    /**
     * 出发日期
     */
    private String startDate, arriveDateStr;

    /**
     * 到达日期
     */
    private Calendar arriveDateCalendar;

    /**
     * Seats from train.seatList whose ypCode is not the no-ticket code; filled once in getExtra.
     */
    private List<TrainSeat> seatListTicket = new ArrayList<TrainSeat>();

    /**
     * Per-seat price parsed from selectedTrainSeat.price with 0 as the fallback argument;
     * multiplied by passenger count for allSeatPrice.
     */
    private double price;

    /**
     * Copy of the customer controller's insured count taken in refreshTotalPrice, so the trade
     * detail panel sees the count from the last total refresh.
     */
    private int insuranceAmount = 0;

    private RailwayOrderFillinCustomerController mRailwayOrderDetailsCustomerController;

    private RailwayOrderFillinSelectSeatAbcdefController mRailwayOrderFillinSelectSeatAbcdefController;

    private RailwayOrderFillinPhoneNumController mRailwayOrderDetailsPhoneNumController;

    private RailwayOrderFillinInvoiceController mRailwayOrderFillinInvoiceController;

    /**
     * Root view handed to the seat-preference controller.
     */
    private View railway_fillin;

    /**
     * Translucent overlay shown while the seat popup or the trade detail panel is open; tapping it
     * closes the trade detail.
     */
    private View railwayPopStyle;

    private RailwayOrderFIllinMailAddressItemController orderFIllinMailAddressItemController;

    private RailwayOrderFillinTradeDetailController mRailwayOrderFillinDetailController;

    private String modeSwitch;

    /**
     * Seat type code from the "SeatTypeCode" extra, 0 when the extra is absent, passed to the
     * seat-preference controller.
     */
    private int selectSeatType = 0;

    /**
     * True only after a successful insurance-list reply with a non-empty list; controls whether
     * the insurance section, its price and the invoice can show.
     */
    private boolean isInsuranceOpen = false;

    /**
     * insuranceId of the current insurance, updated on the initial load and after each selection.
     */
    private String insuranceType;

    /**
     * Null until the insurance list loads; while null the invoice stays hidden and submitOrder
     * sends a null insurance id.
     */
    private RailwayInsurance curInsuranceEntity;

    /**
     * Receives every activity result before this screen handles it, performs the order submission
     * and opens payment.
     */
    private ElongOrderFillinModule mElongOrderFillinModule = new ElongOrderFillinModule();

    /**
     * Departure date parsed from startDate in treatLeaveDateAndArriveDate.
     */
    private Date currDate = null;

    /**
     * Parses startDate, so the "startDate" extra must use the yyyy-MM-dd pattern or the arrival
     * fields stay unset.
     */
    private SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");

    /**
     * Departure label built as month + "月" + day + "日" with no zero padding.
     */
    private String startDateStr;

    private RailwayOrderFillinInsuranceController mRailwayOrderDetailsInsuranceController;

    /**
     * Created lazily the first time a content-resource reply carries a tip.
     */
    private RailwayOrderFillinEmergencyTipController mEmergencyTipController;

    /**
     * getExtra must run before initController because the controllers are built with train,
     * selectedTrainSeat and startDate; loadData comes last so replies find every controller in
     * place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getExtra(getIntent().getExtras());
        initController();
        loadData();
    }

    /**
     * Both views registered here send their clicks to onClick, which tells them apart by id.
     */
    @Override
    protected void initContentView()
    {
        setContentView(R.layout.railway_order_fillin_abcde);
        railway_fillin = findViewById(R.id.railway_fillin);
        railwayPopStyle = findViewById(R.id.railway_pop_style);

        findViewById(R.id.railway_detail_next).setOnClickListener(this);
        railwayPopStyle.setOnClickListener(this);
    }

    /**
     * Order matters: the customer controller must exist before updateSelectedCustomer, the seat
     * controller before updateSelectSeatAbcdefDetailUi, and the trade detail controller before
     * refreshTotalPrice, which does nothing while that controller is null.
     */
    private void initController()
    {
        setHeader(R.string.railway_order_fillin_title);
        findViewById(R.id.common_head_scheduled_notes_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_scheduled_notes_icon).setOnClickListener(this);

        ((TextView)findViewById(R.id.railway_detail_next)).setText("提交订单");

        // Handled in onClick, where it opens the booking-notice web page.
        findViewById(R.id.tv_order_fillin_abcd_reserve_knowledge).setOnClickListener(this);
        // 车次基本信息
        new RailwayTrainDetailController(this).setData(train, startDate);
        // 所选座位
        new RailwayOrderFillinTrainSeatTicketController(this).refreshSeatState(selectedTrainSeat);

        // Builds the passenger controller whose refreshCustomerData callback drives the other
        // sections.
        initSelectCustomer();// 静态页面填充

        updateSelectedCustomer();
        updateCustomerPhoneNum();

        initInsuranceController();
        initInvoiceController();
        initAddressItemController();
        initSelectSeatAbcdefDetailController();
        // Starts the seat-preference detail with a passenger count of 0; the customer callback
        // later passes the real count.
        updateSelectSeatAbcdefDetailUi(0);// 填充坐铺详情内容

        // 交易详情控制器
        initTradeDetialController();

        // Computes the first total; if the customer controller reports no selected passengers, the
        // displayed total is 0.
        refreshTotalPrice();
    }

    /**
     * The two requests are asynchronous and may answer in either order; each reply is dispatched
     * separately in onTaskPost.
     */
    private void loadData()
    {
        getInsuranceInfo();
        getContentResource();
    }

    /**
     * 支持保险之类信息
     */
    private void getInsuranceInfo()
    {
        // Public parameters plus a fixed wrapperId and a fixed orderPrice of 100 that does not
        // depend on the seat price or passenger count.
        JSONObject param = JSONInterfaceManager.buildPublicJSONV2(this);
        param.put("wrapperId", "oms0000000");
        param.put("isGetRequest", true);
        param.put("orderPrice", 100);
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(param);
        requestHttp(requestOption, RailwayHusky.GET_INSURANCE_LIST, StringResponse.class, true);
    }

    /**
     * 获取内容资源
     */
    private void getContentResource()
    {
        // Asks for content placed at the bottom of the order-fill page; a successful reply feeds
        // showEmergencyTips.
        JSONObject contentResourceParams = JSONInterfaceManager.buildPublicJSONV2(this);
        contentResourceParams.put("isGetRequest", true);
        contentResourceParams.put("productLine", "Android");
        contentResourceParams.put("channel", "Railway");
        contentResourceParams.put("page", "RailwayOrderFillin");
        contentResourceParams.put("positionId", "bottom");
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(contentResourceParams);
        requestHttp(requestOption, RailwayHusky.JSONTASK_GETCONTENTRESOURCE, StringResponse.class, true);
    }

    /**
     * 展示 紧急提示
     * 
     * @param result
     */
    private void showEmergencyTips(Object result)
    {
        // Only the first entry of contentList is used; a missing or empty list shows no tip, and
        // the tip controller is created once and reused on later replies.
        JSONArray jsonArray = ((JSONObject)result).getJSONArray("contentList");
        if (jsonArray != null && jsonArray.size() > 0)
        {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (!Utils.isEmptyString(jsonObject))
            {
                String emergencyTip = jsonObject.getString("content");
                String emergencyUrl = jsonObject.getString("jumpLink");

                if (mEmergencyTipController == null)
                {
                    mEmergencyTipController = new RailwayOrderFillinEmergencyTipController(this);
                }
                mEmergencyTipController.showTips(emergencyTip, emergencyUrl);
            }
        }
    }

    /**
     * When the bundle is null nothing is read and all order fields stay null.
     */
    private void getExtra(Bundle bundle)
    {
        if (bundle != null)
        {
            train = (TrainNumber)bundle.getSerializable("train");
            startDate = bundle.getString("startDate");

            modeSwitch = "";
            selectSeatType = bundle.getInt("SeatTypeCode");

            if (train == null)
            {
                // A missing train is replaced by an empty TrainNumber; the loop below still relies
                // on its seatList being non-null.
                train = new TrainNumber();
            }

            // 得到可用的 座位类型
            List<TrainSeat> trainSeatList = train.seatList;
            // Keeps only seats that still have tickets. Example: seats A(ypCode 0), B(ypCode 5,
            // chooseFlag 1), C(ypCode 3, chooseFlag 1) give seatListTicket [B, C].
            for (TrainSeat trainSeat : trainSeatList)
            {
                if (trainSeat.ypCode != TRAINNUMBER_SEAT_YPCODE_NO_TICKET)
                {
                    seatListTicket.add(trainSeat);
                }
            }
            // The loop does not break, so the last chosen seat wins; in the example above
            // selectedTrainSeat is C.
            for (int index = 0; index < seatListTicket.size(); index++)
            {
                if (seatListTicket.get(index).chooseFlag == hasChoosed)
                {
                    selectedTrainSeat = seatListTicket.get(index);
                }
            }
            // Requires that an available seat with chooseFlag 1 was found; otherwise
            // selectedTrainSeat is null here.
            price = Utils.convertToDouble(selectedTrainSeat.price, 0);

            // Fills the departure and arrival labels and arriveDateCalendar used by the module.
            treatLeaveDateAndArriveDate(startDate);

        }
    }

    /**
     * 初始化乘客 列表（增加，删除，确认按钮)
     */
    private void initSelectCustomer()
    {
        // Anonymous subclass whose refreshCustomerData is called back by the controller when
        // passengers change.
        mRailwayOrderDetailsCustomerController = new RailwayOrderFillinCustomerController(this, selectedTrainSeat,
                startDate)
        {
            @Override
            public void refreshCustomerData()
            {
                // Refresh order: passenger UI, insurance price text (uses the insured count),
                // invoice visibility (needs the insured count too), seat detail with the new
                // passenger count, then the total, which reads the insured count and passenger
                // count.
                updateSelectedCustomer();
                refreshInsuranceInfo();
                refreshInvoiceLayout();
                updateSelectSeatAbcdefDetailUi(mRailwayOrderDetailsCustomerController.getSelectedCustomers().size());
                refreshTotalPrice();
            }
        };
    }

    /**
     * 更新 已选乘客
     */
    private void updateSelectedCustomer()
    {
        // Hands the current seat to the controller before redrawing, so the list reflects a seat
        // that may have changed.
        mRailwayOrderDetailsCustomerController.resetListTrainSeat(selectedTrainSeat);
        mRailwayOrderDetailsCustomerController.updateSelectedCustomerUI();
    }

    /**
     * 更新 电话号码
     */
    private void updateCustomerPhoneNum()
    {
        // Created on first use and reused afterwards; later calls only refresh the phone field.
        if (mRailwayOrderDetailsPhoneNumController == null)
        {
            mRailwayOrderDetailsPhoneNumController = new RailwayOrderFillinPhoneNumController(this);
        }
        mRailwayOrderDetailsPhoneNumController.updatePhoneNum();
    }

    private void initInsuranceController()
    {
        if (mRailwayOrderDetailsInsuranceController == null)
        {
            // Created once; clicking opens the insurance selection page with the current entity
            // and whatever list reply has arrived, which is null before GET_INSURANCE_LIST
            // answers. The choice returns through onActivityResult with REQUESTCODE_INSURANCE.
            mRailwayOrderDetailsInsuranceController = new RailwayOrderFillinInsuranceController(this, selectedTrainSeat)
            {
                @Override
                public void onInsuraceClick()
                {
                    openSelectInsurancePage(RailwayOrderFillinAbcdeActivity.this, curInsuranceEntity,
                            getInsuranceListResult, false);
                }
            };
        }
    }

    /**
     * Last parsed insurance-list reply, kept so the selection page gets the full list.
     */
    private GetInsuranceListResult getInsuranceListResult;

    /**
     * 设置 保险 信息
     * 
     * @param insuranceResponse
     */
    private void setInsuranceInfo(GetInsuranceListResult insuranceResponse)
    {
        // A null reply turns insurance off; an empty or missing list does too, and leaves
        // curInsuranceEntity as it was.
        if (insuranceResponse == null)
        {
            isInsuranceOpen = false;
        }
        else
        {
            isInsuranceOpen = true;
            List<RailwayInsurance> insuranceTypeList = insuranceResponse.insuranceList;
            if (insuranceTypeList != null && insuranceTypeList.size() > 0)
            {
                // Defaults to the first entry, then any entry priced "0" overrides it, the last
                // such one winning. Example: [X "3", Y "0", Z "5"] selects Y, so insuranceOnePrice
                // becomes 0.
                curInsuranceEntity = insuranceTypeList.get(0);
                for (RailwayInsurance insurance : insuranceTypeList)
                {
                    if (TextUtils.equals(insurance.typePrice, "0"))
                    {
                        curInsuranceEntity = insurance;
                    }
                }

                insuranceOnePrice = Utils.convertToDouble(curInsuranceEntity.typePrice, 0);
                insuranceType = curInsuranceEntity.insuranceId;
            }
            else
            {
                isInsuranceOpen = false;
            }
        }

        // Always redraws the section, whether insurance was turned on or off.
        refreshInsuranceInfo();
    }

    /**
     * 刷新保险信息
     */
    private void refreshInsuranceInfo()
    {
        // The insurance controller must exist here, so this is only called after
        // initInsuranceController.
        if (isInsuranceOpen)
        {
            mRailwayOrderDetailsInsuranceController.setInsuraceVisible(true);
            if (curInsuranceEntity != null)
            {
                // Re-derives the unit price from the current entity, since a selection from the
                // insurance page may have replaced it.
                insuranceOnePrice = Utils.convertToDouble(curInsuranceEntity.typePrice, 0);
                mRailwayOrderDetailsInsuranceController.setInsuraceText(curInsuranceEntity.name);
                if (!TextUtils.equals(curInsuranceEntity.typePrice, "0"))
                {
                    // Example: typePrice "20" with 2 insured passengers shows "20元 X 2份"; an entry
                    // priced "0" shows an empty price label.
                    mRailwayOrderDetailsInsuranceController.setInsuracePrice(curInsuranceEntity.typePrice + "元 X "
                            + mRailwayOrderDetailsCustomerController.getInsuranceAmount() + "份");
                }
                else
                {
                    mRailwayOrderDetailsInsuranceController.setInsuracePrice("");
                }
            }
        }
        else
        {
            mRailwayOrderDetailsInsuranceController.setInsuraceVisible(false);
        }
    }

    /**
     * 初始化 发票
     */
    private void initInvoiceController()
    {
        // Created once; the immediate refresh hides the invoice because no insurance has loaded
        // yet at start-up.
        if (mRailwayOrderFillinInvoiceController == null)
        {
            mRailwayOrderFillinInvoiceController = new RailwayOrderFillinInvoiceController(this);
            refreshInvoiceLayout();
        }
    }

    /**
     * 发票有数据（开了保险 以及 购买 人数＞0）
     */
    private void refreshInvoiceLayout()
    {
        // Without a current insurance entity the invoice is always hidden.
        if (curInsuranceEntity == null)
        {
            mRailwayOrderFillinInvoiceController.setVisible(false);
        }
        else
        {
            // These locals shadow the fields of the same names: here they are the insured count
            // and the insurance price as an integer, not the seat values.
            int insuranceAmount = mRailwayOrderDetailsCustomerController.getInsuranceAmount();
            int price = Utils.convertToInt(curInsuranceEntity.typePrice, 0);
            // Shown only when insurance is on, at least one passenger is insured and the price is
            // above 0; e.g. typePrice "0" hides it.
            if (isInsuranceOpen && insuranceAmount > 0 && price > 0)
            {
                mRailwayOrderFillinInvoiceController.setVisible(true);
            }
            else
            {
                mRailwayOrderFillinInvoiceController.setVisible(false);
                // Unchecked when hidden so submitOrder's isInvoidChecked does not carry a tick
                // from an earlier state.
                mRailwayOrderFillinInvoiceController.setChecked(false);
            }
        }
    }

    /**
     * 接收 纸质票
     */
    private void initAddressItemController()
    {
        if (orderFIllinMailAddressItemController == null)
        {
            // Created once with the departure date; the flag is set before showItem is called.
            orderFIllinMailAddressItemController = new RailwayOrderFIllinMailAddressItemController(this, startDate);
            orderFIllinMailAddressItemController.setbSafeguardTicketisChecked(true);
            orderFIllinMailAddressItemController.showItem();
        }
    }

    /**
     * 选择座位类型控制器
     */
    private void initSelectSeatAbcdefDetailController()
    {
        // Gets the root view, the selected seat and selectSeatType; the overrides keep the shared
        // overlay in step with the seat popup.
        mRailwayOrderFillinSelectSeatAbcdefController = new RailwayOrderFillinSelectSeatAbcdefController(this,
                railway_fillin, selectedTrainSeat, selectSeatType)
        {
            @Override
            public void refreshSelectSeatData(ArrayList<String> mSeatDetailNameList)
            {
                super.refreshSelectSeatData(mSeatDetailNameList);
            }

            @Override
            public void openTranslucentView()
            {
                super.openTranslucentView();
                railwayPopStyle.setVisibility(View.VISIBLE);
            }

            @Override
            public void closeTranslucentView()
            {
                super.closeTranslucentView();
                railwayPopStyle.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 更新 坐铺详情 界面
     * 
     * @param customerSize
     */
    public void updateSelectSeatAbcdefDetailUi(int customerSize)
    {
        // Needs the seat controller built by initSelectSeatAbcdefDetailController and a non-null
        // selectedTrainSeat; passes the seat type, the passenger count and the seat code.
        mRailwayOrderFillinSelectSeatAbcdefController.updateSelectSeatData(selectSeatType, customerSize,
                selectedTrainSeat.code);
    }

    /**
     * 初始化底层 交易详情 界面
     */
    private void initTradeDetialController()
    {
        if (mRailwayOrderFillinDetailController == null)
        {
            // Anonymous subclass that fills the panel from this screen's state and ties the
            // overlay to opening and closing the panel.
            mRailwayOrderFillinDetailController = new RailwayOrderFillinTradeDetailController(this)
            {
                @Override
                public void updateTradeDetailData()
                {
                    super.updateTradeDetailData();

                    double cost = 0;
                    double fee = 0;
                    boolean isShowDeliverTicket = false;
                    // Delivery cost is per order and the fee is per passenger. Example:
                    // deliverPrice "10", fee 2 and 3 passengers give cost 10 and fee 6; with no
                    // address both stay 0.
                    if (mCurSelectAddr != null)
                    {
                        String deliverPrice = mCurSelectAddr.deliverPrice;
                        cost = Utils.convertToDouble(deliverPrice, 0);
                        fee = mCurSelectAddr.fee * mRailwayOrderDetailsCustomerController.getSelectedCustomers().size();
                        isShowDeliverTicket = true;
                    }
                    boolean isShowInsurance = isInsuranceOpen;
                    // insuranceAmount, insuranceOnePrice, trainBounsPrice and totalAmount are the
                    // values cached by the last refreshTotalPrice, so the panel is only current if
                    // that ran after the last change.
                    mRailwayOrderFillinDetailController.updateDataHolder(selectedTrainSeat.getName(),
                            mRailwayOrderDetailsCustomerController.getSelectedCustomers().size(),
                            selectedTrainSeat.price, isShowInsurance, insuranceAmount, insuranceOnePrice, false,
                            trainBounsPrice, totalAmount, isShowDeliverTicket, cost, fee, false, 0,
                            mRailwayOrderDetailsCustomerController.getSelectedCustomers());
                }

                @Override
                public void openTranslucentView()
                {
                    super.openTranslucentView();
                    railwayPopStyle.setVisibility(View.VISIBLE);
                }

                @Override
                public void closeTranslucentView()
                {
                    super.closeTranslucentView();
                    railwayPopStyle.setVisibility(View.GONE);
                }
            };
        }

    }

    /**
     * 刷新总价格
     */
    private void refreshTotalPrice()
    {
        // Does nothing until the trade detail controller exists.
        if (mRailwayOrderFillinDetailController != null)
        {
            // With no passengers the displayed total is 0 and the cached fields keep their
            // previous values.
            if (mRailwayOrderDetailsCustomerController.getSelectedCustomers().size() <= 0)
            {
                mRailwayOrderFillinDetailController.setTotalPrice(0);
            }
            else
            {

                // Total = passengers × seat price + insured × unit insurance price − bonus +
                // delivery cost + passengers × fee. Example: price 100, 2 passengers, 2 insured at
                // 3, deliverPrice "10", fee 5 gives 200 + 6 − 0 + 10 + 10 = 226.
                insuranceAmount = mRailwayOrderDetailsCustomerController.getInsuranceAmount();
                double insuranceTotalPrice = insuranceAmount * insuranceOnePrice;
                allSeatPrice = price * mRailwayOrderDetailsCustomerController.getSelectedCustomers().size();
                double cost = 0;
                double fees = 0;
                if (mCurSelectAddr != null)
                {
                    cost = Utils.convertToDouble(mCurSelectAddr.deliverPrice, 0);
                    fees = mCurSelectAddr.fee * mRailwayOrderDetailsCustomerController.getSelectedCustomers().size();
                }
                trainBounsPrice = 0;
                totalAmount = allSeatPrice + insuranceTotalPrice - trainBounsPrice + cost + fees;
                mRailwayOrderFillinDetailController.setTotalPrice(totalAmount);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The module sees every result first, including cancelled ones, along with a snapshot of
        // the current price, seat, dates and insurance values.
        mElongOrderFillinModule.onActivityResult(this, requestCode, resultCode, data, price, selectedTrainSeat,
                mRailwayOrderDetailsCustomerController.getSeatsAmount(), startDate, arriveDateStr, train,
                arriveDateCalendar, mRailwayOrderDetailsCustomerController.getInsuranceAmount(), insuranceOnePrice);

        // Below, only successful results are handled, dispatched by request code.
        if (resultCode == Activity.RESULT_OK)
        {
            // 选择乘客
            if (requestCode == JSONConstants.REQUESTCODE_PASSENGER)
            {
                mRailwayOrderDetailsCustomerController.onActivityResult(requestCode, resultCode, data);
            }

            // 选择保险
            if (requestCode == JSONConstants.REQUESTCODE_INSURANCE)
            {
                // The returned entity must be non-null, because its insuranceId is read right
                // after.
                curInsuranceEntity = mRailwayOrderDetailsInsuranceController.onActivityResult(requestCode, resultCode,
                        data);
                // 保存 保险类型
                insuranceType = curInsuranceEntity.insuranceId;
                // Same refresh order as refreshCustomerData, so insured counts, invoice visibility
                // and total follow the new insurance.
                updateSelectedCustomer();
                refreshInsuranceInfo();
                refreshInvoiceLayout();
                refreshTotalPrice();

            }
            // 选择邮寄地址
            if (requestCode == JSONConstants.REQUESTCODE_ADDRESS)
            {
                // The new address is stored at once, but its fee and price are only filled in, and
                // the total refreshed, when the delivery reply allows delivery.
                mCurSelectAddr = orderFIllinMailAddressItemController.onActivityResult(requestCode, resultCode, data);
                getDeliveryByArea();
            }
        }
    }

    /**
     * Address chosen for mailed paper tickets; null until chosen, and its delivery fields are
     * overwritten by the GET_DELIVERY_BY_AREA_NAME reply.
     */
    private SelectInvoiceAddrEntity mCurSelectAddr;

    /**
     * 根据选择的地址 获取快递的 description 等信息
     */
    private void getDeliveryByArea()
    {
        // No request is sent without an address; the query uses the departure date and the
        // address's province, city and district.
        if (mCurSelectAddr != null)
        {
            JSONObject contentResourceParams = JSONInterfaceManager.buildPublicJSONV2(this);
            contentResourceParams.put("isGetRequest", true);

            contentResourceParams.put("ticketTime", startDate);
            contentResourceParams.put("provinceName", mCurSelectAddr.province);
            contentResourceParams.put("cityName", mCurSelectAddr.city);
            contentResourceParams.put("areaName", mCurSelectAddr.district);

            RequestOption requestOption = new RequestOption();
            requestOption.setJsonParam(contentResourceParams);
            requestHttp(requestOption, RailwayHusky.GET_DELIVERY_BY_AREA_NAME, StringResponse.class, true);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t)
    {
        // The superclass handles the reply first; a null reply, null JSON or a JSONException
        // (logged) ends handling here.
        super.onTaskPost(request, t);

        if (t == null)
        {
            return;
        }

        JSONObject result;

        try
        {
            result = (JSONObject)JSONObject.parse(((StringResponse)t).getContent());
            if (result == null)
            {
                return;
            }
        }
        catch (JSONException e)
        {
            LogWriter.logException("BaseActivity", "", e);
            return;
        }

        // Dispatches on the request's husky, so each reply type reaches only its own branch.
        switch ((RailwayHusky)request.getRequestOption().getHusky())
        {
            case JSONTASK_GETCONTENTRESOURCE:
                // A failed check silently shows no tip.
                if (super.checkJSONResponse(result))
                {
                    showEmergencyTips(result);
                }
                break;
            case GET_INSURANCE_LIST:
                // A failed check turns insurance off through setInsuranceInfo(null); a successful
                // check whose parse gives null changes nothing.
                if (checkJSONResponse(result))
                {
                    getInsuranceListResult = JSON.toJavaObject(result, GetInsuranceListResult.class);
                    if (getInsuranceListResult != null)
                    {
                        setInsuranceInfo(getInsuranceListResult);
                    }
                }
                else
                {
                    setInsuranceInfo(null);
                }
                break;
            case GET_DELIVERY_BY_AREA_NAME:
                // This branch uses the reply's own IsError flag rather than checkJSONResponse.
                GetDelieryByAreaNameResponse delieryByAreaNameResponse = JSON.toJavaObject(result,
                        GetDelieryByAreaNameResponse.class);
                if (!delieryByAreaNameResponse.IsError)
                {
                    // When isCanDeliver equals "0", the reply's fee, description and price are
                    // copied into the chosen address and the total is recomputed; any other value
                    // only toasts deliverDescription, leaving the address without updated fees.
                    if (TextUtils.equals(delieryByAreaNameResponse.isCanDeliver, "0"))
                    {
                        mCurSelectAddr.isCanDeliver = delieryByAreaNameResponse.isCanDeliver;
                        mCurSelectAddr.fee = delieryByAreaNameResponse.fee;
                        mCurSelectAddr.deliverDescription = delieryByAreaNameResponse.deliverDescription;
                        mCurSelectAddr.deliverPrice = delieryByAreaNameResponse.deliverPrice;

                        refreshTotalPrice();
                    }
                    else
                    {
                        ToastUtils.showToast(this, delieryByAreaNameResponse.deliverDescription);
                    }
                }
                else
                {
                    ToastUtils.showToast(this, delieryByAreaNameResponse.ErrorMessage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are ignored while the window is locked; otherwise the superclass sees the click
        // first.
        if (!isWindowLocked())
        {
            super.onClick(v);
            switch (v.getId())
            {
                case R.id.common_head_scheduled_notes_icon:
                    // Opens online chat with a fixed code argument.
                    RailwayUtils.jumpToOnlineChatingActivity(this, null, null, "1303");
                    break;
                case R.id.railway_detail_next:
                    // 收起 底层交易详情
                    mRailwayOrderFillinDetailController.closeTradeDetail();
                    // 收起 半透明背景
                    railwayPopStyle.setVisibility(View.GONE);
                    passengerVerification();
                    break;
                case R.id.railway_pop_style:
                    // Closes the trade detail panel when the overlay is tapped.
                    mRailwayOrderFillinDetailController.closeTradeDetail();
                    break;
                case R.id.tv_order_fillin_abcd_reserve_knowledge:
                    // Opens the booking-notice page built from the app's server base URL.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("title", "预订须知");
                    intent.putExtra("url", com.dp.android.elong.AppConstants.SERVER_URL + "web/train/notice");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    private void passengerVerification()
    {
        // 信息验证
        if (new CustomerSizeElongValidator(this).validate(
                mRailwayOrderDetailsCustomerController.getSelectedCustomers())
                && new PhoneNumberValidator(this).validate(mRailwayOrderDetailsPhoneNumController.getPhoneNum()))
        {
            if (orderFIllinMailAddressItemController.validate())
            {
                submitOrder();
            }
        }
    }

    /**
     * The phone number is saved before submission, whatever the outcome.
     */
    private void submitOrder()
    {
        // 保存电话号码
        mRailwayOrderDetailsPhoneNumController.savePhoneNumberToPreference();
        // Sends the selected passengers, phone, seat code, insurance id (null when none loaded),
        // address, invoice tick and seat preferences; the listener runs when the module finishes.
        mElongOrderFillinModule.submitOrder(this, true, startDate, train, mRailwayOrderDetailsCustomerController
                .getSelectedCustomers(), mRailwayOrderDetailsPhoneNumController.getPhoneNum(), selectedTrainSeat.code,
                curInsuranceEntity == null ? null : curInsuranceEntity.insuranceId, mCurSelectAddr,
                mRailwayOrderFillinInvoiceController.isInvoidChecked(),
                mRailwayOrderFillinSelectSeatAbcdefController.getSelectSeatType(),
                mRailwayOrderFillinSelectSeatAbcdefController.isAcceptOtherSwitchOn() ,
                mRailwayOrderFillinSelectSeatAbcdefController.getPersonalParams(),
                new IElongOrderFillinListener<SubmitOrderResult>()
                {
                    @Override
                    public void onElongOrderFillinListener(boolean isSuccess, SubmitOrderResult response)
                    {
                        // Only a successful call with a non-null response moves to payment, using
                        // totalAmount as cached by the last refreshTotalPrice; any other outcome
                        // does nothing here.
                        if (isSuccess)
                        {
                            if (response != null)
                            {
                                mElongOrderFillinModule.gotoPayOrder(RailwayOrderFillinAbcdeActivity.this,
                                        response, train, totalAmount, selectedTrainSeat.getName(),
                                        mRailwayOrderDetailsCustomerController.getSeatsAmount());
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first closes an open trade detail panel; when closeTradeDetail reports it did so,
        // super is skipped and the key goes no further here.
        if (keyCode == KeyEvent.KEYCODE_BACK && mRailwayOrderFillinDetailController.closeTradeDetail())
        {
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void back()
    {
        // Logs the back click, then asks for confirmation before leaving.
        CountlyEventManager.sendClickEvent("trainFillinOrderPage", "back");
        DialogUtils.showConfirmDialog(this, null, getResources().getString(R.string.fillin_order_back_tips),
                R.string.fillin_order_back_cancel, R.string.fillin_order_back_confirm,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only BUTTON_NEGATIVE calls super.back() and leaves the screen; any other
                        // button does nothing here.
                        if (which == DialogInterface.BUTTON_NEGATIVE)
                        {
                            RailwayOrderFillinAbcdeActivity.super.back();
                        }
                    }
                });
    }

    /**
     * 到达日期
     * 
     * @param leaveDate
     */
    private void treatLeaveDateAndArriveDate(String leaveDate)
    {
        // A ParseException is logged and leaves currDate, the labels and arriveDateCalendar unset.
        try
        {
            // 出发日期转换
            currDate = dateFormat.parse(leaveDate);
            Calendar todayDate = CalendarUtils.getCalendarInstance();
            // The current calendar is cloned and given the parsed date, so it keeps the settings
            // CalendarUtils applied.
            Calendar currentDate = (Calendar)todayDate.clone();
            currentDate.setTime(currDate);
            int days = 0;
            if (!TextUtils.isEmpty(train.fromTimeV + "") && !TextUtils.isEmpty(train.durationV + ""))
            {
                // Integer division of minutes by 1440 gives the whole days added to the departure
                // date. Example: fromTimeV 1320 plus durationV 300 is 1620, giving 1, so arrival
                // falls on the next day.
                days = (train.fromTimeV + train.durationV) / (24 * 60);
            }
            // Cloned so that adding days changes only the arrival calendar, not the departure one.
            Calendar arriveDate = (Calendar)currentDate.clone();
            arriveDate.add(Calendar.DATE, +days);

            int currTYear = currentDate.get(Calendar.YEAR);
            int currTMonth = currentDate.get(Calendar.MONTH) + 1;
            int currTDay = currentDate.get(Calendar.DATE);
            startDateStr = currTMonth + "月" + currTDay + "日";

            int arriTMonth = arriveDate.get(Calendar.MONTH) + 1;
            int arriTDay = arriveDate.get(Calendar.DATE);
            // The arrival label uses the same month + "月" + day + "日" form as the departure label.
            arriveDateStr = arriTMonth + "月" + arriTDay + "日";
            arriveDateCalendar = arriveDate;
        }
        catch (ParseException e)
        {
            LogWriter.logException("BaseActivity", "", e);
        }
    }
}
