/*
 * Request fields for refund verification: order, verify code and ticket key.
 */
package com.velralio.android.railway.api.entity;

public class RefundInfoVerifyCodeRequestOption extends BaseRailwayRequestOption {

	public String orderId;
	public String verifyCode;
	public String ticketKey;

}
