/*
 * A bean describing the progress of a trade. It holds an error flag with its code and message, the
 * current step, tip and description texts, a result status, begin and end times, a day count, a
 * process description, and two lists: step records and operation records. Every field is private
 * and reached through a getter and setter pair. toString prints all of them.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or removing
 * a field changes it.
 */
@SuppressWarnings("serial")
public class GetTradeDetailResult implements Serializable {

	private boolean IsError; 
	private String ErrorMessage;
	private String ErrorCode; 
	private int step;
	private String tip;
	private String desc;
	/**
	 * The field and its accessors all use the spelling resultStauts, so a bean-name mapper sees
	 * the property under that name; rename all three together.
	 */
	private int resultStauts; 
	/**
	 * Begin and end times stay raw strings; nothing here parses them, so their format is whatever
	 * the sender used.
	 */
	private String tradeBeginTime; 
	private String tradeEndTime; 
	/**
	 * An int that stays 0 when never set, which cannot be told apart from a real zero.
	 */
	private int processDays; 
	private String processDesc;
	private List<TradeStepResponseObject> tradeStepResponseList;
	private List<TransOperationInfoObject> transOperationInfoList;

	/**
	 * JavaBeans introspection derives the property name isError from both isIsError and
	 * setIsError, so the two form one boolean property.
	 */
	public boolean isIsError() {
		return IsError;
	}

	public void setIsError(boolean isError) {
		this.IsError = isError;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		this.ErrorCode = errorCode;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getResultStauts() {
		return resultStauts;
	}

	public void setResultStauts(int resultStauts) {
		this.resultStauts = resultStauts;
	}

	public String getTradeBeginTime() {
		return tradeBeginTime;
	}

	public void setTradeBeginTime(String tradeBeginTime) {
		this.tradeBeginTime = tradeBeginTime;
	}

	public String getTradeEndTime() {
		return tradeEndTime;
	}

	public void setTradeEndTime(String tradeEndTime) {
		this.tradeEndTime = tradeEndTime;
	}

	public int getProcessDays() {
		return processDays;
	}

	public void setProcessDays(int processDays) {
		this.processDays = processDays;
	}

	public String getProcessDesc() {
		return processDesc;
	}

	public void setProcessDesc(String processDesc) {
		this.processDesc = processDesc;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that changes it changes this
	 * object.
	 */
	public List<TradeStepResponseObject> getTradeStepResponseList() {
		return tradeStepResponseList;
	}

	public void setTradeStepResponseList(
			List<TradeStepResponseObject> tradeStepResponseList) {
		this.tradeStepResponseList = tradeStepResponseList;
	}

	public List<TransOperationInfoObject> getTransOperationInfoList() {
		return transOperationInfoList;
	}

	public void setTransOperationInfoList(
			List<TransOperationInfoObject> transOperationInfoList) {
		this.transOperationInfoList = transOperationInfoList;
	}

	@Override
	public String toString() {
		// The two lists are printed through their own toString, so the output grows with the
		// number of entries.
		return "GetTradeDetailResult [IsError=" + IsError + ", ErrorMessage="
				+ ErrorMessage + ", ErrorCode=" + ErrorCode + ", step=" + step
				+ ", tip=" + tip + ", desc=" + desc + ", resultStauts="
				+ resultStauts + ", tradeBeginTime=" + tradeBeginTime
				+ ", tradeEndTime=" + tradeEndTime + ", processDays="
				+ processDays + ", processDesc=" + processDesc
				+ ", tradeStepResponseList=" + tradeStepResponseList
				+ ", transOperationInfoList=" + transOperationInfoList + "]";
	}
	
	
	
}
