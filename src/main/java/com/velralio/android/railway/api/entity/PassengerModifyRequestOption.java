package com.velralio.android.railway.api.entity;

import java.util.Date;

public class PassengerModifyRequestOption extends BaseRailwayRequestOption {

	/**
	 * Both flags default to false and are independent; setting one does not clear the other.
	 */
	public boolean isGetRequest;
	public boolean isPutRequest;
	public long Id;  //编号
	public String Name; //姓名
	public int IdType; //证件类型
	public String IdTypeName;  //证件类型文本
	public String IdNumber;   //证件号码
	public String Sex;     //性别
	public Date Birthday;  //出生日期
	public String Email;
	public String OperatorIP; //IP地址
	public String OperatorName; //操作人姓名	
	public String PhoneNo; //手机号码电话

}
