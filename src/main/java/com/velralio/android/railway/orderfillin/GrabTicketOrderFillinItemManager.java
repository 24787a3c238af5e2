/*
 * Sets up the grab-ticket order page by fixing the ticket type and mode switch, then adding its
 * rows in a fixed order. When the launching intent carries both station names and the chosen
 * numbers and seats, the city and conditions rows are created with that data; otherwise every row
 * starts with empty data. In both cases, the free-charge and credit-pay rows are added only when
 * OperatedModule supplies their settings.
 */
package com.velralio.android.railway.orderfillin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velralio.android.railway.api.entity.CreditPayOperation;
import com.velralio.android.railway.api.entity.FreeChargeInfo;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem.FILLIN_ITEM_TYPE;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 抢票OrderFillin行为管理.
 * 
 */
public class GrabTicketOrderFillinItemManager extends
		BaseOrderFillinItemManager {

	public GrabTicketOrderFillinItemManager(Context context,
			ViewGroup parentView) {
		super(context, parentView);
	}

	@Override
	public void initData(Context context) {

		Bundle bundle = ((Activity) context).getIntent().getExtras();
		// Ticket type 1 is not the student type, so the inherited seat filter keeps seats whether
		// or not they support student tickets.
		ticketType = "1";
		// 抢票
		modeSwitch = "32";
		// Both station names and both selection lists must be present. getString defaults to "",
		// so a missing name fails the isEmpty test.
		if (bundle != null && !TextUtils.isEmpty(bundle.getString("fromStationName",""))
				&& !TextUtils.isEmpty(bundle.getString("toStationName","")) 
				 && bundle.getSerializable("selectedNumbers") != null
				&& bundle.getSerializable("selectedSeats") != null) {
			// 新建预订
			Calendar trainDate; 
			// 查询信息：
			ArrayList<GrabTrainNumber> numbers;
			ArrayList<TrainSeat> seats; 

			String startStationName = bundle.getString("fromStationName",
					"");
			String endStationName = bundle.getString("toStationName", "");
			// trainDate is not part of the check above, so it may be null here.
			trainDate = (Calendar) bundle.getSerializable("trainDate");
			numbers = (ArrayList<GrabTrainNumber>) bundle
					.getSerializable("selectedNumbers");
			seats = (ArrayList<TrainSeat>) bundle.getSerializable("selectedSeats");

			Bundle bundle_city = new Bundle();
			// 城市选择
			bundle_city.putString("fromStationName", startStationName);
			bundle_city.putString("toStationName", endStationName);

			// The city row is added before the conditions row, so its create event is posted
			// first.
			addItemView(FILLIN_ITEM_TYPE.SELECT_CITY, bundle_city);

			// 条件选择
			Bundle bundle_conditions = new Bundle();
			bundle_conditions.putSerializable("trainDate", trainDate);
			bundle_conditions.putSerializable("selectedNumbers", numbers);
			bundle_conditions.putSerializable("selectedSeats", seats);
			addItemView(FILLIN_ITEM_TYPE.CONDITIONS, bundle_conditions);


			// 添加乘客
			FILLIN_ITEM_TYPE[] types = {
					FILLIN_ITEM_TYPE.CUSTOMER_ELONG,
					FILLIN_ITEM_TYPE.PHONE,
					FILLIN_ITEM_TYPE.SPACE,
					FILLIN_ITEM_TYPE.INSURANCE_GRAB, FILLIN_ITEM_TYPE.INVOICE,
					FILLIN_ITEM_TYPE.ADDRESS };
			// The remaining rows are added with empty data.
			addAll(types);
			// 原价免费
			FreeChargeInfo freeChargeInfo = OperatedModule
					.getFreeChargeInfo(context);
			// The free-charge row gets the same trainDate as the conditions row.
			if (freeChargeInfo != null) {
				Bundle bundle_freecharge = new Bundle();
				bundle_freecharge.putSerializable("freeChargeInfo",
						freeChargeInfo);
				bundle_freecharge.putSerializable("trainDate", trainDate);
				addItemView(FILLIN_ITEM_TYPE.FREECHARGE, bundle_freecharge);
			}

			CreditPayOperation creditPayOperation = OperatedModule
					.getCreditPayOperation(context);
			// The credit-pay row is added only when its switch is on.
			if (null != creditPayOperation && creditPayOperation.creditPaySwitch) {
				Bundle bundle_credit_pay = new Bundle();
				bundle_credit_pay.putSerializable("creditPay", creditPayOperation);
				addItemView(FILLIN_ITEM_TYPE.CREDITPAY, bundle_credit_pay);

			}
		} else {
			FILLIN_ITEM_TYPE[] types = { FILLIN_ITEM_TYPE.SELECT_CITY,
					FILLIN_ITEM_TYPE.CONDITIONS,
					FILLIN_ITEM_TYPE.CUSTOMER_ELONG,
					FILLIN_ITEM_TYPE.PHONE, FILLIN_ITEM_TYPE.SPACE,
					FILLIN_ITEM_TYPE.INSURANCE_GRAB, FILLIN_ITEM_TYPE.INVOICE,
					FILLIN_ITEM_TYPE.ADDRESS };
			addAll(types);

			// 原价免费
			FreeChargeInfo freeChargeInfo = OperatedModule
					.getFreeChargeInfo(context);
			if (freeChargeInfo != null) {
				// With no chosen date, the free-charge row gets the server's date for today plus
				// one day.
				Calendar trainDate = OperatedModule.getServerTodayDate(context);
				trainDate.add(Calendar.DATE, 1);

				Bundle bundle_freecharge = new Bundle();
				bundle_freecharge.putSerializable("freeChargeInfo",
						freeChargeInfo);
				bundle_freecharge.putSerializable("trainDate", trainDate);
				addItemView(FILLIN_ITEM_TYPE.FREECHARGE, bundle_freecharge);
			}

			CreditPayOperation creditPayOperation = OperatedModule
					.getCreditPayOperation(context);
			if (null != creditPayOperation && creditPayOperation.creditPaySwitch) {
				Bundle bundle_credit_pay = new Bundle();
				bundle_credit_pay.putSerializable("creditPay", creditPayOperation);
				addItemView(FILLIN_ITEM_TYPE.CREDITPAY, bundle_credit_pay);

			}
		}

	}

}
