/*
 * Request option holding a user token and the main and sub order ids.
 */
package com.velralio.android.railway.api.entity;

public class Refund12306MoneyRequestOption extends BaseRailwayRequestOption {
	
	public String userToken; // 火车票专属用户token
	public String orderId; // 主订单号
	public String orderItemId; //子订单号

}
