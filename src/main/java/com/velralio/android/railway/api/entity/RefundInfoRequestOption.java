/*
 * Request holding a main order id and a string of its item ids.
 */
package com.velralio.android.railway.api.entity;

public class RefundInfoRequestOption extends BaseRailwayRequestOption {
	public String orderId;
	public String orderItemIds;

}
