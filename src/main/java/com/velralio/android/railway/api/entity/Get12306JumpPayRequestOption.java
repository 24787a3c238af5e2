package com.velralio.android.railway.api.entity;

/**
 * All three values are sent as strings, including bankId.
 */
public class Get12306JumpPayRequestOption extends BaseRailwayRequestOption {

	// 登录后获取到的userToken
	// optional string userToken = 1;
	// 提单返回的orderId
	// optional string orderId = 2;
	// 银行ID，从银行列表接口中获取，传入字符串
	// optional string bankId = 3;
	public String userToken;
	public String orderId;
	public String bankId;
	
	
}
