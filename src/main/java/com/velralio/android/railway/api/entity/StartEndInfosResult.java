/*
 * Response listing trains, each with stations, times, duration, sale message and seats, plus a
 * query key and date. Every field is public; times, prices and counts are strings.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

public class StartEndInfosResult extends BaseRailwayResponse {

	
	public List<TrainTicket> tickets;
	public String queryKey;
	public String startDate;

	public static class TrainTicket {
		public String trainNumber;
		public List<seats> seatList;
		public String fromStation;
		public String toStation;
		public String fromTime;// 出发时间 例:22:40
		public String toTime;
		public String duration;//持续时间
		public String bookMsg;//起售时间 例:12月18日09：00开售
	}

	public static class seats {
		public String seatCode;
		public String seatTypeName;
		public String price;
		public String yp;
	}
}
