package com.velralio.android.railway.utils;

/**
 * Festivals on solar dates.
 */
public class SolarUtil {

    /**
     * The festival of a date (month 1 to 12), or "" for none: 元旦, 清明 (4 to 6 April, reckoned
     * for 2000 to 2099), 劳动节, 儿童节, 建军节 and 国庆节.
     */
    public static String getSolarHoliday(int year, int month, int day) {
        if (month == 1 && day == 1) {
            return "元旦";
        } else if (month == 4 && day == qingming(year)) {
            return "清明";
        } else if (month == 5 && day == 1) {
            return "劳动节";
        } else if (month == 6 && day == 1) {
            return "儿童节";
        } else if (month == 8 && day == 1) {
            return "建军节";
        } else if (month == 10 && day == 1) {
            return "国庆节";
        }
        return "";
    }

    /** Day in April of the Qingming solar term: [Y * 0.2422 + 4.81] - [Y / 4] with Y the year's last two digits. */
    private static int qingming(int year) {
        int y = year % 100;
        return (int) (y * 0.2422 + 4.81) - y / 4;
    }
}
