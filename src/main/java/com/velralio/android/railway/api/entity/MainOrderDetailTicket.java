/*
 * Model of one ticket in an order: passenger, ticket type, seat and price, plus a display status
 * with its color and two "1"-coded flags for insurance and refundability; all values are strings.
 */
package com.velralio.android.railway.api.entity;

import java.io.Serializable;

/**
 * A ticket of an order (ticketOrderList of MainOrderDetail).
 */
public class MainOrderDetailTicket implements Serializable {

    /**
     * Kept at 1; changing it breaks previously serialized instances.
     */
    private static final long serialVersionUID = 1L;

    /** 车票 id，退票时用 */
    public String orderItemId;
    /** 乘客姓名 */
    public String name;
    /** 票种代码 */
    public String ticketType;
    /** 证件类型 */
    public String certTypeName;
    /** 座位号 */
    public String seatNumber;
    public String price;
    /** 车票状态 */
    public String ticketStatusName;
    /** 状态颜色，如 #ff8800 */
    public String ticketStatusColor;
    /** "1" 有保险 */
    public String isHaveInsurance;
    /** "1" 可退票 */
    public String isUnsubscribe;

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getName() {
        return name;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getCertTypeName() {
        return certTypeName;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getTicketStatusName() {
        return ticketStatusName;
    }

    public String getTicketStatusColor() {
        return ticketStatusColor;
    }

    /**
     * Test with "1".equals(...), so null and any other value mean no insurance.
     */
    public String getIsHaveInsurance() {
        return isHaveInsurance;
    }

    /**
     * Same rule: only "1" means the ticket can be refunded.
     */
    public String getIsUnsubscribe() {
        return isUnsubscribe;
    }
}
