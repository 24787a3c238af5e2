package com.velralio.android.railway.utils;

import android.content.Context;

import com.velralio.android.railway.api.entity.AllConfig;
import com.velralio.android.railway.base.IConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendars and date formats of the railway module. Train dates are Beijing dates, so calendars
 * and formats work in GMT+08:00 whatever the device's zone is.
 */
public class CalendarUtils {

    /** A SimpleDateFormat with Chinese locale and the GMT+08:00 zone. */
    public static class DefaultSimpleDateFormat extends SimpleDateFormat {
        private static final long serialVersionUID = 1L;

        public DefaultSimpleDateFormat(String pattern) {
            super(pattern, Locale.CHINA);
            setTimeZone(TimeZone.getTimeZone(IConfig.DEFAULT_TIMEZONE));
        }
    }

    /** The current time in GMT+08:00. */
    public static Calendar getCalendarInstance() {
        return Calendar.getInstance(TimeZone.getTimeZone(IConfig.DEFAULT_TIMEZONE), Locale.CHINA);
    }

    /** -1, 0 or 1 as c1's date is before, the same as or after c2's; the time of day is ignored. */
    public static int compareDate(Calendar c1, Calendar c2) {
        return DateTimeUtils.compareCalendar(c1, c2);
    }

    /** Days from c2's date to c1's date: positive when c1 is later. */
    public static int countDaysBetween(Calendar c1, Calendar c2) {
        return (int) ((dayNumber(c1) - dayNumber(c2)));
    }

    /** Days between the two dates without direction. */
    public static int getDaysBetween(Calendar c1, Calendar c2) {
        return Math.abs(countDaysBetween(c1, c2));
    }

    /** Days since 1970-01-01 of the calendar's date in its own zone. */
    private static long dayNumber(Calendar c) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / DateTimeUtils.ONE_DAY;
    }

    /**
     * How many days after today the last bookable date lies: the presale period of the saved
     * configuration (30 when unknown) less one, as the presale day itself can be booked, plus the
     * grab-ticket presale when grabbing is switched on.
     */
    public static int getDeadLineFromConfig(Context context) {
        AllConfig config = SharedPreferenceToolsForTrain.getInstance().getAllConfig(context);
        if (config == null) {
            return 30 - 1;
        }
        return Utils.convertToInt(config.getPresalePeriod(), 30) - 1 + (config.grabTicketSwitch ? config.grabPreSale : 0);
    }

    /** A date string as DateTimeUtils.getCalendar reads it; null when it is empty or unreadable. */
    public static Calendar parseCalendar(String date) {
        if (Utils.isEmptyString(date)) {
            return null;
        }
        try {
            return DateTimeUtils.getCalendar(date);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
