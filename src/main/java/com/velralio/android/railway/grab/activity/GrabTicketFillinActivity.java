/*
 * Drives the order form for a ticket grab task. A GrabTicketOrderFillinItemManager builds and owns
 * the form items, and this activity feeds them the results of picker, login and payment screens as
 * Bundles passed to updateItemView. The form items announce changes through events, which the
 * inner OrderFillinGrabEventManager receives; its handlers recompute the prices held in
 * mTicketPrice, mInsurancePrice and mTotalPrice and refresh the items that depend on them. On
 * submit the validators run first. When credit pay is checked, the server is then asked about the
 * WeChat withholding contract, and the user may be sent through its setup screen before
 * addGrabTask posts the task. A successful post opens the order details directly for credit pay,
 * or the payment counter otherwise, whose return also leads to the order details.
 */
package com.velralio.android.railway.grab.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.CreditPayOperation;
import com.velralio.android.railway.api.entity.GetPassengersResult;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.entity.ValidateContractForWeChatTrustPayReq;
import com.velralio.android.railway.api.entity.ValidateContractForWeChatTrustPayResp;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.AndroidLWavesTextView;
import com.velralio.android.railway.base.widget.TopBarLayout;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.entity.MyElongInvoiceAddressEntity;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.PassengerListRes;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.SelectInvoiceEntity;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.event.BaseEventManager;
import com.velralio.android.railway.event.OrderFillinRefreshForCustomerEvent;
import com.velralio.android.railway.event.OrderFillinRefreshForFreeChargeEvent;
import com.velralio.android.railway.event.OrderFillinRefreshForInsuranceEvent;
import com.velralio.android.railway.event.OrderFillinRefreshForSeatEvent;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.android.railway.grab.entity.GrabTaskSubmitRequestOption;
import com.velralio.android.railway.grab.entity.GrabTaskSubmitResult;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.orderfillin.GrabTicketOrderFillinItemManager;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem.FILLIN_ITEM_TYPE;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.ContactUtils;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.NetUtils;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.validate.CustomerSizeElongValidator;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.sharelibrary.ElongShareUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Clicks on this screen's own views arrive in onClick and clicks on the top bar arrive in
 * onTopBarClick. Responses to requestHttp calls arrive in onTaskPost, typed as IResponse.
 */
