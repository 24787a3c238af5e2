package com.velralio.android.railway.utils;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day (computed by ICU's ChineseCalendar in Beijing time) and the
 * lunar festivals.
 */
public class Lunar {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /** ChineseCalendar's extended year of lunar year 0. */
    private static final int YEAR_OFFSET = 2637;

    private final int year;
    private final int month;
    private final int day;
    private final boolean leap;

    /** The lunar date of calendar's day. */
    public Lunar(Calendar calendar) {
        ChineseCalendar cc = new ChineseCalendar(TimeZone.getTimeZone("GMT+08:00"));
        Calendar beijing = CalendarUtils.getCalendarInstance();
        beijing.clear();
        beijing.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 12, 0);
        cc.setTimeInMillis(beijing.getTimeInMillis());
        year = cc.get(ChineseCalendar.EXTENDED_YEAR) - YEAR_OFFSET;
        month = cc.get(ChineseCalendar.MONTH) + 1;
        day = cc.get(ChineseCalendar.DAY_OF_MONTH);
        leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    /** The lunar year, counted like the solar year it mostly falls in. */
    public int getYear() {
        return year;
    }

    /** 1 to 12; a leap month is given negated (-5 for the leap month after the fifth), so no festival falls in it. */
    public int getMonth() {
        return leap ? -month : month;
    }

    public int getDay() {
        return day;
    }

    /** "初一" ... "三十". */
    public static String getChinaDayString(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DAY_UNITS[day % 10];
    }

    /**
     * The festival of a lunar date, or "" for none: 春节, 元宵, 端午, 七夕, 中秋, 重阳 and 除夕 on
     * the last day of the twelfth month.
     */
    public static String getLunarHoliday(int year, int month, int day) {
        if (month == 1 && day == 1) {
            return "春节";
        } else if (month == 1 && day == 15) {
            return "元宵";
        } else if (month == 5 && day == 5) {
            return "端午";
        } else if (month == 7 && day == 7) {
            return "七夕";
        } else if (month == 8 && day == 15) {
            return "中秋";
        } else if (month == 9 && day == 9) {
            return "重阳";
        } else if (month == 12 && day >= 29) {
            ChineseCalendar cc = new ChineseCalendar(TimeZone.getTimeZone("GMT+08:00"));
            cc.clear();
            cc.set(ChineseCalendar.EXTENDED_YEAR, year + YEAR_OFFSET);
            cc.set(ChineseCalendar.MONTH, 11);
            cc.set(ChineseCalendar.IS_LEAP_MONTH, 0);
            cc.set(ChineseCalendar.DAY_OF_MONTH, 1);
            if (day == cc.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
                return "除夕";
            }
        }
        return "";
    }

    /** Like "2024年正月初一"; the lunar day is always the last two characters. */
    @Override
    public String toString() {
        return year + "年" + (leap ? "闰" : "") + MONTHS[month - 1] + "月" + getChinaDayString(day);
    }
}
