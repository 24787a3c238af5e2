/*
 * Verification response: validity flag as text, failure message and error id.
 */
package com.velralio.android.railway.api.entity;

public class PassengerVerifyResult extends BaseRailwayResponse {

	public String isValid;  //0:失败 1：成功
	public String message;  //失败原因信息
	public String wrapperId;  //错误id
  	
}
