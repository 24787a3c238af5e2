package com.velralio.android.railway.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * String helpers of the railway module: emptiness, prices, durations, masking and the check of
 * mainland identity card numbers.
 */
public class StringUtils {

    /** First two digits of a mainland identity card number: the province. */
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
            "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** null, "" or only blanks. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** Empty, or a JSON text without content: "null", "{}" or "[]". */
    public static boolean isEmptyJSONString(String str) {
        if (isEmpty(str)) {
            return true;
        }
        String s = str.replaceAll("\\s", "");
        return "null".equals(s) || "{}".equals(s) || "[]".equals(s);
    }

    /** Only digits, at least one. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /** Drops the zeros after the decimal point at the end: "¥ 100.0" gives "¥ 100", "12.50" gives "12.5". */
    public static String clearZeroDecimals(String str) {
        if (str == null || !str.matches(".*\\.\\d*$")) {
            return str;
        }
        return str.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /** Minutes as "2小时30分钟", "3小时" or "45分钟"; "" for 0 or less. */
    public static String formatCostTimeStr(int minutes) {
        if (minutes <= 0) {
            return "";
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        return (hours > 0 ? hours + "小时" : "") + (rest > 0 ? rest + "分钟" : "");
    }

    /**
     * Masks a certificate number, alone or after "type:": the first 3 and last 4 characters stay,
     * the others become "*"; numbers of 7 characters or less stay as they are.
     */
    public static String asteriskCred(String cred) {
        if (cred == null) {
            return null;
        }
        int start = cred.lastIndexOf(':') + 1;
        String no = cred.substring(start);
        if (no.length() <= 7) {
            return cred;
        }
        StringBuilder sb = new StringBuilder(cred.substring(0, start)).append(no.substring(0, 3));
        for (int i = 3; i < no.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(no.substring(no.length() - 4)).toString();
    }

    /**
     * Checks a mainland identity card number (15 digits, or 17 digits and a check digit or X):
     * length, digits, birthday (a real date from 1900 to today), province code and, for 18
     * characters, the check digit. Returns "" when valid, else the message to show.
     */
    public static String iDCardValidate(String idStr) {
        String id = idStr == null ? "" : idStr.trim();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String ai = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
        if (!isNumeric(ai)) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birthday = format.parse(ai.substring(6, 14));
            Calendar earliest = Calendar.getInstance();
            earliest.clear();
            earliest.set(1900, Calendar.JANUARY, 1);
            if (birthday.after(new Date()) || birthday.before(earliest.getTime())) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (!AREA_CODES.contains(ai.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (ai.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
