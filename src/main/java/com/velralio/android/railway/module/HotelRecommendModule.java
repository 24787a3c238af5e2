/*
 * Opens a hotel list or a hotel search for the place a train arrives, using the arrival time, date
 * and city stored by init. jumpToHotelNew picks the check-in date: arrivals before 03:00 move it
 * to the previous day when a city is known. With a city, it builds a one-night search and shows a
 * toast naming the date; without one, it opens the hotel search with the arrival date. fromId
 * selects the tracking IDs added to the bundle.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.velralio.android.railway.entity.HotelSearchParamNew;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;

import java.util.Calendar;

public class HotelRecommendModule {

	Context mContext;
	public HotelRecommendModule(Context mContext){
		this.mContext = mContext;
	}

	Calendar arriveDateCalendar;// 到达日期
	String arriveTime;// 到达时间
	private String locateCity;

	/**
	 * Must be called before jumpToHotelNew; until then the fields are null and the jump does
	 * nothing.
	 */
	public void init(String arriveTime,Calendar arriveDateCalendar,String locateCity){
		this.arriveDateCalendar = arriveDateCalendar;
		this.arriveTime = arriveTime;
		this.locateCity = locateCity;
	}

	/**
	 * 入口来源：订单详情页 / 支付成功页
	 */
	public static final int ORDER_DETAIL_HOTEL = 1;
	public static final int ORDER_PAY_SUCESS_HOTEL = 2;

	/**
	 * arriveTime must start with a two-digit hour, because its first two characters are parsed as
	 * an integer. Example: "01:30" gives 1, so with a city the stay starts the day before arrival.
	 * "14:05" gives 14, so the arrival date is used.
	 */
	public void jumpToHotelNew(int fromId) {
		// Returns silently when the time is shorter than two characters or no arrival date is set.
		if (TextUtils.isEmpty(arriveTime) || arriveTime.length() <= 1
				|| arriveDateCalendar == null) {
			return;
		}
		String time = arriveTime.substring(0, 2);
		int mHour = Integer.parseInt(time);
		Calendar today = CalendarUtils.getCalendarInstance();
		CalendarUtils.getDaysBetween(today, arriveDateCalendar);

		if (mHour >= 0 && mHour < 3) {
			// Cloned so the shift back one day does not change the stored arrival date.
			Calendar dayLaster = (Calendar) arriveDateCalendar.clone();
			dayLaster.add(Calendar.DATE, -1);
			if (locateCity != null) {
				gotoArriveStationHotelNew(dayLaster, locateCity,
						fromId);
				ToastUtils.showToast(mContext,
						"为您加载的为" + (dayLaster.get(Calendar.MONTH) + 1)
								+ "月" + dayLaster.get(Calendar.DAY_OF_MONTH)
								+ "日的酒店，请确认入住日期，在本页可修改日期。");
			} else {
				// Without a city, the search gets the arrival date itself, with no early-hour
				// shift.
				gotoArriveStationSearchNew(arriveDateCalendar, fromId);
			}
		} else {
			if (locateCity != null) {
				ToastUtils.showToast(mContext,
						"为您加载的为" + (arriveDateCalendar.get(Calendar.MONTH) + 1)
								+ "月" + arriveDateCalendar.get(Calendar.DAY_OF_MONTH)
								+ "日的酒店，请确认入住日期，在本页可修改日期。");
				gotoArriveStationHotelNew(arriveDateCalendar, locateCity,
						fromId);
			} else {
				gotoArriveStationSearchNew(arriveDateCalendar, fromId);
			}
		}
	}

	/**
	 * Check-in uses the passed Calendar object itself; check-out is a clone moved one day later,
	 * giving a one-night stay.
	 */
	private void gotoArriveStationHotelNew(Calendar dayLaster, String cityName,
			int fromId) {
		HotelSearchParamNew hotelSearchParamDetail = new HotelSearchParamNew();
		Calendar mCheckInDate = dayLaster;
		Calendar mCheckOutDate = (Calendar) dayLaster.clone();
		mCheckOutDate.add(Calendar.DATE, 1);
		hotelSearchParamDetail.CheckInDate = mCheckInDate;
		hotelSearchParamDetail.CheckOutDate = mCheckOutDate;
		hotelSearchParamDetail.CityName = cityName;
		hotelSearchParamDetail.CityID = Utils.retriveCityId(mContext,
		 cityName);
		// The parameters travel as a JSON string under "HotelSearchParam", not as an object.
		String json = JSON.toJSONString(hotelSearchParamDetail);
		Bundle bundle = new Bundle();
		bundle.putSerializable("HotelSearchParam", json);
		// An unknown fromId adds no tracking IDs, and the list still opens.
		switch (fromId) {
		case ORDER_DETAIL_HOTEL:
			bundle.putString(AppConstants.SEARCH_FROM_ID,
					HotelSearchTraceIDConnected.getIdWithHuoChePiaoOrderDetailsToHotelList.getStrEntraceId());
			bundle.putString(AppConstants.SEARCH_HUODONG_ID,
					HotelSearchTraceIDConnected.getIdWithHuoChePiaoOrderDetailsToHotelList.getStrActivityId());
			break;
		case ORDER_PAY_SUCESS_HOTEL:
			bundle.putString(AppConstants.SEARCH_FROM_ID,
					HotelSearchTraceIDConnected.getIdWithHuoChePiaoPaySucessToHotelList.getStrEntraceId());
			bundle.putString(AppConstants.SEARCH_HUODONG_ID,
					HotelSearchTraceIDConnected.getIdWithHuoChePiaoPaySucessToHotelList.getStrActivityId());
			break;
		default:
			break;
		}
		ActivityGotoModule.gotoMainHotelListActivity(mContext, bundle);
	}

	private void gotoArriveStationSearchNew(Calendar dayLaster, int fromId) {
		Bundle b = new Bundle();
		// The Calendar itself is placed in the bundle as a serializable extra.
		b.putSerializable("arriveDateCalendar", dayLaster);
		switch (fromId) {
		case ORDER_DETAIL_HOTEL:
			b.putString(AppConstants.SEARCH_FROM_ID,
					HotelSearchTraceIDConnected.getIdWithHuoChePiaoOrderDetailsToHotelList.getStrEntraceId());
			b.putString(AppConstants.SEARCH_HUODONG_ID,
					HotelSearchTraceIDConnected.getIdWithHuoChePiaoOrderDetailsToHotelList.getStrActivityId());
			break;
		case ORDER_PAY_SUCESS_HOTEL:
			b.putString(AppConstants.SEARCH_FROM_ID,
					HotelSearchTraceIDConnected.getIdWithHuoChePiaoPaySucessToHotelList.getStrEntraceId());
			b.putString(AppConstants.SEARCH_HUODONG_ID,
					HotelSearchTraceIDConnected.getIdWithHuoChePiaoPaySucessToHotelList.getStrActivityId());
			break;
		default:
			break;
		}
		ActivityGotoModule.gotoMainHotelSearchActivity(mContext, b);
	}
}
