/*
 * Shows a mixed list of selected passengers, where each entry is either a RailwayCustomer or a
 * Passenger12306, in one shared row layout with a cached ViewHolder. getView reuses or builds the
 * holder, then dispatches on the entry's runtime type. Passenger12306 rows follow the mode-switch
 * module and the shared insurance utility, while RailwayCustomer rows follow the local age rule in
 * checkInsuranceByBirthdayAndTicketType with getAge and getDate. Both binders write a derived
 * birthday back onto the entry and reattach the delete and add-children taps with the row position
 * for the controller listeners. The context must be an Activity, since both insurance paths cast
 * it.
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
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.ui.RailwayOrderFillinCustomerControllerAll;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 站内，站际，国际车次下单中选中的客户列表的adapter
 * 
 */
public class RailwayElongOrderFillinCustomerAllAdapter extends BaseAdapter {

	/**
	 * Holds both passenger record types side by side; it is never null, because the constructor
	 * and setData replace a null argument with an empty list.
	 */
	private ArrayList<Serializable> listData = new ArrayList<Serializable>();
	private Context context;
	private boolean isInsuranceOpen;
	/**
	 * Identity-card marker for the int RailwayCustomer.getIdType, whereas IDTYPE_IDCARD below is
	 * the string code for Passenger12306.certTypeCode; the two record types encode id type
	 * differently.
	 */
	private static final int Customer_Id_Type_IdentityCard = 0;
	private RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener deleteListener;
	private RailwayOrderFillinCustomerControllerAll.AddChildrenControlerClickListener addListener;
	/**
	 * Passed to the 12306 passenger type name lookup and the mode-switch module, and used by the
	 * add-children visibility rule for Passenger12306 rows.
	 */
	private String ticketType;
	private String modeSwitch;

	private static final String IDTYPE_IDCARD = "1"; // 身份证的证件类型

