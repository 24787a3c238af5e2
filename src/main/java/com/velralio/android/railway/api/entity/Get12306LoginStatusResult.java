/*
 * Login status response adding userToken and userName strings to the base fields.
 */
package com.velralio.android.railway.api.entity;

public class Get12306LoginStatusResult extends BaseRailwayResponse {

	
	// "userToken"	"***"	
	// "userName"	""	
	
	public String userToken;

	public String userName;

}
