package com.velralio.android.railway.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velralio.android.railway.HostRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The date rules the date pickers rest on: day counts, lunar dates and festivals, 清明. */
@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

    @Rule
    public final HostRule host = new HostRule();

    @Test
    public void daysAreCountedByDateAcrossTheYearEnd() {
        Calendar eve = day(2023, 12, 31);
        eve.set(Calendar.HOUR_OF_DAY, 23);
        Calendar newYear = day(2024, 1, 1);
        newYear.set(Calendar.MINUTE, 10);
        assertEquals(1, CalendarUtils.countDaysBetween(newYear, eve));
        assertEquals(-1, CalendarUtils.countDaysBetween(eve, newYear));
        assertEquals(1, CalendarUtils.getDaysBetween(eve, newYear));
        assertEquals(366, CalendarUtils.countDaysBetween(day(2025, 1, 1), newYear));
    }

    @Test
    public void lunarFestivalsFallOnTheirLunarDaysButNotInALeapMonth() {
        assertEquals("春节", festival(2024, 2, 10));
        assertTrue(new Lunar(day(2024, 2, 10)).toString().endsWith("正月初一"));
        assertEquals("中秋", festival(2024, 9, 17));
        // 除夕 is the last day of the twelfth month: 廿九 in 2024, 三十 in 2023.
        assertEquals("除夕", festival(2024, 2, 9));
        assertEquals("", festival(2023, 1, 20));
        assertEquals("除夕", festival(2023, 1, 21));
        // A leap month's days are its own: the leap second month of 2023, the leap fifth month of 2009.
        assertEquals("2023年闰二月初一", new Lunar(day(2023, 3, 22)).toString());
        assertEquals("端午", festival(2009, 5, 28));
        assertEquals("", festival(2009, 6, 27));
    }

    @Test
    public void qingmingMovesWithTheYear() {
        assertEquals("清明", festival(2024, 4, 4));
        assertEquals("", festival(2024, 4, 5));
        assertEquals("清明", festival(2026, 4, 5));
        assertEquals("", festival(2026, 4, 4));
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = CalendarUtils.getCalendarInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** The festival the date picker writes on a day's cell: the lunar one, or the solar one where there is one. */
    private static String festival(int year, int month, int day) {
        Lunar lunar = new Lunar(day(year, month, day));
        String solar = SolarUtil.getSolarHoliday(year, month, day);
        return !solar.isEmpty() ? solar : Lunar.getLunarHoliday(lunar.getYear(), lunar.getMonth(), lunar.getDay());
    }
}
