/*
 * Loads the train orders for the logged-in user, or for the device ID when no one is logged in,
 * and shows them in a pull-to-refresh list with an edit mode for deleting rows. Each server call
 * goes out through requestHttp and comes back to onTaskPost, which switches on the RailwayHusky
 * value stored in the request. Row buttons on RailwayOrderAdapter report delete, cancel and pay.
 * 12306 orders first pass a 12306 login check, and paying one fetches a bank list, lets the user
 * pick a bank in onValueSelected, then opens the 12306 pay page. Screens opened for a result come
 * back to onActivityResult, which opens order details or reloads the list.
 */
package com.velralio.android.railway.activity.cleanup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.Railway12306List;
import com.velralio.android.railway.activity.RailwayPayFor12306Activity;
import com.velralio.android.railway.activity.RailwaySearchActivity;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.adapter.RailwayOrderAdapter;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.DeleteOrder;
import com.velralio.android.railway.entity.Get12306PayUrlResponse;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainOrderInfo;
import com.velralio.android.railway.entity.TrainOrderListResponse;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.module.Elong12306LoginModule;
import com.velralio.android.railway.module.ElongOrderDetailModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the list's item-click listener, but only while not in edit mode, and as the
 * receiver of the bank picker's choice through IValueSelectorListener.
 */
