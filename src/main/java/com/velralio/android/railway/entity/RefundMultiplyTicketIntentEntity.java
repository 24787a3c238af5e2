/*
 * Describes a request to refund tickets of a multi-leg order: order and wrapper identifiers, free
 * refund text, and one entry per ticket in tickets, which starts as an empty list.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联程票请求退票的实体类
 */
public class RefundMultiplyTicketIntentEntity implements Serializable {

    public static class RefundTicketIntentEntity implements Serializable {
        public String passengerName; //乘客姓名
        public String passengerCert; //乘客证件号
        public String ticketKey; // 车票key
    }

    public String orderId;
    public String wrapperId;
    public String refundInfo;
    public List<RefundTicketIntentEntity> tickets = new ArrayList<RefundTicketIntentEntity>();
}
