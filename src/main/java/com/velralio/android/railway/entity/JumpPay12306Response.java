/*
 * Payment-jump response: an error flag with its code and message, a wrapper id, and the method,
 * URL, parameter map and cookie for the next request.
 */
package com.velralio.android.railway.entity;

import java.util.Map;

public class JumpPay12306Response {

	public String wrapperId;
	public boolean IsError;
	public String ErrorMessage;
	public String ErrorCode;
	public String method;
	public String reqUrl;
	public Map<String, String> params;
	public String cookie;

}
