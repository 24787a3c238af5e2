package com.velralio.android.railway.api.entity;

/**
 * Subclasses add payload fields only; the error codes below are shared by all of them.
 */
public class BaseRailwayResponse extends BaseApiResult {

	// 202：未登陆
	// 101：校验失败
	// 100：系统错误

	// 具体返回的内容请去 response里取值，因为v3接口，返回的内容总是getJsonResponse返回的不全

	public BaseRailwayResponse() {
		super();
	}

}
