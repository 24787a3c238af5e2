/*
 * Request fields for a bonus amount query: a balance type string and a card number.
 */
package com.velralio.android.railway.api.entity;

public class GetBonusAmountRequestOption extends BaseRailwayRequestOption {
	public String balanceType;
	public long cardNo;

}
