/*
 * Static helpers for the train booking flow: strict date parsing into a Calendar, student-ticket
 * eligibility from cached presale windows plus seat codes, and insurance eligibility from a
 * passenger's age and the other passengers on the order. They also map passenger and certificate
 * type codes to display names, build a passenger identity key and open the online chat plugin. The
 * insurance and adult checks share getAge and getDate, which read birthdays as year-month-day
 * strings and compare them with the current calendar. Those birthdays come from the ID card for
 * certificate type "1" and from birthDate otherwise.
 */
package com.velralio.android.railway.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.entity.IdCard;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.OperatedModule;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RailwayUtils {

    //车票填写页
    public final static String QUESTION_ORDER_FILLIN = "1303";
    //商旅首页
    public final static String QUESTION_HOMEPAGE = "1301";
    public final static String QUESTION_INSURANCE = "1302";
    //订单详情
    public final static String QUESTION_ORDER_DETAIL = "1304";

    /**
     * Returns null for a null or empty string; otherwise parses year-month-day in GMT+8, so the
     * result does not shift with the device time zone.
     */
    public static Calendar convertDateToCanlendar(String date) {
        Calendar calendar = null;
        if (TextUtils.isEmpty(date)) {
            return calendar;
        }
        calendar = CalendarUtils.getCalendarInstance();
        SimpleDateFormat formatter = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Strict parsing rejects impossible days such as the 30th of February instead of rolling
        // them into the next month.
        formatter.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(date, pos);
        calendar.setTime(strtodate);
        return calendar;
    }

    /**
     * 判断当前预订日期是否能够预订学生票
     *
     * @param act
     * @return
     */
    public static boolean checkIfCanBuyStudentTicket(Activity act, String selectDateStr, TrainSeat selectedTrainSeat) {
        boolean canBuyStudentTicket = false;
        if (TextUtils.isEmpty(selectDateStr) || selectedTrainSeat == null) {
            return false;
        }

        IsOperatedResult isOperatedFromLocal = OperatedModule.get12306IsOperatedFromLocal(act);
        List<IsOperatedResult.PresaleObj> studentBooking = isOperatedFromLocal.studentBooking;
        List<Boolean> inPresaleBooleans = new ArrayList<Boolean>();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Each window adds one boolean; a window whose dates fail to parse is skipped with a
        // printed stack trace.
        for (IsOperatedResult.PresaleObj presale : studentBooking) {
            Date selectDate;
            try {
                selectDate = format.parse(selectDateStr);
                Date startDate = format.parse(presale.startAll);
                Date endDate = format.parse(presale.endAll);
                // before and after are strict and all three dates parse to midnight, so a selected
                // date equal to startAll or endAll counts as outside the window.
                inPresaleBooleans.add(selectDate.after(startDate) && selectDate.before(endDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        List<String> studentList = Arrays.asList(JSONConstants.STUDENT_SEATS_CODES);
        // True only when at least one window contains the date and the seat code is listed in
        // JSONConstants.STUDENT_SEATS_CODES; an empty window list gives false.
        canBuyStudentTicket = inPresaleBooleans.contains(true) && studentList.contains(selectedTrainSeat.code);
        return canBuyStudentTicket;
    }

    /**
     * 通过乘客的生日和乘客的证件类型判断是否是可以购买的有保险的票
     *
     * @param customerInfo
     * @param orderGuestList
     * @return
     */

    public static boolean checkInsuranceByBirthdayAndTicketType(
            Passenger customerInfo, List<Passenger> orderGuestList) {

        // customerInfo must be non-null; a null passenger type code means no insurance.
        String m_guestIdtype = customerInfo.certTypeCode;
        String m_guestIdnumber = customerInfo.certNo;
        String m_guestPriceType = customerInfo.passengerTypeCode;

        if (m_guestPriceType == null) {
            return false;
        }
        // 如果是儿童票不购买保险，乘客类型 "0" 表示儿童票
        if ("0".equals(m_guestPriceType)) {
            return false;
        }

        // For certificate type "1" the birthday is taken from the parsed ID number, and an invalid
        // number means no insurance; other types rely on the birthDate field.
        if ("1".equalsIgnoreCase(m_guestIdtype)) {
            IdCard idCard = Utils.parseIdCard(m_guestIdnumber);

            if (!idCard.isValid()) {
                return false;
            }

            String birthday = idCard.getBirthday();
            int age = getAge(birthday);
            int date = getDate(birthday);
            // 如果乘客：
            //  不满一岁并且在出生后30天内（防止生日填错）
            //  大于一岁并且不满18岁并且填写订单中没有成人票
            //  年满80岁
            // 都没有购买保险的权限
            if (age >= 80 ||
                    ((age > 1 && age < 18) && !isAdultInPassengerList(orderGuestList))
                    || (((age < 1) && (date < 30)))
                    ) {
                // Worked cases: age 10 with no passenger aged 18 or over is refused, while the
                // same child with a 30-year-old on the order is allowed. Age 0 at 20 days is
                // refused and at 45 days is allowed. Age exactly 1 matches none of the three
                // clauses and is allowed.
                return false;
            }
        } else {
            // Passengers with other certificate types are refused when they have no birth date;
            // otherwise the same three age rules apply.
            if (Utils.isEmptyString(customerInfo.birthDate))
                return false;

            String birthday = customerInfo.birthDate;
            int age = getAge(birthday);
            int date = getDate(birthday);
            // 如果乘客：
            //  不满一岁并且在出生后30天内（防止生日填错）
            //  大于一岁并且不满18岁并且填写订单中没有成人票
            //  年满80岁
            // 都没有购买保险的权限
            if (age >= 80 ||
                    ((age > 1 && age < 18) && !isAdultInPassengerList(orderGuestList))
                    || (((age < 1) && (date < 30)))
                    ) {
                return false;
            }
        }
        return true;

    }

    // 乘客列表中是否有成年人
    private static boolean isAdultInPassengerList(List<Passenger> orderGuestList) {
        // A null list yields false. Passengers with an invalid ID number or no birth date are
        // skipped rather than failing the check, and the loop stops at the first one aged 18 or
        // over.
        if (orderGuestList != null) {
            for (Passenger passager : orderGuestList) {
                String m_guestIdtype = passager.certTypeCode;
                String m_guestIdnumber = passager.certNo;

                if ("1".equalsIgnoreCase(m_guestIdtype)) {
                    IdCard idCard = Utils.parseIdCard(m_guestIdnumber);
                    if (!idCard.isValid()) {
                        continue;
                    }

                    String birthday = idCard.getBirthday();
                    int age = getAge(birthday);
                    //如果一本证件可以判断是成年人，直接返回
                    if (age >= 18) {
                        return true;
                    }
                } else {
                    if (Utils.isEmptyString(passager.birthDate))
                        continue;

                    String birthday = passager.birthDate;
                    int age = getAge(birthday);
                    if (age >= 18) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 从出生日期算起到当前日期的年龄的计算
     *
     * @param birthday
     * @return
     */
    private static int getAge(String birthday) {
        // Expects the birthday split on "-" into at least three parts, year first; each part goes
        // through Utils.convertToInt with 0 passed as the default.
        int age = 0;
        if (!TextUtils.isEmpty(birthday)) {
            String[] burn_ymd = birthday.split("-");
            int burnYear = Utils.convertToInt(burn_ymd[0], 0);
            int burnMonth = Utils.convertToInt(burn_ymd[1], 0);
            int burnDay = Utils.convertToInt(burn_ymd[2], 0);

            Calendar calendar = CalendarUtils.getCalendarInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to compare with the birthday's month.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);

            int subYear = year - burnYear;
            int subMonth = month - burnMonth;
            int subDay = day - burnDay;
            // Age is counted only when the birth year is before the current year; otherwise it
            // stays 0. A birthday not yet reached this year subtracts one: 30 years apart with a
            // birth month/day of 6/15 and today at 6/10 gives 29.
            if (subYear > 0) {
                if (subMonth > 0) {
                    age = year - burnYear;
                } else if (subMonth == 0) {
                    if (subDay >= 0) {
                        age = year - burnYear;
                    } else {
                        age = year - burnYear - 1;
                    }
                } else {
                    age = year - burnYear - 1;
                }
            }

        }
        return age;
    }

    /**
     * Returns the day count CalendarUtils.getDaysBetween reports from the parsed birthday to now,
     * or 0 for an empty birthday; only the under-30-days infant rule reads it.
     */
    private static int getDate(String birthday) {
        int day_totals = 0;
        if (!TextUtils.isEmpty(birthday)) {

            Calendar input_calendar = Utils.parseDate(birthday);

            Calendar calendar = CalendarUtils.getCalendarInstance();

            int dayTotal = CalendarUtils.getDaysBetween(input_calendar, calendar);

            day_totals = dayTotal;
        }
        return day_totals;
    }


    /**
     * 将乘客类型转换为文字
     */
    public static String getPassengerTypeName(String passengerType) {
        // Unknown or null codes fall back to the adult name. This mapping ("0" child, "2" student)
        // differs from generatePassengerTypeNameFor12306, where "2" means child.
        String passengerTypeName = "成人票";
        if ("0".equals(passengerType)) {
            passengerTypeName = "儿童票";
        } else if ("1".equals(passengerType)) {
            passengerTypeName = "成人票";
        } else if ("2".equals(passengerType)) {
            passengerTypeName = "学生票";
        }

        return passengerTypeName;
    }

    /**
     * 将证件类型转换为文字
     */
    public static String getCertTypeName(String certType) {
        // Codes match case-insensitively; unknown or null codes fall back to the ID card name.
        String passengerTypeName = "身份证";
        if ("1".equalsIgnoreCase(certType)) {
            passengerTypeName = "身份证";
        } else if ("b".equalsIgnoreCase(certType)) {
            passengerTypeName = "护照";
        } else if ("g".equalsIgnoreCase(certType)) {
            passengerTypeName = "台湾通行证";
        } else if ("c".equalsIgnoreCase(certType)) {
            passengerTypeName = "港澳通行证";
        }
        return passengerTypeName;
    }

    /**
     * 用类型编号和学生票属性generate乘客类型显示的字符串
     *
     * @param passengerTypeCode
     * @param ticketType
     * @return passengerTypeName
     */
    public static String generatePassengerTypeNameFor12306(String passengerTypeCode, String ticketType) {
        // Unlisted codes return an empty string rather than a default name.
        String passengerTypeName = "";
        // 1 成人票, 2 儿童票, 3 学生（ticketType 为 "2" 时显示学生票，否则成人票）, 4 残疾军人票
        if ("1".equals(passengerTypeCode)) {
            passengerTypeName = "成人票";
        } else if ("2".equals(passengerTypeCode)) {
            passengerTypeName = "儿童票";
        } else if ("3".equals(passengerTypeCode)) {
            if ("2".equals(ticketType)) {
                passengerTypeName = "学生票";
            } else {
                passengerTypeName = "成人票";
            }
        } else if ("4".equals(passengerTypeCode)) {
            passengerTypeName = "残疾军人票";
        }
        return passengerTypeName;
    }

    /**
     * 乘客标识：姓名、证件类型、原始证件号码相同即为同一乘客
     */
    public static String generatePassengerId(RailwayCustomer customer) {
        // Plain concatenation, so name "A", type "1" and number "X" give "A_1_X", and a null part
        // appears as the text "null".
        return customer.getName() + "_" + customer.getIdType() + "_" + customer.getId_no();
    }

    public static void jumpToOnlineChatingActivity(Activity curActivity, String requestionStr, Long gOrderId, String sourceCode) {
        try {
            Intent onlineService = Mantis
                    .getPluginIntent(curActivity,
                            RouteConfig.OnlineChatingActivity.getPackageName(),
                            RouteConfig.OnlineChatingActivity.getAction());
            // Without question text, a fixed default initQuery value is sent instead.
            if (TextUtils.isEmpty(requestionStr)) {
                onlineService.putExtra("initQuery", "\u4302\u341b\u4314");
            } else {
                onlineService.putExtra("initQuery", requestionStr);
            }

            if (gOrderId != null) {
                onlineService.putExtra("orderNo", gOrderId);
            }
            onlineService.putExtra("busLine", 3);
            onlineService.putExtra("sourceCode", sourceCode);// 交互首问标识

            curActivity.startActivity(onlineService);
        } catch (Exception e) {
            // Any exception while building or starting the intent is logged and swallowed, so the
            // caller gets no signal that the chat did not open.
            LogWriter.logException("BaseActivity", "", e);
        }
    }

}
