/*
 * Base for the railway request options in this package, holding the login identity fields and
 * flags that every subclass inherits and sends along.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.framework.netmid.request.RequestOption;

public class BaseRailwayRequestOption extends RequestOption {

	/**
	 * 用户登录标识
	 */
	public long CardNo;
	/**
	 * 用户登录密码
	 */
	public String Key;
	public String uid;
	/**
	 * wrapperId
	 */
	public String wrapperId;

	// 压栈用
	public boolean isLogin;

	// 是否新api 图片上传新接口使用了
	public boolean isNewJavaApi;

}
