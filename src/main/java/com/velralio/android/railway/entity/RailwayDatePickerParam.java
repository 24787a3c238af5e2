/*
 * Carries the settings for a railway date picker: start and selected days, a title, the number of
 * days shown, two presale colours and a list of presale periods. Every field type is Serializable
 * (Calendar, String, ArrayList and the nested class), so the whole object, nested periods
 * included, can be passed through Java serialization.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class RailwayDatePickerParam implements Serializable
{
    public static final String TAG = "FlightDatepickerParam";
    private static final long serialVersionUID = 1L;

    public Calendar startDate = null;
    public Calendar selectedDay = null;
    public String title;
    // 日历上显示的天数
    public int dateRange;
    // 预售日期的颜色（工作日/周末）
    public String presaleColorWorkday;
    public String presaleColorWeekend;
    public ArrayList<RailwayDatePickerPresale> presaleList;

    /**
     * 预售期：startDate 至 endDate
     */
    public static class RailwayDatePickerPresale implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public Calendar startDate = null;
        public Calendar endDate = null;
    }
}
