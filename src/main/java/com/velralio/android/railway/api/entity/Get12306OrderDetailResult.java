/*
 * The 12306 order detail response, with interface control fields and a cancel tip.
 */
package com.velralio.android.railway.api.entity;

public class Get12306OrderDetailResult extends BaseRailwayResponse {

	public Get12306OrderDetail orderDetail;

	public String trainItfControllerFlag;
	public String trainitfControllerMsg;
	public String cancelOrderTip;

}
