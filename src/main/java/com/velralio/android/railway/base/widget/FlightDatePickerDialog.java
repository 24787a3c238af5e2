/*
 * Date picker dialog that opens on the given year, zero-based month and day and reports the pick
 * to callBack; it adds nothing to DatePickerDialog.
 */
package com.velralio.android.railway.base.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 生日等日期的选择框，打开时停在给定的年、月（0 起）、日。
 */
public class FlightDatePickerDialog extends DatePickerDialog {

    public FlightDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }
}
