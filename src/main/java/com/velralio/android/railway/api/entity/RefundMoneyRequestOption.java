/*
 * Request holding an order id and one ticketKey string of ampersand-joined ids and type.
 */
package com.velralio.android.railway.api.entity;

public class RefundMoneyRequestOption extends BaseRailwayRequestOption {
	public String orderId;
	public String ticketKey;//": "orderId&orderItemId&passengerId&orderType(0:退票 1:改签)"

}
