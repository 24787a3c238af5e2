/*
 * Manages the rows of a railway order fill-in page. Each row type is instantiated once by
 * reflection, kept in a map keyed by its type, and driven through create, update, show, hide and
 * destroy by sticky events posted on the default EventBus. The getters look up a row by type and
 * delegate to it, returning null, false, 0 or 1 when that row was never added. Subclasses fill in
 * the shared order fields and choose their rows in initData, and the helpers here derive the
 * default seat, the leave and arrival dates, and the insurance passenger counts from those fields.
 * release must come last, as it clears the rows and drops the context.
 */
package com.velralio.android.railway.orderfillin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.RailwayCheckOrder;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.entity.SelectInvoiceEntity;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.event.OrderFillinItemEvent;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.module.InvoiceSelectModule;
import com.velralio.android.railway.orderfillin.item.OrderFillinAuthCodeItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinConditionsItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinCreditPayItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinPhoneItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinRedbagItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinSelectCityItem;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem.FILLIN_ITEM_TYPE;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.RailwayUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.TimeZone;

/**
 * 所有的与订单相关的Item，都在此统一进行管理.
 * 
 */
public abstract class BaseOrderFillinItemManager {

	private static final String TICKET_TYPE_STUDENT = "2";

	/**
	 * Holds one row per type; adding a type again replaces the stored row. Every lookup below
	 * casts the stored row to the class its type maps to.
	 */
	private HashMap<FILLIN_ITEM_TYPE, BaseOrderFillinItem> types;
	/**
	 * This is the only constructor argument for new rows. release sets it to null, so rows added
	 * after release get a null context.
	 */
	private Context mContext;
	/**
	 * Passed to each row in its create event, and emptied by release.
	 */
	private ViewGroup mParentView;

	// 以下为整个OrderFillin可能会用的的字段~~~
	/** 出发日期 */
	public String startDate;
	/** 出发年月日 **/
	public int leaveYear;
	/**
	 * The month is one-based here, unlike Calendar.MONTH.
	 */
	public int leaveMonth;
	public int leaveDay;
	/** 显示的出发日期，格式 ：XX月XX日 */
	public String startDateStr;
	/** 到达日期 */
	public String arriveDateStr;
	/**
	 * Set in treatLeaveDateAndArriveDate, and the same Calendar that is formatted into
	 * arriveDateStr.
	 */
	public Calendar arriveDateCalendar;
	/** 儿童票提示文案 */
	public String childrenTicketTip;
	/** 学生票提示文案 */
	public String studentSeatTip;
	/** 火车信息实体 */
	public TrainNumber train;
	/** 车票类型字段 **/
	public String ticketType;
	/** modeSwitch **/
	public String modeSwitch;
	/** 使用发票投递配送判断标志 **/
	public boolean mNeedInvoice;
	/** 车次席别选择列表中选择的车次 */
	public TrainSeat selectedTrainSeat;
	/** 去程购买保险*/
	public RailwayInsurance curInsuranceEntity = new RailwayInsurance();
	public InsuranceRailwayType railwayInsuranceType;
	/**
	 * Must be true for either insurance count to be non-zero.
	 */
	public boolean insuranceIsOpen;
	/** 选择发票实体类 */
	public SelectInvoiceEntity curInvoiceEntity;
	public int seatsAmount = 0;
	/** CheckOrder所需要用到的实体类 */
	public RailwayCheckOrder railwayCheckOrder;
	/** 选择发票地址的实体类 */
	public SelectInvoiceAddrEntity mBackAddrEntity;
	/** 联合查询：判断是否票已经被选中列表 */
	public ArrayList<Passenger12306> selectListData = new ArrayList<Passenger12306>();
	/** 新购买的 艺龙乘客 列表 */
	public ArrayList<Passenger> mElongCustomers = new ArrayList<Passenger>();

	/** 免费儿童票的类型 */
	public int mFreeChargeType;
	public String mFreeChargeTitle;
	public int mFreeChargePrice;
	/** 发票 */
	public InvoiceSelectModule invoiceSelectModule = new InvoiceSelectModule();

	/**
	 * Returns null when no AUTHCODE row was added; otherwise it returns the row's own value.
	 */
	public String getAuthCode() {
		OrderFillinAuthCodeItem item = (OrderFillinAuthCodeItem) types
				.get(FILLIN_ITEM_TYPE.AUTHCODE);
		if (item == null) {
			return null;
		}
		return item.getAuthCode();
	}

