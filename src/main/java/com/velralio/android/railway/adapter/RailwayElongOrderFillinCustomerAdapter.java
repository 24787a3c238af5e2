/*
 * Shows the selected passengers, held as RailwayCustomer records, in the shared selected-customer
 * row layout, and routes each row's delete and add-children taps to the controller listeners by
 * position. Each getView call looks up its views again, shows the insurance icon when an age rule
 * passes and insurance is enabled, and writes a yyyy-MM-dd birthday string back onto the customer.
 * The age rule in checkInsuranceByBirthdayAndTicketType takes the birthday from an identity-card
 * number or from the stored JSON birthday, then uses getAge for whole years and getDate for a day
 * count. The context must be an Activity, because getDate casts it.
 */
package com.velralio.android.railway.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.IdCard;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.ui.RailwayOrderFillinCustomerControllerAll;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 普通站内及国际车次下单中选中的客户列表的adapter
 */
public class RailwayElongOrderFillinCustomerAdapter extends BaseAdapter {

	/**
	 * Never null after construction or setData, since both replace a null argument with an empty
	 * list, so getCount can always call size.
	 */
	private ArrayList<RailwayCustomer> listData = new ArrayList<RailwayCustomer>();
	private Context context;
	private boolean isInsuranceOpen;
	private RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener deleteListener;
	private RailwayOrderFillinCustomerControllerAll.AddChildrenControlerClickListener addListener;
	/**
	 * Id type value that marks an identity card on RailwayCustomer.getIdType; for this type the
	 * birthday is taken from the id number.
	 */
	private static final int Customer_Id_Type_IdentityCard = 0;

	public RailwayElongOrderFillinCustomerAdapter(
			Context context,
			ArrayList<RailwayCustomer> listData,
			boolean isInsuranceOpen,
			RailwayOrderFillinCustomerControllerAll.AddChildrenControlerClickListener addListener,
			RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener deleteListener) {
		this.context = context;
		if (listData == null) {
			this.listData = new ArrayList<RailwayCustomer>();
		} else {
			this.listData = listData;
		}
		this.isInsuranceOpen = isInsuranceOpen;
		this.addListener = addListener;
		this.deleteListener = deleteListener;
	}

	/**
	 * Swaps in the given list reference instead of copying it, then refreshes the rows.
	 */
	public void setData(ArrayList<RailwayCustomer> arrayList) {
		if (arrayList == null) {
			arrayList = new ArrayList<RailwayCustomer>();
		}
		this.listData = arrayList;
		notifyDataSetChanged();
	}

	/**
	 * Unlike setInsuranceOpen below, this refreshes the list, so the insurance icons change at
	 * once.
	 */
	public void isInsuranceOpen(boolean isInsuranceOpen) {
		this.isInsuranceOpen = isInsuranceOpen;
		notifyDataSetChanged();
	}

