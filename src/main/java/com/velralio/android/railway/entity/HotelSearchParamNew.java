/*
 * Hotel search input: a city id and name, plus check-in and check-out dates held as Calendar
 * references.
 */
package com.velralio.android.railway.entity;

import java.util.Calendar;

public class HotelSearchParamNew {
	/**
	 * 城市id
	 */
	public String CityID;

	/**
	 * 城市名
	 */
	public String CityName;
	/**
	 * 入住日期
	 */
	public Calendar CheckInDate;
	/**
	 * 退房日期
	 */
	public Calendar CheckOutDate;

}
