/*
 * An insurance offer for a train booking, typed as BaseInsurance. It carries an error flag with
 * its code and message, a default-purchase flag and an on/off switch (both held as strings), an
 * explanation text, a wrapper id and the list of InsuranceRailwayType options. The fields are
 * public, and most accessor pairs carry a JSONField annotation that pins the JSON key to the
 * field's own name.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class InsuranceRailway implements BaseInsurance {
	private static final long serialVersionUID = 1L;
	/**
	 * 错误码
	 */
	public String ErrorCode;
	/**
	 * 错误信息
	 */
	public String ErrorMessage;
	/**
	 * 失败标记
	 */
	public boolean IsError;
	/**
	 * 是否默认预订
	 */
	public String isDefaultPurchase;

	/**
	 * 保险描述
	 */
	public String explainInfo;

	/**
	 * 保险列表
	 */
	public List<InsuranceRailwayType> insuranceList;

	/**
	 * The wrapper id has no JSON key pinned on the field itself; its accessors below bind it to
	 * "wrapperId".
	 */
	public String wrapperId;

	/**
	 * 开关状态
	 */
	public String isOpen;

	@JSONField(name = "ErrorCode")
	public String getErrorCode() {
		return ErrorCode;
	}

	@JSONField(name = "ErrorCode")
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	@JSONField(name = "ErrorMessage")
	public String getErrorMessage() {
		return ErrorMessage;
	}

	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	/**
	 * Binds to the capitalised key "IsError", regardless of the accessor name isIsError.
	 */
	@JSONField(name = "IsError")
	public boolean isIsError() {
		return IsError;
	}

	@JSONField(name = "IsError")
	public void setIsError(boolean isError) {
		IsError = isError;
	}

	/**
	 * This getter returns a String, not a boolean, and its setter is setDefaultPurchase. The
	 * matching JSONField names still bind both to the key "isDefaultPurchase".
	 */
	@JSONField(name = "isDefaultPurchase")
	public String isDefaultPurchase() {
		return isDefaultPurchase;
	}

	@JSONField(name = "isDefaultPurchase")
	public void setDefaultPurchase(String defaultPurchase) {
		isDefaultPurchase = defaultPurchase;
	}

	@JSONField(name = "explainInfo")
	public String getExplainInfo() {
		return explainInfo;
	}

	@JSONField(name = "explainInfo")
	public void setExplainInfo(String explainInfo) {
		this.explainInfo = explainInfo;
	}

	@JSONField(name = "insuranceList")
	public List<InsuranceRailwayType> getInsuranceList() {
		return insuranceList;
	}

	@JSONField(name = "insuranceList")
	public void setInsuranceList(List<InsuranceRailwayType> insuranceList) {
		this.insuranceList = insuranceList;
	}

	@JSONField(name = "wrapperId")
	public String getWrapperId() {
		return wrapperId;
	}

	@JSONField(name = "wrapperId")
	public void setWrapperId(String wrapperId) {
		this.wrapperId = wrapperId;
	}

	/**
	 * The isOpen accessors carry no JSONField annotation, so their key comes from fastjson's own
	 * naming of the accessor rather than from an explicit name.
	 */
	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
}
