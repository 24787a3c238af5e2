/*
 * Carries out railway order-detail actions (cancelling and refunding) and decides from the order
 * status and mode which parts of the detail page are shown. A cancel is routed by isFromOther12306
 * either to the train order API or to the 12306 API with the cached 12306 user token. A refund of
 * this platform's tickets first fetches refund info and shows a confirm dialog; the refund request
 * is sent only after a positive click. A refund of a third-party 12306 ticket instead fetches
 * 12306 refund info and opens a dedicated refund screen. The static visibility rules parse the
 * status string and ask a RailwayModeSwitchModule built from currentMode which mode is active. The
 * dialog helper remembers order ids in shared preferences.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayOrderRefund12306TicketActivity;
import com.velralio.android.railway.api.RailwayReponseJsonUtils;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.callback.GetRefundInfo12306Result;
import com.velralio.android.railway.api.entity.CancelOrderRequestOption;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.api.entity.GetMainOrderDetailResult;
import com.velralio.android.railway.api.entity.GetRefundInfo12306ThirdRequestOption;
import com.velralio.android.railway.api.entity.MainOrderDetailTicket;
import com.velralio.android.railway.api.entity.RefundInfo;
import com.velralio.android.railway.api.entity.RefundInfoRequestOption;
import com.velralio.android.railway.api.entity.RefundInfoResult;
import com.velralio.android.railway.api.entity.RefundMoneyResult;
import com.velralio.android.railway.api.entity.RefundTicketRequestOption;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;

import java.util.ArrayList;

public class ElongOrderDetailModule {

    /**
     * The callback receives false together with a null response when the request returned nothing,
     * so implementations must allow for a null result.
     */
    public interface ICancelOrderCallBack {
        public void onCancelOrderCallBack(boolean success, CancelOrderResult result);
    }

    /**
     * 取消某个订单
     * <p/>
     * 结果通过callBack.onCancelOrderCallBack回调
     *
     * @param mContext
     * @param orderId
     * @param callBack
     */
    public void cancelOrder(final Context mContext, final String orderId, final boolean isFromOther12306,
                            final ICancelOrderCallBack callBack) {
        // With an empty or null orderId no request is sent and the callback is never called.
        if (!TextUtils.isEmpty(orderId)) {
            if (isFromOther12306) {
                cancelThirdParty12306Order(mContext, orderId, callBack);
            } else {
                cancelElongOrder(mContext, orderId, callBack);
            }
        }
    }

    /**
     * Overload for callers that need no result; the cancel outcome is still reported through a
     * message or a toast.
     */
    public void cancelOrder(final Context mContext, final String orderId, final boolean isFromOther12306) {
        cancelOrder(mContext, orderId, isFromOther12306, null);
    }

    /**
     * Overload that always takes this platform's own cancel path.
     */
    public void cancelOrder(final Context mContext, final String orderId, final ICancelOrderCallBack callBack) {
        cancelOrder(mContext, orderId, false, callBack);
    }

    /**
     * The callback is invoked before the toast or message is shown. On failure checkMsgResponse
     * handles the server message; on success a fixed success toast is shown.
     */
    private void cancelElongOrder(final Context mContext, final String orderId, final ICancelOrderCallBack callBack) {
        omsTrainApi api = new omsTrainApi();
        api.cancelOrder(mContext, true, orderId, new AbstractApiCallback<CancelOrderRequestOption,
                CancelOrderResult>() {
            @Override
            public void onTaskPost(ElongRequest paramElongRequest, CancelOrderRequestOption paramT1, CancelOrderResult response) {
                if (response == null || response.isIsError()) {
                    if (callBack != null) {
                        callBack.onCancelOrderCallBack(false, response);
                    }

                    RailwayReponseJsonUtils.checkMsgResponse(mContext, response);

                } else {
                    if (callBack != null) {
                        callBack.onCancelOrderCallBack(true, response);
                    }
                    ToastUtils.showToast(mContext, R.string.cancel_order_succeed);
                }
            }
        });
    }


    /**
     * The third-party order is identified by its merchant order id and sent with the cached 12306
     * user token; its results are handled exactly like this platform's own cancel.
     */
    private void cancelThirdParty12306Order(final Context mContext, String merchantOrderId, final ICancelOrderCallBack callBack){
        oms12306Api api = new oms12306Api();
        api.cancelThird12306Order(mContext, true, Railway_12306_AccountInfo.getInstance().getUserToken(),
                merchantOrderId,new AbstractApiCallback<CancelOrderRequestOption,
                CancelOrderResult>() {
                    @Override
                    public void onTaskPost(ElongRequest paramElongRequest, CancelOrderRequestOption paramT1, CancelOrderResult response) {
                        if (response == null || response.isIsError()) {
                            if (callBack != null) {
                                callBack.onCancelOrderCallBack(false, response);
                            }

                            RailwayReponseJsonUtils.checkMsgResponse(mContext, response);

                        } else {
                            if (callBack != null) {
                                callBack.onCancelOrderCallBack(true, response);
                            }
                            ToastUtils.showToast(mContext, R.string.cancel_order_succeed);
                        }
                    }
                });
    }


    /**
     * 退票
     */
    public void refundTicket(final Context mContext, final String orderId,
                             final String orderItemId, final String userToken, final AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult> abstractApiCallback) {
        // Both ids are required. The single item id is wrapped in a list so that one ticket and
        // all tickets share showRefundInfo.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderItemId)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(orderItemId);

            showRefundInfo(mContext, orderId, arrayList, userToken, abstractApiCallback);
        }
    }

    /**
     * 退掉订单中所有可退的票
     *
     * @param mContext
     * @param abstractApiCallback
     */
    public void refundAllTickets(final Context mContext, GetMainOrderDetailResult.Result result,
                                 final AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult> abstractApiCallback) {
        // A missing result or an empty ticket list returns without any request.
        if (result == null || result.getTicketOrderList() == null || result.getTicketOrderList().isEmpty()) {
            return;
        }

        ArrayList<String> orderItemIds = new ArrayList<>();
        int size = result.getTicketOrderList().size();
        for (int i = 0; i < size; i++) {
            GetMainOrderDetailResult.OrderDetailTicket orderDetailTicket = result.getTicketOrderList().get(i);
            // Only tickets flagged refundable are collected; for example, flags true, false, true
            // give two item ids. If none is flagged, nothing is sent.
            if (orderDetailTicket.refund) {
                orderItemIds.add(orderDetailTicket.getOrderItemId());
            }
        }

        if (!orderItemIds.isEmpty()) {
            // An empty user token is passed on this path, unlike refundTicket12306, which passes
            // the cached 12306 token.
            showRefundInfo(mContext, result.getOrderId(), orderItemIds, "", abstractApiCallback);
        }
    }

    /**
     * 12306订单退票：本平台的12306订单与艺龙订单同样退票，带上12306用户token；第三方平台的订单按商户订单号
     * 取退票信息后到12306退票页确认
     */
    public void refundTicket12306(boolean isFromOther12306, String merchantOrderId, final Context mContext,
                                  final MainOrderDetailTicket ticket, String orderId, String orderItemId,
                                  final AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult> abstractApiCallback) {
        // This platform's own 12306 orders follow the normal refund flow, carrying the cached
        // 12306 user token.
        if (!isFromOther12306) {
            refundTicket(mContext, orderId, orderItemId, Railway_12306_AccountInfo.getInstance().getUserToken(),
                    abstractApiCallback);
            return;
        }
        // In the third-party request the orderItemId argument serves as the ticket number.
        GetRefundInfo12306ThirdRequestOption option = new GetRefundInfo12306ThirdRequestOption();
        option.isGetRequest = true;
        option.merchantOrderId = merchantOrderId;
        option.ticketNo = orderItemId;
        option.userToken = Railway_12306_AccountInfo.getInstance().getUserToken();
        new oms12306Api().getRefundInfo12306Third(mContext, true, option,
                new AbstractApiCallback<GetRefundInfo12306ThirdRequestOption, GetRefundInfo12306Result>() {
                    @Override
                    public void onTaskPost(ElongRequest paramElongRequest, GetRefundInfo12306ThirdRequestOption paramT1,
                                           GetRefundInfo12306Result response) {
                        // No screen is opened when the response is null or an error.
                        if (response != null && !response.isIsError()) {
                            Intent intent = new Intent(mContext, RailwayOrderRefund12306TicketActivity.class);
                            intent.putExtra("refundInfo", response.message);
                            // ticket must be non-null here, because its name and certificate type
                            // are read for the refund screen.
                            intent.putExtra("passengerName", ticket.getName());
                            intent.putExtra("passengerCert", ticket.getCertTypeName());
                            mContext.startActivity(intent);
                        }
                    }
                });
    }

    private void showRefundInfo(final Context mContext, final String orderId,
                                final ArrayList<String> orderItemIds, final String userToken, final AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult> abstractApiCallback) {
        omsTrainApi api = new omsTrainApi();
        api.getRefundInfo(mContext, true, orderId, orderItemIds, new AbstractApiCallback<RefundInfoRequestOption, RefundInfoResult>() {
            @Override
            public void onTaskPost(ElongRequest paramElongRequest, RefundInfoRequestOption paramT1, RefundInfoResult response) {
                // The info list must be non-empty. Only the first entry decides whether the refund
                // proceeds, even when several item ids were requested.
                if (response != null && !response.isIsError() && response.getResult() != null && !response.getResult().isEmpty()) {
                    java.util.List<RefundInfo> infos = response.getResult();
                    final RefundInfo refundInfo = infos.get(0);
                    // Refundability is compared against the string "true"; a null value counts as
                    // not refundable and leads to the reason message.
                    if ("true".equals(refundInfo.getIsRefundable())) {
                        DialogUtils.showRefundConfirmDialog(mContext, refundInfo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button submits the refund. The caller's
                                // callback is handed to RefundTicket, so the caller receives the
                                // final refund result.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    omsTrainApi api = new omsTrainApi();
                                    api.RefundTicket(mContext, true, orderId, orderItemIds, userToken, abstractApiCallback);
                                }
                            }
                        });
                    } else {
                        ToastUtils.showInfo(mContext, null, refundInfo.getReason());
                    }
                }
            }
        });
    }

    /**
     * 订单是否显示底部按钮bar
     */
    public static boolean isShowBottomButtonLayout(final String status_type, final String currentMode, int isGrabTicket) {
        // A grab-ticket order (isGrabTicket 1) never shows the bar, whatever its status.
        boolean isShowBottomButtonLayout = false;
        if (isGrabTicket == 1) {
            return isShowBottomButtonLayout;
        }
        // A missing or unparsable status becomes -100, which matches no case, so the result stays
        // false.
        int status = Utils.convertToInt(status_type, -100);
        RailwayModeSwitchModule module = new RailwayModeSwitchModule(null, "", currentMode);
        // The modes are tested in a fixed order and only the first one that is on is used. For
        // example, status 10 shows the bar in HuangNiu or ZhanZuo mode; status 2 shows it in every
        // listed mode. If no listed mode is on, the result is false.
        if (module.isHuangNiuOn()) {
            //黄牛模式（2-处理中）时，显示
            switch (status) {
                case 2:
                case 10:
                    isShowBottomButtonLayout = true;
                    break;
                default:
                    break;
            }
        } else if (module.isSelectSeatModeOn()) {
            //选座模式（2-处理中）时，显示
            switch (status) {
                case 2:
                    isShowBottomButtonLayout = true;
                    break;
                default:
                    break;
            }
        } else if (module.isZhanZuoOn()) {
            //黄牛可占座(2-处理中，10-待付款)
            switch (status) {
                case 2:
                case 10:
                    isShowBottomButtonLayout = true;
                    break;
                default:
                    break;
            }
        } else if (module.isAgentModeOff()) {
            //关闭代付：未支付(2-处理中)
            switch (status) {
                case 2:
                    isShowBottomButtonLayout = true;
                    break;
                default:
                    break;
            }
        } else if (module.isLeiFengOn()) {
            //雷锋运动开（2-处理中）时，显示
            switch (status) {
                case 2:
                    isShowBottomButtonLayout = true;
                    break;
                default:
                    break;
            }
        }
        return isShowBottomButtonLayout;
    }

    /**
     * 是否显示bottomItem=再次订火车票
     */
    public static boolean isShowBottomOrderAgain(final String status_type, final String currentMode,
                                                 boolean isJumpToOrderFillin_SendTicket, boolean jumpTo12306) {
        boolean isShowBottomOrderAgain = false;
        // Either jump flag forces false before the status is even parsed.
        if (isJumpToOrderFillin_SendTicket || jumpTo12306) {
            return isShowBottomOrderAgain;
        }
        int statusCode = Utils.convertToInt(status_type, -100);
        RailwayModeSwitchModule module = new RailwayModeSwitchModule(null, "", currentMode);
        // In every listed mode only status 5 shows the order-again item; other statuses, or no
        // matching mode, give false.
        if (module.isHuangNiuOn()) {
            //黄牛模式：已退款(5-已退款)时，显示
            switch (statusCode) {
                case 5:
                    isShowBottomOrderAgain = true;
                    break;
                default:
                    isShowBottomOrderAgain = false;
                    break;
            }
        } else if (module.isSelectSeatModeOn()) {
            //选座模式：已退款(5-已退款)时，显示
            switch (statusCode) {
                case 5:
                    isShowBottomOrderAgain = true;
                    break;
                default:
                    isShowBottomOrderAgain = false;
                    break;
            }
        } else if (module.isZhanZuoOn()) {
            //黄牛可占座：已退款(5-已退款)时，显示
            switch (statusCode) {
                case 5:
                    isShowBottomOrderAgain = true;
                    break;
                default:
                    isShowBottomOrderAgain = false;
                    break;
            }
        } else if (module.isAgentModeOff()) {
            //关闭代付：已退款(5-已退款)时，显示
            switch (statusCode) {
                case 5:
                    isShowBottomOrderAgain = true;
                    break;
                default:
                    isShowBottomOrderAgain = false;
                    break;
            }
        } else if (module.isLeiFengOn()) {
            //雷锋开：已退款(5-已退款)时，显示
            switch (statusCode) {
                case 5:
                    isShowBottomOrderAgain = true;
                    break;
                default:
                    isShowBottomOrderAgain = false;
                    break;
            }
        }
        return isShowBottomOrderAgain;
    }

    /**
     * 是否显示bottomItem=其他信息
     * 除去“显示按钮”和“显示再次订票”的情况都显示
     */
    public static boolean isShowBottomOther(final String status_type, final String currentMode,
                                            boolean isJumpToOrderFillin_SendTicket, boolean jumpTo12306, int isGrabTicket) {
        boolean result = false;
        // Each helper parses the status and builds the mode module again. For example, status 5 in
        // HuangNiu mode with no jump flags shows order-again, so this gives false; status 3
        // matches neither helper and gives true.
        result = !isShowBottomButtonLayout(status_type, currentMode, isGrabTicket)
                && !isShowBottomOrderAgain(status_type, currentMode, isJumpToOrderFillin_SendTicket, jumpTo12306);
        return result;
    }

    public static boolean isShowBottomOther(final String status_type, final String currentMode,
                                            boolean isJumpToOrderFillin_SendTicket, boolean jumpTo12306) {
        // Passes 0 for isGrabTicket, so the grab-ticket early return in isShowBottomButtonLayout
        // never applies here.
        return isShowBottomOther(status_type, currentMode, isJumpToOrderFillin_SendTicket, jumpTo12306, 0);
    }

    /**
     * 是否显示顶部显示支付倒计时
     */
    public static boolean isTopShowCountDownTimer(final String status_type, final String currentMode) {
        boolean isTopShowTimer = false;
        int statusCode = Utils.convertToInt(status_type, -100);
        RailwayModeSwitchModule module = new RailwayModeSwitchModule(null, "", currentMode);
        // This check uses isDaiFuOn rather than isAgentModeOff. Status -1 shows the timer in
        // HuangNiu, seat-select, ZhanZuo and DaiFu modes; status 7 shows it in ZhanZuo, DaiFu and
        // LeiFeng modes.
        if (module.isHuangNiuOn()) {
            //黄牛开(-1-待支付),显示支付倒计时
            switch (statusCode) {
                case -1:
                    isTopShowTimer = true;
                    break;
                default:
                    break;
            }
        } else if (module.isSelectSeatModeOn()) {
            //选座开(-1-待支付),显示支付倒计时
            switch (statusCode) {
                case -1:
                    isTopShowTimer = true;
                    break;
                default:
                    break;
            }
        } else if (module.isZhanZuoOn()) {
            //黄牛可占座(-1,7,-待支付;待异步)
            switch (statusCode) {
                case -1:
                case 7:
                    isTopShowTimer = true;
                    break;
                default:
                    break;
            }
        } else if (module.isDaiFuOn()) {
            //代付模式开（-1,7,-待支付;待异步）
            switch (statusCode) {
                case -1:
                case 7:
                    isTopShowTimer = true;
                    break;
                default:
                    break;
            }
        } else if (module.isLeiFengOn()) {
            //雷锋开(7-待异步),显示支付倒计时
            switch (statusCode) {
                case 7:
                    isTopShowTimer = true;
                    break;
                default:
                    break;
            }
        }
        return isTopShowTimer;
    }

    /**
     * 该订单的跳转订单填写页对话框是否初次弹出，初次时记录该订单号
     */
    public static boolean isShowJumpToOrderFillinPageDialog(final Context context, final String newOrderId) {
        // The check also records the id, so two calls with the same new id return true and then
        // false.
        boolean isFirstShow = true;
        String orderIdStr =
                SharedPreferenceToolsForTrain.getInstance().getJumpToOrderFillinPageDialogOrderIds(context);
        // A null stored string means no id has been saved yet, so the id is saved and the dialog
        // counts as a first show.
        if (orderIdStr != null) {
            // The stored ids are comma-separated and compared exactly; a null newOrderId never
            // matches, so it always counts as a first show.
            String[] orderIds = orderIdStr.split(",");
            for (String orderid : orderIds) {
                if (orderid != null && newOrderId != null && orderid.equals(newOrderId)) {
                    isFirstShow = false;
                    break;
                }
            }
            if (isFirstShow) {
                SharedPreferenceToolsForTrain.getInstance().saveJumpToOrderFillinPageDialogOrderId(context,
                        newOrderId);
            }
        } else {
            SharedPreferenceToolsForTrain.getInstance().saveJumpToOrderFillinPageDialogOrderId(context, newOrderId);
        }
        return isFirstShow;
    }
}
