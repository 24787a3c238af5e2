/*
 * Tells whether a calendar day falls outside every student presale window, returning false as soon
 * as one window contains it.
 */
package com.velralio.android.railway.module;

import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.entity.RailwayDatePickerParam;

import java.util.ArrayList;
import java.util.Calendar;

public class DatesPickerModule {

	public static boolean isOverStudentPresales(
			ArrayList<RailwayDatePickerParam.RailwayDatePickerPresale> presales, Calendar day) {
		for (RailwayDatePickerParam.RailwayDatePickerPresale presaleEntity : presales) {
			// An empty list gives true; both bounds are exclusive, so a day equal to a start or
			// end date, or an entry with a null date, matches nothing.
			if (presaleEntity != null && presaleEntity.startDate != null
					&& presaleEntity.endDate != null
					&& DateTimeUtils.compareCalendar(day, presaleEntity.endDate) < 0
					&& DateTimeUtils.compareCalendar(day, presaleEntity.startDate) > 0) {
				return false;
			}
		}
		return true;
	}
}
