/*
 * Rand code check response adding wrapperId and a messages string to the base fields.
 */
package com.velralio.android.railway.api.entity;

public class CheckRandCodeResult extends BaseRailwayResponse {

	public String wrapperId;

	public String messages;//":null,"status":null,"statusCode":null}


}
