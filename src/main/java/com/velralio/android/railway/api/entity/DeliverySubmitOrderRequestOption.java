package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.module.DeliveryAddressModule;

/**
 * Adds delivery data to a submit: acceptOther is "0" or "1" as text, and Address carries the
 * recipient.
 */
public class DeliverySubmitOrderRequestOption extends SubmitOrderRequestOption{

	public String acceptOther;
//	b	<acceptOther>字段表名是否可以代收 有效值为0或1，0表示不能代收，1表示能代收	 0	false
//	整型	否		是
	
	public String personalTypeCode;//   加更换的证件类型，乐观锁必传，传原接口下itemList里的constantCode   加抢新增，必传
	
	
/*	加抢改动 PersonalParams

	04A 身份证数据固定 不变
			//    码	取值  含义
				    01	1	身份证
				    02	2  	护照
				    04	4  	身份证和户口簿
				    03			港澳通行证
				    06			台湾通行证
				    05			户口簿
				    08			国际海员证
	        */
	
	
	/*接收人信息 Address

	收件人姓名
	收件人手机
	收件地址
	收件地址ID
	配送方式ID
	区域ID
	配送价格

	*/
	
	public DeliveryAddressModule.DeliveryAddress Address;
	
	public String PersonalParams;
}
