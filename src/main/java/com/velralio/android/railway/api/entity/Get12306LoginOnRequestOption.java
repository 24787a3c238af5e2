package com.velralio.android.railway.api.entity;

/**
 * Holds the same four fields as BindElongAnd12306RequestOption.
 */
public class Get12306LoginOnRequestOption extends BaseRailwayRequestOption {

	// 登录后获取到的userToken
	 // optional string userToken = 1;
	 // 用户名
	 // optional string user = 2;
	 // 密码
	 // optional string password = 3;
	 // 验证码
	 // optional string randCode = 4;

	    public String userToken;
	    public String user;
	    public String password;
	    public String randCode;
}
