/*
 * Request fields for a refund amount query by order and ticket key.
 */
package com.velralio.android.railway.api.entity;

public class RefundMoneyInfoRequestOption extends BaseRailwayRequestOption {

	public String orderId;
	public String ticketKey;

}
