/*
 * Hotel search parameters; the constructor builds both dates from
 * CalendarUtils.getCalendarInstance and moves check-out one day on. For example, check-in on the
 * 5th gives check-out on the 6th. HotelId starts null.
 */
package com.velralio.android.railway.entity;

import com.velralio.android.railway.utils.CalendarUtils;

import java.util.Calendar;

public class SimpleHotelSearchParam {
    public Calendar CheckInDate;
    public Calendar CheckOutDate;
    public String HotelId;

    public SimpleHotelSearchParam() {
        CheckInDate = CalendarUtils.getCalendarInstance();
        CheckOutDate = CalendarUtils.getCalendarInstance();
        CheckOutDate.add(Calendar.DATE, 1);
    }
}
