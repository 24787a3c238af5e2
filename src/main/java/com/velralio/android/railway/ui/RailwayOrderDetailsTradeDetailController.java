/*
 * Drives the bottom pay bar of an order-details screen. setData stores the order result and
 * decides whether the pay row shows. A tap on the detail row opens or closes a popup that breaks
 * the total into ticket, insurance, bonus and speed-up card lines, and a tap on the pay button
 * launches RailwayPaymentCounterImpl with the order's ids, token and price. The stored
 * orderDetails field feeds both click paths, and each does nothing until setData has supplied an
 * order; setView must run before any of them because it looks up every bar view. Opening the popup
 * switches the arrow icon to its open drawable, and the dismiss listener switches it back.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.GetMainOrderDetailResult;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class RailwayOrderDetailsTradeDetailController extends BaseUiController {

    /**
     * Null until the detail row is first clicked; a new popup is built on every open and kept here
     * so its showing state can be checked when toggling or closing.
     */
    private PopupWindow mPriceDetailPopupWindow;
    private LinearLayout railwayOrderPay;
    private TextView orderPay;
    private LinearLayout tradeDetailBtn;
    private ImageView tradeDetailIcon;
    private TextView tradeDetailTotalPriceLeft;

    /**
     * Last order given to setData; read when the popup opens and when payment starts.
     */
    private GetMainOrderDetailResult.Result orderDetails;

    public RailwayOrderDetailsTradeDetailController(Activity act) {
        super(act);
    }

    /**
     * Looks up the pay bar views in the activity layout and registers this controller for clicks
     * on the pay button and the detail row, which then arrive in onViewClick.
     */
    public void setView(Activity act) {
        super.setView(act);
        railwayOrderPay = (LinearLayout) act.findViewById(R.id.railway_order_pay);
        orderPay = (TextView) act.findViewById(R.id.railway_detail_next);
        tradeDetailBtn = (LinearLayout) act.findViewById(R.id.railway_order_detail);
        tradeDetailIcon = (ImageView) act.findViewById(R.id.railway_order_detail_icon);
        tradeDetailTotalPriceLeft = (TextView) act.findViewById(R.id.railway_order_detail_price);

        orderPay.setOnClickListener(this);
        tradeDetailBtn.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Dispatches on view id: the detail row toggles the price popup, the pay button starts
        // payment.
        switch (v.getId()) {
            case R.id.railway_order_detail:
                showPriceDetailPopupWindow();
                break;
            case R.id.railway_detail_next:
                gotoPayment();
            default:
                break;
        }
    }

    /**
     * Caches the order for later clicks, then refreshes pay row visibility and the left-hand
     * total.
     */
    public void setData(GetMainOrderDetailResult.Result orderDetails, boolean isElongOrder) {
        this.orderDetails = orderDetails;
        setPayLayoutShow(orderDetails, isElongOrder);
    }

    private void setPayLayoutShow(GetMainOrderDetailResult.Result orderDetails, boolean isElongOrder) {
        // Only orders with the flag set touch the pay row and total; otherwise the row is hidden
        // and the total text keeps its previous value.
        if (orderDetails != null && isElongOrder) {
            // The pay row needs both status "001" and canPay; if either is missing the row is
            // hidden.
            if (TextUtils.equals(orderDetails.getOrderStatus(), "001") && orderDetails.canPay) {
                railwayOrderPay.setVisibility(View.VISIBLE);
            } else {
                railwayOrderPay.setVisibility(View.GONE);
            }

            // 总价
            tradeDetailTotalPriceLeft.setText(StringUtils.clearZeroDecimals("¥ " +
                    orderDetails.getOrderPrice()));
        } else {
            railwayOrderPay.setVisibility(View.GONE);
        }
    }

    /**
     * 交易明细是否打开
     */
    private boolean isTradeDetailOpen() {
        // The null check is needed because the popup does not exist until the detail row has been
        // clicked once.
        return mPriceDetailPopupWindow != null && mPriceDetailPopupWindow.isShowing();
    }

    /**
     * 关闭交易明细
     */
    private void closeTradeDetail() {
        if (isTradeDetailOpen()) {
            mPriceDetailPopupWindow.dismiss();
        }
    }


    /**
     * Starts payment only for an order with a non-empty gorderId; otherwise the click just closes
     * the popup.
     */
    private void gotoPayment(){
        // Closes an open price popup before leaving; its dismiss listener also resets the arrow
        // icon.
        closeTradeDetail();
        if (orderDetails != null && !Utils.isEmptyString(orderDetails.getGorderId())) {
            String allPrice = orderDetails.getOrderPrice();
            String m_gorderId = orderDetails.getGorderId();
            String m_orderId = orderDetails.getOrderId();
            String seatType;
            // The seat label comes from the first ticket only; with an empty ticket list a fixed
            // fallback label is used instead.
            if (orderDetails.getTicketOrderList().size() != 0) {
                seatType = orderDetails.getTicketOrderList().get(0).getSeatTypeName();
            } else {
                seatType = "火车票";
            }
            Intent intent = new Intent(act, RailwayPaymentCounterImpl.class);
            intent.putExtra("payFrom", 3);
            WXSharedPreferencesTools.getInstance().setIsWeiXinPay(act, false);
            intent.putExtra("orderId", m_gorderId);
            // The gorderId goes under "orderId" and the plain order id under the
            // "PaymentConstants." key, so the two ids must not be swapped.
            intent.putExtra("PaymentConstants.",
                    m_orderId);
            intent.putExtra("tradeToken", orderDetails.getToken());
            intent.putExtra("notifyUrl", orderDetails.getNotifyUrl());
            // The order price string is converted to a double, with 0.00 given as the fallback
            // value.
            intent.putExtra("totalPrice",
                    Utils.convertToDouble(allPrice, 0.00));
            intent.putExtra("weiXinProductName", "艺龙网火车票订单支付");
            intent.putExtra("isCanback", false);
            // Grab-ticket orders get a title of the two stations only and no subhead or info;
            // other orders add the train number, the seat label with ticket count, and departure
            // and arrival times.
            if (orderDetails.grabTicket) {
                intent.putExtra("descTitle",
                        orderDetails.getFromStation() + "——" +
                                orderDetails.getToStation());
            } else {
                intent.putExtra("descTitle",
                        orderDetails.getTrainNumber() + "    " +
                                orderDetails.getFromStation() + "——"
                                + orderDetails.getToStation());
                intent.putExtra("descSubhead", seatType
                        + "\t" + Integer.valueOf(orderDetails.getTicketNum())
                        + "张");
                intent.putExtra("descInfo",
                        orderDetails.getFromTime() + "出发  " + orderDetails.getToTime()
                                + "到达");
            }
            // The payment result returns to the activity under REQUESTCODE_PAYMENT.
            act.startActivityForResult(intent, JSONConstants.REQUESTCODE_PAYMENT);
        }
    }

    /**
     * 交易明细
     */
    private void showPriceDetailPopupWindow() {
        // Nothing can be shown before setData supplies an order.
        if (orderDetails == null) {
            return;
        }
        // A second click while the popup is showing closes it, so the detail row works as a
        // toggle.
        if (mPriceDetailPopupWindow != null && mPriceDetailPopupWindow.isShowing()) {
            mPriceDetailPopupWindow.dismiss();
        } else {

            // The popup fills the screen above the detail bar: display height minus bar height
            // minus status bar, e.g. 1920 − 150 − 75 = 1695 px; a width of -1 is MATCH_PARENT.
            Display display = act.getWindowManager().getDefaultDisplay();
            int width = -1;
            int height = display.getHeight() - tradeDetailBtn.getHeight()
                    - Utils.getStatusBarHeight(act);

            View v = LayoutInflater.from(act).inflate(
                    R.layout.popup_order_details_tradedetail_show, null);
            mPriceDetailPopupWindow = new PopupWindow(v, width, height, false);

            TextView tradeDetailInsurance = (TextView) v.findViewById(R.id
                    .railway_order_trade_detail_insurance);
            TextView tradeDetailSeat = (TextView) v.findViewById(R.id.railway_order_trade_detail_seat);
            TextView tradeDetailSeatPrice = (TextView) v.findViewById(R.id
                    .railway_order_trade_detail_seat_price);
            RelativeLayout tradeDetailRedUse = (RelativeLayout) v.findViewById(R.id
                    .rl_popup_order_detail_red_use);
            TextView tradeDetailBounsPrice = (TextView) v.findViewById(R.id
                    .railway_order_fillin_trade_detail_hongbao_price);
            TextView tradeDetailInsurancePrice = (TextView) v.findViewById(R.id
                    .railway_order_trade_detail_insurance_price);
            RelativeLayout rlRailwayOrderDetailInsurance = (RelativeLayout) v.findViewById(R.id
                    .rl_railway_order_detail_insurance);
            TextView tradeDetailTotalPrice = (TextView) v.findViewById(R.id
                    .railway_order_trade_detail_total_price);
            //配送费使用
            RelativeLayout railway_order_fillin_delivery_fee_use = (RelativeLayout) v.findViewById
                    (R.id.railway_order_fillin_delivery_fee_use);
            TextView tradeDetailDeliveryFee = (TextView) v.findViewById(R.id
                    .railway_order_fillin_trade_detail_delivery_fee);
            TextView tradeDetailDeliveryFeePrice = (TextView) v.findViewById
                    (R.id.railway_order_fillin_trade_detail_delivery_fee_price);
            //挂号费用
            RelativeLayout railway_order_fillin_delivery_use = (RelativeLayout) v.findViewById
                    (R.id.railway_order_fillin_delivery_use);
            TextView tradeDetailDeliveryCostPrice = (TextView) v.findViewById(R.id
                    .railway_order_fillin_trade_detail_delivery_cost_price);

            //加急买票使用
            RelativeLayout railway_order_fillin_free_charge = (RelativeLayout) v.findViewById
                    (R.id.railway_order_fillin_free_charge);
            TextView tradeDetailFreeChargeTip = (TextView) v.findViewById(R.id
                    .railway_order_fillin_trade_detail_free_charge_tip);
            TextView tradeDetailFreeChargePrice = (TextView) v.findViewById(R.id
                    .railway_order_fillin_trade_detail_free_charge_price);

            //加速卡
            RelativeLayout mAccelerateRelative = (RelativeLayout) v.findViewById(R.id
                    .railway_order_fillin_trade_accelerate_card);
            TextView mAcceleratePriceTv = (TextView) v.findViewById(R.id
                    .railway_order_fillin_trade_detail_accelerate_card_price);
            TextView railway_order_fillin_trade_detail_accelerate_card = (TextView) v.findViewById(R.id
                    .railway_order_fillin_trade_detail_accelerate_card);

            // 展开
            tradeDetailIcon.setImageResource(R
                    .drawable.railway_pay_detail_open_red);
            // Restores the closed arrow icon whenever this popup goes away, including when
            // gotoPayment closes it.
            mPriceDetailPopupWindow.setOnDismissListener(new PopQueryDismissListener());

            String seatType;
            List<GetMainOrderDetailResult.OrderDetailTicket> orderDetailTickets = orderDetails.getTicketOrderList();
            // Same seat label rule as in gotoPayment: first ticket's seat type, or the fixed
            // fallback when there are no tickets.
            if (orderDetailTickets.size() != 0) {
                seatType = orderDetailTickets.get(0).getSeatTypeName();
            } else {
                seatType = "火车票";
            }

            // 票价合计
            double ticketPrice = 0;
            // Sums each ticket's price, with 0 as the fallback for any that don't convert: "100"
            // and "150.5" give 250.5.
            for (GetMainOrderDetailResult.OrderDetailTicket ticket : orderDetailTickets) {
                ticketPrice += Utils.convertToDouble(ticket.getPrice(), 0);
            }
            // One color span object is shared by every price line below; each builder gets its own
            // setSpan call with it.
            int color = act.getResources().getColor(R.color.railway_order_trade_deatil_red);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);//定义前景色

            tradeDetailSeat.setText(seatType + "(共" + orderDetails.getTicketNum() +
                    "人)");
            DecimalFormat format = new DecimalFormat("0.0");
            // The seat line adds the bonus amount back onto the ticket sum: 250.5 with a bonus of
            // 10 becomes "¥ 260.5" before clearZeroDecimals, while the bonus row below shows the
            // 10 as a deduction.
            String seatPrice = StringUtils.clearZeroDecimals("¥ " +
                    String.valueOf(Utils.convertToDouble(Double.valueOf(ticketPrice), 0) +
                            Utils.convertToDouble(orderDetails
                            .getBonusAmount(), 0)));
            SpannableStringBuilder ssbSeat = new SpannableStringBuilder(seatPrice);
            // The span starts at index 1, so "¥" keeps the default color and the space and amount
            // turn red.
            ssbSeat.setSpan(fcs, 1, seatPrice.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            tradeDetailSeatPrice.setText(ssbSeat);


            //保险
            int insuranceNum = Utils.convertToInt(orderDetails.getInsuranceNum(), 0);
            String insuranceUnitPrice = orderDetails.getInsuranceUnitPrice();
            // The insurance row shows only when the count converts to a non-zero number and a unit
            // price string is present.
            if (insuranceNum != 0 && !Utils.isEmptyString(insuranceUnitPrice)) {
                rlRailwayOrderDetailInsurance.setVisibility(View.VISIBLE);
                // The unit price is converted to an int with 20 as the fallback, then formatted
                // with one decimal: "30" becomes "30.0", and 2 copies give "¥ 60.0".
                String insurancePrice = format.format(Utils
                        .convertToInt(orderDetails.getInsuranceUnitPrice(), 20));
                tradeDetailInsurance.setText("保险(共" + insuranceNum + "份)");
                String insuranceTotalPrice = StringUtils.clearZeroDecimals(
                        "¥ " + format.format(Utils.convertToDouble(insurancePrice, 0) * insuranceNum));
                SpannableStringBuilder ssbInsurance = new SpannableStringBuilder(insuranceTotalPrice);
                ssbInsurance.setSpan(fcs, 1, insuranceTotalPrice.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                tradeDetailInsurancePrice.setText(ssbInsurance);
            } else {
                rlRailwayOrderDetailInsurance.setVisibility(View.GONE);
            }

            //红包
            if (Utils.convertToDouble(orderDetails.getBonusAmount(), 0) > 0) {
                tradeDetailRedUse.setVisibility(View.VISIBLE);
                String bonusPrice = StringUtils
                        .clearZeroDecimals("— ¥ " + format.format(orderDetails.getBonusAmount()));
                SpannableStringBuilder ssbBonus = new SpannableStringBuilder(bonusPrice);
                ssbBonus.setSpan(fcs, bonusPrice.indexOf("¥") + 1, bonusPrice.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                tradeDetailBounsPrice.setText(ssbBonus);
            } else {
                tradeDetailRedUse.setVisibility(View.GONE);
            }

            //配送费使用
            railway_order_fillin_delivery_use.setVisibility(View.GONE);
            railway_order_fillin_delivery_fee_use.setVisibility(View.GONE);
            railway_order_fillin_free_charge.setVisibility(View.GONE);

            // 加速卡
            if (orderDetails.getSpeedUpCardPrice() != null && orderDetails.getSpeedUpCardPrice().doubleValue() !=
                    0) {
                double convertToDouble = Utils.convertToDouble(orderDetails.getSpeedUpCardPrice().doubleValue(), 0.0d);
                String speedUpCardCount = orderDetails.getSpeedUpCardCount();
                double cardCount = Utils.convertToDouble(speedUpCardCount, 1.0d);
                convertToDouble = convertToDouble * cardCount;
                mAccelerateRelative.setVisibility(View.VISIBLE);
                String format1 = format.format(convertToDouble);
                String accelerateCardPrice = StringUtils.clearZeroDecimals("¥ " + format1);
                SpannableStringBuilder acclerateCardPrice = new SpannableStringBuilder(accelerateCardPrice);
                acclerateCardPrice.setSpan(fcs, 1, acclerateCardPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mAcceleratePriceTv.setText(acclerateCardPrice);
                // The label is replaced only when a count string exists; otherwise the layout's
                // own text stays.
                if (!TextUtils.isEmpty(speedUpCardCount)) {
                    railway_order_fillin_trade_detail_accelerate_card.setText("抢票加速卡(共" + speedUpCardCount +
                            "张)");
                }
            } else {
                mAccelerateRelative.setVisibility(View.GONE);
            }


            // 总价
            String allPrice = orderDetails.getOrderPrice();
            // The total comes from the order price itself, not from adding up the lines above.
            String totalPrice = StringUtils.clearZeroDecimals("总额 ： ¥ "
                    + format.format(Utils.convertToDouble(allPrice, 0.0)));
            SpannableStringBuilder ssbTotal = new SpannableStringBuilder(totalPrice);
            ssbTotal.setSpan(fcs, totalPrice.indexOf("¥") + 1, totalPrice.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            tradeDetailTotalPrice.setText(ssbTotal);

            // 总价
            tradeDetailTotalPriceLeft.setText(StringUtils.clearZeroDecimals("¥ " + allPrice));

            // Anchored at the bottom with a y offset equal to the detail bar's height, so together
            // with the height computed above the popup fills the space between the status bar and
            // the bar.
            mPriceDetailPopupWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM,
                    0, tradeDetailBtn.getHeight());


        }
    }

    /**
     * Set on each popup as it is created; puts the arrow back to its closed drawable.
     */
    private class PopQueryDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            tradeDetailIcon.setImageResource(R
                    .drawable.railway_pay_detail_close_red);
        }

    }
}
