/*
 * Lists the user's 12306 train orders and lets each row be cancelled or paid. The list is fetched
 * over HTTP when the screen opens, and fetched again after a detail or payment screen returns,
 * after a cancel and after each pay step; onTaskPost routes every response by its request type.
 * Pressing pay stores the tapped row in trainOrderInfo and its origin in isFromOther12306, then
 * either opens the payment counter or asks for bank options. A bank picker follows, and
 * onValueSelected sends the jump request whose response opens the 12306 pay screen. So
 * trainOrderInfo, isFromOther12306, payUrlFor12306 and bankNameList must be filled in that order
 * before a later step reads them.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.Get12306PayUrlResponse;
import com.velralio.android.railway.entity.Get12306TrainOrderList12306;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainOrderInfo_12306;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.module.ElongOrderDetailModule;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Railway12306List extends BaseVolleyActivity<IResponse<?>> implements AdapterView.OnItemClickListener,
        IValueSelectorListener {
    /**
     * Request code used when the payment counter is started from gotoPayment.
     */
    private static final int ACTIVITY_PAYMENT = 2;
    /**
     * 12306支付（12306自己支付结果后，返回到APP）
     */
    private static final int ACTIVITY_PAY_FOR_12306 = 0;

    private TextView tv_orderListTip12306;
    private MyAdapter adapter;
    private String m_orderId;
    private String m_gorderId;
    private String m_merchantOrderId;
    /**
     * Orders from the latest list response; null until the first response arrives, which the
     * adapter handles by showing zero rows.
     */
    private List<TrainOrderInfo_12306> amounts;
    /**
     * Row picked by the last cancel or pay tap; cancelOrder, the pay requests and onValueSelected
     * all read it, so it must be set before any of them runs.
     */
    private TrainOrderInfo_12306 trainOrderInfo;
    private String cancelOrderTip;
    private String notifyUrl;
    private String orderListTip12306;
    /**
     * True when the tapped order has an empty gorderId, which sends cancel and pay down the
     * third-party 12306 requests.
     */
    private boolean isFromOther12306;

    /**
     * 获取12306订单列表
     */
    private static final int JSONTASK_GET_12306_ORDER_LIST = 1;
    /**
     * 12306取消订单
     */
    private static final int JSONTASK_12306_CANCELORDER = 3;
    /**
     * 12306获取支付参数
     */
    private static final int JSONTASK_12306_PAYPARAMS = 4;
    /**
     * 12306跳转支付
     */
    private static final int JSONTASK_12306_JUMPPAY = 5;
    /**
     * Request code for the order detail screen opened from a row tap.
     */
    private static final int RAILWAY_12306_LIST = 21;
    /**
     * Result code that, like RESULT_OK, makes onActivityResult reload the list.
     */
    private static final int RESULT_CODE_DETAIL = 20;
    private ListView lv_12306_order_list;

    /**
     * 三方12306取消订单
     */
    private static final int JSONTASK_THIRDPARTY_12306_CANCELORDER = 8;

    /**
     * 三方12306获取支付参数
     */
    private static final int JSONTASK_THIRDPARTY_12306_PAYURL = 10;
    /**
     * Latest pay-options response; its bankId map goes from a displayed bank name to the id sent
     * in the jump request.
     */
    private Get12306PayUrlResponse payUrlFor12306;
    /**
     * 三方12306跳转支付
     */
    private static final int JSONTASK_THIRDPARTY_12306_PAYJUMP = 11;
    /**
     * Selector type that tells onValueSelected the choice came from the bank picker.
     */
    private static final int VALUE_SELECT_BANK = 1;

    /**
     * Bank names in the iteration order of payUrlFor12306.bankId; the picker's chosen index is
     * looked up in this same list, so it must not change between showing the picker and handling
     * the choice.
     */
    private List<String> bankNameList = new ArrayList<String>();
    /**
     * Bank chosen in the picker, passed on to the 12306 pay screen.
     */
    private String curBankName = "";

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_12306_order_list);
        setHeader("12306订单");
        initView();
        // The list request goes out right after the views exist, so the adapter and tip view are
        // ready when the response arrives.
        get12306TrainOrderList12306();
        CountlyEventManager.sendPageOpenEvent("trainOrderListPage12306", "ticket");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any screen returning RESULT_OK or RESULT_CODE_DETAIL, whatever its request code,
        // triggers a fresh list request so statuses and buttons stay current.
        if (Activity.RESULT_OK == resultCode) {
            get12306TrainOrderList12306();
        } else if (resultCode == RESULT_CODE_DETAIL) {
            get12306TrainOrderList12306();
        }
    }

    private void initView() {
        lv_12306_order_list = (ListView) findViewById(R.id.lv_12306_order_list);
        adapter = new MyAdapter();
        lv_12306_order_list.setAdapter(adapter);
        tv_orderListTip12306 = (TextView) findViewById(R.id.tv_orderListTip12306);
        setClickListener();
    }

    private void setClickListener() {
        findViewById(R.id.common_head_back).setOnClickListener(this);
        lv_12306_order_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_back:
                CountlyEventManager.sendClickEvent("trainOrderListPage12306", "back");
                break;

            default:
                break;
        }
        // super still runs for every view, so the back button's normal handling follows the
        // tracking event.
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountlyEventManager.sendClickEvent("trainOrderListPage12306", "toDetail");
        // Taps are ignored while the window is locked, so a row cannot open the detail screen
        // while another request is in progress.
        if (!(position >= 0 && !isWindowLocked())) {
            return;
        }
        TrainOrderInfo_12306 trainOrderInfo_12306 = amounts.get(position);
        Intent i = new Intent(this, MyElongRailwayOrderDetailsActivity.class);
        i.putExtra("merchantOrderId", trainOrderInfo_12306.getMerchantOrderId());
        i.putExtra("gorderId", trainOrderInfo_12306.getGorderId());
        // Type 2 tells the detail screen to load a 12306 order using the merchant order id and
        // gorderId passed above.
        i.putExtra("orderDetailType", 2);
        startActivityForResult(i, RAILWAY_12306_LIST);
    }

    /**
     * Sends the list request. uid is the member card number when the app user is logged in,
     * otherwise the device id; the 12306 token and login flag come from the shared 12306 account
     * singleton.
     */
    private void get12306TrainOrderList12306() {
        String userToken_12306 = Railway_12306_AccountInfo.getInstance().getUserToken();
        boolean isLogin = Railway_12306_AccountInfo.getInstance().isLogin();
        JSONObject param = JSONInterfaceManager.buildPublicJSONGet(this);
        param.put("isGetRequest", true);
        param.put("wrapperId", "oms000000");
        try {
            if (User.getInstance().isLogin()) {
                param.put("uid", User.getInstance().getCardNo());
            } else {
                param.put("uid", Utils.getDeviceID(this));
            }
            param.put("userToken", userToken_12306);
            param.put("isLogin", isLogin);
        } catch (Exception e) {
            back();
            return;
        }
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(param);
        requestHttp(requestOption, RailwayHusky.JSONTASK_GET_12306_ORDER_LIST, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> iResponse) {
        super.onTaskPost(request, iResponse);
        // A null response, a body that parses to null, or a body that is not valid JSON ends
        // handling silently; only the JSON error is logged.
        if (null == iResponse)
            return;

        JSONObject result;
        try {
            result = (JSONObject) JSONObject.parse(((StringResponse) iResponse).getContent());
            if (result == null)
                return;
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
            return;
        }
        // Dispatches on the request enum stored in the request options; a cancel result never
        // arrives here because cancelOrder uses its own callback.
        switch ((RailwayHusky) request.getRequestOption().getHusky()) {
            case JSONTASK_GET_12306_ORDER_LIST:
                // check12306JsonResponse gates every branch, so a response it rejects leaves the
                // stored list and payment state unchanged.
                if (Utils.check12306JsonResponse(this, result)) {
                    Get12306TrainOrderList12306 get12306TrainOrderList12306 = JSON.toJavaObject(result, Get12306TrainOrderList12306.class);
                    cancelOrderTip = get12306TrainOrderList12306.getCancelOrderTip();
                    notifyUrl = get12306TrainOrderList12306.getNotifyUrl();
                    orderListTip12306 = get12306TrainOrderList12306.getOrderListTip12306();
                    amounts = get12306TrainOrderList12306.getOrderList();
                    initDataAndSetAadpter();
                }
                break;

            case JSONTASK_12306_PAYPARAMS:
            case JSONTASK_THIRDPARTY_12306_PAYURL:
                if (Utils.check12306JsonResponse(this, result)) {
                    payUrlFor12306 = JSON.toJavaObject(result, Get12306PayUrlResponse.class);
                    // With no bank options the user only gets a toast; otherwise every key of the
                    // bankId map becomes a picker row, shown with -1 as the selected index.
                    if (payUrlFor12306.bankId == null || payUrlFor12306.bankId.size() == 0) {
                        ToastUtils.showInfo(this, null, "未获取到有效支付参数");
                    } else {
                        bankNameList.clear();
                        for (Map.Entry<String, String> e : payUrlFor12306.bankId.entrySet())
                            bankNameList.add(e.getKey());
                        Utils.popupValueSingleCheckList(this, VALUE_SELECT_BANK, "选择支付方式", new ArrayAdapter<String>(this, R.layout.checklist_item, R.id.checklist_item_text, bankNameList), -1, this);
                    }
                    // The list is requested again right after the picker is shown, so the rows
                    // reflect the order state returned by the pay step.
                    get12306TrainOrderList12306();
                    adapter.notifyDataSetChanged();
                }
                break;
            case JSONTASK_12306_JUMPPAY:
            case JSONTASK_THIRDPARTY_12306_PAYJUMP:
                if (Utils.check12306JsonResponse(this, result)) {
                    Intent jumpayIntent = new Intent(this, RailwayPayFor12306Activity.class);
                    // The whole response is passed on as a JSON string, together with the bank
                    // chosen earlier, for the 12306 pay screen to use.
                    jumpayIntent.putExtra("12306_PAY_DATA", result.toJSONString());
                    jumpayIntent.putExtra("bankName", curBankName);
                    startActivityForResult(jumpayIntent, ACTIVITY_PAY_FOR_12306);
                    get12306TrainOrderList12306();
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onValueSelected(int type, Object... values) {
        if (type == VALUE_SELECT_BANK) {
            // An empty list means no valid pay options were loaded, so the user is asked to start
            // paying again.
            if (bankNameList == null || bankNameList.size() == 0) {
                ToastUtils.showToast(Railway12306List.this, "支付参数已经失效，请重新支付。");
                return;
            }
            String bankName = bankNameList.get(Utils.convertToInt(values[0], -1));
            if (StringUtils.isEmpty(bankName) || payUrlFor12306 == null) {
                ToastUtils.showToast(Railway12306List.this, "支付参数已经失效，请重新支付。");
                return;
            }
            curBankName = bankName;
            String bankId = payUrlFor12306.bankId.get(bankName);
            // isFromOther12306 still holds the value set by the pay tap that led to this picker.
            if (isFromOther12306) {
                getThirdParty12306PayJump(bankId);
            } else {
                jump12306Pay(bankId);
            }
        }
    }

    /**
     * Shows the server's tip text and redraws the rows from the new amounts list.
     */
    private void initDataAndSetAadpter() {
        tv_orderListTip12306.setText(orderListTip12306);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter that reads the activity's amounts list directly, so it must be told with
     * notifyDataSetChanged whenever amounts is replaced.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (amounts == null) ? 0 : amounts.size();
        }

        @Override
        public Object getItem(int position) {
            return (amounts == null) ? null : amounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (amounts == null) ? 0 : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OrderHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_12306_order_list_item,
                        parent, false);
                holder = new OrderHolder();
                holder.starttime_endtime = (TextView) convertView.findViewById(R.id.starttime_endtime);
                holder.train_order_price = (TextView) convertView.findViewById(R.id.train_order_price);
                holder.train_start_date = (TextView) convertView.findViewById(R.id.train_start_date);
                holder.train_order_name = (TextView) convertView.findViewById(R.id.train_order_name);
                holder.startstation_endstation = (TextView) convertView.findViewById(R.id.startstation_endstation);
                holder.train_order_status = (TextView) convertView.findViewById(R.id.train_order_status);

                holder.train_order_list_number = (TextView) convertView.findViewById(R.id.train_order_list_number);

                holder.tv_goto_cancel = (TextView) convertView.findViewById(R.id.tv_goto_cancel);
                holder.tv_goto_pay = (TextView) convertView.findViewById(R.id.tv_goto_pay);
                convertView.setTag(holder);
            } else {
                holder = (OrderHolder) convertView.getTag();
            }
            setDataToView(holder, position);
            return convertView;
        }

        /**
         * Fills one row. Each branch sets both states of a view (visible or gone, custom or
         * default background) because recycled rows keep whatever the previous order set.
         */
        private void setDataToView(final OrderHolder holder, final int position) {
            TrainOrderInfo_12306 trainOrderInfo_12306 = amounts.get(position);
            // These three fields end up holding the ids of the most recently drawn row, not the
            // tapped one.
            m_orderId = trainOrderInfo_12306.getOrderId();
            m_gorderId = trainOrderInfo_12306.getGorderId();
            m_merchantOrderId = trainOrderInfo_12306.getMerchantOrderId();
            holder.train_order_list_number.setText(trainOrderInfo_12306.getMerchantOrderId());
            holder.train_order_status.setText(trainOrderInfo_12306.getOrderStatusName());
            holder.train_order_name.setText(trainOrderInfo_12306.getTrainNo());
            holder.startstation_endstation
                    .setText(trainOrderInfo_12306.getStartStationName() + " - " + trainOrderInfo_12306.getEndStationName());
            holder.train_order_price.setText("￥" + trainOrderInfo_12306.getOrderPrice());
            try {
                SimpleDateFormat format = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
                Date startDate = format.parse(trainOrderInfo_12306.getTrainStartDate());
                // getMonth is zero-based, hence the +1: a date in the third month on the ninth day
                // shows as 3月9日. A value that does not parse is shown as it came.
                holder.train_start_date
                        .setText(String.format("%s月%s日", startDate.getMonth() + 1, startDate.getDate()));
            } catch (Exception e) {
                holder.train_start_date.setText(trainOrderInfo_12306.getTrainStartDate());
            }
            holder.starttime_endtime.setText(trainOrderInfo_12306.getTrainStartTime() + " - "
                    + trainOrderInfo_12306.getTrainEndTime());

            // 订单状态
            if (!TextUtils.isEmpty(trainOrderInfo_12306.getOrderStatusColor())) {
                // mutate() gives this row its own drawable state, so recolouring it does not
                // change the status background of other rows that share the resource.
                GradientDrawable bgShape = (GradientDrawable) getResources().getDrawable(
                        R.drawable.elongshare_order_status_bg).mutate();
                bgShape.setColor(Color.parseColor(trainOrderInfo_12306.getOrderStatusColor()));
                holder.train_order_status.setBackgroundDrawable(bgShape);
            } else {
                holder.train_order_status.setBackgroundResource(R.drawable.railway_order_state_blue);
            }
            // 是否可以支付
            if ("1".equals(trainOrderInfo_12306.getCanPay())) {
                holder.tv_goto_pay.setVisibility(View.VISIBLE);
            } else {
                holder.tv_goto_pay.setVisibility(View.GONE);
            }
            // 是否可取消
            if ("1".equals(trainOrderInfo_12306.getIsCanCancel())) {
                holder.tv_goto_cancel.setVisibility(View.VISIBLE);
            } else {
                holder.tv_goto_cancel.setVisibility(View.GONE);
            }

            holder.tv_goto_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CountlyEventManager.sendClickEvent("trainOrderListPage12306", "cancelOrder");
                    // The row is read again when clicked, so the captured position picks the order
                    // currently at that place in amounts.
                    trainOrderInfo = amounts.get(position);
                    isOther12306(trainOrderInfo.getGorderId());
                    if (TextUtils.isEmpty(cancelOrderTip)) {
                        cancelOrderTip = "确定取消订单？";
                    }
                    DialogUtils.showConfirmDialog(Railway12306List.this, null,
                            cancelOrderTip, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                                        // Only the positive button cancels; dismissing the dialog
                                        // or pressing the other button does nothing.
                                        cancelOrder();

                                    }
                                }
                            }, 1);
                }
            });

            holder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CountlyEventManager.sendClickEvent("trainOrderListPage12306", "pay");
                    trainOrderInfo = amounts.get(position);
                    isOther12306(trainOrderInfo.getGorderId());
                    // Mode 32 orders go to the payment counter; the others fetch bank options from
                    // the third-party or own 12306 request, chosen by an empty gorderId.
                    if (32 == trainOrderInfo.getMode()) {
                        gotoPayment();
                    } else if (isFromOther12306) {
                        // 三方12306
                        getThirdParty12306PayUrl();
                    } else {
                        // 我方12306
                        get12306PayParams();
                    }
                }
            });
        }

        /**
         * Sets the shared flag from the given gorderId: empty or missing means a third-party
         * order.
         */
        private void isOther12306(String m_gorderId) {
            isFromOther12306 = Utils.isEmptyString(m_gorderId);
        }

    }

    /**
     * Cancels trainOrderInfo through ElongOrderDetailModule, passing the third-party flag along.
     * Only a reported success that also passes the response check reloads the list.
     */
    private void cancelOrder() {
        ElongOrderDetailModule elongOrderDetailModule = new ElongOrderDetailModule();
        elongOrderDetailModule.cancelOrder(this, isFromOther12306 ? trainOrderInfo.getOrderId() : trainOrderInfo.getOrderId(),
                isFromOther12306, new ElongOrderDetailModule.ICancelOrderCallBack() {
                    @Override
                    public void onCancelOrderCallBack(boolean isCancelSuccess, CancelOrderResult response) {
                        if (isCancelSuccess && Utils.check12306JsonResponse(Railway12306List.this, response)) {
                            get12306TrainOrderList12306();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private class OrderHolder {

        private TextView train_order_price;
        private TextView train_start_date;
        private TextView starttime_endtime;
        private TextView train_order_name;
        private TextView startstation_endstation;
        private TextView train_order_status;
        private TextView tv_goto_cancel;
        private TextView tv_goto_pay;
        private TextView train_order_list_number;
    }

    /**
     * Opens the payment counter for trainOrderInfo. It does nothing when gorderId is empty, so a
     * mode 32 order without one gets no visible response to the tap.
     */
    private void gotoPayment() {
        if (!Utils.isEmptyString(trainOrderInfo.getGorderId())) {
            Intent intent = new Intent(this, RailwayPaymentCounterImpl.class);
            intent.putExtra("payFrom", 3); // 新版本统一入口：待支付订单
            // The WeChat pay flag is cleared before the counter opens, so a payment started
            // earlier does not carry over into this one.
            WXSharedPreferencesTools.getInstance().setIsWeiXinPay(this, false);
            intent.putExtra("orderId", trainOrderInfo.getGorderId()); // GorderId
            intent.putExtra("PaymentConstants.", trainOrderInfo.getOrderId());
            intent.putExtra("tradeToken", trainOrderInfo.getToken()); // token
            intent.putExtra("notifyUrl", notifyUrl);
            // A price that cannot be converted is sent as 0.
            intent.putExtra("totalPrice", Utils.convertToDouble(trainOrderInfo.getOrderPrice(), 0d));
            intent.putExtra("weiXinProductName", "示例网火车票订单支付");
            intent.putExtra("isCanback", true);
            intent.putExtra("descTitle", trainOrderInfo.getTrainNo() + "    " + trainOrderInfo.getStartStationName() + "——"
                    + trainOrderInfo.getEndStationName()); // 订单描述1
            // Without a seat type name the subtitle is just a tab and the ticket count, for
            // example "\t2张" for two tickets.
            if (TextUtils.isEmpty(trainOrderInfo.getSeatTypeName()))
                intent.putExtra("descSubhead", "\t" + Integer.valueOf(trainOrderInfo.getTicketNum()) + "张");// 订单描述2
            else
                intent.putExtra("descSubhead", trainOrderInfo.getSeatTypeName() + "\t" + Integer.valueOf(trainOrderInfo.getTicketNum())
                        + "张");
            intent.putExtra("descInfo", trainOrderInfo.getTrainStartTime() + "出发  " + trainOrderInfo.getTrainEndTime() + "到达"); // 订单描述3
            startActivityForResult(intent, ACTIVITY_PAYMENT);
        }
    }

    /**
     * Asks for the pay options of a third-party order by merchant order id; the response fills the
     * bank picker in onTaskPost.
     */
    private void getThirdParty12306PayUrl() {
        JSONObject param = JSONInterfaceManager.buildPublicJSONGet(this);
        param.put("isGetRequest", true);
        param.put("wrapperId", "oms0000000");
        param.put("merchantOrderId", trainOrderInfo.getMerchantOrderId());
        param.put("userToken", Railway_12306_AccountInfo.getInstance().getUserToken());
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(param);
        requestHttp(requestOption, RailwayHusky.JSONTASK_THIRDPARTY_12306_PAYURL, StringResponse.class, true);

    }

	/**
	 * Asks for the pay options of an own 12306 order using uid, gorderId, orderId and the 12306
	 * token; it is handled by the same picker branch as the third-party request.
	 */
	private void get12306PayParams() {
        JSONObject params = JSONInterfaceManager.buildPublicJSONGet(this);
        params.put("wrapperId","oms0000000");
        if (!User.getInstance().isLogin()) {
            params.put("uid", Utils.getDeviceID(this));

        } else {
            params.put("uid", User.getInstance().getCardNo());
        }
        params.put("gorderId", trainOrderInfo.getGorderId());
        params.put("orderId", trainOrderInfo.getOrderId());
        params.put("userToken", Railway_12306_AccountInfo.getInstance().getUserToken());
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(params);
        requestHttp(requestOption, RailwayHusky.JSONTASK_12306_PAYPARAMS,StringResponse.class, true);
    }

    /**
     * Sends the chosen bank id for a third-party order; the response opens the 12306 pay screen.
     */
    private void getThirdParty12306PayJump(String bankId) {
        JSONObject param = JSONInterfaceManager.buildPublicJSONGet(this);
        param.put("isGetRequest", true);
        param.put("wrapperId", "oms0000000");
        param.put("merchantOrderId", trainOrderInfo.getMerchantOrderId());
        param.put("bankId", bankId);
        param.put("userToken", Railway_12306_AccountInfo.getInstance().getUserToken());
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(param);
        requestHttp(requestOption, RailwayHusky.JSONTASK_THIRDPARTY_12306_PAYJUMP, StringResponse.class, true);
    }

    /**
     * Sends the chosen bank id for an own 12306 order by orderId and uid; its response takes the
     * same path to the pay screen as the third-party jump.
     */
    private void jump12306Pay(String bankId) {
        JSONObject params = JSONInterfaceManager.buildPublicJSONGet(this);
        params.put("wrapperId", "oms0000000");
        if (!User.getInstance().isLogin()) {
            params.put("uid", Utils.getDeviceID(this));
        } else {
            params.put("uid", User.getInstance().getCardNo());
        }
        params.put("orderId", trainOrderInfo.getOrderId());
        params.put("userToken", Railway_12306_AccountInfo.getInstance().getUserToken());
        params.put("bankId", bankId);
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(params);
        requestHttp(requestOption, RailwayHusky.JSONTASK_12306_JUMPPAY, StringResponse.class, true);
    }

}
