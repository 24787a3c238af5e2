/*
 * Maps a response that carries error status, a wrapper id, a hasNext flag and a list of
 * PayUponArrivalStartEndItem entries. fastjson reads and writes it through the annotated getters
 * and setters, and each pair is bound to one JSON key.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PayUponArrivalResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private String wrapperId;
	private boolean isError;
	private boolean hasNext;
	private List<PayUponArrivalStartEndItem> payUponArrivalStartEndList;
	
	public PayUponArrivalResponse() {
		super();
	}
	
	/**
	 * The annotation binds the capitalized key IsError; without it fastjson would derive the name
	 * error from isError and setError.
	 */
	@JSONField(name = "IsError")
	public boolean isError() {
		return isError;
	}

	@JSONField(name = "IsError")
	public void setError(boolean isError) {
		this.isError = isError;
	}

	/**
	 * ErrorMessage and ErrorCode are likewise read from capitalized keys while the fields stay
	 * lowercase.
	 */
	@JSONField(name = "ErrorMessage")
	public String getErrorMessage() {
		return errorMessage;
	}

	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@JSONField(name = "ErrorCode")
	public String getErrorCode() {
		return errorCode;
	}

	@JSONField(name = "ErrorCode")
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@JSONField(name = "hasNext")
	public boolean isHasNext() {
		return hasNext;
	}

	@JSONField(name = "hasNext")
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	/**
	 * Stays null when the JSON has no such key, since only fastjson or this setter assigns it.
	 */
	@JSONField(name = "payUponArrivalStartEndList")
	public List<PayUponArrivalStartEndItem> getPayUponArrivalStartEndList() {
		return payUponArrivalStartEndList;
	}

	@JSONField(name = "payUponArrivalStartEndList")
	public void setPayUponArrivalStartEndList(
			List<PayUponArrivalStartEndItem> payUponArrivalStartEndList) {
		this.payUponArrivalStartEndList = payUponArrivalStartEndList;
	}

	@JSONField(name = "wrapperId")
	public String getWrapperId() {
		return wrapperId;
	}

	@JSONField(name = "wrapperId")
	public void setWrapperId(String wrapperId) {
		this.wrapperId = wrapperId;
	}
}
