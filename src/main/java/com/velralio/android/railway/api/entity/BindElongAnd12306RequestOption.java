package com.velralio.android.railway.api.entity;

/**
 * Carries the 12306 account credentials and the captcha answer, matching the protocol keys listed
 * below.
 */
public class BindElongAnd12306RequestOption extends BaseRailwayRequestOption {

	// // 登录后获取到的userToken
	// optional string userToken = 1;
	// // 待绑定12306账号的登录账号
	// optional string user = 2;
	// // 密码
	// optional string password = 3;
	// // 验证码
	// optional string randCode = 4;
	
	public String userToken;
	public String user;
	public String password;
	public String randCode;
}
