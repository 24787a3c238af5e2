/*
 * Holds one order row as public fields and adds no logic beyond BaseParam; every getter returns
 * its field unchanged. Status flags stay as the raw strings or ints that were set, so callers do
 * their own comparisons. trainStartDate, is12306, appStatus, appStatusName, appStatusColor and
 * isGrabTicket have no getter and are read directly.
 */
package com.velralio.android.railway.entity;

/**
 * An order of the order list (orderList of TrainOrderListResponse).
 */
public class TrainOrderInfo extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String gorderId;
    public String orderId;
    /** 商户订单号 */
    public String merchantOrderId;
    /** 车次 */
    public String trainNo;
    /** 出发日期 yyyy-MM-dd */
    public String trainStartDate;
    /**
     * Start and end times are kept as unparsed text.
     */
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
    /** 下单方式，"32" 时去收银台支付 */
    public String mode;
    /** "1" 可支付 */
    public String canPay;
    /** "1" 可取消 */
    public String isCanCancel;
    /** 可删除 */
    public boolean deleteable;
    /** "1" 为 12306 订单 */
    public String is12306;
    /** 订单状态，2、5 列入已完成 */
    public int appStatus;
    public String appStatusName;
    /** 状态颜色，如 #ff8800 */
    public String appStatusColor;
    /** 1 为抢票订单 */
    public int isGrabTicket;
    /** 12306 账号 */
    public String trainUserName;

    /**
     * Returns the raw flag without conversion, so callers compare it with "1" themselves; it is
     * null when unset.
     */
    public String getCanPay() {
        return canPay;
    }

    /**
     * Uses the get prefix for a boolean rather than is, which is the prefix JavaBeans tools look
     * for on a boolean property.
     */
    public boolean getDeleteable() {
        return deleteable;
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
     * A String here, while TrainOrderInfo_12306 keeps mode as an int, so compare it with "32", not
     * 32.
     */
    public String getMode() {
        return mode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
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

    public String getTrainStartTime() {
        return trainStartTime;
    }

    public String getTrainUserName() {
        return trainUserName;
    }
}
