/*
 * Holds the refund amount response, made of a wrapper id, a 12306 interface control flag and
 * message, and a list of RefundInfo entries. Every field is private and is reached through plain
 * getters and setters that add no checks.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

/**
 * 获取退票金额返回Model
 */
public class RefundMoneyInfoResult extends BaseRailwayResponse {

	private String wrapperId;
	// 退票 12306接口控制
	private String trainItfControllerFlag;
	private String trainItfControllerMsg;
	private List<RefundInfo> result;

	public String getWrapperId() {
		return wrapperId;
	}

	public void setWrapperId(String wrapperId) {
		this.wrapperId = wrapperId;
	}

	/**
	 * Returns the stored list itself, so any change made through it alters this result.
	 */
	public List<RefundInfo> getResult() {
		return result;
	}

	public void setResult(List<RefundInfo> result) {
		this.result = result;
	}

	public String getTrainItfControllerFlag() {
		return trainItfControllerFlag;
	}

	public void setTrainItfControllerFlag(String trainItfControllerFlag) {
		this.trainItfControllerFlag = trainItfControllerFlag;
	}

	public String getTrainItfControllerMsg() {
		return trainItfControllerMsg;
	}

	public void setTrainItfControllerMsg(String trainItfControllerMsg) {
		this.trainItfControllerMsg = trainItfControllerMsg;
	}
}