	/**
	 * Returns false when no AUTHCODE row exists, so a page without that row never accepts a code.
	 */
	public boolean isAuthCodeValid(String authCode) {
		OrderFillinAuthCodeItem item = (OrderFillinAuthCodeItem) types
				.get(FILLIN_ITEM_TYPE.AUTHCODE);
		if (item == null) {
			return false;
		}
		return item.isAuthCodeValid(authCode);
	}

	/**
	 * Without a PHONE row, the phone counts as invalid.
	 */
	public boolean isPhoneValid() {
		OrderFillinPhoneItem item = (OrderFillinPhoneItem) types
				.get(FILLIN_ITEM_TYPE.PHONE);
		if (item == null) {
			return false;
		}
		return item.isPhoneValid();
	}

	public String getPhoneNumber() {
		OrderFillinPhoneItem item = (OrderFillinPhoneItem) types
				.get(FILLIN_ITEM_TYPE.PHONE);
		if (item == null) {
			return null;
		}
		return item.getPhoneNumber();
	}

	/**
	 * The red-bag getters fall back to false, 0 and null when no REDBAG row exists.
	 */
	public boolean isCanRedUse() {
		OrderFillinRedbagItem item = (OrderFillinRedbagItem) types
				.get(FILLIN_ITEM_TYPE.REDBAG);
		if (item == null) {
			return false;
		}
		return item.isCanRedUse();
	}

	public int getCurRedPrice() {
		OrderFillinRedbagItem item = (OrderFillinRedbagItem) types
				.get(FILLIN_ITEM_TYPE.REDBAG);
		if (item == null) {
			return 0;
		}
		return item.getCurRedPrice();
	}

	public String getIncomeDiscountId() {
		OrderFillinRedbagItem item = (OrderFillinRedbagItem) types
				.get(FILLIN_ITEM_TYPE.REDBAG);
		if (item == null) {
			return null;
		}
		return item.getIncomeDiscountId();
	}

	public String getLeaveCityName() {
		OrderFillinSelectCityItem item = (OrderFillinSelectCityItem) types
				.get(FILLIN_ITEM_TYPE.SELECT_CITY);
		if (item == null) {
			return null;
		}
		return item.getLeaveCityName();
	}

	public String getArriveCityName() {
		OrderFillinSelectCityItem item = (OrderFillinSelectCityItem) types
				.get(FILLIN_ITEM_TYPE.SELECT_CITY);
		if (item == null) {
			return null;
		}
		return item.getArriveCityName();
	}

