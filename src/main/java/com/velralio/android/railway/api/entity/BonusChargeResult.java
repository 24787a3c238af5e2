/*
 * Bonus charge response that adds a wrapperId string to the fields of BaseRailwayResponse.
 */
package com.velralio.android.railway.api.entity;

/**
 * userToken":"***","userName":"","newUserToken":"***","gorderId":"***","balanceAmount":0,"messages
 * ":null,"status":null,"statusCode":null}
 * 
 * 
 */
public class BonusChargeResult extends BaseRailwayResponse {

	public String wrapperId;

}