public class MyElongRailwayOrderListActivity extends
        BaseVolleyActivity<IResponse<?>> implements AdapterView.OnItemClickListener,
        IValueSelectorListener {

    /**
     * 订单列表
     */
    private PullToRefreshListView amountListView;

    /**
     * 所有订单列表
     */
    private TrainOrderListResponse allOrders;

    /**
     * 进行中订单列表
     */
    private ArrayList<TrainOrderInfo> listDoing;
    /**
     * 已完成订单列表
     */
    private ArrayList<TrainOrderInfo> listFinish;

    /**
     * 无订单页面
     */
    private LinearLayout orderNocontent;

    /**
     * Header button that switches edit mode; its text flips between 编辑 and 完成. It is made
     * unclickable when the last order is deleted and clickable again when setAllOrders finds
     * orders.
     */
    private TextView common_head_finish;

    /**
     * Order last tapped in the list; it is set just before its detail page is opened.
     */
    private TrainOrderInfo clickedOrder;

    private static final int JSONTASK_CANCELORDER = 5;
    /**
     * Request codes for results that onActivityResult tells apart; the cancel and pay codes are
     * also handed to the 12306 login module.
     */
    private static final int REQUEST_CODE_12306_LOGIN = 0;
    private static final int REQUEST_CODE_12306_LOGIN_ITEM = 1;
    private static final int REQUEST_CODE_DETAIL_ITEM = 2;
    private static final int RESULT_CODE_DETAIL = 20;
    private static final int REQUEST_CODE_12306_LOGIN_CANCEL = 3;
    private static final int REQUEST_CODE_12306_LOGIN_PAY = 4;
    /**
     * 判断是否是编辑状态
     */
    private boolean flag = true;

    /**
     * In onTaskPost the switch is over the RailwayHusky enum, so a case label there names the enum
     * constant RailwayHusky.TASK_ID_DeleteOrder, not this int field of the same name. The same
     * holds for the JSONTASK_ pay constants below.
     */
    private static final int TASK_ID_DeleteOrder = 3;
    /**
     * Order list from the latest list response. It is split by setListFinishAndDoing, handed to
     * the adapter, and shrunk in place when a delete succeeds.
     */
    private List<TrainOrderInfo> responseList;
    /**
     * Value of TrainOrderInfo.is12306 that marks a 12306 order; any other value is handled as a
     * non-12306 order.
     */
    private String FLAG_12306_ORDER = "1";
    /**
     * Texts and the payment notify URL from the latest list response, read later by the delete
     * dialog, the cancel confirmation and gotoPayment.
     */
    private String deleteableMessage, noneDeleteMessage, notifyUrl,
            cancelOrderTip;
    
    /**
     * 防止保存数据后，再加载数据出错
     */
    private boolean isDestroy;
    /**
     * Set by the cancel and pay login callbacks when the logged-in 12306 account equals the
     * order's encrypted train user name.
     */
    private boolean isSame12306User;

    // 第三方12306订单标志：gorderId为空时为第三方12306订单
    private boolean isFromOther12306;

    // 获取支付信息

    private static final int JSONTASK_12306_PAYPARAMS = 8;

    // 第三方获取支付信息

    private static final int JSONTASK_THIRDPARTY_12306_PAYURL = 7;

    // 支付按钮点击

    private static final int JSONTASK_12306_JUMPPAY = 11;

    // 第三方跳转支付

    private static final int JSONTASK_THIRDPARTY_12306_PAYJUMP = 10;

    // 支付值选择结果

    private static final int VALUE_SELECT_BANK = 9;

    // 支付页面值返回

    private static final int ACTIVITY_PAY_FOR_12306 = 12;

    // 电子支付值返回

    private static final int ACTIVITY_PAYMENT = 6;

    // 支付用12306数据

    private Get12306PayUrlResponse payUrlFor12306;

    /**
     * Keys of the bankId map from the last pay-parameter response, in the map's iteration order. A
     * position chosen in the picker indexes this list to recover the key, so it is cleared and
     * refilled on each response.
     */
    private List<String> bankNameList = new ArrayList<String>();

    /**
     * Bank chosen in the picker, sent to the 12306 pay page once the jump request succeeds.
     */
    private String curBankName = "";

    // 取消的 12306订单模型
    private TrainOrderInfo trainOrderInfo_cancel;

    // 去支付的 12306订单模型
    private TrainOrderInfo trainOrderInfo_pay;

    private static final int JSONTASK_THIRDPARTY_12306_CANCELORDER = 13;

    private final boolean FLAG_ELONG_LOGIN = true;
    private final boolean FLAG_ELONG_NOTLOGIN = false;

    /**
     * Row position captured when a delete is confirmed; the delete response removes this index
     * from responseList.
     */
    private int mItemId;

    /**
     * The three set*CallbackListener calls must run before setAdapter below, because they are what
     * create orderAdapter; with them moved after it, the list would get a null adapter.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.myelong_train_order_list);
        setHeader(R.string.myelong_train_order_list_title);
        setDeleteOrderCallbackListener();
        setCancelOrderCallbackListener();
        setPayOrderCallbackListener();
        common_head_finish = (TextView) findViewById(R.id.common_head_finish);
        common_head_finish.setVisibility(View.VISIBLE);
        common_head_finish.setText("编辑");
        // Header taps go to onClick, which toggles edit mode.
        common_head_finish.setOnClickListener(this);
        amountListView = (PullToRefreshListView) findViewById(R.id.myelong_train_order_list);
        // Only pull-down does anything: it reloads the whole list. Pull-up is left empty.
        amountListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase refreshView) {
                        // 火车票订单列表
                        getOrderList(false);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase refreshView) {

                    }
                });
        amountListView.setAdapter(orderAdapter);

        orderNocontent = (LinearLayout) findViewById(R.id.layout_no_data_border_id);
        tvNoData = (TextView) findViewById(R.id.textview_goto_homepage_id);
        tvNoData.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The no-orders page links to the train search screen.
                CountlyEventManager.sendClickEvent("trainOrderListPage", "booking ");
                Intent intent = new Intent(MyElongRailwayOrderListActivity.this, RailwaySearchActivity.class);
                startActivity(intent);
            }
        });
        ll_start_12306_order_list = (LinearLayout) findViewById(R.id.ll_start_12306_order_list);
        ll_start_12306_order_list.setOnClickListener(this);
        // The no-orders page stays hidden until a loaded response turns out to be empty.
        orderNocontent.setVisibility(View.GONE);

        m_serviceTelNumber = "4000000000";
        
      
        // Initial load runs through the same path as pull-down, with true as requestHttp's last
        // argument.
        getOrderList(false);
        CountlyEventManager.sendPageOpenEvent("trainOrderListPage", "ticket");
        OperatedModule module = new OperatedModule(this);
        module.get12306IsOperatedInfo(false);
    }

    
    private LinearLayout ll_start_12306_order_list;

    /**
     * Ignored while the window is locked; otherwise the base class handles the tap first and the
     * two ids below are then checked.
     */
    @Override
    public void onClick(View v) {
        if (!isWindowLocked()) {
            super.onClick(v);
            int id = v.getId();
            switch (id) {
            case R.id.common_head_finish: {
                // Edit mode can only be toggled once a response with an order list has arrived.
                if (allOrders != null) {
                    List<TrainOrderInfo> el = allOrders.getOrderList();
                    if (el != null) {
                        // flag true means normal mode. Entering edit mode sets the adapter's edit
                        // flag and removes the item-click listener, so a tap on a row no longer
                        // opens its details; leaving edit mode puts both back.
                        if (flag) {
                            orderAdapter.setFlagEditOrFinish(true);
                            common_head_finish.setText("完成");
                            orderAdapter.notifyDataSetChanged();
                            flag = false;
                            amountListView.setOnItemClickListener(null);

                        } else {
                            orderAdapter.setFlagEditOrFinish(false);
                            common_head_finish.setText("编辑");
                            orderAdapter.notifyDataSetChanged();
                            flag = true;
                            amountListView.setOnItemClickListener(this);
                        }
                    }
                }
            }
                break;

            case R.id.ll_start_12306_order_list:
                CountlyEventManager.sendClickEvent("trainOrderListPage", "12306Order");
                Elong12306LoginModule module12306 = new Elong12306LoginModule(MyElongRailwayOrderListActivity.this);
                
                // The callback opens the 12306 order list on a successful check. The same request
                // code is handled in onActivityResult, which also opens that list on RESULT_OK.
                module12306.checkAsync12306Login(REQUEST_CODE_12306_LOGIN, null, new Elong12306LoginModule.IGoto12306LoginCallBack() {
                    
                    @Override
                    public void onLoginResult(boolean isSuccess) {
                        if(isSuccess){
                            Intent intent = new Intent(MyElongRailwayOrderListActivity.this, Railway12306List.class);
                            startActivity(intent);
                        }
                    }
                });
                break;

            default:
                break;
            }
        }
        
    }

    /**
     * 切换ListView各个页卡
     */
    private void switchTo() {
        // Only the combined list is shown; listDoing and listFinish are filled but not displayed
        // here.
        setAllOrders();
    }

    private TextView tvNoData;

    /**
     * 获取订单列表
     *
     * @param isFromOrderDetails 取消订单成功后刷新时为true
     */
    private void getOrderList(boolean isFromOrderDetails) {
        // Shared request fields come from buildPublicJSONV2; the business fields are added below.
        JSONObject jsonObject = JSONInterfaceManager
                .buildPublicJSONV2(this);
        User user = User.getInstance();
        // With no User instance the screen is closed instead of sending a request.
        if (user == null) {
            back();
            return;
        }
        // 添加业务参数
        try {
            jsonObject.put("isGetRequest", true);
            jsonObject.put("wrapperId", "oms0000000");
            // The order owner is the member card number when logged in, else the device ID, so a
            // logged-out user sees the orders placed from this device.
            if (User.getInstance().isLogin()) {
                jsonObject.put("uid", User.getInstance().getCardNo());
                jsonObject.put("isLogin", true);
            } else {
                jsonObject.put("uid", Utils.getDeviceID(this));
                jsonObject.put("isLogin", false);
            }
        } catch (JSONException e) {
            back();
            return;
        }
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(jsonObject);
        // Both branches send the same request. A reload after a cancel passes false as
        // requestHttp's last argument, and every other load passes true.
        if (isFromOrderDetails) {
            requestHttp(requestOption, RailwayHusky.TASK_ID_GetOrderList, StringResponse.class, false);
        } else {
            requestHttp(requestOption, RailwayHusky.TASK_ID_GetOrderList, StringResponse.class, true);
        }
    }

    /**
     * Marks the screen so network callbacks that arrive after state is saved leave the views
     * alone; onResume clears the mark.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isDestroy = true;
    }

    /**
     * Each branch reacts only to its own request code. The two login branches recheck that the now
     * logged-in 12306 account matches the order before opening its details.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_12306_LOGIN) {
            if (RESULT_OK == resultCode) {
                Intent intent = new Intent(this, Railway12306List.class);
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_CODE_12306_LOGIN_CANCEL) {
            if (RESULT_OK == resultCode) {
                try {
                    // The stored 12306 account is compared in encrypted and encoded form, so the
                    // order's plain train user name is converted the same way before the equals
                    // check.
                    String name = Utils.encryptAndEncoding(trainOrderInfo_cancel.getTrainUserName());
                    if (name.equals(Railway_12306_AccountInfo
                            .getInstance().getAccount())) {
                        // 登录后再跳转到详情页面
                        Intent intent = new Intent(this, MyElongRailwayOrderDetailsActivity.class);
                        intent.putExtra("gorderId", trainOrderInfo_cancel.gorderId);
                        intent.putExtra("orderId", trainOrderInfo_cancel.orderId);
                        startActivity(intent);
                    } else {
                        // A different account is logged in, so the user is told which one is
                        // needed, by its plain name.
                        DialogUtils.showInfo(this, null, "只有登录"+trainOrderInfo_cancel.getTrainUserName()+"才能取消订单", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_12306_LOGIN_PAY) {
            if (RESULT_OK == resultCode) {
                try {
                    String name = Utils.encryptAndEncoding(trainOrderInfo_pay
                            .getTrainUserName());
                    if (name.equals(Railway_12306_AccountInfo
                            .getInstance().getAccount())) {
                        Intent intent = new Intent(this,
                                MyElongRailwayOrderDetailsActivity.class);
                        intent.putExtra("gorderId", trainOrderInfo_pay.gorderId);
                        intent.putExtra("orderId", trainOrderInfo_pay.orderId);
                        startActivity(intent);
                    } else {
                        DialogUtils.showInfo(this, null, "只有登录"+trainOrderInfo_pay.getTrainUserName()+"才能支付订单", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == ACTIVITY_PAY_FOR_12306
                || requestCode == ACTIVITY_PAYMENT) {
            // After a successful payment the paid order's details open. When no pay order is
            // remembered the list is reloaded instead.
            if (resultCode == RESULT_OK) {
                if (trainOrderInfo_pay != null) {
                    gotoOrderDetail(trainOrderInfo_pay);
                } else {
                    getOrderList(false);
                }
            }
        } else if (requestCode == REQUEST_CODE_DETAIL_ITEM) {
            // Any return from the detail page reloads the list, whatever the result code, because
            // the order may have changed there.
            getOrderList(false);
        }

    }

    /**
     * Set after super.onDestroy so late network callbacks skip the list view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * A cancelled list request still has to stop the pull-to-refresh spinner; other tasks need
     * nothing here.
     */
    @Override
    public void onTaskCancel(ElongRequest request) {
        super.onTaskCancel(request);
        RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption().getHusky();
        switch (mRailwayHusky) {
        case TASK_ID_GetOrderList:
            if (!isDestroy)
                amountListView.onRefreshComplete();
            break;
        default:
            break;
        }
    }

    /**
     * Same as a cancel: a failed list load only stops the refresh spinner, guarded by isDestroy.
     */
    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError ex) {
        super.onTaskError(request, ex);
        RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption().getHusky();
        switch (mRailwayHusky) {
        case TASK_ID_GetOrderList:
            if (!isDestroy)
                amountListView.onRefreshComplete();
            break;
        default:
            break;
        }
    }

    /**
     * A timed-out list load is treated like a cancel or an error.
     */
    @Override
    public void onTaskTimeoutMessage(ElongRequest request) {
        super.onTaskTimeoutMessage(request);
        RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption().getHusky();
        switch (mRailwayHusky) {
        case TASK_ID_GetOrderList:
            if (!isDestroy)
                amountListView.onRefreshComplete();
            break;
        default:
            break;
        }
    }

    /**
     * Every response body is parsed as one JSON object before dispatch. When parsing fails the
     * exception is logged and no case runs.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        super.onTaskPost(request, response);
        if (response != null) {
            JSONObject json = null;
            try {
                json = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
            } catch (JSONException e) {
                LogWriter.logException("BaseActivity", "", e);
                return;
            }
            RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption().getHusky();
            // Dispatches on the RailwayHusky value the request was sent with.
            switch (mRailwayHusky) {
            case TASK_ID_GetOrderList:
                // Once the screen is saved or destroyed the response is dropped, and allOrders
                // keeps its previous value.
                if (!isDestroy) {
                    // 异常处理
                    amountListView.onRefreshComplete();
                    // Fields are copied only when checkJSONResponse accepts the response;
                    // otherwise the earlier list stays on screen.
                    if (checkJSONResponse(json)) {
                        allOrders = JSONObject.toJavaObject(json, TrainOrderListResponse.class);
                        responseList = allOrders.getOrderList();
                        deleteableMessage = allOrders.getDeleteableMessage();
                        noneDeleteMessage = allOrders.getNoneDeleteMessage();
                        notifyUrl = allOrders.getNotifyUrl();
                        cancelOrderTip = allOrders.getCancelOrderTip();

                        // Splitting must come after responseList is replaced, since it reads that
                        // field.
                        setListFinishAndDoing();

                        switchTo();
                    }
                }

                break;
            case TASK_ID_DeleteOrder:
                // 删除订单
            {
                DeleteOrder orderResponse = JSON.toJavaObject(json, DeleteOrder.class);
                // isError false means the server deleted the order.
                boolean isDelete = orderResponse.getIsError();
                if (!isDelete) {
                    // This relies on the adapter row positions matching responseList, which holds
                    // because setAllOrders hands responseList to the adapter. For example,
                    // confirming row 2 stores mItemId 2, and index 2 is removed here.
                    responseList.remove(mItemId);
                    // When the last order is gone, edit mode is reset, the header button is made
                    // unclickable until orders load again and the no-order page is shown.
                    if (responseList.size() <= 0) {
                        common_head_finish.setText("编辑");
                        flag = true;
                        orderAdapter.setFlagEditOrFinish(false);
                        common_head_finish.setClickable(false);
                        orderNocontent.setVisibility(View.VISIBLE);
                    }
                    // The shortened list is handed to the adapter again so the deleted row
                    // disappears.
                    orderAdapter.addData((ArrayList<TrainOrderInfo>) responseList);
                    orderAdapter.notifyDataSetChanged();
                }
            }
                break;

            // Both the normal and the third-party pay-parameter responses carry a bankId map from
            // bank name to pay parameter.
            case JSONTASK_12306_PAYPARAMS:
            case JSONTASK_THIRDPARTY_12306_PAYURL: {
                if (Utils.check12306JsonResponse(this, json)) {
                    payUrlFor12306 = JSON.toJavaObject(json, Get12306PayUrlResponse.class);
                   
                    // Without any bank option the pay flow stops with a toast, and the picker is
                    // not shown.
                    if (payUrlFor12306.bankId == null
                            || payUrlFor12306.bankId.size() == 0) {
                        ToastUtils.showInfo(this,null,"未获取到有效支付参数");
                        return;
                    }

                    // Cleared first so positions from an older response cannot select a bank of
                    // this one.
                    bankNameList.clear();

                    for (Map.Entry<String, String> e : payUrlFor12306.bankId
                            .entrySet()) {
                        bankNameList.add(e.getKey());
                    }
                    // The picker's choice comes back to onValueSelected under VALUE_SELECT_BANK.
                    Utils.popupValueSingleCheckList(this, VALUE_SELECT_BANK,
                            "选择支付方式", new ArrayAdapter<String>(this,
                                    R.layout.checklist_item,
                                    R.id.checklist_item_text, bankNameList), -1,
                            this);
                }

            }
                break;
            // Both jump responses open the 12306 pay page.
            case JSONTASK_12306_JUMPPAY:
            case JSONTASK_THIRDPARTY_12306_PAYJUMP: {
                if (Utils.check12306JsonResponse(this, json)) {
                    Intent intent = new Intent(this,
                            RailwayPayFor12306Activity.class);
                    // The whole response is passed as a JSON string for the pay page to read.
                    intent.putExtra("12306_PAY_DATA", json.toJSONString());

                    intent.putExtra("bankName", curBankName);
                    // A RESULT_OK from that page leads onActivityResult to open the paid order's
                    // details.
                    startActivityForResult(intent, ACTIVITY_PAY_FOR_12306);
                }
            }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 将订单分为进行中和已完成两组
     */
    private void setListFinishAndDoing() {
        // Both groups are reset on every call, so they stay null when no order falls into them.
        listFinish = null;
        listDoing = null;

        ArrayList<TrainOrderInfo> list = (ArrayList<TrainOrderInfo>) responseList;

        // An empty or missing list leaves both groups null.
        if (list == null || list.size() == 0)
            return;

        int len = list.size();

        for (int index = 0; index < len; index++) {
            TrainOrderInfo amount = list.get(index);
            // appStatus 2 or 5 counts as finished and any other value as in progress. For example,
            // statuses 1, 2, 5 and 3 give listFinish with two orders and listDoing with two.
            if (amount.appStatus == 2
                    || amount.appStatus == 5) {
                if (listFinish == null)
                    listFinish = new ArrayList<TrainOrderInfo>();
                listFinish.add(amount);
            } else {
                if (listDoing == null)
                    listDoing = new ArrayList<TrainOrderInfo>();
                listDoing.add(amount);
            }
        }
    }
    
    /**
     * Chooses between the no-orders page and the list from allOrders, then hands responseList to
     * the adapter.
     */
    private void setAllOrders() {
        // An empty or missing list shows the no-orders page and returns before the adapter is
        // touched.
        if (allOrders == null || allOrders.getOrderList() == null
                || allOrders.getOrderList().size() < 1) {
            amountListView.setVisibility(View.GONE);
            orderNocontent.setVisibility(View.VISIBLE);
            return;
        } else {
            orderNocontent.setVisibility(View.GONE);
            amountListView.setVisibility(View.VISIBLE);
            // Restores the header button that the last successful delete made unclickable.
            common_head_finish.setClickable(true);
        }
        if (orderAdapter == null)
            orderAdapter = new RailwayOrderAdapter(this);

        // The item-click listener is reapplied to match edit mode, since a reload can arrive while
        // editing.
        if(flag){
            amountListView.setOnItemClickListener(this);
        }else{
            amountListView.setOnItemClickListener(null);
        }
        orderAdapter.addData((ArrayList<TrainOrderInfo>) responseList);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when both flags are present and each equals "1". For example, isOperated
     * "1" with isOmsOpening "0" gives false, and a missing flag gives false.
     */
    private boolean is12306CanUse(IsOperatedResult val) {
        String isOperated = val.getIsOperated();
        String isOmsOpen = val.getIsOmsOpening();
        if (Utils.isEmptyString(isOperated) || Utils.isEmptyString(isOmsOpen)) {
            return false;
        } else if (isOmsOpen.equals("1") && isOperated.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the mark set by onSaveInstanceState so later responses update the list again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isDestroy = false;
    }

    /**
     * The click event is sent before the checks, so it is recorded even for taps that open
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long arg3) {
        CountlyEventManager.sendClickEvent("trainOrderListPage", "toDetail");
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        if (!isWindowLocked()) {
            // The order is read through the AdapterView's own adapter at the given position.
            clickedOrder = (TrainOrderInfo) list.getAdapter().getItem(position);
            gotoOrderDetail(clickedOrder);
        }
    }

    /**
     * 打开详情页面，把gorderId传过去
     *
     * @param c 订单
     */
    private void gotoOrderDetail(TrainOrderInfo c) {
        // Detail pages are keyed by both gorderId and orderId.
        Intent i = new Intent(MyElongRailwayOrderListActivity.this,
                MyElongRailwayOrderDetailsActivity.class);
        i.putExtra("gorderId", c.gorderId);
        i.putExtra("orderId", c.orderId);
        // orderDetailType tells the detail page whether the order is a 12306 order (1) or not (0).
        if (c.is12306.equals(FLAG_12306_ORDER)) {
            i.putExtra("orderDetailType", 1);//12306订单
        } else {
            i.putExtra("orderDetailType", 0);//非12306订单
        }
        // Opened for a result so that coming back reloads the list in onActivityResult.
        startActivityForResult(i, REQUEST_CODE_DETAIL_ITEM);
    }

    /**
     * Offers to log in to the order's 12306 account. Only the positive button starts that login,
     * and it passes callback_id, one of the request codes that onActivityResult handles, with the
     * account name.
     */
    private void show12306SwitchDialog(final String account,
            final int callback_id) {
        DialogUtils.showConfirmDialog(this, "该订单需要切换12306账号", account,
                R.string.confirm, R.string.cancel_button, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        switch (arg1) {
                        // Any other button closes the dialog without action.
                        case DialogInterface.BUTTON_POSITIVE: {
                            Elong12306LoginModule module12306 = new Elong12306LoginModule(
                                    MyElongRailwayOrderListActivity.this);
                            module12306.gotoDirect12306Login(callback_id,
                                    account);
                        }
                            break;

                        default:
                            break;
                        }
                    }
                });
    }

    /**
     * 筛选订单列表，显示登录和非登录状态下的所有订单：
     * 非登录状态下显示非12306订单，登录状态下显示本次登录的12306订单和非12306订单
     *
     * @param amounts 订单列表
     * @return 筛选后的订单列表
     */
    private ArrayList<TrainOrderInfo> filterOrder(List<TrainOrderInfo> amounts) {
        // An empty result is returned for a null or empty input.
        ArrayList<TrainOrderInfo> resultList = new ArrayList<TrainOrderInfo>();
        if (amounts == null || amounts.size() < 1)// 注意：对.size()求值为空时的预判
            return resultList;
        for (int i = 0; i < amounts.size(); i++) {
            TrainOrderInfo item = amounts.get(i);
            if (item == null) {
                continue;
            }
			// The login state is read per item, but the same account is decoded for each item.
			if (Railway_12306_AccountInfo.getInstance()
                    .isLogin()) {
                // 如果当前是登录状态，显示本次登录的12306订单和非12306订单
                String loginTrainUserName;
                String account = Railway_12306_AccountInfo
                        .getInstance().getAccount();
                try {
                    // If decoding fails, loginTrainUserName stays empty and every 12306 order is kept, not
                    // only the logged-in account's.
                    loginTrainUserName = Utils.decodingAndDecrypt(account);
                } catch (Exception e) {
                    loginTrainUserName = "";
                    LogWriter.logException("BaseActivity", "", e);
                }
                // When logged in, a 12306 order is kept only if its trainUserName equals the
                // decoded account; non-12306 orders are always kept. For example, with account A,
                // orders (12306, A), (12306, B) and (non-12306) give the first and third.
                if (item.is12306.equals(FLAG_12306_ORDER)) {// 12306订单
                    if (Utils.isEmptyString(loginTrainUserName)) {
                        resultList.add(item);
                    } else if (loginTrainUserName.equals(item.trainUserName)) { // 添加本次使用的登录账号
                        resultList.add(item);
                    }
                } else {
                    resultList.add(item);
                }
            } else {
                // 未登录状态，只显示非12306订单
                if (!item.is12306.equals(FLAG_12306_ORDER)) {
                    // When logged out, only non-12306 orders are kept.
                    resultList.add(item);
                }
            }
        }
        return resultList;
    }

    private RailwayOrderAdapter orderAdapter;

    /**
     * Creates the adapter if needed, so any of the three listener setters can run first.
     */
    private void setDeleteOrderCallbackListener() {
        if (orderAdapter == null) {
            orderAdapter = new RailwayOrderAdapter(this);
        }
        
        orderAdapter.setDeleteOrderCallbackLister(new RailwayOrderAdapter.DeleteOrderCallBackListerer() {
            @Override
            public void onListen(
                    ArrayList<TrainOrderInfo> amounts, int position) {
                CountlyEventManager.sendClickEvent("trainOrderListPage", "delOrder");
                // The adapter passes its list and the tapped position, so the order is read from
                // that list.
                TrainOrderInfo trainOrderInfo = amounts.get(position);
                boolean deleteable = trainOrderInfo.getDeleteable();
                String gorderId = trainOrderInfo.getGorderId();
                // A deletable order gets the server's confirmation text; otherwise the server's
                // refusal text is shown and no request is sent.
                if (deleteable) {
                    showDialog(deleteableMessage, gorderId, amounts, position);
                } else {
                    DialogUtils.showInfo(MyElongRailwayOrderListActivity.this, null, noneDeleteMessage, null);
                }
            }

        });

}
    
    /**
     * Cancel flow: non-12306 orders only need a confirmation, while 12306 orders first pass a
     * 12306 login check for the order's train user.
     */
    private void setCancelOrderCallbackListener() {
        if (orderAdapter == null) {
            orderAdapter = new RailwayOrderAdapter(this);
        }

        orderAdapter.setCancelOrderCallbackLister(new RailwayOrderAdapter.CancelOrderCallBackListener() {
            
            @Override
            public void onCancelOrderListener(
                    ArrayList<TrainOrderInfo> amounts, int position) {
                CountlyEventManager.sendClickEvent("trainOrderListPage", "cancelOrder");
                // Kept in a field because the login callback, onActivityResult and cancelOrder all
                // read it later.
                trainOrderInfo_cancel = amounts.get(position);
                    // Sets isFromOther12306 from this order's gorderId; cancelOrder uses that flag
                    // to choose the id it sends.
                    isOther12306(trainOrderInfo_cancel.getGorderId());

                    if (trainOrderInfo_cancel.is12306.equals(FLAG_12306_ORDER)) {
                        Elong12306LoginModule module12306 = new Elong12306LoginModule(
                                MyElongRailwayOrderListActivity.this);
                        // The order's train user name is passed so the login module can check for
                        // that account. A login that finishes in another screen comes back under
                        // REQUEST_CODE_12306_LOGIN_CANCEL.
                        module12306.checkAsync12306Login(
                            REQUEST_CODE_12306_LOGIN_CANCEL,
                            trainOrderInfo_cancel.getTrainUserName(),
                            new Elong12306LoginModule.IGoto12306LoginCallBack() {

                                @Override
                                public void onLoginResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        try {
                                            String name = Utils.encryptAndEncoding(trainOrderInfo_cancel
                                                    .getTrainUserName());
                                            // Compares in encrypted and encoded form, the same way
                                            // onActivityResult does.
                                            isSame12306User = Railway_12306_AccountInfo
                                                    .getInstance().getAccount()
                                                    .equals(name);
                                            // The matching account gets a confirmation; any other
                                            // account is offered the switch-account dialog.
                                            if (isSame12306User) {
                                                // 提示是否取消订单
                                                if (TextUtils.isEmpty(cancelOrderTip)) {
                                                    // Falls back to a fixed prompt when the server sent
                                                    // no cancel text. The fallback is written into the
                                                    // field, so later cancels reuse it.
                                                    cancelOrderTip = "确定取消订单？";
                                                }
                                                DialogUtils
                                                    .showConfirmDialog(
                                                    MyElongRailwayOrderListActivity.this,
                                                    null,
                                                    cancelOrderTip,
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                            DialogInterface arg0,
                                                            int arg1) {
                                                            // Only the positive button cancels.
                                                            if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                                                                cancelOrder();
                                                            }
                                                        }
                                                    },
                                                    1);
                                            } else {
                                                // 提示是切换账号
                                                show12306SwitchDialog(
                                                        trainOrderInfo_cancel
                                                                .getTrainUserName(),
                                                        REQUEST_CODE_12306_LOGIN_CANCEL);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                    } else {
                        // 提示是否取消订单
                        DialogUtils.showConfirmDialog(MyElongRailwayOrderListActivity.this,
                            null,
                            getString(R.string.cancel_order_prompt),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                        int arg1) {
                                    // Only the positive button cancels; any other button closes
                                    // the dialog.
                                    if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                                        cancelOrder();
                                    }
                                }
                            },
                            1);
                    }
            }
        });
    }
    
    /**
     * Pay flow: non-12306 orders go straight to the payment counter. 12306 orders pass a login
     * check and then take one of three routes chosen by mode and by the third-party flag.
     */
    private void setPayOrderCallbackListener() {
        if (orderAdapter == null) {
            orderAdapter = new RailwayOrderAdapter(this);
        }

        orderAdapter.setPayOrderCallbackLister(new RailwayOrderAdapter.PayOrderCallBackListener() {
            
            @Override
            public void onPayOrderListener(
                    ArrayList<TrainOrderInfo> amounts, int position) {
                
                CountlyEventManager.sendClickEvent("trainOrderListPage", "pay");
                // Kept in a field because the pay responses, onValueSelected and onActivityResult
                // all work on this order.
                trainOrderInfo_pay = amounts.get(position);
                    // isFromOther12306 set here chooses between the third-party and normal 12306
                    // pay requests.
                    isOther12306(trainOrderInfo_pay.getGorderId());

                    // 以下是12306订单的特殊处理
                    if (trainOrderInfo_pay.is12306.equals(FLAG_12306_ORDER)) {
                        Elong12306LoginModule module12306 = new Elong12306LoginModule(
                                MyElongRailwayOrderListActivity.this);
                        // As with cancel, a login that finishes in another screen returns under
                        // REQUEST_CODE_12306_LOGIN_PAY.
                        module12306.checkAsync12306Login(
                                REQUEST_CODE_12306_LOGIN_PAY,
                                trainOrderInfo_pay.getTrainUserName(),
                                new Elong12306LoginModule.IGoto12306LoginCallBack() {
    
                                    @Override
                                    public void onLoginResult(boolean isSuccess) {
                                        if (isSuccess) {
                                            try {
                                                String name = Utils
                                                        .encryptAndEncoding(trainOrderInfo_pay
                                                                .getTrainUserName());
                                                isSame12306User = Railway_12306_AccountInfo
                                                        .getInstance().getAccount()
                                                        .equals(name);
                                                if (isSame12306User) {
                                                    // A 12306 order with mode "32" is paid through the
                                                    // payment counter like a non-12306 order; any other
                                                    // mode goes through the bank-picker flow.
                                                    if ("32"
                                                            .equals(trainOrderInfo_pay
                                                                    .getMode())) {
                                                        gotoPayment();
                                                    } else if (isFromOther12306) {
                                                     // 第三方
                                                        getThirdParty12306PayUrl();
                                                    } else {
                                                     // 非第三方
                                                        get12306PayParams();
                                                    }
    
                                                } else {
                                                    // 提示是切换账号
                                                    show12306SwitchDialog(
                                                            trainOrderInfo_pay
                                                                    .getTrainUserName(),
                                                            REQUEST_CODE_12306_LOGIN_PAY);
                                                }
    
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    } else {
                        // 以下是非12306的支持
                        gotoPayment();
                    }
            }
        });
    }

    /**
     * Confirmation dialog for deleting a row; on the positive button it stores the row position
     * for the response handler and sends the delete request.
     */
    private void showDialog(String message, final String gorderId, final ArrayList<TrainOrderInfo> amounts, final int position) {
        DialogUtils.showConfirmDialog(this, null, message,
                R.string.confirm, R.string.cancel_button, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        switch (arg1) {
                        case DialogInterface.BUTTON_POSITIVE:
                            CountlyEventManager.sendClickEvent("trainOrderListPage", "delOrderAssure ");
                            // Must be stored before the request, because the delete response only
                            // has this field to know which row to remove.
                            mItemId = position;
                            // Deletable is read again from the same list before the request is
                            // sent.
                            boolean deleteable = amounts.get(position).getDeleteable();
                            if (deleteable)
                                getDeleteOrder(gorderId);
                            break;
                        default:
                            break;
                        }
                    }
                });
    }

    /**
     * 删除订单
     * @param gorderId
     */
    private void getDeleteOrder(String gorderId) {
        // Sends the order's gorderId with the same uid rule as the list request; the answer
        // arrives in onTaskPost under TASK_ID_DeleteOrder.
        JSONObject jsonObject = JSONInterfaceManager.buildPublicJSONV2(this);
        User user = User.getInstance();
        // With no User instance the screen is closed instead of sending a request.
        if (user == null) {
            back();
            return;
        }
        // 添加业务参数，并调用任务
        try {
            jsonObject.put("wrapperId", "oms0000000");
            jsonObject.put("gorderId", gorderId);
            if (User.getInstance().isLogin()) {
                jsonObject.put("uid", User.getInstance().getCardNo());
            } else {
                jsonObject.put("uid", Utils.getDeviceID(this));
            }
        } catch (JSONException e) {
            back();
            return;
        }

        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(jsonObject);
        requestHttp(requestOption, RailwayHusky.TASK_ID_DeleteOrder, StringResponse.class, true);
    }

    /**
     * A third-party order is cancelled by its merchantOrderId and any other order by its orderId.
     * Either way, a successful cancel reloads the list with getOrderList(true).
     */
    private void cancelOrder() {
         ElongOrderDetailModule module = new ElongOrderDetailModule();
         // Reads the flag set when the cancel button was tapped, so cancelOrder must not run
         // before that handler.
         if(isFromOther12306){
             module.cancelOrder(this, trainOrderInfo_cancel.getMerchantOrderId(), isFromOther12306, new ElongOrderDetailModule.ICancelOrderCallBack() {
                 
                 @Override
                 public void onCancelOrderCallBack(boolean isCancelSuccess,
                         CancelOrderResult response) {
                     if(isCancelSuccess){
                         getOrderList(true);
                     }
                 }
             });
         }else{
             module.cancelOrder(this,
                     trainOrderInfo_cancel.getOrderId(), 
                     isFromOther12306, new ElongOrderDetailModule.ICancelOrderCallBack() {
                         
                         @Override
                         public void onCancelOrderCallBack(boolean isCancelSuccess,
                                 CancelOrderResult response) {
                             if(isCancelSuccess){
                                 getOrderList(true);
                             }
                             
                         }
                     });
         }
    }

    /**
     * Opens the payment counter for trainOrderInfo_pay; nothing happens when the order has no
     * gorderId.
     */
    private void gotoPayment() {
        // Third-party orders have an empty gorderId, so they never reach the counter.
        if (!Utils.isEmptyString(trainOrderInfo_pay.getGorderId())) {
            Intent intent = new Intent(this, RailwayPaymentCounterImpl.class);
            intent.putExtra("payFrom", 3);
            
            // 重置微信支付标记
            WXSharedPreferencesTools.getInstance().setIsWeiXinPay(this,
                    false);

            // The counter receives gorderId under "orderId" and the orderId under the other key.
            intent.putExtra("orderId",
                    trainOrderInfo_pay.getGorderId());
            intent.putExtra("PaymentConstants.",
                    trainOrderInfo_pay.getOrderId());
            intent.putExtra("tradeToken", trainOrderInfo_pay.getToken());
            intent.putExtra("notifyUrl", notifyUrl);
            // The price is converted with Double.valueOf before it is passed.
            intent.putExtra("totalPrice",
                    Double.valueOf(trainOrderInfo_pay.getOrderPrice()));
            intent.putExtra("weiXinProductName", "示例网火车票订单支付");
            // 是否出现返回按钮
            intent.putExtra("isCanback", true);

            // A grab-ticket order shows only the route, for example A——B. Other orders add the
            // train number before it, for example G1    A——B, plus seat, ticket count and times.
            if (trainOrderInfo_pay.isGrabTicket == 1) {
                intent.putExtra("descTitle",
                        trainOrderInfo_pay.getStartStationName() + "——"
                                + trainOrderInfo_pay.getEndStationName());
            }

            else {
                intent.putExtra(
                        "descTitle",
                        trainOrderInfo_pay.getTrainNo() + "    "
                                + trainOrderInfo_pay.getStartStationName() + "——"
                                + trainOrderInfo_pay.getEndStationName());
                intent.putExtra("descSubhead",
                        trainOrderInfo_pay.getSeatTypeName() + "\t"
                                + trainOrderInfo_pay.getTicketNum() + "张");
                intent.putExtra("descInfo",
                        trainOrderInfo_pay.getTrainStartTime() + "出发  "
                                + trainOrderInfo_pay.getTrainEndTime() + "到达");
            }
            // Returns under ACTIVITY_PAYMENT, which onActivityResult handles like the 12306 pay
            // page.
            startActivityForResult(intent, ACTIVITY_PAYMENT);
        }
           
    }
    

    /**
     * An empty gorderId marks a third-party 12306 order; any other value marks a normal order.
     */
    private void isOther12306(String m_gorderId) {
        if (Utils.isEmptyString(m_gorderId)){
            isFromOther12306 = true;
        }else{
            isFromOther12306 = false;
        }
    }
   

    /**
     * 获取第三方12306支付链接页面
     */
    private void getThirdParty12306PayUrl() {
        // Third-party requests identify the order by merchantOrderId and the 12306 session by
        // userToken; they carry no uid.
        JSONObject jsonObject = JSONInterfaceManager.buildPublicJSONGet(this);
        jsonObject.put("isGetRequest", true);
        jsonObject.put("wrapperId", "oms0000000");
        jsonObject.put("merchantOrderId", trainOrderInfo_pay.getMerchantOrderId());
        
        jsonObject.put("userToken",
                Railway_12306_AccountInfo.getInstance().getUserToken());
        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(jsonObject);
        requestHttp(requestOption, RailwayHusky.JSONTASK_THIRDPARTY_12306_PAYURL, StringResponse.class, true);
    }

    /**
     * 获取12306支付参数
     */
    private void get12306PayParams() {
        // The normal 12306 request sends uid, gorderId, orderId and the 12306 userToken; the
        // answer is handled with the third-party one in onTaskPost.
        JSONObject jsonObject = JSONInterfaceManager
                .buildPublicJSONGet(this);
        jsonObject.put("wrapperId", "oms0000000");
        if (!User.getInstance().isLogin()) {
            jsonObject.put("uid", Utils.getDeviceID(this));
        } else {
            jsonObject.put("uid", User.getInstance().getCardNo());
        }
        jsonObject.put("gorderId", trainOrderInfo_pay.getGorderId());
        jsonObject.put("orderId", trainOrderInfo_pay.getOrderId());
        jsonObject.put("userToken",
                        Railway_12306_AccountInfo.getInstance().getUserToken());

        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(jsonObject);
        requestHttp(requestOption, RailwayHusky.JSONTASK_12306_PAYPARAMS, StringResponse.class, true);
    }

    /**
     * Receives the picker's choice; values[0] is the chosen position in bankNameList.
     */
    @Override
    public void onValueSelected(int id, Object... values) {
        switch (id) {
        case VALUE_SELECT_BANK:
            // An empty bank list means no valid pay parameters are held, so the user is asked to
            // pay again.
            if (bankNameList == null || bankNameList.size() == 0) {
                ToastUtils.showToast(this,
                        "支付参数已经失效，请重新支付。");
                return;
            }
            // The position is converted to an int, with -1 as the fallback, and used as an index
            // into bankNameList.
            String bankName = bankNameList.get(Utils.convertToInt(values[0], -1));
            if (StringUtils.isEmpty(bankName) || payUrlFor12306 == null) {
                ToastUtils.showToast(this, "支付参数已经失效，请重新支付。");
                return;
            }
            curBankName = bankName;
            // The chosen name is the map key, and its value is the pay parameter sent as bankId.
            String payParam = payUrlFor12306.bankId.get(bankName);
            // The route is chosen by the flag set when the pay button was tapped.
            if (isFromOther12306) {
                // 第三方的从支付页面点击
                getThirdParty12306PayJump(payParam);
            } else {
                // 非第三方的从支付页面点击
                jump12306Pay(payParam);
            }
            break;

        default:
            break;
        }
    }

    /**
     * 第三方获取跳转链接
     */
    private void getThirdParty12306PayJump(String payParam) {
        // Sends the chosen bank's parameter with the merchant order id; the answer opens the pay
        // page in onTaskPost.
        JSONObject jsonObject = JSONInterfaceManager.buildPublicJSONGet(this);
        jsonObject.put("isGetRequest", true);
        jsonObject.put("wrapperId", "oms0000000");
        jsonObject.put("merchantOrderId", trainOrderInfo_pay.getMerchantOrderId());
        jsonObject.put("bankId", payParam);
        
        jsonObject.put("userToken",
                Railway_12306_AccountInfo.getInstance().getUserToken());

        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(jsonObject);
        requestHttp(requestOption, RailwayHusky.JSONTASK_THIRDPARTY_12306_PAYJUMP, StringResponse.class, true);
    }
    
    /**
     * 获取12306支付链接页面
     */
    private void jump12306Pay(String payParam) {
        // The normal route sends orderId, uid, userToken and the chosen bankId; its answer also
        // opens the 12306 pay page.
        JSONObject jsonObject = JSONInterfaceManager
                .buildPublicJSONGet(this);
        jsonObject.put("wrapperId", "oms0000000");
        if (!User.getInstance().isLogin()) {
            jsonObject.put("uid", Utils.getDeviceID(this));
        } else {
            jsonObject.put("uid", User.getInstance().getCardNo());
        }
        jsonObject.put("orderId", trainOrderInfo_pay.getOrderId());
        jsonObject.put("userToken", Railway_12306_AccountInfo
                .getInstance().getUserToken());
        jsonObject.put("bankId", payParam);

        RequestOption requestOption = new RequestOption();
        requestOption.setJsonParam(jsonObject);
        requestHttp(requestOption, RailwayHusky.JSONTASK_12306_JUMPPAY, StringResponse.class, true);
    }
}
