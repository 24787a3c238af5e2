/*
 * Static helpers that turn calendars, dates, millisecond values and date strings into one another,
 * format them as fixed-width or Chinese display text, and measure gaps between them in days,
 * hours, minutes, months or years. String input goes through getCalendar, which picks a parser
 * from the text's shape: getCalendarByPatterns tries each pattern in PATTERNS in turn through
 * getCalendarByPattern, and getCalendar falls back to reading the text as milliseconds. The
 * current-time methods share the public static fields tslgapm, hasServerTime and tss, which
 * nothing in this class assigns, so their effect depends on values stored from outside. Other
 * helpers extract parts of strings shaped like "/Date(millis+zone)/", build fixed holiday and
 * workday tables, and pick weekday or relative-day labels.
 */
package com.velralio.android.railway.utils;

import android.text.TextUtils;

import com.dp.android.elong.crash.LogWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTimeUtils {
    /**
     * Durations in milliseconds, used as divisors when a millisecond difference is turned into
     * whole units; ONE_DAY is 86,400,000, which still fits in int arithmetic before it is widened
     * to long.
     */
    public final static long ONE_SECOND = 1000;
    public final static long ONE_MINUTE = 60 * 1000;
    public final static long ONE_HOUR = 60 * 60 * 1000;
    public final static long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * Field selectors for getFieldStringFromCalendar; each picks a fixed substring of the
     * 19-character text from formatCalendarToDateTimeString, and a value with no case there, such
     * as DATETIME_FIELD_REFERSH, yields "".
     */
    public final static int DATETIME_FIELD_DATE = 0;
    public final static int DATETIME_FIELD_DATEWITHOUTYEAR = 1;
    public final static int DATETIME_FIELD_YEAR = 2;
    public final static int DATETIME_FIELD_MONTH = 3;
    public final static int DATETIME_FIELD_DAYOFMONTH = 4;
    public final static int DATETIME_FIELD_TIME = 5;
    public final static int DATETIME_FIELD_TIMEWITHOUTSECOND = 6;
    public final static int DATETIME_FIELD_HOUROFDAY = 7;
    public final static int DATETIME_FIELD_MINUTE = 8;
    public final static int DATETIME_FIELD_SECOND = 9;
    public final static int DATETIME_FIELD_DATETIMEWITHOUTSECOND = 10;
    public final static int DATETIME_FIELD_DATEWITHOUTDAY = 11;
    public final static int DATETIME_FIELD_YEAR_SHORT = 12;
    public final static int DATETIME_FIELD_REFERSH = 20;
    /**
     * Pattern strings for SimpleDateFormat; the ones with 年, 月 and 日 hold the Chinese year, month
     * and day characters.
     */
    public final static String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public final static String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    public final static String yyyyMMdd = "yyyyMMdd";
    public final static String yyyyMMddHHmmss = "yyyyMMddHHmmss";
    public final static String yyyy_MM_dd = "yyyy-MM-dd";
    public final static String HH_mm_ss = "HH:mm:ss";
    public final static String MM_Yue_dd_Ri = "MM月dd日";
    public final static String yyyy_Nian_MM_Yue_dd_Ri = "yyyy年MM月dd日";

    /**
     * Order matters here. DateFormat.parse(String) accepts a matching prefix, so the longer
     * patterns come first and "2012-05-05 10:30:00" keeps its time. The later patterns only
     * see input that the longer ones reject, such as "2012-05-05" or "20120505".
     */
    private final static String[] PATTERNS = new String[] { yyyy_MM_dd_HH_mm_ss, yyyy_MM_dd_HH_mm, yyyy_MM_dd, yyyyMMdd };
    public static final String MM_yy = "MM/yy";

    /**
     * clean time field of calendar
     * @param c
     */
    public static void cleanCalendarTime(Calendar c) {
        // All four fields below the day are zeroed, so the calendar points at the start of its
        // day; the caller's object is changed in place.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * value is abs(d2 - d1 + 1 hour) in whole days
     * @param d1
     * @param d2
     * @return
     */
    public static int getBirthIntervalDays(Calendar d1, Calendar d2) {
        // A null argument is rejected at once rather than left to fail inside getTimeInMillis.
        if (d1 == null || d2 == null) {
            throw new IllegalArgumentException();
        }
        long tsRet = 0;
        // One hour is added before the absolute value, so a difference of 23 hours becomes 24
        // hours and divides to 1 day, while 22 hours becomes 23 hours and gives 0; the division
        // truncates.
        tsRet = Math.abs(d2.getTimeInMillis() - d1.getTimeInMillis() + ONE_HOUR);
        return (int) (tsRet / ONE_DAY);
    }

    /**
     * Parse Calendar, Date, Long or String (yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm, yyyyMMdd,
     * yyyy年M月d日 or milliseconds); falls back to defaultDate on failure.
     * @param src
     *            date string , may be null
     * @param defaultDate
     *            may not be null
     * @return
     */
    public static <T> Calendar getCalendar(T src, Calendar defaultDate) {
        // A null src skips the parse and goes straight to the default; any exception from the
        // parse, including the IllegalArgumentException for unreadable text, is printed and also
        // ends at the default.
        if (src != null) {
            try {
                return getCalendar(src);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The default calendar passed in is itself switched to non-lenient and returned, so the
        // caller gets back the same object and a null default fails here.
        defaultDate.setLenient(false);
        return defaultDate;
    }

    /**
     * 此方法不支持src的时间格式是"yyyyMMddHHmmss"的格式
     * 
     * @param src
     * @return
     */
    public static <T> Calendar getCalendar(T src) {

        // The result starts as a non-lenient calendar; the Calendar, Date and Long branches
        // overwrite only its instant, so a Calendar source is copied rather than shared.
        Calendar c = CalendarUtils.getCalendarInstance();
        c.setLenient(false);
        if (src == null) {
            // Null input returns null instead of throwing, unlike an unknown type, which reaches
            // the final else.
            c = null;
        } else if (src instanceof Calendar) {
            c.setTimeInMillis(((Calendar) src).getTimeInMillis());
        } else if (src instanceof Date) {
            c.setTime((Date) src);
        } else if (src instanceof Long) {
            c.setTimeInMillis((Long) src);
        } else if (src instanceof String) {
            String nSrc = (String) src;
            try {
                // find() looks for the year-month-day form anywhere in the text, and such text is
                // rebuilt as yyyy-MM-dd by fixDateString before it is parsed.
                Pattern pattern = Pattern.compile("\\d{4}年\\d{1,2}月\\d{1,2}日");
                Matcher matcher = pattern.matcher(nSrc);
                if (matcher.find()) {
                    nSrc = fixDateString(nSrc);
                    c = getCalendarByPattern(nSrc, yyyy_MM_dd);
                } else {
                    c = getCalendarByPatterns(nSrc, PATTERNS);
                }
            } catch (Exception e) {
                // This catch sees failures from both parse paths, including an index error from
                // fixDateString when it finds fewer than three parts. c still holds the calendar
                // made above, because the failed call never assigned it, so the text is retried as
                // a millisecond count and a non-numeric value becomes an IllegalArgumentException.
                try {
                    c.setTimeInMillis(Long.valueOf(nSrc));
                } catch (NumberFormatException e1) {
                    throw new IllegalArgumentException(e1);
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
        return c;
    }

    /**
     * may be like: 2012年5月5日
     */
    private static String fixDateString(String date) {
        // Empty or null text is returned unchanged.
        if (!TextUtils.isEmpty(date)) {
            // Splitting on the three Chinese date characters turns "2012年5月5日" into ["2012", "5",
            // "5"], because split drops the trailing empty part; text without them stays in one
            // piece and is split on "-" instead.
            String[] dateArray = date.split("[年月日]");
            if (dateArray.length == 1) {
                dateArray = date.split("-");
            }
            // Only the first three parts are used and each one-character part gets a leading zero,
            // so "5" becomes "05" and the result matches yyyy-MM-dd; fewer than three parts throws
            // an index error that the caller catches.
            for (int i = 0; i < 3; i++) {
                if (dateArray[i].length() == 1) {
                    dateArray[i] = "0" + dateArray[i];
                }
            }
            date = dateArray[0] + "-" + dateArray[1] + "-" + dateArray[2];
        }
        return date;
    }

    /**
     * Get time string such as "2012-04-01 20:30:50" from calendar
     * @param aTime
     *            calendar
     * @return
     */
    public static String formatCalendarToDateTimeString(Calendar aTime) {
        // The text is built by hand with each field below the year padded to two digits, so a
        // four-digit year always gives the 19-character "yyyy-MM-dd HH:mm:ss" layout that
        // getFieldStringFromCalendar cuts by fixed offsets.
        String date = aTime.get(Calendar.YEAR) + "-";
        // Calendar.MONTH is zero-based, hence the + 1 before padding and printing.
        if (aTime.get(Calendar.MONTH) + 1 < 10) {
            date = date + "0" + (aTime.get(Calendar.MONTH) + 1) + "-";
        } else {
            date = date + (aTime.get(Calendar.MONTH) + 1) + "-";
        }

        if (aTime.get(Calendar.DAY_OF_MONTH) < 10) {
            date = date + "0" + aTime.get(Calendar.DAY_OF_MONTH);
        } else {
            date = date + aTime.get(Calendar.DAY_OF_MONTH);
        }
        date = date + " ";
        if (aTime.get(Calendar.HOUR_OF_DAY) < 10) {
            date = date + "0" + aTime.get(Calendar.HOUR_OF_DAY) + ":";
        } else {
            date = date + aTime.get(Calendar.HOUR_OF_DAY) + ":";
        }

        if (aTime.get(Calendar.MINUTE) < 10) {
            date = date + "0" + aTime.get(Calendar.MINUTE) + ":";
        } else {
            date = date + aTime.get(Calendar.MINUTE) + ":";
        }

        if (aTime.get(Calendar.SECOND) < 10) {
            date = date + "0" + aTime.get(Calendar.SECOND);
        } else {
            date = date + aTime.get(Calendar.SECOND);
        }
        return date;
    }

    /**
     * Get date string "yyyy-MM-dd" from calendar
     * @param aTime
     *            calendar
     * @return
     */
    public static String formatCalendarToDateString(Calendar aTime) {
        // Same padding as formatCalendarToDateTimeString, stopping after the day, so a four-digit
        // year gives 10 characters.
        String date = aTime.get(Calendar.YEAR) + "-";
        if (aTime.get(Calendar.MONTH) + 1 < 10) {
            date = date + "0" + (aTime.get(Calendar.MONTH) + 1) + "-";
        } else {
            date = date + (aTime.get(Calendar.MONTH) + 1) + "-";
        }

        if (aTime.get(Calendar.DAY_OF_MONTH) < 10) {
            date = date + "0" + aTime.get(Calendar.DAY_OF_MONTH);
        } else {
            date = date + aTime.get(Calendar.DAY_OF_MONTH);
        }
        return date;
    }

    /**
     * Get display month and day such as 5月6日
     * @param c
     *            calendar
     * @return
     */
    public static String formatCalendarToShortDateString(Calendar c) {
        // Neither field is padded, so month 5 and day 6 give "5月6日", unlike the zero-padded
        // MM_Yue_dd_Ri pattern.
        String date = (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
        return date;
    }

    /**
     * Get date string from calendar using the separator tag you like, e.g: formatCalendarToDateString(c, "-")
     * will generate such as 2012-05-01
     * @param aTime
     *            calendar
     * @param tag
     *            separator between the fields
     * @return
     */
    public static String formatCalendarToDateString(Calendar aTime, String tag) {
        // The separator is placed after the year and after the month only, so an empty tag gives
        // the eight-digit yyyyMMdd form.
        String date = aTime.get(Calendar.YEAR) + tag;
        if (aTime.get(Calendar.MONTH) + 1 < 10) {
            date = date + "0" + (aTime.get(Calendar.MONTH) + 1) + tag;
        } else {
            date = date + (aTime.get(Calendar.MONTH) + 1) + tag;
        }

        if (aTime.get(Calendar.DAY_OF_MONTH) < 10) {
            date = date + "0" + aTime.get(Calendar.DAY_OF_MONTH);
        } else {
            date = date + aTime.get(Calendar.DAY_OF_MONTH);
        }
        return date;
    }

    /**
     * @param aCalendar
     *            Calendar
     * @param field
     *            one of the DATETIME_FIELD_* values
     * @return String
     */
    public static String getFieldStringFromCalendar(Calendar aCalendar, int field) {
        // Every case formats the whole calendar first and then slices it: the year is at 0-4,
        // month 5-7, day 8-10, hour 11-13, minute 14-16 and second 17-19, which only holds while
        // the year has four digits.
        String ret = "";
        switch (field) {
            case DATETIME_FIELD_DATE:
                ret = formatCalendarToDateTimeString(aCalendar).substring(0, 10);
                break;
            case DATETIME_FIELD_DATEWITHOUTYEAR:
                ret = formatCalendarToDateTimeString(aCalendar).substring(5, 10);
                break;
            case DATETIME_FIELD_YEAR:
                ret = formatCalendarToDateTimeString(aCalendar).substring(0, 4);
                break;
            case DATETIME_FIELD_MONTH:
                ret = formatCalendarToDateTimeString(aCalendar).substring(5, 7);
                break;
            case DATETIME_FIELD_DAYOFMONTH:
                ret = formatCalendarToDateTimeString(aCalendar).substring(8, 10);
                break;
            case DATETIME_FIELD_TIME:
                ret = formatCalendarToDateTimeString(aCalendar).substring(11, 19);
                break;
            case DATETIME_FIELD_TIMEWITHOUTSECOND:
                ret = formatCalendarToDateTimeString(aCalendar).substring(11, 16);
                break;
            case DATETIME_FIELD_HOUROFDAY:
                ret = formatCalendarToDateTimeString(aCalendar).substring(11, 13);
                break;
            case DATETIME_FIELD_MINUTE:
                ret = formatCalendarToDateTimeString(aCalendar).substring(14, 16);
                break;
            case DATETIME_FIELD_SECOND:
                ret = formatCalendarToDateTimeString(aCalendar).substring(17, 19);
                break;
            case DATETIME_FIELD_DATETIMEWITHOUTSECOND:
                ret = formatCalendarToDateTimeString(aCalendar).substring(0, 16);
                break;
            case DATETIME_FIELD_DATEWITHOUTDAY:
                ret = formatCalendarToDateTimeString(aCalendar).substring(0, 7);
                break;
            case DATETIME_FIELD_YEAR_SHORT:
                // Characters 2-4 are the last two digits of a four-digit year.
                ret = formatCalendarToDateTimeString(aCalendar).substring(2, 4);
                break;
            default:
                ret = "";
                break;
        }
        return ret;
    }

    /**
     * Create calendar by the given string and date format
     * @param dateTimeStr
     * @param patternStr
     * @return
     */
    public static Calendar getCalendarByPattern(String dateTimeStr, String patternStr) {
        // Every failure, whether a ParseException, a null string or a bad pattern, is wrapped in
        // an IllegalArgumentException so callers catch one type.
        try {
            SimpleDateFormat sdf = new CalendarUtils.DefaultSimpleDateFormat(patternStr);
            // With lenient parsing off, out-of-range fields such as month 13 fail instead of
            // rolling into the next year.
            sdf.setLenient(false);
            Date d = sdf.parse(dateTimeStr);
            // The parsed instant is moved onto a non-lenient calendar from
            // CalendarUtils.getCalendarInstance, which matches the calendars made elsewhere in
            // this class.
            Calendar c = CalendarUtils.getCalendarInstance();
            c.setLenient(false);
            c.setTimeInMillis(d.getTime());
            return c;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Create calendar by the given string and date formats
     * @param dateTimeStr
     * @param patternStr
     * @return
     */
    public static Calendar getCalendarByPatterns(String dateTimeStr, String[] patternStr) {
        // The first pattern that parses wins, so the array order decides the result; each failure
        // is logged under TAG before the next pattern is tried.
        for (String string : patternStr) {
            try {
                return getCalendarByPattern(dateTimeStr, string);
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
                continue;
            }
        }
        // Reached only when every pattern fails or the array is empty; it carries no cause, so
        // callers see no parse detail.
        throw new IllegalArgumentException();
    }

    /**
     * 获取当前时间
     * @return
     */
    public static Calendar getCurrentDateTime() {
        // When hasServerTime is set, tslgapm milliseconds are added to the calendar's instant;
        // otherwise the calendar is returned as obtained.
        Calendar now = CalendarUtils.getCalendarInstance();
        now.setLenient(false);
        if (hasServerTime) {
            now.setTimeInMillis(now.getTimeInMillis() + tslgapm);
        }
        return now;
    }

    /**
     * 供Global获取当前时间
     * @return
     */
    public static Calendar getCurrentDateTimeForGloal() {
        Calendar now = CalendarUtils.getCalendarInstance();
        // The calendar is moved back one day before the optional tslgapm offset, so both shifts
        // add up.
        now.add(Calendar.DAY_OF_MONTH, -1);
        now.setLenient(false);
        if (hasServerTime) {
            now.setTimeInMillis(now.getTimeInMillis() + tslgapm);
        }
        return now;
    }

    /**
     * 获取早于当前6小时的时间
     * @return
     */
    public static Calendar getCurrentDateTimeForMorning() {
        Calendar now = CalendarUtils.getCalendarInstance();
        // Six hours are subtracted first, then tslgapm is added if hasServerTime is set.
        now.add(Calendar.HOUR_OF_DAY, -6);
        now.setLenient(false);
        if (hasServerTime) {
            now.setTimeInMillis(now.getTimeInMillis() + tslgapm);
        }
        return now;
    }

    public static Calendar getCurrentServerDate() {
        // tss is parsed through getCalendar, so a null tss returns null and unreadable text throws
        // IllegalArgumentException.
        return getCalendar(tss);
    }

    /**
     * Returns a shifted copy, so the start calendar is not changed; a null start returns null and
     * a negative interval moves back in time.
     */
    public static Calendar getDateAdd(Calendar start, int interval) {
        Calendar c;
        if (start == null) {
            c = null;
        } else {
            c = (Calendar) start.clone();
            c.add(Calendar.DATE, interval);
        }
        return c;
    }

    /**
     * getIntervalTimes from to to with unit time
     * @param from
     * @param to
     * @param unit
     *            time
     * @return
     */
    public static long getIntervalTimes(Calendar from, Calendar to, long unit) {
        // The absolute difference is divided by unit and truncated, so 90 minutes with ONE_HOUR
        // gives 1, and swapping from and to gives the same value; a unit of 0 throws
        // ArithmeticException.
        if (from == null || to == null) {
            throw new IllegalArgumentException();
        }

        long tsRet = 0;
        tsRet = Math.abs(from.getTimeInMillis() - to.getTimeInMillis());

        return (long) (tsRet / unit);
    }

    public static long getIntervalTimes(Calendar from, Calendar to) {
        if (from == null || to == null) {
            throw new IllegalArgumentException();
        }

        // Both calendars passed in are cut to midnight in place, and callers keep that change; the
        // truncating division by ONE_DAY then counts whole days.
        cleanCalendarTime(from);
        cleanCalendarTime(to);
        return getIntervalTimes(from, to, ONE_DAY);
    }

    public static int getIntervalDays(String startdate, String enddate, String pattern) {
        Calendar d1;
        Calendar d2;
        int betweenDays = 0;
        // If either string is null the result is 0 without parsing; a string that does not match
        // pattern throws IllegalArgumentException from getCalendarByPattern.
        if (startdate != null && enddate != null) {
            d1 = DateTimeUtils.getCalendarByPattern(startdate, pattern);
            d2 = DateTimeUtils.getCalendarByPattern(enddate, pattern);
            betweenDays = getIntervalDays(d1, d2);
        }
        return betweenDays;
    }

    public static int getIntervalDays(Calendar from, Calendar to) {
        // Fresh calendars receive only the year, month and day of the inputs at midnight, so the
        // inputs are left untouched and their times of day do not affect the count.
        Calendar c1 = CalendarUtils.getCalendarInstance();
        c1.set(from.get(Calendar.YEAR),
                from.get(Calendar.MONTH),
                from.get(Calendar.DATE),
                0, 0, 0);
        // set(year, month, day, hour, minute, second) leaves milliseconds as they were, so they
        // are cleared separately for both calendars.
        c1.set(Calendar.MILLISECOND, 0);
        Calendar c2 = CalendarUtils.getCalendarInstance();
        c2.set(to.get(Calendar.YEAR),
                to.get(Calendar.MONTH),
                to.get(Calendar.DATE),
                0, 0, 0);
        c2.set(Calendar.MILLISECOND, 0);

        long a = c1.getTimeInMillis();
        long b = c2.getTimeInMillis();
        // The difference is unsigned and truncated to whole days, so the order of from and to does
        // not matter.
        long bt = Math.abs(a - b);
        int betweenDays = (int) (bt / ONE_DAY);

        return betweenDays;
    }

    /**
     * 通过参数Str 计算<次日> <第三日>
     * @param startdate
     *            出发时间 HH:mm
     * @param totalTime
     *            历时, 形如 "1天2小时30分"
     * @return
     */
    public static String getIntervalDaysForRailway(String startdate, String totalTime) {
        // If either argument is null the method falls through to the final empty-string return.
        if (startdate != null && totalTime != null) {
            // startdate must look like "HH:mm"; text without a colon throws an index error and
            // non-digits throw NumberFormatException.
            String[] startdates = startdate.split(":");
            Calendar startCalendar = CalendarUtils.getCalendarInstance();
            startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startdates[0]));
            startCalendar.set(Calendar.MINUTE, Integer.parseInt(startdates[1]));
            // The end calendar starts as a copy of the departure, so both share the same date,
            // seconds and milliseconds, and only the travel time added below differs.
            Calendar endCalendar = (Calendar) startCalendar.clone();
            // Every group is optional, so the pattern can match the empty string; find() therefore
            // always succeeds, and text that does not begin with a duration, such as a leading
            // word, yields an empty match with all groups null and a result of "".
            String patternStr = "((\\d+)天)?((\\d+)小时)?((\\d+)分)?";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(totalTime);
            if (matcher.find()) {
                String day = matcher.group(2);
                if (!TextUtils.isEmpty(day)) {
                    // Days, hours and minutes are added in turn and let the calendar roll over, so
                    // departing at 22:30 with "2小时30分" ends at 01:00 the next day.
                    endCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                }
                String hour = matcher.group(4);
                if (!TextUtils.isEmpty(hour)) {
                    endCalendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                }
                String minute = matcher.group(6);
                if (!TextUtils.isEmpty(minute)) {
                    endCalendar.add(Calendar.MINUTE, Integer.parseInt(minute));
                }
                // getIntervalDays compares calendar dates only: a gap of 1 gives "(次日)", and
                // departing at 23:00 with "1天2小时" lands two dates later and gives "(第三日)"; any
                // other count, including 0, gives "".
                long days = getIntervalDays(startCalendar, endCalendar);
                if (days == 1) {
                    return "(次日)";
                } else if (days == 2) {
                    return "(第三日)";
                } else {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * 返回星期
     * @param cal
     * @return 星期字符串, 形如 "周一","周二","周三"等
     */
    public static String getWeekDayFromCalendar(Calendar cal) {
        // A null calendar is rejected before DAY_OF_WEEK is read.
        if (cal == null) {
            throw new IllegalArgumentException();
        }
        String wk = null;
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.MONDAY:
            wk = "周一";
            break;
        case Calendar.TUESDAY:
            wk = "周二";
            break;
        case Calendar.WEDNESDAY:
            wk = "周三";
            break;
        case Calendar.THURSDAY:
            wk = "周四";
            break;
        case Calendar.FRIDAY:
            wk = "周五";
            break;
        case Calendar.SATURDAY:
            wk = "周六";
            break;
        case Calendar.SUNDAY:
            wk = "周日";
            break;
        // Reached only if DAY_OF_WEEK falls outside the seven Calendar constants.
        default:
            throw new NullPointerException();
        }
        return wk;
    }

    /**
     * 返回相对星期描述
     * @param select
     *            选中的日期
     * @param today
     *            当前日期
     * @return 今天、明天、后天、或 周*
     */
    public static String getWeekDayOfCalendar(Calendar select, Calendar today) {
        // Only select is checked for null; a null today fails inside getDaysBetween.
        if (select == null) {
            throw new IllegalArgumentException();
        }
        String wk = null;
        // getDaysBetween puts its arguments in order first, so its count is unsigned and only the
        // size of the gap picks the label; up to three calls repeat the same work.
        if (getDaysBetween(select, today) == 0) {
            wk = "今天";
        } else if (getDaysBetween(select, today) == 1) {
            wk = "明天";
        } else if (getDaysBetween(select, today) == 2) {
            wk = "后天";
        } else {
            // Gaps of three or more days fall back to the short weekday label, the same mapping as
            // getWeekDayFromCalendar.
            switch (select.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                wk = "周一";
                break;
            case Calendar.TUESDAY:
                wk = "周二";
                break;
            case Calendar.WEDNESDAY:
                wk = "周三";
                break;
            case Calendar.THURSDAY:
                wk = "周四";
                break;
            case Calendar.FRIDAY:
                wk = "周五";
                break;
            case Calendar.SATURDAY:
                wk = "周六";
                break;
            case Calendar.SUNDAY:
                wk = "周日";
                break;
            default:
                throw new NullPointerException();
            }
        }
        return wk;
    }

    /**
     * 返回星期
     * @param cal
     * @return 星期字符串, 形如 "星期一","星期二","星期三"等
     */
    public static String getWeekDayFromCalendar1(Calendar cal) {
        if (cal == null) {
            throw new IllegalArgumentException();
        }
        String wk = null;
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.MONDAY:
            wk = "星期一";
            break;
        case Calendar.TUESDAY:
            wk = "星期二";
            break;
        case Calendar.WEDNESDAY:
            wk = "星期三";
            break;
        case Calendar.THURSDAY:
            wk = "星期四";
            break;
        case Calendar.FRIDAY:
            wk = "星期五";
            break;
        case Calendar.SATURDAY:
            wk = "星期六";
            break;
        case Calendar.SUNDAY:
            wk = "星期天";
            break;
        default:
            // Unlike getWeekDayFromCalendar, an unexpected value here throws
            // IllegalArgumentException rather than NullPointerException.
            throw new IllegalArgumentException();
        }
        return wk;
    }

    /**
     * @param currSelectedDate
     * @param isGlobalDate
     * @return 形如 "今天"或"周几" 用于显示在标题的日期
     */
    public static String getShowWeekDay(Calendar currSelectedDate, boolean isGlobalDate) {
        // The weekday label is computed first, so a null date throws even for non-global dates.
        String weekDay = DateTimeUtils.getWeekDayFromCalendar(currSelectedDate);
        if (!isGlobalDate) {
            // For non-global dates the label is replaced when the date is 0, 1 or 2 calendar days
            // from a calendar taken from CalendarUtils.getCalendarInstance for each check; global
            // dates always keep the weekday label.
            if (DateTimeUtils.getDaysBetween(currSelectedDate, CalendarUtils.getCalendarInstance()) == 0) {
                weekDay = "今天";
            }
            if (DateTimeUtils.getDaysBetween(currSelectedDate, CalendarUtils.getCalendarInstance()) == 1) {
                weekDay = "明天";
            }
            if (DateTimeUtils.getDaysBetween(currSelectedDate, CalendarUtils.getCalendarInstance()) == 2) {
                weekDay = "后天";
            }
        }
        return weekDay;
    }

    /**
     * Calculate during of two date
     * @param d1
     * @param d2
     * @return 两个日期间隔的天数
     */
    private static int getDaysBetween(Calendar d1, Calendar d2) {
        // The arguments are swapped so that d1 is not after d2, making the result a non-negative
        // count of calendar dates.
        if (d1.after(d2)) {
            Calendar swap = d1;
            d1 = d2;
            d2 = swap;
        }
        // Within one year the day-of-year difference is the answer; across years it can be
        // negative and is corrected below.
        int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y2 = d2.get(Calendar.YEAR);
        if (d1.get(Calendar.YEAR) != y2) {
            // d1 is cloned before the loop because add would otherwise move the caller's calendar.
            d1 = (Calendar) d1.clone();
            do {
                // The length of each year from d1's year up to, but not including, d2's is added;
                // from day 365 of a non-leap year to day 1 of the next, -364 + 365 gives 1.
                days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        return days;
    }

    /**
     * 对齐时间，如果输入时间的单个数字则以0开头，如10：30，对于时间9：30则强制改为09：30
     * @param time
     *            要对齐的时间
     * @return String 编辑好的时间
     */
    public static String getAlignedTime(int time) {
        // Any value below 10, negative ones included, gets a leading "0", so 9 becomes "09" while
        // 10 stays "10".
        String timeStr;
        if (time < 10) {
            timeStr = "0" + time;
        } else {
            timeStr = String.valueOf(time);
        }
        return timeStr;
    }

    /**
     * 判断是否为闰年
     * @param date
     * @return
     */
    public static boolean isLeapyear(String date) {
        boolean isLeapyear = false;
        // Only text containing "-", or both 年 and 月, is examined; anything else returns false
        // without parsing.
        if (date.contains("-") || (date.contains("年") && date.contains("月"))) {
            // The year is read from the first four characters, so they must be digits or parseInt
            // throws NumberFormatException.
            String year = date.substring(0, Math.min(4, date.length()));
            int yeatInt = Integer.parseInt(year);
            // A year is a leap year when divisible by 400, or divisible by 4 but not by 100: 2000
            // gives true, 1900 false and 2012 true.
            if ((yeatInt % 100 == 0 && yeatInt % 400 == 0) || (yeatInt % 100 != 0 && yeatInt % 4 == 0)) {
                isLeapyear = true;
            }
        }

        return isLeapyear;
    }

    /**
     * 获取当前时间戳是否刷新<br>
     * 默认判定刷新时间20m为：1200000
     * @param beforeTime
     *            收到时间戳
     * @return
     */
    public static boolean isRefersh(long beforeTime) {
        // The default gap is 1,200,000 ms, which is 20 minutes.
        return isRefersh(1200000, beforeTime);
    }

    /**
     * 获取当前时间戳是否刷新
     * @param gap
     *            刷新间隔
     * @param beforeTime
     *            收到时间戳
     * @return
     */
    public static boolean isRefersh(long gap, long beforeTime) {
        // The device clock is used directly, without the tslgapm offset that getCurrentDateTime
        // applies.
        Date date = new Date();
        long afterTime = date.getTime();
        long difference = afterTime - beforeTime;
        // True once at least gap milliseconds have passed since beforeTime; a beforeTime 1,000,000
        // ms in the past with the default gap gives false, and a beforeTime in the future always
        // gives false.
        if (difference >= gap) {
            return true;
        } else {
            return false;
        }
    }

    public static HashMap<Calendar, String> genHolidays()
    {

        // Keys are Calendar objects, so a lookup finds a label only when given a Calendar equal to
        // the one stored, including its time and settings.
        HashMap<Calendar, String> holidays = new HashMap<Calendar, String>();

        // The year comes from Calendar.getInstance, while each entry is parsed through
        // getCalendar, whose calendars come from CalendarUtils.getCalendarInstance.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar c;

        // 元旦
        c = DateTimeUtils.getCalendar(year + "-01-01");
        holidays.put(c, "元旦");

        // 春节
        c = DateTimeUtils.getCalendar(year + "-02-19");
        holidays.put(c, "春节");

        // 清明
        c = DateTimeUtils.getCalendar(year + "-04-05");
        holidays.put(c, "清明");

        // 劳动节
        c = DateTimeUtils.getCalendar(year + "-05-01");
        holidays.put(c, "劳动节");

        // 儿童节
        c = DateTimeUtils.getCalendar(year + "-06-01");
        holidays.put(c, "儿童节");

        // 端午
        c = DateTimeUtils.getCalendar(year + "-06-20");
        holidays.put(c, "端午");

        // 建军节
        c = DateTimeUtils.getCalendar(year + "-08-01");
        holidays.put(c, "建军节");

        // 中秋
        c = DateTimeUtils.getCalendar(year + "-09-27");
        holidays.put(c, "中秋");

        // 国庆
        c = DateTimeUtils.getCalendar(year + "-10-01");
        holidays.put(c, "国庆节");

        // 元旦
        c = DateTimeUtils.getCalendar(year + "-01-01");
        holidays.put(c, "元旦");

        // 春节
        c = DateTimeUtils.getCalendar(year + "-02-08");
        holidays.put(c, "春节");

        return holidays;
    }

    public static List<WeekendHolidayBean> genWeekendHolidays()
    {
        // Holiday entries are added first and workday entries after them, so list order tells the
        // two groups apart as well as the isHoliday flag.
        List<WeekendHolidayBean> weekendHolidays = new ArrayList<WeekendHolidayBean>();

        String strWeekendholdays = "2015-01-01|2015-01-02|2015-01-03|";
        strWeekendholdays += "2015-02-18|2015-02-19|2015-02-20|2015-02-21|2015-02-22|2015-02-23|2015-02-24|";
        strWeekendholdays += "2015-04-04|2015-04-05|2015-04-06|";// 清明
        strWeekendholdays += "2015-05-01|2015-05-02|2015-05-03|";// 劳动节
        strWeekendholdays += "2015-06-20|2015-06-21|2015-06-22|";// 端午
        strWeekendholdays += "2015-09-26|2015-09-27|";// 中秋
        strWeekendholdays += "2015-10-01|2015-10-02|2015-10-03|2015-10-04|2015-10-05|2015-10-06|2015-10-07";
        // The dates are joined with "|" and split on the escaped bar, since split takes a regular
        // expression and a bare "|" would split between every character.
        String[] tempArrayDays = strWeekendholdays.split("\\|");

        for (int i = 0; i < tempArrayDays.length; i++) {
            // Empty entries, such as one after a trailing separator, are skipped before parsing.
            if (tempArrayDays[i] != null && tempArrayDays[i].length() > 0) {
                Calendar c = DateTimeUtils.getCalendar(tempArrayDays[i]);
                WeekendHolidayBean object = new WeekendHolidayBean();
                object.setKey(c);
                object.setHoliday(true);
                weekendHolidays.add(object);
            }
        }

        // Entries here are marked not-holiday, as working days.
        String strWorkday = "2015-01-04|2015-02-15|2015-02-28|2015-10-10|";
        tempArrayDays = strWorkday.split("\\|");

        for (int i = 0; i < tempArrayDays.length; i++) {
            if (tempArrayDays[i] != null && tempArrayDays[i].length() > 0) {
                Calendar c = DateTimeUtils.getCalendar(tempArrayDays[i]);
                WeekendHolidayBean object = new WeekendHolidayBean();
                object.setKey(c);
                object.setHoliday(false);
                weekendHolidays.add(object);
            }
        }
        return weekendHolidays;
    }

    public static Map<Calendar, Boolean> genWeekendHolidaysForFlight()
    {
        // Holiday dates map to true and working days to false; the workday loop runs second, so a
        // date present in both lists would end as false.
        Map<Calendar, Boolean> weekendHolidays = new HashMap<Calendar, Boolean>();

        String weekend = "2015-01-01|2015-01-02|2015-01-03|";
        weekend += "2015-02-18|2015-02-19|2015-02-20|2015-02-21|2015-02-22|2015-02-23|2015-02-24|";
        weekend += "2015-04-04|2015-04-05|2015-04-06|";// 清明
        weekend += "2015-05-01|2015-05-02|2015-05-03|";// 劳动节
        weekend += "2015-06-20|2015-06-21|2015-06-22|";// 端午
        weekend += "2015-09-26|2015-09-27|";// 中秋
        weekend += "2015-10-01|2015-10-02|2015-10-03|2015-10-04|2015-10-05|2015-10-06|2015-10-07";
        String[] tempArrayDays = weekend.split("\\|");

        for (String day : tempArrayDays) {
            if (day != null && day.length() > 0) {
                Calendar c = DateTimeUtils.getCalendar(day);
                weekendHolidays.put(c, true);
            }
        }

        String workday = "2015-01-04|2015-02-15|2015-02-28|2015-10-10";
        tempArrayDays = workday.split("\\|");

        for (String day : tempArrayDays) {
            if (day != null && day.length() > 0) {
                Calendar c = DateTimeUtils.getCalendar(day);
                weekendHolidays.put(c, false);
            }
        }
        return weekendHolidays;
    }

    /**
     * Only year, month and day are compared, so times of day are ignored; the result is -1, 0 or
     * 1.
     */
    public static int compareCalendar(Calendar c1, Calendar c2)
    {
        // The result stays 1 whenever c1's year is greater, or the year matches and c1's month is
        // greater, or both match and c1's day is greater.
        int i = 1;
        if (c1.get(Calendar.YEAR) <= c2.get(Calendar.YEAR)) {
            if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)) {
                i = -1;
            } else {
                if (c1.get(Calendar.MONTH) <= c2.get(Calendar.MONTH)) {
                    if (c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH)) {
                        i = -1;
                    } else {
                        if (c1.get(Calendar.DAY_OF_MONTH) <= c2.get(Calendar.DAY_OF_MONTH)) {
                            if (c1.get(Calendar.DAY_OF_MONTH) < c2.get(Calendar.DAY_OF_MONTH)) {
                                i = -1;
                            } else {
                                i = 0;
                            }
                        }
                    }
                }
            }
        }

        return i;
    }

    public static String getFormatedTime(Calendar c) {
        // A null calendar gives an empty string rather than an exception.
        if (c == null) {
            return "";
        } else {
            SimpleDateFormat df = new CalendarUtils.DefaultSimpleDateFormat("MM/dd");
            return df.format(c.getTime());
        }

    }

    /**
     * 从 /Date(1329982074238+0800)/ 格式的日期中取出月份和日, 形如 "MM月dd日"
     * @param str
     * @return
     */
    public static String monthAndDay(final String str) {
        // Input must reach at least 19 characters, so the 13 characters after the six-character
        // "/Date(" prefix can be read as milliseconds; shorter text returns "".
        if (str.length() < 19) {
            return "";
        }
        // Only those 13 characters are parsed; the "+0800" part is ignored, and the time zone is
        // fixed to GMT+8 when formatting instead.
        Long date = Long.parseLong(str.substring(6, 19));
        Date dt = new Date(date);
        SimpleDateFormat sdf = new CalendarUtils.DefaultSimpleDateFormat("MM月dd日");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String strDate = sdf.format(dt);
        return strDate;
    }

    /**
     * 从/Date(1217492398251+0800)/ 的日期中取出月份、日和星期, 形如 "MM-dd" + 星期
     * @param str
     * @return
     */
    public static String monthDayAndWeek(final String str) {
        // Same "/Date(" layout and 19-character minimum as monthAndDay.
        if (str.length() < 19) {
            return "";
        }
        Long date = Long.parseLong(str.substring(6, 19));
        Date dt = new Date(date);
        SimpleDateFormat sdf = new CalendarUtils.DefaultSimpleDateFormat("MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String newDate = sdf.format(dt);
        // The MM-dd part is formatted in GMT+8, while the weekday is taken by Utils.getWeek from a
        // Calendar in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        newDate = newDate + Utils.getWeek(calendar);
        return newDate;
    }

    /**
     * @param string 毫秒时间戳, 如 1217492398251
     * @return "MM-dd" + 星期
     */
    public static String monthDayAndWeekAll(final String string) {
        // The whole string is parsed as milliseconds, with no prefix and no length check;
        // non-digits throw NumberFormatException.
        Long date = Long.parseLong(string);
        Date dt = new Date(date);
        SimpleDateFormat sdf = new CalendarUtils.DefaultSimpleDateFormat("MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String newDate = sdf.format(dt);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        newDate = newDate + Utils.getWeek(calendar);
        return newDate;
    }

    /**
     * 从/Date(1217492398251+0800)/ 的日期中取出 "HH:mm"
     * @param string
     * @return
     */
    public static String hourAndMinutes(String string) {
        // Same "/Date(" layout as monthAndDay; the hour and minute are shown in GMT+8.
        if (string.length() < 19) {
            return "";
        }
        Long date = Long.parseLong(string.substring(6, 19));
        Date dt = new Date(date);
        SimpleDateFormat sdf = new CalendarUtils.DefaultSimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String strDate = sdf.format(dt);
        return strDate;
    }

    public static String hourAndMinutesAll(String string) {
        // The whole string is a millisecond count, formatted as HH:mm in GMT+8.
        Long date = Long.parseLong(string);
        Date dt = new Date(date);
        SimpleDateFormat sdf = new CalendarUtils.DefaultSimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String newDate = sdf.format(dt);
        return newDate;
    }

    /**
     * 进 参数格式为:/Date(1217491433792+0800) /Date(1217493888040+0800)
     * 输 出：包括几天几小时几分
     */
    public static String calIntervalDate(String startdate, String enddate) {
        // Each argument must reach 19 characters; the start is parsed before the end's length is
        // checked, so bad start digits throw even when the end is short.
        if (startdate.length() < 19) {
            return "";
        }
        Long sDate = Long.parseLong(startdate.substring(6, 19));
        if (enddate.length() < 19) {
            return "";
        }
        Long eDate = Long.parseLong(enddate.substring(6, 19));
        // An end before the start gives an empty string instead of a negative duration.
        if (eDate < sDate) {
            return "";
        } else {
            // Each unit is truncated. 1217491433792 to 1217493888040 is 2454248 ms, giving "历时
            // 0天0小时40分".
            return "历时   " + ((eDate - sDate) / ONE_DAY) + "天" + (((eDate - sDate) / ONE_HOUR) % 24)
                    + "小时" + (((eDate - sDate) / ONE_MINUTE) % 60) + "分";
        }
    }

    /**
     * Takes bare millisecond strings rather than the "/Date(" form; 90,061,000 ms gives 1 day, 25
     * hours mod 24 = 1 hour and 1,501 minutes mod 60 = 1 minute, so "历时   1天1小时1分".
     */
    public static String calIntervalDateAll(String startdate, String enddate) {
        Long sDate = Long.parseLong(startdate);
        Long eDate = Long.parseLong(enddate);
        if (eDate < sDate) {
            return "";
        } else {
            return "历时   " + ((eDate - sDate) / ONE_DAY) + "天" + (((eDate - sDate) / ONE_HOUR) % 24)
                    + "小时" + (((eDate - sDate) / ONE_MINUTE) % 60) + "分";
        }
    }

    /**
     * Pairs a date with a flag: true for a holiday or weekend day, false for a working day;
     * genWeekendHolidays fills a list of these.
     */
    public static class WeekendHolidayBean
    {
        private Calendar key;

        private boolean  isHoliday;

        public Calendar getKey()
        {
            return key;
        }

        public void setKey(Calendar key)
        {
            this.key = key;
        }

        public boolean isHoliday()
        {
            return isHoliday;
        }

        public void setHoliday(boolean isHoliday)
        {
            this.isHoliday = isHoliday;
        }
    }

    /**
     * 判断两个Date之间的间隔
     * @param sDate
     *            第一个Date
     * @param eDate
     *            第二个Date
     * @param type
     *            Y:相差的年数 M:相差的月数 D:相差的天数
     * @return 间隔, sDate晚于eDate时为负数
     */
    public static int calInterval(java.util.Date sDate, java.util.Date eDate, String type)
    {
        // The dates are put in order first so the arithmetic below always runs forward, and
        // reversed restores the sign at the end.
        int result = 0;
        boolean reversed = false;
        if (compareDate(sDate, eDate) > 0) { // sDate大，交换
            java.util.Date swap = sDate;
            sDate = eDate;
            eDate = swap;
            reversed = true;
        }
        java.util.Calendar sCalendar = Calendar.getInstance();
        sCalendar.setTime(sDate);
        int sYears = sCalendar.get(Calendar.YEAR);
        int sMonths = sCalendar.get(Calendar.MONTH);
        int sDays = sCalendar.get(Calendar.DAY_OF_YEAR);
        java.util.Calendar eCalendar = Calendar.getInstance();
        eCalendar.setTime(eDate);
        int eYears = eCalendar.get(Calendar.YEAR);
        int eMonths = eCalendar.get(Calendar.MONTH);
        int eDays = eCalendar.get(Calendar.DAY_OF_YEAR);

        // type is trimmed and matched in either case; null or any other letter matches none of the
        // branches and the result stays 0.
        if (DateTimeUtils.cTrim(type).equals("Y") || DateTimeUtils.cTrim(type).equals("y")) {
            result = eYears - sYears;
            // Years count one less when the end month is earlier in the year; day of month is
            // ignored, so two dates in the same month of consecutive years give 1.
            if (eMonths < sMonths) {
                result--;
            }
        }
        if (DateTimeUtils.cTrim(type).equals("M") || DateTimeUtils.cTrim(type).equals("m")) {
            // Months are the year gap times 12 plus the month gap, which may be negative before
            // adding; days of month are ignored.
            result = (eYears - sYears) * 12;
            result += eMonths - sMonths;
        }
        if (DateTimeUtils.cTrim(type).equals("D") || DateTimeUtils.cTrim(type).equals("d")) {
            // Each year gap counts as 365 days plus the day-of-year gap: from day 300 of a
            // non-leap year to day 10 of the next gives 365 + 10 - 300 = 75.
            result = (eYears - sYears) * 365;
            result += eDays - sDays;
            // 闰年多一天
            for (int i = sYears; i < eYears; i++) {
                if (isLeapYear(i)) {
                    result++;
                }
            }
        }
        if (reversed) {
            return -result;
        } else {
            return result;
        }
    }

    /**
     * 日期比较
     * @param date1
     * @param date2
     * @return 1大，0等，－1小
     */
    private static int compareDate(java.util.Date date1, java.util.Date date2)
    {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Calendar.compareTo compares the instants, so the result is negative, zero or positive,
        // with time of day included.
        int result = c1.compareTo(c2);
        return result;
    }

    /**
     * 字符串处理
     * @param tStr
     * @return 字符串
     */
    private static String cTrim(String tStr)
    {
        // A null input gives "" so the callers can call equals without a null check.
        String ttStr = "";
        if (tStr != null) {
            ttStr = tStr.trim();
        }
        return ttStr;
    }

    /**
     * 闰年判断
     * @param year
     * @return
     */
    private static boolean isLeapYear(int year)
    {
        // Divisible by 400, or divisible by 4 but not by 100.
        return ((year % 400 == 0) || ((0 == year % 4) && (0 != year % 100)));
    }

    /**
     * Log tag passed to LogWriter.logException by getCalendarByPatterns.
     */
    public static final String TAG = "DateTimeUtils";

    /**
     * Milliseconds added to the current time by getCurrentDateTime and its variants when
     * hasServerTime is true.
     */
    public static long tslgapm;
    public static boolean hasServerTime;
    /**
     * Date text that getCurrentServerDate parses through getCalendar.
     */
    public static String tss;
    
   
    /**
     * 判断两个时间是否为同一天
     * 
     * @param d1
     * @param d2
     * @return
     */
    public static boolean isTheSameDay(Date d1, Date d2)
    {
        // Both dates are placed on calendars from CalendarUtils.getCalendarInstance and compared
        // by year, month and day in that calendar's zone, so times within one day match.
        Calendar c1 = CalendarUtils.getCalendarInstance();
        Calendar c2 = CalendarUtils.getCalendarInstance();
        c1.setTime(d1);
        c2.setTime(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * 是否日期格式是否有效<br>
     * 格式必须为yyyy-MM-dd
     * @param input 要验证的日期，格式为:yyyy-MM-dd
     * @return boolean
     */
    public static boolean isValidDate(String input){
        boolean convertSuccess=true;
     // 指定日期格式为四位年-两位月份-两位日期，注意yyyy-MM-dd区分大小写；
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINESE);
        try {
            // 设置lenient为false.
            // 否则SimpleDateFormat会比较宽松地验证日期，比如2007-02-29会被接受，并转换成2007-03-01
            sdf.setLenient(false);
            sdf.parse(input);
        } catch (ParseException e) {
            convertSuccess=false;
        }
        return convertSuccess;
    }
    
   
}
