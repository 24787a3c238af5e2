/*
 * Maps one journey entry: start, transit and end station names, times, train number, duration,
 * date, an int leftStationNo, leftTime, lowerPrice and a list of TrainInfoSeat. fastjson fills it
 * through annotated getter and setter pairs whose JSON keys match the field names. It also
 * declares Serializable, Cloneable and Parcelable.
 */
package com.velralio.android.railway.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PayUponArrivalStartEndItem implements Serializable, Cloneable,
		Parcelable {
	private static final long serialVersionUID = 1L;
	private String startStationName;
	private String transitStationName;
	private String endStationName;
	private String startTime;
	private String endTime;
	private String trainNumber;
	private String duration;
	private String startDate;
	/**
	 * The only numeric field; every other scalar, including times and lowerPrice, is kept as a
	 * String exactly as received.
	 */
	private int leftStationNo;
	private List<TrainInfoSeat> seatList;
	private String leftTime;
	private String lowerPrice;

	/**
	 * Leaves every field at its default: null for objects and 0 for leftStationNo.
	 */
	public PayUponArrivalStartEndItem() {
		super();
	}

	@JSONField(name = "startStationName")
	public String getStartStationName() {
		return startStationName;
	}

	@JSONField(name = "startStationName")
	public void setStartStationName(String startStationName) {
		this.startStationName = startStationName;
	}

	@JSONField(name = "transitStationName")
	public String getTransitStationName() {
		return transitStationName;
	}

	@JSONField(name = "transitStationName")
	public void setTransitStationName(String transitStationName) {
		this.transitStationName = transitStationName;
	}

	@JSONField(name = "endStationName")
	public String getEndStationName() {
		return endStationName;
	}

	@JSONField(name = "endStationName")
	public void setEndStationName(String endStationName) {
		this.endStationName = endStationName;
	}

	@JSONField(name = "trainNumber")
	public String getTrainNumber() {
		return trainNumber;
	}

	@JSONField(name = "trainNumber")
	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	@JSONField(name = "startDate")
	public String getStartDate() {
		return startDate;
	}

	@JSONField(name = "startDate")
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Returns the stored list itself, so changes by the caller affect this item.
	 */
	@JSONField(name = "seatList")
	public List<TrainInfoSeat> getSeatList() {
		return seatList;
	}

	@JSONField(name = "seatList")
	public void setSeatList(List<TrainInfoSeat> seatList) {
		this.seatList = seatList;
	}

	/**
	 * Kept as a String, so any price arithmetic needs parsing by the caller.
	 */
	@JSONField(name = "lowerPrice")
	public String getLowerPrice() {
		return lowerPrice;
	}

	@JSONField(name = "lowerPrice")
	public void setLowerPrice(String lowerPrice) {
		this.lowerPrice = lowerPrice;
	}

	@JSONField(name = "leftStationNo")
	public int getLeftStationNo() {
		return leftStationNo;
	}

	@JSONField(name = "leftStationNo")
	public void setLeftStationNo(int leftStationNo) {
		this.leftStationNo = leftStationNo;
	}

	@JSONField(name = "leftTime")
	public String getLeftTime() {
		return leftTime;
	}

	@JSONField(name = "leftTime")
	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}

	/**
	 * Returning 0 states that the parcel content holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * startTime and endTime sit apart from the other accessors but follow the same pattern, with
	 * the annotation name equal to the field name.
	 */
	@JSONField(name = "startTime")
	public String getStartTime() {
		return startTime;
	}

	@JSONField(name = "startTime")
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@JSONField(name = "endTime")
	public String getEndTime() {
		return endTime;
	}

	@JSONField(name = "endTime")
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@JSONField(name = "duration")
	public String getDuration() {
		return duration;
	}

	@JSONField(name = "duration")
	public void setDuration(String duration) {
		this.duration = duration;
	}

}
