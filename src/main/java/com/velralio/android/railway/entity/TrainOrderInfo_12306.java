/*
 * Holds one order of the 12306 account's list as public fields with getters that return them
 * unchanged. It parallels TrainOrderInfo but carries its own status name and colour, has no
 * deletable, account or grab-ticket fields, and implements Serializable directly instead of
 * extending BaseParam.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * An order of the 12306 account's order list (orderList of Get12306TrainOrderList12306).
 */
public class TrainOrderInfo_12306 implements Serializable {

    private static final long serialVersionUID = 1L;

    public String gorderId;
    public String orderId;
    /** 商户订单号 */
    public String merchantOrderId;
    public String orderStatusName;
    /** 状态颜色，如 #ff8800 */
    public String orderStatusColor;
    /** 车次 */
    public String trainNo;
    /** 出发日期 yyyy-MM-dd */
    public String trainStartDate;
    public String trainStartTime;
    public String trainEndTime;
    public String startStationName;
    public String endStationName;
    /** 订单金额 */
    public String orderPrice;
    public String seatTypeName;
    /** 票数 */
    public String ticketNum;
    /** 支付 token */
    public String token;
    /** 下单方式，32 时去收银台支付 */
    public int mode;
    /** "1" 可支付 */
    public String canPay;
    /** "1" 可取消 */
    public String isCanCancel;

    /**
     * Raw flag text compared by callers; null when unset, since no default is applied.
     */
    public String getCanPay() {
        return canPay;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public String getGorderId() {
        return gorderId;
    }

    public String getIsCanCancel() {
        return isCanCancel;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    /**
     * Returns an int, unlike TrainOrderInfo.getMode's String; it is 0 when the field was never
     * set.
     */
    public int getMode() {
        return mode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderStatusColor() {
        return orderStatusColor;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getSeatTypeName() {
        return seatTypeName;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public String getToken() {
        return token;
    }

    public String getTrainEndTime() {
        return trainEndTime;
    }

    public String getTrainNo() {
        return trainNo;
    }

    /**
     * Returned as the yyyy-MM-dd text without parsing, so callers parse it themselves.
     */
    public String getTrainStartDate() {
        return trainStartDate;
    }

    public String getTrainStartTime() {
        return trainStartTime;
    }
}
