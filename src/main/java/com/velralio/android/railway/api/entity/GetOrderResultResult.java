/*
 * Response to the booking result query: waiting time, failure message, order identifiers, a
 * wrapperId and a merchant order number, all as strings.
 */
package com.velralio.android.railway.api.entity;

public class GetOrderResultResult extends BaseRailwayResponse {

    /**
     * 订单等待时间
     */
    public String waitTime;
    /**
     * 失败原因
     */
    public String failMessage;
    /**
     * 唯一标识
     */
    public String gorderId;
    /**
     * 唯一标识
     */
    public String orderId;
    /**
     * 签名
     */
    public String wrapperId;
    /**
     * 第三方订单号
     */
    public String merchantOrderId;
}
