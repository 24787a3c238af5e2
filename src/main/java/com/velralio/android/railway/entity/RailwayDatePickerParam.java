package com.velralio.android.railway.entity;

import java.io.Serializable;
import java.util.Calendar;

public class RailwayDatePickerParam implements Serializable
{
    public static final String TAG = "FlightDatepickerParam";
    private static final long serialVersionUID = 1L;

    /**
     * Both start null until the caller sets them. Calendar is Serializable, so the whole object
     * can be passed along.
     */
    public Calendar startDate = null;
    public Calendar selectedDay = null;
}
