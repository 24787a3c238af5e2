/*
 * Query fields for trains between two stations on a date, with ticket and train type filters, a
 * train number, and a GET flag.
 */
package com.velralio.android.railway.api.entity;

public class StartEndInfosRequestOption extends BaseRailwayRequestOption {
	public String startStation;
	public String endStation;
	public String ticketType;
	public String startDate;  //出发日期,如2012-12-12
	public String trainType;
	public String trainNumber;   //车次号
	public int hasYp; //是否读取余票信息 (有1, 无0)
	public boolean isGetRequest;

}
