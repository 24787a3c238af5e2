/*
 * Response carrying a list of RefundInfo entries, an error id, and a control flag with its
 * message, on top of BaseRailwayResponse. The list is stored and returned by reference and is null
 * until set, so check it before iterating.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

public class RefundInfoResult extends BaseRailwayResponse {
	private String wrapperId;
	private List<RefundInfo> result;
	/**
	 * Flag and message are text; nothing here interprets them.
	 */
	private String trainItfControllerFlag;
	private String trainItfControllerMsg;


	public String getWrapperId() {
		return wrapperId;
	}

	public void setWrapperId(String wrapperId) {
		this.wrapperId = wrapperId;
	}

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
