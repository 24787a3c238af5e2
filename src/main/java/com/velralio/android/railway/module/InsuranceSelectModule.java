/*
 * Supplies insurance options and passenger eligibility for railway booking. The option builders
 * and the default description prefer a server tip from RailwaySearchListTipModule and fall back to
 * a string resource when the tip is empty. A choice is made either in
 * RailwaySelectInsuranceActivity, started for result, or in a web page. Eligibility comes from an
 * age and a day count, both derived from a birthday string.
 */
package com.velralio.android.railway.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectInsuranceActivity;
import com.velralio.android.railway.api.entity.GetInsuranceListResult;
import com.velralio.android.railway.entity.IdCard;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.SelectInsuranceEntity;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.web.WebViewActivity;

import java.util.Calendar;

public class InsuranceSelectModule {
	public static final String INSURANCE_INTENT_ACTION = "com.velralio.android.railway.insurance";

	/**
	 * Codes stored in SelectInsuranceEntity.type; in this class the paid option gets the normal
	 * code and the no-insurance option gets the null code.
	 */
	public static final String INSURANCE_TYPE_BUY_DISCOUNT = "4"; // 带有折扣的购买按钮

	public static final String INSURANCE_TYPE_BUY_NORMAL = "3"; // 不带折扣的购买按钮

	public static final String INSURANCE_TYPE_BUY_NULL = "0"; // 无购买按钮

	/**
	 * Builds the paid option: its description is tip1 when non-empty, otherwise the default
	 * resource. Price, label and order price always come from resources.
	 */
	public SelectInsuranceEntity get20SelectInsuranceEntity(Context mContext) {
		SelectInsuranceEntity instance = new SelectInsuranceEntity();
		String tip = new RailwaySearchListTipModule(mContext)
				.getTip("tip1");
		instance.des = TextUtils.isEmpty(tip) ? mContext.getResources()
				.getString(R.string.select_insurance_20_tip) : tip;
		instance.iconRes = 1;
		instance.isSelected = false;
		instance.price = mContext.getResources().getString(
				R.string.select_insurance_20_price);
		instance.text = mContext.getResources().getString(
				R.string.select_insurance_20_text);
		instance.order_price = mContext.getResources().getString(
				R.string.select_insurance_20_price_order);
		instance.type = INSURANCE_TYPE_BUY_NORMAL; // 不带折扣的购买按钮
		return instance;
	}

	/**
	 * Builds the no-insurance option the same way from tip2; its price is the empty string, and
	 * compare matches on that.
	 */
	public SelectInsuranceEntity get0SelectInsuranceEntity(Context mContext) {
		SelectInsuranceEntity instance = new SelectInsuranceEntity();
		String tip = new RailwaySearchListTipModule(mContext)
				.getTip("tip2");
		instance.des = TextUtils.isEmpty(tip) ? mContext.getResources()
				.getString(R.string.select_insurance_0_tip) : tip;
		instance.iconRes = 0;
		instance.isSelected = false;
		instance.text = mContext.getResources().getString(
				R.string.select_insurance_0_text);
		instance.price = "";
		instance.type = INSURANCE_TYPE_BUY_NULL;// 无购买按钮
		return instance;
	}

	public String getDefaultInsuranceDes(Context mContext) {
		String tip = new RailwaySearchListTipModule(mContext)
				.getTip("tip3");
		return TextUtils.isEmpty(tip) ? mContext.getResources().getString(
				R.string.select_insurance_defalt_tip) : tip;
	}

	/**
	 * Two options count as the same when their price strings are equal, whatever their other
	 * fields. A null argument gives false and two null prices give true.
	 */
	public boolean compare(SelectInsuranceEntity mInsurance,
			SelectInsuranceEntity selectInsurance) {
		if (mInsurance == null || selectInsurance == null) {
			return false;
		}
		String mInsurancePrice = mInsurance.price;
		String selectInsurancePrice = selectInsurance.price;
		if (mInsurancePrice == null && selectInsurancePrice == null) {
			return true;
		} else if (mInsurancePrice == null || selectInsurancePrice == null) {
			return false;
		}
		return mInsurancePrice.equals(selectInsurancePrice);
	}