	public void setInsuranceOpen(boolean isInsuranceOpen) {
		this.isInsuranceOpen = isInsuranceOpen;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// There is no ViewHolder here: a row is inflated only when it is not recycled, but every
		// child view is looked up again on each bind.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.railway_selected_customer_list_item, null);
		}
		RailwayCustomer customerInfo = listData.get(position);
		TextView userName = (TextView) convertView
				.findViewById(R.id.railway_select_customer_item_namefield);
		TextView idNumber = (TextView) convertView
				.findViewById(R.id.railway_select_customer_item_idnumber);
		TextView selectPassengerType = (TextView) convertView
				.findViewById(R.id.railway_select_customer_item_passenger_type);
		ImageView itemInsurance = (ImageView) convertView
				.findViewById(R.id.railway_select_customer_item_insurance);
		// 显示购买铁路保险
		if (checkInsuranceByBirthdayAndTicketType(customerInfo) && isInsuranceOpen) {
			itemInsurance.setVisibility(View.VISIBLE);
		} else {
			itemInsurance.setVisibility(View.GONE);
		}
		/** 数据的获取 */
		String guestName = customerInfo.getName().toString();
		String idTypeName = customerInfo.getIdTypeName().toString();
		int guestIdType = customerInfo.getIdType();
		String guestIdNumber = customerInfo.getId_no().toString();
		String passengerType = customerInfo.getPassengerType();
		TextView addChildren = (TextView) convertView
				.findViewById(R.id.railway_add_children);
		addChildren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addListener.onAddChildrenClick(position);
			}
		});
		// Only passenger type "1" gets the add-children button; for other types GONE removes its
		// space from the row.
		if ("1".equals(customerInfo.getPassengerType())) {
			addChildren.setVisibility(View.VISIBLE);
		} else {
			addChildren.setVisibility(View.GONE);
		}

		String passengerTypeName = RailwayUtils
				.getPassengerTypeName(passengerType);
		TextView deleteLogo = (TextView) convertView
				.findViewById(R.id.railway_select_customer_item_delete_logo);
		deleteLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteListener.onDeleteClick(position);
			}
		});
		// The birthday string starts as the stored JSON birthday formatted yyyy-MM-dd, or empty
		// when none is stored; for an identity card it is then overwritten with the birthday
		// parsed from the number.
		if (customerInfo.getBirthDay() != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			customerInfo.setBirthdayStr(format.format(Utils
					.parseJSONDate(customerInfo.getBirthDay()).getTime()));// 生日信息
		} else {
			customerInfo.setBirthdayStr("");
		}
		if (guestIdType == Customer_Id_Type_IdentityCard) {
			IdCard idCard = Utils.parseIdCard(guestIdNumber);
			customerInfo.setBirthdayStr(idCard.getBirthday());// 生日信息
		}

		idNumber.setText(idTypeName + ":" + guestIdNumber);
		userName.setText(guestName);
		selectPassengerType.setText(passengerTypeName);
		return convertView;
	}

	/**
	 * Decides whether the insurance icon may show. Passenger type "0" is always refused. An
	 * identity card supplies the birthday from its number, and any other id type needs a stored
	 * birthday or is refused. A birthday giving age under one and a day count under 30 is refused,
	 * and so is age 80 or more; for example, age 0 with a day count of 10 is refused, age 0 with
	 * 45 passes, and age 79 passes.
	 */
	private boolean checkInsuranceByBirthdayAndTicketType(
			RailwayCustomer customerInfo) {

		boolean canInsurancetobuy = true;
		String m_guestIdnumber;
		int m_guestIdtype;
		m_guestIdtype = customerInfo.getIdType();
		m_guestIdnumber = customerInfo.getId_no().toString();
		String passengerType = customerInfo.getPassengerType();

		if ("0".equals(passengerType)) {
			return false;
		}

		String m_guestBirthday = "";
		int age = 0;
		int date = 0;
		if (m_guestIdtype == Customer_Id_Type_IdentityCard) {
			IdCard idCard = Utils.parseIdCard(m_guestIdnumber);
			m_guestBirthday = idCard.getBirthday();

			age = getAge(m_guestBirthday);
			date = getDate(m_guestBirthday);
			// 未满1岁且出生不足30天，或年满80岁，不可购买保险
			if (age < 1 && date < 30) {
				canInsurancetobuy = false;
				return canInsurancetobuy;
			} else if (age >= 80) {
				canInsurancetobuy = false;
				return canInsurancetobuy;
			} else {
				canInsurancetobuy = true;
				return canInsurancetobuy;
			}

		} else {
			if (Utils.isEmptyString(customerInfo.getBirthDay())) {
				return false;
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			m_guestBirthday = format.format(Utils.parseJSONDate(
					customerInfo.getBirthDay()).getTime());
			age = getAge(m_guestBirthday);
			date = getDate(m_guestBirthday);
			if (age < 1 && date < 30) {
				canInsurancetobuy = false;
				return canInsurancetobuy;
			} else if (age >= 80) {
				canInsurancetobuy = false;
				return canInsurancetobuy;
			}
			canInsurancetobuy = true;
			return canInsurancetobuy;
		}
	}

	private int getAge(String m_guestBirthday) {

		// Expects yyyy-MM-dd: the year comes from characters 0-4, the month from 5-7 and the day
		// from index 8 to the end. A shorter or non-numeric string throws
		// StringIndexOutOfBoundsException or NumberFormatException.
		int burnYear = (int) Integer.parseInt(m_guestBirthday.substring(0, 4));
		int burnMonth = (int) Integer
				.parseInt(m_guestBirthday.substring(5, 7));
		int burnDay = (int) Integer.parseInt(m_guestBirthday.substring(8,
				m_guestBirthday.length()));
		Calendar calendar = CalendarUtils.getCalendarInstance();// 获取日历对象
		int currentDay = calendar.get(Calendar.DATE);
		int age = 0;
		// Age is the year difference, minus one if this year's birthday has not been reached yet.
		// Example: birth month 5 day 20, checked on month 5 day 19 with a year difference of 34,
		// gives 33. When the current year is not after the birth year, age stays 0.
		if ((calendar.get(Calendar.YEAR) - burnYear) > 0) {
			// Calendar.MONTH counts from zero, so adding 1 lines it up with the one-based month in
			// the string.
			if ((calendar.get(Calendar.MONTH) + 1 - burnMonth) > 0) {
				age = calendar.get(Calendar.YEAR) - burnYear;
			} else if ((calendar.get(Calendar.MONTH) + 1 - burnMonth) == 0) {
				if (currentDay - burnDay >= 0) {
					age = calendar.get(Calendar.YEAR) - burnYear;
				} else {
					age = calendar.get(Calendar.YEAR) - burnYear - 1;
				}
			} else {
				age = calendar.get(Calendar.YEAR) - burnYear - 1;
			}
		}
		return age;
	}

	private int getDate(String m_guestBirthday) {
		// The cast requires an Activity context; the result is CalendarUtils.getDaysBetween from
		// the parsed birthday to the current calendar.
		Calendar input_calendar = Utils.parseDate((Activity) context,
				m_guestBirthday);
		Calendar calendar = CalendarUtils.getCalendarInstance();// 获取日历对象
		int dayTotals = CalendarUtils.getDaysBetween(input_calendar, calendar);
		return dayTotals;
	}

}