	public RailwayElongOrderFillinCustomerAllAdapter(
			Context context,
			ArrayList<Serializable> listData,
			boolean isInsuranceOpen,
			String ticketType,
			String modeSwitch,
			RailwayOrderFillinCustomerControllerAll.AddChildrenControlerClickListener addListener,
			RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener deleteListener) {
		this.context = context;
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

	/**
	 * Takes the list by reference, not as a copy; the five-passenger cap later counts this list's
	 * entries of both types.
	 */
	public void setData(ArrayList<Serializable> arrayList) {
		if (arrayList == null) {
			arrayList = new ArrayList<Serializable>();
		}
		this.listData = arrayList;
		notifyDataSetChanged();
	}

	/**
	 * Refreshing setter; setInsuranceOpen below only stores the flag and waits for the next
	 * redraw.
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
		final ViewHolder holder;
		// For a new row, all six child views are found once and kept in the tag, so recycled rows
		// skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.railway_selected_customer_list_item, null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.railway_select_customer_item_namefield);
			holder.idNumber = (TextView) convertView
					.findViewById(R.id.railway_select_customer_item_idnumber);
			holder.selectPassengerType = (TextView) convertView
					.findViewById(R.id.railway_select_customer_item_passenger_type);
			holder.itemInsurance = (ImageView) convertView
					.findViewById(R.id.railway_select_customer_item_insurance);
			holder.addChildren = (TextView) convertView
					.findViewById(R.id.railway_add_children);

			holder.deleteLogo = (TextView) convertView
					.findViewById(R.id.railway_select_customer_item_delete_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Serializable customerInfo = listData.get(position);
		// Dispatch on runtime type; an entry of any other type gets no binding.
		if (customerInfo instanceof RailwayCustomer) {
			RailwayCustomer customer = (RailwayCustomer) customerInfo;
			setRailwayCustomerData(customer, holder, position);
		} else if (customerInfo instanceof Passenger12306) {
			Passenger12306 customer = (Passenger12306) customerInfo;
			setRailway12306CustomerData(customer, holder, position);
		}

		return convertView;
	}

	private void setRailway12306CustomerData(Passenger12306 customerInfo,
			ViewHolder holder, final int position) {
		// 身份证件时从证件号解析生日
		String idCardNumber = customerInfo.certNo;
		String idtype = customerInfo.certTypeCode;
		// The birthday is written onto the shared object before the insurance utility below
		// receives it; other cert types keep their existing birthday.
		if (IDTYPE_IDCARD.equals(idtype)) {

			IdCard idCard = Utils.parseIdCard(idCardNumber);
			customerInfo.birthday = idCard.getBirthday();

		}
		holder.selectPassengerType.setText(RailwayUtils
				.generatePassengerTypeNameFor12306(
						customerInfo.passengerTypeCode, ticketType));
		holder.userName.setText(customerInfo.passengerName);
		holder.idNumber.setText(customerInfo.certTypeName + ":" + idCardNumber);

		// 显示购买铁路保险
		RailwayModeSwitchModule switchModule = new RailwayModeSwitchModule(
				context, ticketType, modeSwitch);
		if (switchModule.isDaiFuOn() && isInsuranceOpen) {
			if (RailwayUtils.checkInsuranceByBirthdayAndTicketType(
					(Activity) context, customerInfo)
					&& !switchModule.isStudentType()) {
				holder.itemInsurance.setVisibility(View.VISIBLE);
			} else {
				holder.itemInsurance.setVisibility(View.GONE);
			}
		} else {
			holder.itemInsurance.setVisibility(View.GONE);
		}
		holder.addChildren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cap counts every entry of either type: with five selected, a tap only shows
				// a toast, and with four it asks the controller to add a child for this row.
				if (listData != null && listData.size() >= 5) {
					ToastUtils.showToast(context, "最多选择5名乘客");
				} else {
					addListener.onAddChildrenClick(position);
				}
			}
		});

		// INVISIBLE keeps the button's space, so rows that hide it stay aligned with rows that
		// show it.
		if ("2".equals(ticketType)
				|| "2".equals(customerInfo.passengerTypeCode)) {
			holder.addChildren.setVisibility(View.INVISIBLE);
		} else {
			holder.addChildren.setVisibility(View.VISIBLE);
		}
		// Reattached on each bind, so a recycled row reports its current position to the delete
		// listener.
		holder.deleteLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteListener.onDeleteClick(position);
			}
		});
	}

	/**
	 * Binds a RailwayCustomer row. Here add-children has no five-passenger cap and shows only for
	 * passenger type "1"; other types use GONE.
	 */
	private void setRailwayCustomerData(RailwayCustomer customerInfo,
			ViewHolder holder, final int position) {

		// 显示购买铁路保险
		if (checkInsuranceByBirthdayAndTicketType(customerInfo)
				&& isInsuranceOpen) {
			holder.itemInsurance.setVisibility(View.VISIBLE);
		} else {
			holder.itemInsurance.setVisibility(View.GONE);
		}
		/** 数据的获取 */
		String guestName = customerInfo.getName().toString();
		String idTypeName = customerInfo.getIdTypeName().toString();
		int guestIdType = customerInfo.getIdType();
		String guestIdNumber = customerInfo.getId_no().toString();
		String passengerType = customerInfo.getPassengerType();

		holder.addChildren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addListener.onAddChildrenClick(position);
			}
		});
		if ("1".equals(customerInfo.getPassengerType())) {
			holder.addChildren.setVisibility(View.VISIBLE);
		} else {
			holder.addChildren.setVisibility(View.GONE);
		}

		String passengerTypeName = RailwayUtils
				.getPassengerTypeName(passengerType);
		holder.deleteLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteListener.onDeleteClick(position);
			}
		});
		// Only an identity card writes birthdayStr here; other id types keep whatever value the
		// customer already has.
		if (guestIdType == Customer_Id_Type_IdentityCard) {
			IdCard idCard = Utils.parseIdCard(guestIdNumber);
			customerInfo.setBirthdayStr(idCard.getBirthday());// 生日信息
		}

		holder.idNumber.setText(idTypeName + ":" + guestIdNumber);
		holder.userName.setText(guestName);
		holder.selectPassengerType.setText(passengerTypeName);
	}

	/**
	 * Decides the insurance icon for a RailwayCustomer. Passenger type "0" is always refused. An
	 * identity card gives the birthday from its number, and any other id type needs a stored JSON
	 * birthday or is refused. It refuses age under one with a day count under 30, and age 80 or
	 * more; for example, age 0 with 20 days is refused, age 0 with 40 days passes, and age 80 is
	 * refused.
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

	/**
	 * Requires yyyy-MM-dd: the year comes from characters 0-4, the month from 5-7 and the day from
	 * index 8 to the end. Other shapes throw StringIndexOutOfBoundsException or
	 * NumberFormatException.
	 */
	private int getAge(String m_guestBirthday) {

		int burnYear = (int) Integer.parseInt(m_guestBirthday.substring(0, 4));
		int burnMonth = (int) Integer
				.parseInt(m_guestBirthday.substring(5, 7));
		int burnDay = (int) Integer.parseInt(m_guestBirthday.substring(8,
				m_guestBirthday.length()));
		Calendar calendar = CalendarUtils.getCalendarInstance();// 获取日历对象
		int currentDay = calendar.get(Calendar.DATE);
		int age = 0;
		// The year difference is reduced by one until this year's birthday arrives, and the
		// zero-based Calendar.MONTH gets +1. Example: birth month 8 day 3, checked in month 7 with
		// a year difference of 20, gives 19. If the current year is not after the birth year, age
		// stays 0.
		if ((calendar.get(Calendar.YEAR) - burnYear) > 0) {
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

	/**
	 * The cast requires an Activity context; the result is CalendarUtils.getDaysBetween from the
	 * parsed birthday to the current calendar.
	 */
	private int getDate(String m_guestBirthday) {
		Calendar input_calendar = Utils.parseDate((Activity) context,
				m_guestBirthday);
		Calendar calendar = CalendarUtils.getCalendarInstance();// 获取日历对象
		int dayTotals = CalendarUtils.getDaysBetween(input_calendar, calendar);
		return dayTotals;
	}

	/**
	 * Row view cache stored in each row's tag, created once per inflated row and reused for
	 * entries of either type.
	 */
	class ViewHolder {
		TextView userName;
		TextView idNumber;
		TextView selectPassengerType;
		ImageView itemInsurance;
		TextView deleteLogo;
		TextView addChildren;
	}

}
