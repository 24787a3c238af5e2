package com.velralio.android.railway.api.entity;

public class Get12306LoginOnResult extends BaseRailwayResponse {

	// optional string userToken = 1;
	// optional string userName = 2;
	// optional string messages = 3;
	
	public String userToken;
	public String userName;
	public String messages;

	/**
	 * An extra field beyond the three documented reply keys.
	 */
	public String wrapperId;
}
