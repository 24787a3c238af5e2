/*
 * Response fields of a bonus amount query: balance type, expiry date text, remaining amount and
 * wrapper id.
 */
package com.velralio.android.railway.api.entity;

public class GetBonusAmountResult extends BaseRailwayResponse {
    public int balanceType;
    public String effectiveDateTo;
    public double remainingAmount;
    public String wrapperId;
}
