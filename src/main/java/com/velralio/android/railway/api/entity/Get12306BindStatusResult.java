package com.velralio.android.railway.api.entity;

/**
 * Check the inherited status flag before reading userName.
 */
public class Get12306BindStatusResult extends BaseRailwayResponse {

	// 当status为true时表示已绑定12306账号，
	// 其中userName为已绑定的账号名称，否则表示未绑定
	// optional .Status Status = 1;
	
	// optional string UserName = 2;
	
	// Status.status(没绑定false)
	
	public String userName;

}
