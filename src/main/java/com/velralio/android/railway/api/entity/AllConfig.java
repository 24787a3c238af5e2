/*
 * Deserialized config response holding presale and student booking settings, switches and a
 * calendar tip. getPresalePeriod gives callers a fallback when the server leaves presalePeriod
 * out. Student booking windows arrive as a list of PresaleObj, each a Serializable pair of start
 * and end strings in short and full forms plus an isActive flag.
 */
package com.velralio.android.railway.api.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AllConfig extends BaseRailwayResponse {

//	"status"	        true
//	"statusCode"	    0
//	"error"	
//	"errMsg"	        null
//	"customstatus"	
//	"errCode"	
//			"ConfigException"
//
//	"data"	
//			  AllConfig:
//			BeginDate7	        2015-01-29
//			TravelDays	        20
//			RemindContent	
//			GMSTime	        2015-01-16 18:19:37
//			TomorrowOpen	    false
//			PreSplitJourneyFlag	false
//	  		beginDateAll	        2015-01-29 00:00:00
//
//	  		listTravelDays	
//			  		TravelDays:
//					TravelFlag	false
//					TravelDays	0

	public String beginDateAll;

	public int studentPresalePeriod;

	public int grabPreSale;

	public boolean studentTicketMainSwitch;// 是否支持学生票主开关

	public boolean grabTicketSwitch;

	public List<PresaleObj> listStudentBooking;

	public String presalePeriod;
	
	/**
	 * Returns "30" when presalePeriod is null or empty, otherwise the raw string. Example: ""
	 * gives "30" and "15" gives "15".
	 */
	public String getPresalePeriod() {
		if (TextUtils.isEmpty(presalePeriod)) {
			return "30";
		}
		return presalePeriod;
	}

	/**
	 * Serializable, so a booking window can be put into a Bundle or Intent extra on its own.
	 */
	public static class PresaleObj implements Serializable {
		public String start;
		public String end;
		public String startAll;
		public String endAll;
		public boolean isActive;
		
		public String getStart() {
			return start;
		}
		public void setStart(String start) {
			this.start = start;
		}
		public String getEnd() {
			return end;
		}
		public void setEnd(String end) {
			this.end = end;
		}
		public String getStartAll() {
			return startAll;
		}
		public void setStartAll(String startAll) {
			this.startAll = startAll;
		}
		public String getEndAll() {
			return endAll;
		}
		public void setEndAll(String endAll) {
			this.endAll = endAll;
		}
		public boolean isActive() {
			return isActive;
		}
		public void setActive(boolean isActive) {
			this.isActive = isActive;
		}
		
	}
	public String calendarTip;
	

}
