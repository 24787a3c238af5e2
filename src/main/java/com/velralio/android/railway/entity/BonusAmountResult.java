package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BonusAmountResult implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	@JSONField(name="IsError")
	public boolean IsError;	

	@JSONField(name="ErrorMessage")
	public String ErrorMessage;

	@JSONField(name="ErrorCode")
	public String ErrorCode;	

	@JSONField(name="wrapperId")
	public String wrapperId;

	/**
	 * Primitive fields read 0 when the key is absent, so a missing amount looks the same as a zero
	 * balance.
	 */
	@JSONField(name="remainingAmount")
	public double remainingAmount;
	
	@JSONField(name="balanceType")
	public int balanceType;
	
	/**
	 * Kept as the raw string; no date parsing happens here.
	 */
	@JSONField(name="effectiveDateTo")
	public String effectiveDateTo;
	
	/**
	 * @return the isError
	 */
	public boolean isIsError() {
		return IsError;
	}
	
	/**
	 * @param isError the isError to set
	 */
	public void setIsError(boolean isError) {
		IsError = isError;
	}
	
	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return ErrorMessage;
	}
	
	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	
	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return ErrorCode;
	}
	
	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
	
	/**
	 * @return the wrapperId
	 */
	public String getWrapperId() {
		return wrapperId;
	}
	
	/**
	 * @param wrapperId the wrapperId to set
	 */
	public void setWrapperId(String wrapperId) {
		this.wrapperId = wrapperId;
	}

	/**
	 * @return the remainingAmount
	 */
	public double getRemainingAmount() {
		return remainingAmount;
	}

	/**
	 * @param remainingAmount the remainingAmount to set
	 */
	public void setRemainingAmount(double remainingAmount) {
		this.remainingAmount = remainingAmount;
	}

	/**
	 * @return the balanceType
	 */
	public int getBalanceType() {
		return balanceType;
	}

	/**
	 * @param balanceType the balanceType to set
	 */
	public void setBalanceType(int balanceType) {
		this.balanceType = balanceType;
	}

	/**
	 * @return the effectiveDateTo
	 */
	public String getEffectiveDateTo() {
		return effectiveDateTo;
	}

	/**
	 * @param effectiveDateTo the effectiveDateTo to set
	 */
	public void setEffectiveDateTo(String effectiveDateTo) {
		this.effectiveDateTo = effectiveDateTo;
	}
}
