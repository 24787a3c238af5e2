/*
 * Holds a fetched train order, together with its wrapper id, the interface control flag and
 * message, and a cancel tip. Every field is private and is reached only through its getter and
 * setter. The wrapperId and order accessors carry explicit @JSONField names, which tie them to
 * those exact JSON keys in fastjson. The other three pairs rely on fastjson's default naming from
 * the getter and setter names.
 */
package com.velralio.android.railway.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取到的订单详情实体
 * 
 */
public class GetTrainOrderDetailResult extends BaseApiResult {

	/**
	 * Keeps the serialized form stable for as long as this number is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String wrapperId;
	private TrainOrderDetail order;
	private String trainItfControllerFlag;
	// 控制信息提示文字
	private String trainItfControllerMsg;

	private String cancelOrderTip;

	/**
	 * The getter and setter carry the same name, so reading and writing both use the "wrapperId"
	 * key.
	 */
	@JSONField(name = "wrapperId")
	public String getWrapperId() {
		return wrapperId;
	}

	@JSONField(name = "wrapperId")
	public void setWrapperId(String wrapperId) {
		this.wrapperId = wrapperId;
	}

	/**
	 * The order is stored and returned as the same TrainOrderDetail reference, with no copy made.
	 */
	@JSONField(name = "order")
	public TrainOrderDetail getOrder() {
		return order;
	}

	@JSONField(name = "order")
	public void setOrder(TrainOrderDetail order) {
		this.order = order;
	}

	/**
	 * @return the trainItfControllerFlag
	 */
	public String getTrainItfControllerFlag() {
		return trainItfControllerFlag;
	}

	/**
	 * @param trainItfControllerFlag the trainItfControllerFlag to set
	 */
	public void setTrainItfControllerFlag(String trainItfControllerFlag) {
		this.trainItfControllerFlag = trainItfControllerFlag;
	}

	/**
	 * @return the trainItfControllerMsg
	 */
	public String getTrainItfControllerMsg() {
		return trainItfControllerMsg;
	}

	/**
	 * @param trainItfControllerMsg the trainItfControllerMsg to set
	 */
	public void setTrainItfControllerMsg(String trainItfControllerMsg) {
		this.trainItfControllerMsg = trainItfControllerMsg;
	}

	public String getCancelOrderTip() {
		return cancelOrderTip;
	}

	public void setCancelOrderTip(String cancelOrderTip) {
		this.cancelOrderTip = cancelOrderTip;
	}
}