	/**
	 * 打开选择保险的界面列表
	 */
	public void openSelectInsurancePage(Activity act, RailwayInsurance entity,
			GetInsuranceListResult getInsuranceListResult,
			boolean isShowInsuranceMark) {
		Intent intent = new Intent(act, RailwaySelectInsuranceActivity.class);
		intent.putExtra("SelectInsuranceEntity", entity);
		intent.putExtra("transfer_insurance", entity);
		intent.putExtra("transfer_insurance_result",
				getInsuranceListResult);
		intent.putExtra("SHOW_INSURANCE_MARK",
				isShowInsuranceMark);
		// Request code 2 marks this launch in the caller's result handling, where
		// getSelectInsuranceFormActivityResult reads the choice back.
		act.startActivityForResult(intent,
				2);
	}

	/**
	 * 打开选择保险的H5
	 */
	public void openSelectInsuranceH5Page(Activity act, String ticketTime,
			String type) {
		Intent intent = new Intent(act, WebViewActivity.class);
		intent.setAction(INSURANCE_INTENT_ACTION);
		intent.putExtra("ticketTime", ticketTime);
		intent.putExtra("type", type);
		intent.putExtra("url", com.dp.android.elong.AppConstants.SERVER_URL + "web/train/insurance?type=1");
		act.startActivity(intent);
	}

	/**
	 * 获取保险详情页返回的保险
	 */
	public RailwayInsurance getSelectInsuranceFormActivityResult(
			Activity mContext, int requestCode, int resultCode, Intent data) {
		// Returns the RailwayInsurance put under transfer_insurance_back, or null if it is absent;
		// data must not be null.
		return (RailwayInsurance) data
				.getSerializableExtra("transfer_insurance_back");
	}

	/**
	 * 判断乘客是否可以投保
	 */
	public boolean checkInsuranceByBirthdayAndTicketType(Passenger customerInfo) {
		// Starts false and becomes true only after every check passes. A null or "0" passenger
		// type, an invalid ID card, an empty birth date or an out-of-range age all return false.
		boolean flag = false;
		String m_guestIdtype = customerInfo.certTypeCode;
		String m_guestIdnumber = customerInfo.certNo;
		String passengerType = customerInfo.passengerTypeCode;

		if (passengerType != null && !"0".equals(passengerType)) {
			// 根据证件类型判断
			if ("1".equalsIgnoreCase(m_guestIdtype)) {
				// 验证证件类型
				IdCard idCard = Utils.parseIdCard(m_guestIdnumber);
				if (!idCard.isValid()) {
					return flag;
				}
				String birthday = idCard.getBirthday();
				int age = getAge(birthday);
				int date = getDate(birthday);
				// Rejects a passenger aged 0 whose day count is below 30, and anyone aged 80 or
				// more; for example, age 0 with a count of 45 passes, and age 80 fails.
				if ((age < 1 && date < 30) || age >= 80) {
					return flag;
				}
			} else {
				if (Utils.isEmptyString(customerInfo.birthDate)) {
					return flag;
				}
				String birthday = customerInfo.birthDate;
				int age = getAge(birthday);
				int date = getDate(birthday);
				if ((age < 1 && date < 30) || age >= 80) {
					return flag;
				}
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Expects the birthday as three '-'-separated parts, year, month and day; a part that fails to
	 * convert becomes 0. Counts whole years, subtracting one when this year's birthday has not yet
	 * come.
	 */
	private int getAge(String birthday) {
		int age = 0;
		if (!TextUtils.isEmpty(birthday)) {
			String[] split = birthday.split("-");
			int burnYear = Utils.convertToInt(split[0], 0);
			int burnMonth = Utils.convertToInt(split[1], 0);
			int burnDay = Utils.convertToInt(split[2], 0);
			Calendar calendar = CalendarUtils.getCalendarInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// A birth year equal to or after the current year gives 0. Born on the 10th of month 5
			// in year Y and checked on the 9th of month 5 in year Y+24, the day test fails and the
			// age is 23.
			if (year - burnYear > 0) {
				if (month - burnMonth > 0) {
					age = year - burnYear;
				} else if (month - burnMonth == 0) {
					if (day - burnDay >= 0) {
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
	 * Returns the days between the parsed birthday and now, as CalendarUtils.getDaysBetween
	 * computes them, or 0 for an empty birthday.
	 */
	private int getDate(String birthday) {
		int dayTotals = 0;
		if (!TextUtils.isEmpty(birthday)) {
			Calendar input_calendar = Utils.parseDate(birthday);
			Calendar calendar = CalendarUtils.getCalendarInstance();
			dayTotals = CalendarUtils.getDaysBetween(input_calendar, calendar);
		}
		return dayTotals;
	}

}
