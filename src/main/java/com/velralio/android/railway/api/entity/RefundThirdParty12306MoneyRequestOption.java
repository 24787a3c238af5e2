/*
 * Request carrying only a user token beyond the base request fields.
 */
package com.velralio.android.railway.api.entity;

public class RefundThirdParty12306MoneyRequestOption extends BaseRailwayRequestOption {
	
	public String userToken; // 火车票专属用户token

}
