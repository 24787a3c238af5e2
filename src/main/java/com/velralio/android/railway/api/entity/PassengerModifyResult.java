/*
 * Adds one int customer id to the BaseRailwayResponse fields.
 */
package com.velralio.android.railway.api.entity;

public class PassengerModifyResult extends BaseRailwayResponse {
	public int CustomerId; //乘客编号
}
