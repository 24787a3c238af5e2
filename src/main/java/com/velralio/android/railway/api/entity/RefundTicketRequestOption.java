/*
 * Request with user token, main order id, and sub order ids joined by ampersands.
 */
package com.velralio.android.railway.api.entity;

public class RefundTicketRequestOption extends BaseRailwayRequestOption {
	public String userToken; //用户token
	public String orderId;  //主订单号
	public String orderItemIds;//": "100014&100030&100046&100062&100078"
}
