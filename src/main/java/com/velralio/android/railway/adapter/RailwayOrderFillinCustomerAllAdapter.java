/*
 * Builds the rows of the passengers already chosen on the order fill-in page. listData mixes
 * RailwayCustomer and Passenger12306 entries, and getView binds each row by its runtime type; a
 * row of any other type keeps whatever its recycled view last showed. Each row shows a name, ID
 * text and passenger-type label, and shows or hides an insurance icon. Its add-child and delete
 * buttons pass the row position to listeners owned by RailwayOrderFillinCustomerControllerAll.
 * Binding also writes a birthday parsed from an identity-card number back into the entity.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.IdCard;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.ui.RailwayOrderFillinCustomerControllerAll;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RailwayOrderFillinCustomerAllAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Serializable> listData = new ArrayList<Serializable>();
	/**
	 * For RailwayCustomer entries, an integer id type of 0 means identity card.
	 */
	private static final int Customer_Id_Type_IdentityCard = 0;

	/**
	 * For Passenger12306 entries, cert type code "1" means identity card.
	 */
	private static final String IDTYPE_IDCARD = "1";

	private boolean isInsuranceOpen;
	private String ticketType;
	private RailwayOrderFillinCustomerControllerAll.AddChildrenControlerClickListener addListener;
	private RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener deleteListener;
	/**
	 * Passed with ticketType to RailwayModeSwitchModule, which decides the deferred-payment and
	 * student checks.
	 */
	private String modeSwitch;

	public RailwayOrderFillinCustomerAllAdapter(Context context, ArrayList<Serializable> listData,
			boolean isInsuranceOpen, String ticketType, String modeSwitch,
			RailwayOrderFillinCustomerControllerAll.AddChildrenControlerClickListener addListener,
			RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener deleteListener) {
		super();
		this.context = context;
		// A null list is replaced with an empty one, so getCount and getView never read a null
		// list.
		if (listData == null) {
			this.listData = new ArrayList<Serializable>();
		} else {
			this.listData = listData;
		}
		this.modeSwitch = modeSwitch;
		this.isInsuranceOpen = isInsuranceOpen;
		this.ticketType = ticketType;
		this.addListener = addListener;
		this.deleteListener = deleteListener;
	}

	public void setData(ArrayList<Serializable> listData) {
		this.listData = listData == null ? new ArrayList<Serializable>() : listData;
		notifyDataSetChanged();
	}

	/**
	 * Unlike setInsuranceOpen below, this method also redraws the list. After setInsuranceOpen the
	 * caller must refresh the list itself.
	 */
	public void isInsuranceOpen(boolean isSelect) {
		isInsuranceOpen = isSelect;
		notifyDataSetChanged();
	}

	public void setInsuranceOpen(boolean isOpen) {
		isInsuranceOpen = isOpen;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are reused. Views are looked up once and cached in the tag, and every later bind
		// overwrites all of their content and listeners.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.railway_selected_customer_list_item, null);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.railway_select_customer_item_namefield);
			viewHolder.idNumber = (TextView) convertView.findViewById(R.id.railway_select_customer_item_idnumber);
			viewHolder.selectPassengerType = (TextView) convertView
					.findViewById(R.id.railway_select_customer_item_passenger_type);
			viewHolder.itemInsurance = (ImageView) convertView.findViewById(R.id.railway_select_customer_item_insurance);
			viewHolder.addChildren = (TextView) convertView.findViewById(R.id.railway_add_children);
			viewHolder.deleteLogo = (TextView) convertView.findViewById(R.id.railway_select_customer_item_delete_logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Serializable customerInfo = listData.get(position);
		if (customerInfo instanceof RailwayCustomer) {
			setRailwayCustomerData((RailwayCustomer) customerInfo, viewHolder, position);
		} else if (customerInfo instanceof Passenger12306) {
			setRailway12306CustomerData((Passenger12306) customerInfo, viewHolder, position);
		}
		return convertView;
	}

	private void setRailway12306CustomerData(Passenger12306 customerInfo, ViewHolder viewHolder, final int position) {
		String idCardNumber = customerInfo.certNo;
		String idtype = customerInfo.certTypeCode;
		// The parsed birthday is stored on the passenger so that
		// RailwayUtils.checkInsuranceByBirthdayAndTicketType below can read it.
		if (IDTYPE_IDCARD.equals(idtype)) {
			IdCard idCard = Utils.parseIdCard(idCardNumber);
			customerInfo.birthday = idCard.getBirthday();
		}
		/* 设置旅客类型文字 */
		viewHolder.selectPassengerType.setText(RailwayUtils.generatePassengerTypeNameFor12306(
				customerInfo.passengerTypeCode, ticketType));
		viewHolder.userName.setText(customerInfo.passengerName);
		viewHolder.idNumber.setText(StringUtils.asteriskCred(customerInfo.certTypeName + ":" + idCardNumber));
		// 代付开启、保险勾选、年龄符合且非学生票时才显示保险
		RailwayModeSwitchModule switchModule = new RailwayModeSwitchModule(context, ticketType, modeSwitch);
		// All four conditions must hold for the icon to show; otherwise it is removed from the
		// layout.
		if (switchModule.isDaiFuOn() && isInsuranceOpen && RailwayUtils.checkInsuranceByBirthdayAndTicketType(customerInfo)
				&& !switchModule.isStudentType()) {
			viewHolder.itemInsurance.setVisibility(View.VISIBLE);
		} else {
			viewHolder.itemInsurance.setVisibility(View.GONE);
		}

		viewHolder.addChildren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cap counts every row in the list, so adding a child is refused once 5
				// passengers are already chosen.
				if (listData != null && listData.size() >= 5) {
					ToastUtils.showToast(context, "最多选择5名乘客");
				} else {
					addListener.onAddChildrenClick(position);
				}
			}
		});

		// The button is hidden when either the ticket type or the passenger type is "2". INVISIBLE
		// keeps its space in the row.
		if ("2".equals(ticketType) || "2".equals(customerInfo.passengerTypeCode)) {
			viewHolder.addChildren.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.addChildren.setVisibility(View.VISIBLE);
		}

		// The listener captures the position at bind time. Because every getView call rebinds it,
		// a recycled row always reports its current position.
		viewHolder.deleteLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteListener.onDeleteClick(position);
			}
		});
	}

	private void setRailwayCustomerData(RailwayCustomer customerInfo, ViewHolder viewHolder, final int position) {
		/* 判断保险是不是勾选上 */
		if (checkInsuranceByBirthdayAndTicketType(customerInfo) && isInsuranceOpen) {
			viewHolder.itemInsurance.setVisibility(View.VISIBLE);
		} else {
			viewHolder.itemInsurance.setVisibility(View.GONE);
		}

		/* 读取旅客信息 */
		String guestName = customerInfo.getName().toString();

		String idTypeName = customerInfo.getIdTypeName().toString();

		int guestIdType = customerInfo.getIdType();
		String guestIdNumber = customerInfo.getId_no().toString();

		String passengerType = customerInfo.getPassengerType();

		viewHolder.addChildren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addListener.onAddChildrenClick(position);
			}
		});
		/* 设置addChildren按钮显示 */
		if ("1".equals(customerInfo.getPassengerType()))
			viewHolder.addChildren.setVisibility(View.VISIBLE);
		else
			viewHolder.addChildren.setVisibility(View.GONE);
		/* 设置旅客类型文字 */
		String passengerTypeName = RailwayUtils.getPassengerTypeName(passengerType);

		// 删除旅客
		viewHolder.deleteLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteListener.onDeleteClick(position);
			}
		});

		// For identity cards, the birthday taken from the number is written onto the customer.
		if (guestIdType == Customer_Id_Type_IdentityCard) {
			IdCard idCard = Utils.parseIdCard(guestIdNumber);
			customerInfo.setBirthdayStr(idCard.getBirthday());
		}

		viewHolder.idNumber.setText(idTypeName + ":" + guestIdNumber);
		viewHolder.userName.setText(guestName);
		viewHolder.selectPassengerType.setText(passengerTypeName);
	}

	/**
	 * 根据用户信息判断有无保险功能
	 * 
	 * 出生不满30天或年满80周岁不可购买保险
	 * 
	 */
	private boolean checkInsuranceByBirthdayAndTicketType(RailwayCustomer customerInfo) {
		// Returns false for passenger type "0", for a non-identity document with no birthday, for
		// a child less than 30 days old, and for anyone aged 80 or over. Every other case returns
		// true.
		boolean result = false;
		int m_guestIdtype = customerInfo.getIdType();
		String m_guestIdnumber = customerInfo.getId_no().toString();

		String passengerType = customerInfo.getPassengerType();

		if ("0".equals(passengerType)) {
			return false;
		}
		String birthday;
		if (m_guestIdtype == Customer_Id_Type_IdentityCard) {
			IdCard m_card = Utils.parseIdCard(m_guestIdnumber);

			birthday = m_card.getBirthday();

			int intAge = getAge(birthday);
			int iday = getDate(birthday);
			// Both checks are needed because getAge counts only whole years. A baby born 10 days
			// ago has age 0 and 10 days, so it is refused; at 0 years and 45 days it passes.
			if (intAge < 1 && iday < 30)// 出生不满30天
				return false;

			if (intAge >= 80)// 年满80周岁
				return false;

		} else {
			if (Utils.isEmptyString(customerInfo.getBirthDay())) {
				return false;
			}

			SimpleDateFormat simp = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
			// The stored birthday is parsed as a JSON date and then reformatted to yyyy-MM-dd,
			// because getAge cuts fixed substring positions from that layout.
			birthday = simp.format(Utils.parseJSONDate(customerInfo.getBirthDay()).getTime());

			int intAge = getAge(birthday);
			int iday = getDate(birthday);
			if (intAge < 1 && iday < 30) // 出生不满30天
				return false;

			if (intAge >= 80)// 年满80周岁
				return false;

		}
		result = true;
		return result;
	}

	/**
	 * Reads the year from characters 0 to 3, the month from 5 to 6, and the day from 8 to the end.
	 * Then it counts the birthdays already passed. For someone born on the 15th of a month,
	 * checked on the 14th of the same month 24 years later, the year difference is 24, the months
	 * are equal, and the day difference is negative, which gives 23.
	 */
	private int getAge(String birthday) {
		int iage = 0;

		int burnYear = Integer.parseInt(birthday.substring(0, 4));
		int burnMonth = Integer.parseInt(birthday.substring(5, 7));
		int burnDay = Integer.parseInt(birthday.substring(8, birthday.length()));

		Calendar cal = CalendarUtils.getCalendarInstance();

		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH) + 1;
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);

		// If the birth year is the current year or later, the age stays 0.
		if (currentYear - burnYear > 0) {
			if (currentMonth - burnMonth > 0)
				iage = currentYear - burnYear;
			else if (currentMonth - burnMonth == 0)
				if (currentDay - burnDay >= 0)
					iage = currentYear - burnYear;
				else
					iage = currentYear - burnYear - 1;
			else
				iage = currentYear - burnYear - 1;
		}

		return iage;
	}

	/**
	 * Returns the number of days between the birthday and today as computed by
	 * CalendarUtils.getDaysBetween. It is used only alongside an age of 0, for the 30-day rule.
	 */
	private int getDate(String birthday) {
		Calendar input_calendar = Utils.parseDate(birthday);

		Calendar calendar = CalendarUtils.getCalendarInstance();
		int dayTotals = CalendarUtils.getDaysBetween(input_calendar, calendar);
		return dayTotals;
	}

	class ViewHolder {
		TextView userName;
		TextView idNumber;
		TextView selectPassengerType;
		ImageView itemInsurance;

		TextView addChildren;

		TextView deleteLogo;
	}

}
