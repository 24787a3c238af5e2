/*
 * Maps a passenger list response. fastjson fills wrapperId and passengerList from keys of the same
 * names, and the error accessors read and write the IsError, ErrorMessage and ErrorCode fields
 * inherited from BaseRailwayResponse.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.android.railway.api.entity.BaseRailwayResponse;

import java.util.List;

public class PassengerListRes extends BaseRailwayResponse {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "wrapperId")
	public String wrapperId;
	@JSONField(name = "passengerList")
	public List<Passenger12306> passengerList;


	
	@Override
	public boolean isIsError() {
		return IsError;
	}

	@Override
	public void setIsError(boolean isError) {
		IsError = isError;
	}

	@Override
	public String getErrorMessage() {
		return ErrorMessage;
	}

	@Override
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	@Override
	public String getErrorCode() {
		return ErrorCode;
	}

	@Override
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public String getWrapperId() {
		return wrapperId;
	}

	public void setWrapperId(String wrapperId) {
		this.wrapperId = wrapperId;
	}

	/**
	 * Returns the list as fastjson set it; it stays null when the response has no passengerList
	 * key.
	 */
	public List<Passenger12306> getPassengerList() {
		return passengerList;
	}

	public void setPassengerList(List<Passenger12306> passengerList) {
		this.passengerList = passengerList;
	}

}