	public String getSelectDate() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		if (item == null) {
			return null;
		}
		return item.getSelectDate();
	}

	/**
	 * Defaults to 1, not 0, when there is no CONDITIONS row.
	 */
	public int getDeadLine() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		if (item == null) {
			return 1;
		}
		return item.getDeadLine();
	}

	public String[] getSelectTime() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		if (item == null) {
			return null;
		}
		return item.getSelectTime();
	}

	public ArrayList<GrabTrainNumber> getSelectTrainNumbers() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		if (item == null) {
			return null;
		}
		return item.getSelectTrainNumbers();
	}

	public ArrayList<TrainSeat> getSelectSeats() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		if (item == null) {
			return null;
		}
		return item.getSelectSeats();
	}

	/**
	 * Clears the time, train type, number and seat filters in that order; the standby number reset
	 * is not part of it.
	 */
	public void resetFilter() {
		resetSelectTime();
		resetSelectTrainType();
		resetSelectNumber();
		resetSelectSeat();

	}

	/**
	 * Requires a CONDITIONS row, because this method and the reset and validity methods below use
	 * the row without a null check.
	 */
	public void resetSelectTime() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		item.resetSelectTime();
	}

	public void resetSelectTrainType() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		item.resetSelectTrainType();
	}

	public void resetSelectNumber() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		item.resetSelectNumber();
	}

	public void resetSelectNumberStandby() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		item.resetSelectNumberStandby();
	}

	public void resetSelectSeat() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		item.resetSelectSeat();
	}

	public boolean isNumberValid() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		return item.isNumberValid();
	}

	public boolean isSeatValid() {
		OrderFillinConditionsItem item = (OrderFillinConditionsItem) types
				.get(FILLIN_ITEM_TYPE.CONDITIONS);
		return item.isSeatValid();
	}

	public boolean isCreditPayChecked() {
		OrderFillinCreditPayItem item = (OrderFillinCreditPayItem) types
				.get(FILLIN_ITEM_TYPE.CREDITPAY);
		// Returns false when no CREDITPAY row exists.
		return null != item && item.isCreditPayChecked();
	}

	/**
	 * Subclasses set the order fields and add their rows here; this class never calls it.
	 */
	abstract void initData(Context context);

	/**
	 * The chooseFlag value that marks a seat to be selected by default.
	 */
	private static final int HASCHOOSED = 1;
	/**
	 * The ypCode value for a seat with no tickets, as the method doc below states.
	 */
	private static final int TRAIN_NO_TICKET = 0;

	/**
	 * 0:没有票或者下架着
	 * 
	 * @param seatsList
	 */
	protected void filterTrainSeatTicket(List<TrainSeat> seatsList) {// 售票席别中过滤掉无票的席别
		// A seat is kept only if its ypCode is non-zero. For student tickets, its
		// supportTicketType must also contain the student type.
		ArrayList<TrainSeat> seatListTicket = new ArrayList<TrainSeat>();
		// filter yp Code 0
		for (int i = 0; i < seatsList.size(); i++) {
			TrainSeat trainSeat = seatsList.get(i);
			if (trainSeat.ypCode != TRAIN_NO_TICKET) {
				if (TICKET_TYPE_STUDENT.equals(ticketType)) {
					// 学生类型
					if (trainSeat.supportTicketType.contains(TICKET_TYPE_STUDENT)) {
						seatListTicket.add(trainSeat);
					}
				} else {
					// 成人
					seatListTicket.add(trainSeat);
				}
			}
		}
		// 记录默认选项
		if (seatListTicket.size() > 0) {
			// Worked example: seats A (ypCode 0), B (ypCode 5) and C (ypCode 3, chooseFlag 1) give
			// the kept list B, C for adult tickets. B becomes the default, and the loop below
			// replaces it with C.
			selectedTrainSeat = seatListTicket.get(0);
		} else {
			// With nothing kept, an empty TrainSeat is selected, so selectedTrainSeat is never
			// null after this method.
			selectedTrainSeat = new TrainSeat();
		}
		// If several kept seats are flagged, the last one wins.
		for (int i = 0; i < seatListTicket.size(); i++) {
			if (seatListTicket.get(i).chooseFlag == HASCHOOSED) {
				selectedTrainSeat = seatListTicket.get(i);
			}
		}
	}

	/**
	 * 初始化出发时间，已经获取订单填写页刚进来就需要的时间
	 * 
	 * @param leaveDate
	 */
	protected void treatLeaveDateAndArriveDate(String leaveDate) {
		try {
			// Parses leaveDate as yyyy-MM-dd in GMT+8. A malformed string throws, is logged below,
			// and leaves every date field unchanged.
			SimpleDateFormat format = new CalendarUtils.DefaultSimpleDateFormat(
					"yyyy-MM-dd");
			format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			Date currDate = format.parse(leaveDate);

			Calendar todayDate = CalendarUtils.getCalendarInstance();
			// Works on a clone of the utility's Calendar, so the parsed instant is set on a
			// calendar of that kind while todayDate stays untouched.
			Calendar currentDate = (Calendar) todayDate.clone();
			currentDate.setTime(currDate);

			int days = 0;
			if (!TextUtils.isEmpty(train.fromTimeV + "")
					&& !TextUtils.isEmpty(train.durationV + "")) {
				// Counts whole days from the leave day to arrival, treating both values as
				// minutes. For example, fromTimeV 1320 and durationV 600 give 1920 / 1440 = 1, so
				// arrival falls one day after leaving; integer division drops the remainder.
				days = (train.fromTimeV + train.durationV) / (24 * 60);
			}
			Calendar arriveDate = (Calendar) currentDate.clone();
			arriveDate.add(Calendar.DATE, days);

			leaveYear = currentDate.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, hence the +1; a December departure gives 12.
			leaveMonth = currentDate.get(Calendar.MONTH) + 1;
			leaveDay = currentDate.get(Calendar.DATE);
			// The month and day are not zero-padded, and are joined by 月 and 日.
			startDateStr = leaveMonth + "月" + currentDate.get(Calendar.DATE)
					+ "日";

			int arriveMonth = arriveDate.get(Calendar.MONTH) + 1;
			arriveDateStr = arriveMonth + "月" + arriveDate.get(Calendar.DATE)
					+ "日";

			arriveDateCalendar = arriveDate;
		} catch (Exception e) {
			LogWriter.logException("baseActivity", "", e);
		}
	}

	/**
	 * The context must be an Activity, because its intent extras supply OrderFillinType. The type
	 * stays 0 when there are no extras or no such key.
	 */
	public BaseOrderFillinItemManager(Context context, ViewGroup parentView) {
		this.mContext = context;
		this.mParentView = parentView;
		this.types = new HashMap<BaseOrderFillinItem.FILLIN_ITEM_TYPE, BaseOrderFillinItem>();

		Bundle bundle = ((Activity) context).getIntent().getExtras();
		if (bundle != null) {
			orderfillinType = bundle.getInt("OrderFillinType");
		}

	}

	/**
	 * Read from the intent in the constructor; setOrderfillinType can override it.
	 */
	private int orderfillinType;

	public int getOrderfillinType() {
		return orderfillinType;
	}

	public void setOrderfillinType(int orderfillinType) {
		this.orderfillinType = orderfillinType;
	}

	// *========================================行管理
	// start==============================================*

	/**
	 * 添加单个View
	 * 
	 * @param type
	 *            添加的View Tag
	 */
	public void addItemView(FILLIN_ITEM_TYPE type) {
		// Delegates with null data, which the two-argument form replaces with an empty Bundle.
		addItemView(type, null);
	}

	/**
	 * 添加单个View
	 * 
	 * @param type
	 *            添加的View Tag
	 */
	public void addItemView(FILLIN_ITEM_TYPE type, Bundle data) {
		// The type's class must have a public constructor that takes only a Context, since
		// getConstructor finds no other.
		Class<? extends BaseOrderFillinItem> clazz = type.getClazz();
		try {
			Constructor<? extends BaseOrderFillinItem> constructor = clazz
					.getConstructor(Context.class);
			BaseOrderFillinItem orderFillinItem = constructor
					.newInstance(mContext);
			if (data == null) {
				data = new Bundle();
			}
			// The create event is posted before the row enters types, so if posting throws, the
			// row is never stored.
			notifyOnCreate(type, data);
			types.put(type, orderFillinItem);
		} catch (Exception e) {
			// Any failure in lookup, construction or posting surfaces as this unchecked exception,
			// so one bad type stops the whole addAll loop.
			throw new RuntimeException("add item view fialed");
		}
	}

	/**
	 * 批量添加ItemView
	 * 
	 * @param views
	 *            待添加的ItemView
	 */
	public void addAll(FILLIN_ITEM_TYPE[] views) {
		// Rows are created in array order, each with empty data.
		for (FILLIN_ITEM_TYPE type : views) {
			addItemView(type);
		}
	}

	/**
	 * 刷新单个ItemView
	 * 
	 * @param view
	 *            待刷新的ItemView
	 */
	public void updateItemView(FILLIN_ITEM_TYPE view) {
		updateItemView(view, null);
	}

	/**
	 * 刷新单个ItemView
	 * 
	 * @param type
	 *            待刷新的ItemView
	 */
	public void updateItemView(FILLIN_ITEM_TYPE type, Bundle data) {
		// Types that were never added are ignored. A null bundle becomes an empty one, so every
		// update event carries data.
		if (types.containsKey(type)) {
			notifyOnUpdate(type, data == null ? new Bundle() : data);
		}
	}

	/**
	 * 刷新所有ItemView
	 */
	public void updateAll() {
		// This iterates a HashMap, so update events do not follow the order in which rows were
		// added.
		if (!types.isEmpty()) {
			for (Entry<FILLIN_ITEM_TYPE, BaseOrderFillinItem> entry : types
					.entrySet()) {
				updateItemView(entry.getKey());
			}
		}
	}

	/**
	 * 隐藏单个ItemView
	 * 
	 * @param view
	 *            待隐藏的ItemView
	 */
	public void hideItemView(FILLIN_ITEM_TYPE view) {
		// Like showItemView, this only posts an event; the row stays in types.
		if (types.containsKey(view)) {
			notifyOnHide(view);
		}
	}

	/**
	 * 显示单个ItemView
	 * 
	 * @param view
	 *            待显示的ItemView
	 */
	public void showItemView(FILLIN_ITEM_TYPE view) {
		if (types.containsKey(view)) {
			notifyOnShow(view);
		}
	}

	/**
	 * 移除所有添加的Item View
	 */
	public void destroyAll() {
		// Posts a destroy event for every row before clearing the map, so later lookups fall back
		// to their defaults.
		if (!types.isEmpty()) {
			for (Entry<FILLIN_ITEM_TYPE, BaseOrderFillinItem> entry : types
					.entrySet()) {
				notifyOnDestroy(entry.getKey());
			}
			types.clear();
		}
	}

	/**
	 * 释放
	 */
	public void release() {
		destroyAll();
		// Removes every child of the parent view, including any not added through this manager.
		mParentView.removeAllViews();
		mContext = null;
	}

	// *========================================行管理 end
	// ==============================================*
	// *========================================事件通知处理 start
	// ==============================================*

	private void notifyOnHide(FILLIN_ITEM_TYPE type) {
		// Each notify method posts an OrderFillinItemEvent with a fixed code and the row type.
		// Posting it sticky keeps the newest event of that class for subscribers that register
		// later.
		OrderFillinItemEvent event = new OrderFillinItemEvent(
				4, type);
		EventBus.getDefault().postSticky(event);
	}

	private void notifyOnShow(FILLIN_ITEM_TYPE type) {
		OrderFillinItemEvent event = new OrderFillinItemEvent(
				5, type);
		EventBus.getDefault().postSticky(event);
	}

	private void notifyOnUpdate(FILLIN_ITEM_TYPE type, Bundle data) {
		OrderFillinItemEvent event = new OrderFillinItemEvent(
				2, type);
		event.setData(data);
		EventBus.getDefault().postSticky(event);
	}

	private void notifyOnCreate(FILLIN_ITEM_TYPE type, Bundle data) {
		OrderFillinItemEvent event = new OrderFillinItemEvent(
				1, type);
		// Only the create event carries the parent view and a reference back to this manager.
		event.setParentView(mParentView);
		event.setData(data);
		event.setOrderFillinItemManager(this);
		EventBus.getDefault().postSticky(event);
	}

	private void notifyOnDestroy(FILLIN_ITEM_TYPE type) {
		OrderFillinItemEvent event = new OrderFillinItemEvent(
				3, type);
		EventBus.getDefault().postSticky(event);
	}

	/**
	 * 去程成人购买保险的数量
	 * 
	 * @return
	 */
	public int getInsuranceCustomerCount() {
		// 判断modeSwitch开关
		int insuranceCustomerCount = 0;
		// Insurance counts only when modeSwitch contains "32" as a substring, insurance is open,
		// and a priced plan is chosen. The passengers are the 12306 page's, as it submits them.
		if (modeSwitch != null && modeSwitch.contains("32") && insuranceIsOpen
				&& this.isCheckedInsuranceInfo() && selectListData != null
				&& !selectListData.isEmpty()) {// 判断是否购买保险
			// Example: three selected passengers with type codes 1, 2 and 1 give a count of 2.
			for (int i = 0; i < selectListData.size(); i++) {
				if (selectListData.get(i) != null) {
					// Passengers with type code "2" are not counted.
					if (!"2".equals(selectListData.get(i).passengerTypeCode)) {
						insuranceCustomerCount = insuranceCustomerCount + 1;
					}
				}
			}
		}
		return insuranceCustomerCount;
	}

	/**
	 * 抢票去程成人购买保险的数量
	 * 
	 * @return
	 */
	public int getGrabInsuranceCustomerCount() {
		// 判断modeSwitch开关
		int insuranceCustomerCount = 0;
		// Unlike getInsuranceCustomerCount, this checks the chosen insurance type rather than
		// curInsuranceEntity, and counts eLong passengers rather than 12306 ones.
		if (modeSwitch != null && modeSwitch.contains("32")
				&& isValidInsuranceChecked() && mElongCustomers != null
				&& !mElongCustomers.isEmpty()) {
			for (int i = 0; i < mElongCustomers.size(); i++) {
				// 是否符合成人条件
				if (mElongCustomers.get(i) != null
						&& RailwayUtils.checkInsuranceByBirthdayAndTicketType(
								mElongCustomers.get(i), mElongCustomers)) {
					insuranceCustomerCount = insuranceCustomerCount + 1;
				}
			}
		}
		return insuranceCustomerCount;
	}

	/**
	 * 判断是否已经购买保险，价格为0表示不购买保险
	 * 
	 * @return true: 已经购买
	 */
	public boolean isCheckedInsuranceInfo() {
		// A price of "0" means no insurance, as does the unpriced entity the page starts with.
		return !"0".equals(curInsuranceEntity.getTypePrice());
	}

	/**
	 * 到达保险可用条件
	 * 
	 * @return
	 */
	public boolean isValidInsuranceChecked() {
		// Requires insurance to be open and a chosen type whose price is neither empty nor "0"; a
		// null type gives false.
		return insuranceIsOpen && railwayInsuranceType != null
				&& !TextUtils.isEmpty(railwayInsuranceType.typePrice)
				&& !"0".equals(railwayInsuranceType.typePrice);
	}
}
