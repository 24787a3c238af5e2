/*
 * Runs three checks in order and stops at the first one that fails; fail shows the reason and
 * returns false.
 */
package com.velralio.android.railway.validate;

import android.content.Context;

import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;

import java.util.Calendar;

/**
 * A passenger's birthday, "yyyy-MM-dd": given, a real date, and not after today.
 */
public class BirthdayValidator extends BaseValidator<String> {

    public BirthdayValidator(Context context) {
        super(context);
    }

    @Override
    public boolean validate(String birthday) {
        if (birthday == null || birthday.trim().length() == 0) {
            return fail("请选择出生日期");
        }
        // The regex needs a four-digit year and a two-digit month and day, so "1990-1-5" fails
        // before isValidDate is called.
        if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}") || !DateTimeUtils.isValidDate(birthday)) {
            return fail("出生日期格式不正确");
        }
        // Fails only when compareCalendar returns a positive result against now.
        if (DateTimeUtils.compareCalendar(DateTimeUtils.getCalendar(birthday), CalendarUtils.getCalendarInstance()) > 0) {
            return fail("出生日期不能晚于当前日期");
        }
        return true;
    }
}
