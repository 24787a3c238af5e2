package com.velralio.android.railway.api.entity;

/**
 * type and randCode belong together, because how the code is encoded depends on the type chosen.
 */
public class CheckRandCodeRequestOption extends BaseRailwayRequestOption {
//	<randcode>您所填写的验证码(根据type做加密传输) </randcode>
//	<userToken> 登录后得到的userToken</userToken>
//	<type>获取验证码的类型 0：购票验证码 1：报销验证码 </type>
//	<repeatSubmitToken>页面隐藏域的验证码 </repeatSubmitToken>
    public String randCode;
    public String userToken;
    public String type;
    public String repeatSubmitToken;
}