public class GrabTicketFillinActivity extends BaseVolleyActivity<IResponse<?>>
        implements TopBarLayout.OnTopBarClickListener {

    /**
     * Created and registered in onCreate before the form manager exists, and unregistered in
     * onDestroy. Its handlers check manager for null, so events that arrive before the manager is
     * assigned are dropped.
     */
    private OrderFillinGrabEventManager eventManager;

    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart only by these
     * numbers, so every code in this class, including the private ones below, must stay distinct.
     * They currently cover 0 to 18, except 5, with no repeats.
     */
    public static final int REQUEST_CODE_PICK_DATE = 1,
            REQUEST_CODE_PICK_LEAVE_STATION = 2,
            REQUEST_CODE_PICK_ARRIVE_STATION = 3,
            REQUEST_CODE_PICK_TIME = 7, REQUEST_CODE_PICK_NUMBER = 8,
            REQUEST_CODE_PICK_SEAT = 9, REQUEST_CODE_PICK_TRAIN_TYPE = 12,
            REQUEST_CODE_SELECT_CUSTOMERS = 15,
            REQUEST_CODE_SELECT_INSURANCE = 16,
            REQUEST_CODE_WX_TRUST_PAY_TRANSITIONAL = 17;
    public static final int REQUEST_CODE_SELECT_ADDR = 18;
    public static final int REQUEST_CODE_PICK_NUMBER_STANDBY = 13;
    public static final int REQUEST_CODE_LOGIN_ELONG = 14;

    /**
     * ACTIVITY_PAYMENT is the code gotoPayment uses to start the payment counter. onActivityResult
     * handles its result outside the branch that takes RESULT_OK results carrying data.
     */
    private static final int ACTIVITY_SECLECT_CTCUSTOMER = 0,
            ACTIVITY_PAYMENT = 4, ACTIVITY_LOGIN = 6;
    public static final int ACTIVITY_LOGIN_CUSTOMER = 10,
            ACTIVITY_LOGIN_ADD_GRABTASK = 11;
    private static final String IS_LOGIN = "1";
    private static final String NOT_LOGIN = "2";

    /**
     * Loaded from local storage by initData only when the network is ready. Otherwise it stays
     * null, and the help icon in the top bar then does nothing.
     */
    private IsOperatedResult mIsOperatedResult = null;
    @Bind(R.id.railway_detail_next)
    AndroidLWavesTextView railway_detail_next;
    @Bind(R.id.railway_order_detail)
    LinearLayout railway_order_detail;
    @Bind(R.id.railway_order_detail_icon)
    ImageView railway_order_detail_icon;
    @Bind(R.id.railway_order_detail_price)
    TextView railway_order_detail_price;
    @Bind(R.id.railway_order_pay)
    LinearLayout railway_order_pay;
    /**
     * Owns every form item; all reads of selected seats, passengers, insurance, invoice and
     * free-charge state go through it. Assigned in initOrderFillinItems and released in onDestroy.
     */
    private GrabTicketOrderFillinItemManager manager;
    /**
     * Order id kept from submitGrabTask until the payment result, so that onActivityResult can
     * open that order's details.
     */
    private String mGorderId;

    /**
     * Built anew each time showPriceDetailPopupWindow opens it, and null until the first open.
     * That is why every caller tests it for null before calling isShowing.
     */
    private PopupWindow mPriceDetailPopupWindow;
    /**
     * Unit ticket price, unit insurance price and grand total. Only updatePrice writes them; the
     * price popup and gotoPayment read them.
     */
    private double mTicketPrice, mInsurancePrice, mTotalPrice;
    /**
     * Overlay image shown only once, while credit pay is switched on. Back and a tap on it both
     * hide it.
     */
    @Bind(R.id.guide)
    ImageView guide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event manager is registered before the form items are built, so events raised while
        // the items initialise can already reach it; its null check on manager covers the gap
        // before the manager is assigned.
        eventManager = new OrderFillinGrabEventManager();
        eventManager.register();
        // 下单表单绑定数据
        initOrderFillinItems();
        // initOrderFillinItems has just run before this, so the form exists even when there is no
        // network.
        initData();
        setListener();
    }

    private void initData() {
        // Without a network only the dialog is shown, and neither the service number nor the
        // operated config is set.
        if (!NetUtils.isNetworkReady(this)) {
            DialogUtils.showNetworkUnavailableDialog(this);
        } else {
            m_serviceTelNumber = "4000000000";
            mIsOperatedResult = OperatedModule.get12306IsOperatedFromLocal(this);
        }
    }

    private void setListener() {
        // Both controls route into onClick below. The guide image gets its listener only in
        // showGuide, and only when it is actually shown.
        findViewById(R.id.railway_detail_next).setOnClickListener(this);
        findViewById(R.id.railway_order_detail).setOnClickListener(this);
    }

    @Override
    protected void initContentView() {
        // Views must be bound here: showGuide, and later initOrderFillinItems, read fields that
        // only ButterKnife.bind assigns.
        setContentView(R.layout.railway_order_fillin_grab);
        ButterKnife.bind(this);
        initTopBar();
        showGuide();
    }

    /**
     * Shows the guide only when the credit pay switch from OperatedModule is on and the stored
     * isFirstShowGuide flag is still true. The flag is cleared as the guide is shown, so later
     * visits keep it hidden.
     */
    private void showGuide() {
        CreditPayOperation creditPayOperation = OperatedModule
                .getCreditPayOperation(this);
        if (creditPayOperation != null && creditPayOperation.creditPaySwitch) {
            if (SharedPreferenceToolsForTrain.getInstance().getBoolean(this,
                    "isFirstShowGuide", true)) {
                guide.setVisibility(View.VISIBLE);
                guide.setOnClickListener(this);
                SharedPreferenceToolsForTrain.getInstance().saveBoolean(this,
                        "isFirstShowGuide", false);
            } else {
                guide.setVisibility(View.GONE);
            }

        } else {
            guide.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化下单表单
     */
    private void initOrderFillinItems() {
        ViewGroup orderWrapper = (ViewGroup) findViewById(R.id.order_wrapper);
        // The manager inflates its items into order_wrapper and is handed this activity in
        // initData, so the items can start pickers whose results come back to onActivityResult.
        manager = new GrabTicketOrderFillinItemManager(this, orderWrapper);
        manager.initData(this);
        // The bottom bar starts at a zero price; updatePrice replaces it once seats and passengers
        // are chosen.
        railway_order_detail_price.setText(getString(
                R.string.railway_price_pattern, "0.0"));
        railway_detail_next.setText("提交订单");
    }

    private void initTopBar() {
        TopBarLayout topBarLayout = (TopBarLayout) findViewById(R.id.topBar);
        topBarLayout.setCenterText(getString(R.string.grab_task_fillin_title));
        topBarLayout.setLeftIcon(getResources().getDrawable(
                R.drawable.arrow_button_normal));
        topBarLayout.setRightIcon(getResources().getDrawable(
                R.drawable.icon_question_red));
        // Top bar clicks are delivered to onTopBarClick, which treats type 0 as back and type 1 as
        // a request for the tips.
        topBarLayout.setOnTopBarClickListener(this);
    }

    @Override
    public void back() {
        // While the guide overlay is showing, back only dismisses it; the next back leaves the
        // screen through the base implementation.
        if (guide.getVisibility() == View.VISIBLE) {
            guide.setVisibility(View.GONE);
        } else {
            super.back();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the base activity reports the window as locked, before even the
        // base click handling runs.
        if (isWindowLocked()) {
            return;
        }

        super.onClick(v);
        switch (v.getId()) {

            case R.id.railway_order_detail:
                // With no seat or no passenger the totals would be zero, so the breakdown does not
                // open at all.
                if (manager.getSelectSeats().isEmpty()
                        || manager.mElongCustomers.isEmpty()) {
                    return;
                }

                // Acts as a toggle: a visible popup is closed, and otherwise a fresh one is built
                // from the current prices.
                if (!isFinishing() && mPriceDetailPopupWindow != null
                        && mPriceDetailPopupWindow.isShowing()) {
                    showPriceDetailPopupWindow(false);
                } else {
                    showPriceDetailPopupWindow(true);
                }

                break;
            case R.id.railway_detail_next:
                // Sends an analytics click event before submission starts.
                CountlyEventManager.sendClickEvent("trainFillinOrderPage",
                        "submitOrder");
                // The breakdown is closed before validation, so the submit flow runs with it
                // hidden.
                if (!isFinishing() && mPriceDetailPopupWindow != null
                        && mPriceDetailPopupWindow.isShowing()) {
                    showPriceDetailPopupWindow(false);
                }

                passengerVerification();
                break;
            case R.id.guide:
                guide.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /**
     * Asks the server for the state of the WeChat withholding contract, keyed by the logged-in
     * user's card number. The reply is handled in onTaskPost under GET_VALIDATE_PAY.
     */
    private void requestValidate() {
        ValidateContractForWeChatTrustPayReq req = new ValidateContractForWeChatTrustPayReq();
        req.CardNo = User.getInstance().getCardNo();
        requestHttp(req, RailwayHusky.GET_VALIDATE_PAY,
                StringResponse.class, true);

    }

    /**
     * Parses each response as a JSON object and routes it by the request's husky; only
     * GET_VALIDATE_PAY is acted on. A null parse result, or malformed JSON (which is logged), ends
     * handling.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result = null;
            try {
                // The cast expects a StringResponse, which is the response class requestValidate
                // asks for.
                result = (JSONObject) JSONObject
                        .parse(((StringResponse) t).getContent());
                if (result == null) {
                    return;
                }
            } catch (JSONException e) {
                LogWriter.logException("BaseActivity", "", e);
                return;
            }
            RailwayHusky husky = (RailwayHusky) request.getRequestOption()
                    .getHusky();
            switch (husky) {
                case GET_VALIDATE_PAY:
                    final ValidateContractForWeChatTrustPayResp mValidateResp = JSON
                            .toJavaObject(
                                    result,
                                    ValidateContractForWeChatTrustPayResp.class);
                    // Error replies are ignored. contractResult 2 leads to the setup prompt, or to
                    // an install hint when WeChat is missing. Any other value goes straight to
                    // submitGrabTask.
                    if (!mValidateResp.isIsError()) {
                        if (mValidateResp.contractResult == 2) {
                            if (ElongShareUtil.getInstance().installWeiXinApp(
                                    this)) {
                                DialogUtils.showConfirmDialog(this, "开通微信代扣支付",
                                        "开通后，抢票成功后会自动从您已授权的微信账户中扣款", "去开通",
                                        "取消", false, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface arg0,
                                                    int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    // The outcome of the setup screen comes back through
                                                    // onActivityResult with
                                                    // REQUEST_CODE_WX_TRUST_PAY_TRANSITIONAL.
                                                    gotoMyelongWXTrustPayActivity();
                                                }
                                            }
                                        });
                            } else {

                                // Without WeChat installed only an info dialog appears, and the
                                // task is not submitted.
                                DialogUtils.showInfo(this, "微信代扣支付",
                                                "安装微信客户端才能开通微信免密支付，请先安装微信",
                                                null, "知道了");
                            }
                        } else {
                            submitGrabTask();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 价格详情弹窗
     */
    private void showPriceDetailPopupWindow(boolean isShow) {
        // true builds and shows a new popup filled from the current price fields; false dismisses
        // the existing one. false must therefore only be passed while mPriceDetailPopupWindow is
        // non-null, and every caller checks this.
        if (isShow) {
            // The height is the screen height minus the bottom pay bar and the status bar, so the
            // popup covers exactly the area above the bar. For example, a 1920 px display with a
            // 150 px bar and a 60 px status bar gives 1710 px.
            int height = getWindowManager().getDefaultDisplay().getHeight()
                    - railway_order_pay.getHeight()
                    - Utils.getStatusBarHeight(getApplicationContext());
            View view = LayoutInflater.from(this).inflate(
                    R.layout.popup_grab_fillin_detail, null);
            // The last argument false makes the popup non-focusable, so key events, back included,
            // still reach the activity's onKeyDown, which closes the popup.
            mPriceDetailPopupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, height, false);

            TextView tv_grab_fillin_detail_seat = ButterKnife.findById(view,
                    R.id.tv_grab_fillin_detail_seat);
            TextView tv_grab_fillin_detail_price = ButterKnife.findById(view,
                    R.id.tv_grab_fillin_detail_price);
            TextView tv_grab_fillin_detail_insurance = ButterKnife.findById(
                    view, R.id.tv_grab_fillin_detail_insurance);
            TextView tv_grab_fillin_detail_insurance_price = ButterKnife
                    .findById(view, R.id.tv_grab_fillin_detail_insurance_price);
            TextView tv_grab_fillin_detail_total_price = ButterKnife.findById(
                    view, R.id.tv_grab_fillin_detail_total_price);
            LinearLayout ll_grab_fillin_detail_parent = ButterKnife.findById(
                    view, R.id.ll_grab_fillin_detail_parent);
            RelativeLayout rl_grab_fillin_detail_insurance = ButterKnife
                    .findById(view, R.id.rl_grab_fillin_detail_insurance);
            LinearLayout ll_grab_fillin_detail = ButterKnife.findById(view,
                    R.id.ll_grab_fillin_detail);
            RelativeLayout rl_grab_fillin_free_charge = ButterKnife.findById(
                    view, R.id.rl_grab_fillin_free_charge);
            TextView tv_grab_fillin_free_charge = ButterKnife.findById(view,
                    R.id.tv_grab_fillin_free_charge);
            TextView tv_grab_fillin_free_charge_price = ButterKnife.findById(
                    view, R.id.tv_grab_fillin_free_charge_price);
            // Tapping this layout closes the popup and sets the arrow icon back to its closed
            // state.
            ll_grab_fillin_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPriceDetailPopupWindow.dismiss();
                    railway_order_detail_icon
                            .setImageResource(R.drawable.railway_pay_detail_close_red);
                }
            });
            // An empty listener makes this layout clickable, so it consumes taps on itself instead
            // of letting them reach the views beneath.
            ll_grab_fillin_detail_parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            // One decimal place: 600 formats as "600.0" before clearZeroDecimals is applied.
            DecimalFormat format = new DecimalFormat("0.0");

            // 显色
            int color = getResources().getColor(
                    R.color.railway_order_trade_deatil_red);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);

            // The insurance row is shown only when at least one passenger counts as insured.
            rl_grab_fillin_detail_insurance
                    .setVisibility(manager.getGrabInsuranceCustomerCount() > 0 ? View.VISIBLE
                            : View.GONE);
            tv_grab_fillin_detail_seat.setText(String.format("火车票（共%s人）",
                    manager.mElongCustomers.size()));
            tv_grab_fillin_detail_insurance.setText(String.format("保险（共%s人）",
                    manager.getGrabInsuranceCustomerCount()));

            // The ticket line is the unit price times the passenger count, e.g. 200 × 3 = 600,
            // giving "￥ 600.0" before clearZeroDecimals.
            String seatPrice = StringUtils.clearZeroDecimals("￥ "
                    + format.format(mTicketPrice
                    * manager.mElongCustomers.size()));
            SpannableStringBuilder ssbSeat = new SpannableStringBuilder(
                    seatPrice);
            // Colours from index 1 to the end, which is everything after the ￥ sign. The span is
            // set on the string after clearZeroDecimals, so its end matches the final length.
            ssbSeat.setSpan(fcs, 1, seatPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_detail_price.setText(ssbSeat);

            // The insurance line multiplies the unit price by the insured count, not by all
            // passengers.
            String insurancePrice = StringUtils.clearZeroDecimals("￥ "
                    + format.format(mInsurancePrice
                    * manager.getGrabInsuranceCustomerCount()));
            SpannableStringBuilder ssbInsurance = new SpannableStringBuilder(
                    insurancePrice);
            ssbInsurance.setSpan(fcs, 1, insurancePrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_detail_insurance_price.setText(ssbInsurance);

            // The total is the value updatePrice already computed, so it includes the free-charge
            // amount, which has its own row below.
            String totalPrice = StringUtils.clearZeroDecimals("总额 ： ￥ "
                    + format.format(mTotalPrice));
            SpannableStringBuilder ssbTotal = new SpannableStringBuilder(
                    totalPrice);
            // Here the sign is not at the start, so the span begins one character past the ￥ that
            // indexOf finds.
            ssbTotal.setSpan(fcs,
                    totalPrice.indexOf("￥") + 1, totalPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_grab_fillin_detail_total_price.setText(ssbTotal);

            // The free-charge row appears only for a positive price; otherwise it keeps the
            // visibility set in the layout.
            if (manager.mFreeChargePrice > 0) {
                rl_grab_fillin_free_charge.setVisibility(View.VISIBLE);
                tv_grab_fillin_free_charge.setText(manager.mFreeChargeTitle);
                String freeChargePrice = StringUtils.clearZeroDecimals("￥ "
                        + format.format(manager.mFreeChargePrice));
                SpannableStringBuilder ssbFreeChargePrice = new SpannableStringBuilder(
                        freeChargePrice);
                ssbFreeChargePrice.setSpan(fcs,
                        freeChargePrice.indexOf("￥") + 1,
                        freeChargePrice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_grab_fillin_free_charge_price
                        .setText(ssbFreeChargePrice);

            }

            // Anchored at the bottom of the window with a y offset equal to the pay bar's height,
            // so it sits directly on top of the bar.
            mPriceDetailPopupWindow.showAtLocation(getWindow()
                            .getDecorView(), Gravity.BOTTOM, 0,
                    railway_order_pay.getHeight());

            // The arrow icon tracks the popup: open here, closed in both dismiss paths.
            railway_order_detail_icon
                    .setImageResource(R.drawable.railway_pay_detail_open_red);
        } else {
            mPriceDetailPopupWindow.dismiss();
            railway_order_detail_icon
                    .setImageResource(R.drawable.railway_pay_detail_close_red);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the breakdown is visible, back only closes it and the key is reported as handled.
        // Any other key, or back with no popup showing, goes to the base class.
        boolean isFinish;
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()
                && mPriceDetailPopupWindow != null
                && mPriceDetailPopupWindow.isShowing()) {
            showPriceDetailPopupWindow(false);
            isFinish = true;
        } else {
            isFinish = super.onKeyDown(keyCode, event);
        }
        return isFinish;
    }

    /**
     * 验证下单附带信息
     */
    private void passengerVerification() {
        // The checks run in order and stop at the first failure: passenger count, phone, train
        // number, then seat. Only when all pass does the credit pay choice decide between checking
        // the WeChat contract first and submitting right away.
        if (new CustomerSizeElongValidator(this).validate(manager.mElongCustomers)
                && manager.isPhoneValid() && manager.isNumberValid()
                && manager.isSeatValid()) {
            if (manager.isCreditPayChecked()) {
                requestValidate();
            } else {
                submitGrabTask();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first offered to the contact helper and then to the invoice module, and
        // each returns null for results that are not theirs. A contact phone is applied regardless
        // of what follows.
        String phoneNumStr = ContactUtils.getContactFormActivityResult(this,
                requestCode, resultCode, data);
        if (phoneNumStr != null) {
            updatePhone(phoneNumStr, null, false);
        }
        SelectInvoiceEntity mSelectInvoiceEntity = manager.invoiceSelectModule
                .getSelectInvoiceFormActivityResult(this, requestCode,
                        resultCode, data);
        // A matched invoice result skips every other branch. Otherwise, RESULT_OK results that
        // carry data go to the request-code switch, and all other results fall to the branches
        // after it.
        if (mSelectInvoiceEntity != null) {
            // The chosen invoice is stored on the manager before the invoice item is asked to
            // refresh from it.
            manager.curInvoiceEntity = mSelectInvoiceEntity;
            updateInvoice("refreshInvoiceGrab");
        } else if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case ACTIVITY_SECLECT_CTCUSTOMER:
                    updatePhone(null, data.getStringExtra("userMobile"), false);
                    updateCustomer("activityResult", (PassengerListRes) data
                            .getSerializableExtra("passengerListRes"));
                    super.onActivityResult(requestCode, resultCode, data);
                    updateSelectCity(requestCode,
                            data.getStringExtra("city_name"));
                    break;
                case REQUEST_CODE_PICK_DATE:
                    // The picked Calendar reaches both the conditions item and the free-charge
                    // item through updateSelectDate.
                    updateSelectDate(requestCode,
                            (Calendar) data.getSerializableExtra("pickedDate"));
                    break;
                case REQUEST_CODE_PICK_LEAVE_STATION:
                case REQUEST_CODE_PICK_ARRIVE_STATION:
                    updateSelectCity(requestCode,
                            data.getStringExtra("city_name"));
                    break;
                case REQUEST_CODE_PICK_TIME:
                    updateSelectTime(requestCode,
                            data.getStringArrayExtra("selectIndex"));
                    break;
                case REQUEST_CODE_PICK_NUMBER:
                    // The seat list, the designated numbers string and the selected numbers are
                    // forwarded unchanged in one Bundle to the conditions item.
                    ArrayList<GrabTrainNumber> selectedNumbers = (ArrayList<GrabTrainNumber>) data
                            .getSerializableExtra("selectedNumbers");
                    updateSelectNumber(requestCode,
                            (ArrayList<TrainSeat>) data
                                    .getSerializableExtra("seats"),
                            data.getStringExtra("dsignedNumbers"),
                            selectedNumbers);
                    break;
                case REQUEST_CODE_PICK_NUMBER_STANDBY:
                    // Standby picks travel like the main number picks, but with their numbers
                    // under "standbyNumbers" and a different request code.
                    updateSelectNumberStandby(requestCode,
                            (ArrayList<TrainSeat>) data
                                    .getSerializableExtra("seats"),
                            data.getStringExtra("standbyNumbers"),
                            (ArrayList<GrabTrainNumber>) data
                                    .getSerializableExtra("selectedNumbers"));
                    break;
                case REQUEST_CODE_PICK_SEAT:
                    updateSelectSeat(requestCode, (ArrayList<TrainSeat>) data
                                    .getSerializableExtra("selectedSeats"),
                            data.getStringExtra("seats"));
                    break;
                case REQUEST_CODE_PICK_TRAIN_TYPE:
                    updateSelectTrainType(requestCode,
                            data.getIntExtra("number_type", 0));
                    break;
                case REQUEST_CODE_SELECT_CUSTOMERS:
                    // Passengers chosen on the picker are forwarded under "customerList", with
                    // type "customerList", to the passenger item.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "customerList");
                    GetPassengersResult entity = (GetPassengersResult) data
                            .getSerializableExtra("transfer_passenger_back");
                    bundle.putSerializable("customerList", entity);
                    manager.updateItemView(FILLIN_ITEM_TYPE.CUSTOMER_ELONG,
                            bundle);
                    break;

                case REQUEST_CODE_SELECT_INSURANCE:
                    // The chosen insurance type is stored on the manager, where updatePrice and
                    // submitGrabTask later read it through isValidInsuranceChecked and
                    // railwayInsuranceType.
                    manager.railwayInsuranceType = (InsuranceRailwayType) data
                            .getSerializableExtra("selectInsurance");
                    updateInsurance("activityResult");
                    break;
                case REQUEST_CODE_SELECT_ADDR:
                    // The address arrives as a JSON string and is parsed with fastjson before it
                    // is handed to the address item.
                    String addressJsonStr = data.getStringExtra("invoiceAddresses");
                    MyElongInvoiceAddressEntity mCurrentInvoiceAddressEntity =
                            JSONObject.parseObject(addressJsonStr, MyElongInvoiceAddressEntity.class);
                    Bundle bundleAddress = new Bundle();
                    bundleAddress.putSerializable("SelectInvoiceAddrEntity", mCurrentInvoiceAddressEntity);
                    manager.updateItemView(FILLIN_ITEM_TYPE.ADDRESS, bundleAddress);
                    break;
            }
        } else if (requestCode == ACTIVITY_PAYMENT) {
            // The earlier branch takes every RESULT_OK result that carries data, so this branch
            // runs for the payment screen only when its result is not RESULT_OK or carries no
            // data. With an order id saved by submitGrabTask, it opens that order and leaves this
            // screen.
            if (!TextUtils.isEmpty(mGorderId)) {
                // 支付页返回后跳转到订单详情
                Intent intent = new Intent(this, MyElongRailwayOrderDetailsActivity.class);
                intent.putExtra("gorderId", mGorderId);
                startActivity(intent);
                back();
            }
        } else if (requestCode == ACTIVITY_LOGIN/*user Login*/
                && resultCode == RESULT_OK) {
            if (Railway_12306_AccountInfo.getInstance().isLogin()
                    && TextUtils.isEmpty(Railway_12306_AccountInfo.getInstance()
                    .getUserToken())) {
                updatePhone(null, null, true);
            }
        } else if (requestCode == ACTIVITY_LOGIN_CUSTOMER
                && resultCode == RESULT_OK) {
            // Passenger selection resumes after login only if the account now reports logged in
            // with a non-empty token.
            if (Railway_12306_AccountInfo.getInstance().isLogin()
                    && !TextUtils.isEmpty(Railway_12306_AccountInfo.getInstance()
                    .getUserToken())) {
                updateCustomer("gotoSelectCustomer", null);
            }
        } else if (requestCode == ACTIVITY_LOGIN_ADD_GRABTASK
                && resultCode == RESULT_OK) {
            // Under the same login condition, the submission interrupted by the login is resumed.
            if (Railway_12306_AccountInfo.getInstance().isLogin()
                    && !TextUtils.isEmpty(Railway_12306_AccountInfo.getInstance()
                    .getUserToken())) {
                submitGrabTask();
            }
        } else if (requestCode == REQUEST_CODE_LOGIN_ELONG
                && resultCode == RESULT_OK) {
            // After an account login the passenger item is told to reload. The free-charge item
            // then receives the currently selected date, parsed with the pattern yyyy-MM-dd.
            Bundle bundle = new Bundle();
            bundle.putString("type", "isLogin");
            manager.updateItemView(FILLIN_ITEM_TYPE.CUSTOMER_ELONG, bundle);
            Bundle b = new Bundle();
            b.putInt("requestCode", requestCode);
            b.putSerializable("date", DateTimeUtils.getCalendarByPattern(
                    manager.getSelectDate(), "yyyy-MM-dd"));
            manager.updateItemView(FILLIN_ITEM_TYPE.FREECHARGE, b);

        }  else if (requestCode == REQUEST_CODE_WX_TRUST_PAY_TRANSITIONAL) {
            // 开通微信免密支付
            if (resultCode == 0) {
                // 失败
                DialogUtils.showConfirmDialog(this, null,
                        "微信免密支付开通失败", "重新开通", "取消", false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    gotoMyelongWXTrustPayActivity();
                                }
                            }
                        });
            } else if (resultCode == RESULT_OK) {
                // Only a successful setup continues to submitGrabTask. Result code 0
                // (RESULT_CANCELED) offers to retry the setup screen instead.
                submitGrabTask();
            }
        }
    }

    /**
     * 开通微信代扣
     */
    private void gotoMyelongWXTrustPayActivity() {
        // Builds the intent through Mantis.getPluginIntent for an activity in another package. Any
        // exception is only printed, which leaves the user on this screen with nothing submitted.
        try {
            Intent bIntent = Mantis.getPluginIntent(
                    GrabTicketFillinActivity.this, "com.velralio.android.myelong",
                    "MyElongWeiXinTrustPayTransitionalActivity");
            startActivityForResult(bIntent,
                    GrabTicketFillinActivity.REQUEST_CODE_WX_TRUST_PAY_TRANSITIONAL);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 价格更新
     */
    private void updatePrice() {
        // Recomputes all three price fields from scratch, shows the total in the bottom bar and
        // passes it on to the credit pay item. With no seat or no passenger every field stays 0.
        mTicketPrice = 0;
        mInsurancePrice = 0;
        mTotalPrice = 0;
        ArrayList<TrainSeat> selectSeats = manager.getSelectSeats();
        if (selectSeats.isEmpty() || manager.mElongCustomers.isEmpty()) {
            // 未选座席或未选乘车人，价格为0
            railway_order_detail_price.setText(getString(
                    R.string.railway_price_pattern, String.valueOf(mTotalPrice)));
            updateCreditPaySwitch();
            return;
        }

        // The ticket price is the highest price among the selected seat types: seats priced
        // "100.5" and "200" give 200. Each price string must parse as a double, or
        // Double.parseDouble throws.
        for (TrainSeat seat : selectSeats) {
            double price = Double.parseDouble(seat.price);
            if (price > mTicketPrice) {
                mTicketPrice = price;
            }
        }

        // Insurance counts only when the manager reports a valid insurance choice, and its price
        // applies per insured passenger.
        if (manager.isValidInsuranceChecked()) {
            mInsurancePrice = Double
                    .parseDouble(manager.railwayInsuranceType.typePrice);
        }
        // For example, 200 × 3 passengers + 20 × 2 insured + 5 free charge = 645, which
        // String.valueOf shows as "645.0".
        mTotalPrice = mTicketPrice * manager.mElongCustomers.size()
                + mInsurancePrice * manager.getGrabInsuranceCustomerCount()
                + manager.mFreeChargePrice;

        railway_order_detail_price.setText(getString(
                R.string.railway_price_pattern, String.valueOf(mTotalPrice)));
        updateCreditPaySwitch();
    }

    /**
     * Copies the form state from the manager into a GrabTaskSubmitRequestOption and posts it with
     * omsTrainApi.addGrabTask. It does no validation of its own; it is reached from the verified
     * submit path and from the returns of login and WeChat setup.
     */
    private void submitGrabTask() {

        GrabTaskSubmitRequestOption option = new GrabTaskSubmitRequestOption();

        option.trainDate = manager.getSelectDate();
        StringBuilder stringBuffer = new StringBuilder();
        String[] selectTime = manager.getSelectTime();
        // Time ranges are joined with "、" and no trailing separator, e.g. {"a","b","c"} gives
        // "a、b、c". A null array gives an empty string.
        if (selectTime != null) {
            for (int i = 0; i < selectTime.length; i++) {
                stringBuffer.append(selectTime[i]);
                if (i < selectTime.length - 1) {
                    stringBuffer.append("、");
                }
            }
        }
        option.trainTimeInterval = stringBuffer.toString();
        option.fromStationName = manager.getLeaveCityName();
        option.toStationName = manager.getArriveCityName();
        option.creditGrabFlag = manager.isCreditPayChecked() ? 1 : 0;

        ArrayList<String> selectNumberNames = new ArrayList<String>();
        ArrayList<GrabTrainNumber> selectNumber = manager.getSelectTrainNumbers();
        if (selectNumber != null) {
            // A number flagged isDsignated becomes mainTrainNumber, and if several are flagged the
            // last one wins. Every isSelected number goes into trainNumbers; the two flags are
            // checked independently.
            for (GrabTrainNumber gtn : selectNumber) {
                if (gtn.isDsignated) {
                    option.mainTrainNumber = gtn.number;
                }
                if (gtn.isSelected) {
                    selectNumberNames.add(gtn.number);
                }
            }
        }
        option.trainNumbers = selectNumberNames;
        ArrayList<String> selectSeatNames = new ArrayList<String>();
        ArrayList<TrainSeat> selectSeats = manager.getSelectSeats();
        // Seat types are sent by code, in the order they were selected.
        for (int i = 0; i < selectSeats.size(); i++) {
            selectSeatNames.add(selectSeats.get(i).code);
        }
        option.seatTypes = selectSeatNames;

        ArrayList<GrabTaskDetailResult.TrainPassenger> passengers = new ArrayList<GrabTaskDetailResult.TrainPassenger>();
        for (Passenger selectCustomer : manager.mElongCustomers) {
            GrabTaskDetailResult.TrainPassenger passenger = new GrabTaskDetailResult.TrainPassenger();
            // birthday is set only when the passenger has a non-empty birth date, whatever the
            // certificate type.
            if ("1".equalsIgnoreCase(selectCustomer.certTypeCode)) {
                if (!TextUtils.isEmpty(selectCustomer.birthDate)) {
                    passenger.birthday = selectCustomer.birthDate;
                }
            } else {
                String birthday = selectCustomer.birthDate;
                if (!TextUtils.isEmpty(birthday)) {
                    passenger.birthday = birthday;
                }
            }
            passenger.certNo = selectCustomer.certNo;
            passenger.certType = selectCustomer.certTypeCode;
            // A passenger is insured only when the insurance choice is valid and RailwayUtils
            // accepts that passenger against the whole passenger list. Insured passengers send the
            // type code with needInsurance and insuranceNum "1"; everyone else sends an empty type
            // and "0".
            if (manager.isValidInsuranceChecked()) {
                if (RailwayUtils.checkInsuranceByBirthdayAndTicketType(selectCustomer, manager.mElongCustomers)) {
                    passenger.insuranceType = manager.railwayInsuranceType.typeCode;
                    passenger.needInsurance = "1";
                    passenger.insuranceNum = "1";
                } else {
                    passenger.insuranceType = "";
                    passenger.needInsurance = "0";
                    passenger.insuranceNum = "0";
                }
            } else {
                passenger.insuranceType = "";
                passenger.needInsurance = "0";
                passenger.insuranceNum = "0";
            }
            // Passenger type "0" always sends ticket type "0"; every other passenger uses the
            // manager's ticketType.
            if ("0".equals(selectCustomer.passengerTypeCode)) {
                passenger.ticketType = "0";
            } else {
                passenger.ticketType = manager.ticketType;
            }
            passenger.passengerName = selectCustomer.passengerName;
            // 添加乘车人至下单数据模型
            passengers.add(passenger);
        }
        option.passengerInfos = passengers;
        option.tel = manager.getPhoneNumber();
        // needInvoice follows the manager's flag, but the address fields are filled only when an
        // address is present as well. invoiceInfo is always sent, possibly empty.
        option.needInvoice = manager.mNeedInvoice
                ? 1 : 0;
        GrabTaskSubmitRequestOption.InvoiceInfo invoiceInfo = new GrabTaskSubmitRequestOption.InvoiceInfo();
        if (manager.mNeedInvoice && manager.mBackAddrEntity != null) {
            invoiceInfo.invoiceAddress = manager.mBackAddrEntity.addrs;
            invoiceInfo.invoicePerson = manager.mBackAddrEntity.persionName;
            invoiceInfo.invoicePhone = manager.mBackAddrEntity.phoneNo;
            invoiceInfo.invoiceProvice = manager.mBackAddrEntity.province;
            invoiceInfo.invoiceCity = manager.mBackAddrEntity.city;
            invoiceInfo.invoiceTown = manager.mBackAddrEntity.district;
        }
        option.invoiceInfo = invoiceInfo;
        option.outerOrigin = "0";
        option.deadline = manager.getDeadLine();
        option.username = "android9.21.0";

        // freeChargeType stays unset unless a positive free-charge price was chosen, the same
        // condition under which updatePrice adds that price.
        if (manager.mFreeChargePrice > 0) {
            option.freeChargeType = manager.mFreeChargeType;
        }

        // A null or error response ends silently. With credit pay, a returned order id opens the
        // order details and closes this screen. Otherwise payment opens only when the order id,
        // token and notify URL are all present, charging the mTotalPrice from the last
        // updatePrice.
        new omsTrainApi().addGrabTask(this, true, option,
                new AbstractApiCallback<GrabTaskSubmitRequestOption, GrabTaskSubmitResult>() {
                    @Override
                    public void onTaskPost(ElongRequest request,
                                           GrabTaskSubmitRequestOption option,
                                           GrabTaskSubmitResult response) {
                        if (response == null || response.IsError) {
                            return;
                        }

                        if (manager.isCreditPayChecked()
                                && !TextUtils.isEmpty(response.gorderId)) {
                            Intent intent = new Intent(
                                    GrabTicketFillinActivity.this,
                                    MyElongRailwayOrderDetailsActivity.class);
                            intent.putExtra("gorderId", response.gorderId);
                            startActivity(intent);
                            finish();
                        } else if (!TextUtils.isEmpty(response.gorderId)
                                && !TextUtils.isEmpty(response.token)
                                && !TextUtils.isEmpty(response.notifyUrl)) {
                            mGorderId = response.gorderId;
                            gotoPayment(response.gorderId, response.token,
                                    response.notifyUrl, mTotalPrice,
                                    manager.getLeaveCityName(),
                                    manager.getArriveCityName());
                        }
                    }
                });

    }

    private void gotoPayment(String gorderId, String token, String notifyUrl,
                             double totalAmount, String fromName, String toName) {

        // Starts the payment counter for result ACTIVITY_PAYMENT with the order id, trade token,
        // notify URL, amount and a "from——to" title. The WeChat pay flag is reset to false first,
        // and isCanback is passed as false.
        Intent intent = new Intent(this, RailwayPaymentCounterImpl.class);
        intent.putExtra("payFrom", 3);
        WXSharedPreferencesTools.getInstance().setIsWeiXinPay(this, false);
        intent.putExtra("orderId", gorderId);
        intent.putExtra("PaymentConstants.", gorderId);
        intent.putExtra("tradeToken", token);
        intent.putExtra("notifyUrl", notifyUrl);
        intent.putExtra("totalPrice", totalAmount);
        intent.putExtra("weiXinProductName", "示例网火车票订单支付");
        intent.putExtra("isCanback", false);
        intent.putExtra("descTitle",
                fromName + "——" + toName);
        startActivityForResult(intent, ACTIVITY_PAYMENT);
    }

    @Override
    public void onTopBarClick(int type) {

        // Type 0 sends an analytics click and goes back. Type 1 shows the two tip strings from the
        // operated config on separate lines, but only when the config was loaded and both tips are
        // non-empty.
        if (type == 0) {
            CountlyEventManager.sendClickEvent("trainFillinOrderPage", "back");
            back();
        }
        if (type == 1 && mIsOperatedResult != null
                && !TextUtils.isEmpty(mIsOperatedResult.grabFillPageTip3)
                && !TextUtils.isEmpty(mIsOperatedResult.grabFillPageTip4)) {
            String tips = new StringBuilder()
                    .append(mIsOperatedResult.grabFillPageTip3).append("\n")
                    .append(mIsOperatedResult.grabFillPageTip4).toString();
            DialogUtils.showInfo(this,
                    null, tips,
                    null, true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the form manager and unregisters the event handlers that onCreate registered.
        manager.release();
        eventManager.unregister();
    }

    private void updatePhone(String phoneNumStr, String userMobile,
                             boolean isGet12306CustomerInfo) {
        Bundle bundle = new Bundle();
        // Only non-null values are put, so a missing key means that value was not supplied; the
        // get12306CustomerInfo flag is always put.
        if (phoneNumStr != null) {
            bundle.putString("phoneNum", phoneNumStr);
        }
        if (userMobile != null) {
            bundle.putString("userMobile", userMobile);
        }
        bundle.putBoolean("get12306CustomerInfo", isGet12306CustomerInfo);
        manager.updateItemView(FILLIN_ITEM_TYPE.PHONE, bundle);
    }

    private void updateCustomer(String type,
                                PassengerListRes passengerListRes) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // The passenger list is attached only for "activityResult"; other types, such as
        // "gotoSelectCustomer", send the type alone.
        if ("activityResult".equals(type)) {
            bundle.putSerializable("passengerListRes", passengerListRes);
        }
        manager.updateItemView(FILLIN_ITEM_TYPE.CUSTOMER, bundle);
    }

    private void updateInsurance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        manager.updateItemView(FILLIN_ITEM_TYPE.INSURANCE_GRAB, bundle);
    }

    private void updateInvoice(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // The invoice item receives one of the types "refreshInvoiceGrab" or "setInvoiceGrab" from
        // the callers in this class.
        manager.updateItemView(FILLIN_ITEM_TYPE.INVOICE, bundle);
    }

    private void updateSelectCity(int requestCode, String cityName) {
        Bundle bundle = new Bundle();
        // Both station pickers go through here; the request code is the only thing in the Bundle
        // that tells them apart.
        bundle.putInt("requestCode", requestCode);
        bundle.putString("cityName", cityName);
        manager.updateItemView(FILLIN_ITEM_TYPE.SELECT_CITY, bundle);
    }

    private void updateSelectDate(int requestCode, Calendar date) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putSerializable("date", date);
        // The same Bundle goes to the conditions item and to the free-charge item, so a date
        // change reaches both.
        manager.updateItemView(FILLIN_ITEM_TYPE.CONDITIONS, bundle);
        manager.updateItemView(FILLIN_ITEM_TYPE.FREECHARGE, bundle);
    }

    private void updateSelectTime(int requestCode, String[] selectIndex) {
        Bundle bundle = new Bundle();
        // The conditions item receives every picker result sent by the methods below; the
        // requestCode key tells it which picker the Bundle came from.
        bundle.putInt("requestCode", requestCode);
        bundle.putStringArray("selectIndex", selectIndex);
        manager.updateItemView(FILLIN_ITEM_TYPE.CONDITIONS, bundle);
    }

    private void updateSelectNumber(int requestCode,
                                    ArrayList<TrainSeat> allSeats, String dsignedNumbers,
                                    ArrayList<GrabTrainNumber> selectedNumbers) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putSerializable("allSeats", allSeats);
        bundle.putString("dsignedNumbers", dsignedNumbers);
        bundle.putSerializable("selectedNumbers", selectedNumbers);
        manager.updateItemView(FILLIN_ITEM_TYPE.CONDITIONS, bundle);
    }

    private void updateSelectNumberStandby(int requestCode,
                                    ArrayList<TrainSeat> allSeats, String standbyNumbers,
                                    ArrayList<GrabTrainNumber> selectedNumbers) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putSerializable("allSeats", allSeats);
        bundle.putString("standbyNumbers", standbyNumbers);
        bundle.putSerializable("selectedNumbers", selectedNumbers);
        manager.updateItemView(FILLIN_ITEM_TYPE.CONDITIONS, bundle);
    }

    private void updateSelectSeat(int requestCode,
                                  ArrayList<TrainSeat> selectedSeats, String seats) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putSerializable("selectedSeats", selectedSeats);
        bundle.putString("seats", seats);
        manager.updateItemView(FILLIN_ITEM_TYPE.CONDITIONS, bundle);
    }

    private void updateSelectTrainType(int requestCode, int trainType) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("number_type", trainType);
        manager.updateItemView(FILLIN_ITEM_TYPE.CONDITIONS, bundle);
    }

    private void updateCreditPaySwitch() {
        Bundle bundle = new Bundle();
        // Sends the current mTotalPrice to the credit pay item. It runs at the end of every
        // updatePrice, including the zero-price path.
        bundle.putInt("requestCode", REQUEST_CODE_SELECT_ADDR);
        bundle.putDouble("price", mTotalPrice);
        manager.updateItemView(FILLIN_ITEM_TYPE.CREDITPAY, bundle);
    }

    /**
     * An inner, non-static class, so its handlers can reach the activity's manager and update
     * methods. Each handler does nothing while manager is null.
     */
    public class OrderFillinGrabEventManager extends BaseEventManager {

        /**
         * A free-charge change only needs the total recomputed.
         */
        public void onEvent(OrderFillinRefreshForFreeChargeEvent event) {
            if (manager != null) {
                updatePrice();
            }
        }

        /**
         * The invoice and insurance items are refreshed first and updatePrice runs last, so the
         * total is computed after those items have updated.
         */
        public void onEvent(OrderFillinRefreshForCustomerEvent event) {
            if (manager != null) {
                updateInvoice("refreshInvoiceGrab");
                updateInsurance("refresh");
                updatePrice();
            }
        }

        public void onEvent(OrderFillinRefreshForSeatEvent event) {

            if (manager != null) {
                // Only type 0 changes the price; other seat event types are ignored here.
                switch (event.type) {
                    case 0:
                        updatePrice();
                        break;
                    default:
                        break;
                }
            }
        }

        public void onEvent(OrderFillinRefreshForInsuranceEvent event) {
            if (manager != null) {
                // Type 0 refreshes only the invoice item. Type 1 sends "setInsuranceCanUse" to the
                // passenger item. Type 2 does both and then recomputes the price. Other types are
                // ignored.
                switch (event.type) {
                    case 0:
                        updateInvoice("setInvoiceGrab");
                        break;
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "setInsuranceCanUse");
                        manager.updateItemView(FILLIN_ITEM_TYPE.CUSTOMER_ELONG,
                                bundle);
                        break;
                    case 2:
                        updateInvoice("refreshInvoiceGrab");
                        Bundle b = new Bundle();
                        b.putString("type", "setInsuranceCanUse");
                        manager.updateItemView(FILLIN_ITEM_TYPE.CUSTOMER_ELONG,
                                b);
                        updatePrice();
                        break;
                    default:
                        break;
                }
            }
        }

    }

}
