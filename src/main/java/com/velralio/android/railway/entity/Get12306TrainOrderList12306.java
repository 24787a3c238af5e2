/*
 * Holds a list of in-progress orders together with a tip text, a wrapper id, an error flag with
 * its code and message, a cancel-order tip and a notify URL. Most fields are public and also have
 * getters and setters, so both routes read the same value. cancelOrderTip and notifyUrl are
 * private and can be reached only through their accessors.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Description: 正在办理的订单
 */
public class Get12306TrainOrderList12306 implements Serializable {

	public List<TrainOrderInfo_12306> orderList;
	public String orderListTip12306;
	public String wrapperId;

	/**
	 * This capitalised error group matches the ones in GetTradeDetailResult, InsuranceRailway and
	 * JumpPay12306Response.
	 */
	public boolean IsError;
	public String ErrorMessage;
	public String ErrorCode;
	
	private String cancelOrderTip;

	private String notifyUrl;
	
	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getCancelOrderTip() {
		return cancelOrderTip;
	}

	public void setCancelOrderTip(String cancelOrderTip) {
		this.cancelOrderTip = cancelOrderTip;
	}

	/**
	 * Named getIsError rather than isIsError, unlike the boolean getters in GetTradeDetailResult
	 * and InsuranceRailway.
	 */
	public boolean getIsError() {
		return IsError;
	}

	public void setIsError(boolean isError) {
		IsError = isError;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public String getWrapperId() {
		return wrapperId;
	}

	public void setWrapperId(String wrapperId) {
		this.wrapperId = wrapperId;
	}

	public String getOrderListTip12306() {
		return orderListTip12306;
	}

	public void setOrderListTip12306(String orderListTip12306) {
		this.orderListTip12306 = orderListTip12306;
	}

	public List<TrainOrderInfo_12306> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<TrainOrderInfo_12306> orderList) {
		this.orderList = orderList;
	}
}
