/*
 * Builds the list of sections for the train-ticket order fill-in form from the launching
 * activity's intent extras. initData takes one of two paths. When the extras carry a "grabtask"
 * detail and the form type is the grab type, it rebuilds the train, date, insurance and contact
 * data from that task and adds sections one at a time with prefilled bundles. Otherwise it reads
 * plain extras, adds a fixed set of sections and may add a free-charge section. Both paths assign
 * the inherited fields (train, startDate, ticketType, modeSwitch, railwayCheckOrder) before
 * calling filterTrainSeatTicket and treatLeaveDateAndArriveDate and before adding any section.
 */
package com.velralio.android.railway.orderfillin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velralio.android.railway.api.entity.FreeChargeInfo;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.entity.RailwayCheckOrder;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.event.OrderFillinRefreshEvent;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.orderfillin.item.OrderFillinInsuranceItem;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.myelong.usermanager.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

public class OrderFillinItemManager extends BaseOrderFillinItemManager {

    public OrderFillinItemManager(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void initData(Context context) {
        // The context is cast to Activity, so the manager must be built with an Activity context.
        // The extras are used without a null check, so the intent must carry extras.
        Bundle extras = ((Activity) context).getIntent().getExtras();
        GrabTaskDetailResult.GrabTaskDetail mGrabTaskResult = (GrabTaskDetailResult.GrabTaskDetail) extras.getSerializable("grabtask");
        // The grab path needs both a task detail and the grab form type. If either is missing, the
        // plain path runs, even when a "grabtask" extra is present.
        if (mGrabTaskResult != null && ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_12306_GRAB.getCode() == getOrderfillinType()) {
            train = (TrainNumber) extras.getSerializable("train");
            // With no "train" extra, a minimal TrainNumber is built from the task: the stations,
            // the train number and a single seat made from the task's seat type and count, marked
            // chosen with chooseFlag 1.
            if (train == null) {
                train = new TrainNumber();
                train.fromName = mGrabTaskResult.fromStationName;
                train.toName = mGrabTaskResult.toStationName;
                train.number = mGrabTaskResult.misc.trainNumber;
                train.seatList = new ArrayList<TrainSeat>();
                TrainSeat seat = new TrainSeat();
                seat.code = mGrabTaskResult.misc.seatType;
                seat.yp = mGrabTaskResult.misc.ypCounts;
                seat.chooseFlag = 1;
                train.seatList.add(seat);
            }
            startDate = mGrabTaskResult.trainDate;
            // Without a train date the form cannot be built, so the activity is closed and no
            // sections are added.
            if (TextUtils.isEmpty(startDate)) {
                ((Activity) context).finish();
            } else {
                // On this path ticketType and modeSwitch are fixed literals rather than read from
                // the extras.
                ticketType = "1";
                railwayCheckOrder = (RailwayCheckOrder) extras.getSerializable("checkResult");
                modeSwitch = "32";
                filterTrainSeatTicket(train.seatList);
                treatLeaveDateAndArriveDate(startDate);

                // Insurance counts as present only when the task flag equals "1" and a passenger
                // also qualifies in the loop below.
                boolean isHasInsurance = mGrabTaskResult.hasInsurance != null && mGrabTaskResult.hasInsurance.equals("1");
                if (isHasInsurance) {
                    railwayInsuranceType = new InsuranceRailwayType();
                    // The first passenger with ticketType "1" and a positive insuranceNum supplies
                    // the default type. Example: insuranceNum values "0" then "2" mean the second
                    // passenger's insuranceType is used. A non-numeric insuranceNum makes parseInt
                    // throw NumberFormatException.
                    for (GrabTaskDetailResult.TrainPassenger passenger : mGrabTaskResult.passengerInfos) {
                        if (passenger.ticketType.equals("1") && !TextUtils.isEmpty(passenger.insuranceNum)
                                && Integer.parseInt(passenger.insuranceNum) > 0) {
                            railwayInsuranceType.isDefault = "1";
                            railwayInsuranceType.typeCode = passenger.insuranceType;
                            break;
                        }
                    }
                    // If no passenger qualified, typeCode stays empty and the flag is reset. The
                    // insurance section then gets the NOTHAS code.
                    if (TextUtils.isEmpty(railwayInsuranceType.typeCode)) {
                        isHasInsurance = false;
                    }
                }

                // Sections are added in this sequence. CUSTOMER receives the task's passengers and
                // account user name, and PHONE receives the task's phone number.
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.TRAINDETAIL, null);
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.HOTELTIP, null);
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.SEAT_INFO, null);
                Bundle bundle_customer = new Bundle();
                bundle_customer.putSerializable("customers", mGrabTaskResult.passengerInfos);
                bundle_customer.putString("userName", mGrabTaskResult.username);
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.CUSTOMER, bundle_customer);
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.STUDENTTIP, null);
                Bundle bundle_phone = new Bundle();
                bundle_phone.putString("tel", mGrabTaskResult.tel);
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.PHONE, bundle_phone);
                // The insurance bundle is built here, but SPACE is added before INSURANCE.
                Bundle bundle_insurance = new Bundle();
                bundle_insurance.putInt("isHasInsurace", isHasInsurance ? OrderFillinInsuranceItem.HasInsuracneType.HasInsuracne_HAS.code
                        : OrderFillinInsuranceItem.HasInsuracneType.HasInsuracne_NOTHAS.code);
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.SPACE, null);
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.INSURANCE, bundle_insurance);

                // An INVOICE section is added either way. It gets prefilled data only when the
                // task's needInvoice is "1" and it supplied invoiceInfo.
                if ("1".equals(mGrabTaskResult.needInvoice) && mGrabTaskResult.invoiceInfo != null) {
                    Bundle bundle_invoice = new Bundle();
                    bundle_invoice.putSerializable("invoiceInfo", mGrabTaskResult.invoiceInfo);
                    addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.INVOICE, bundle_invoice);
                } else {
                    addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.INVOICE, null);
                }
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.REDBAG, null);
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.AUTHCODE, null);
                // This is posted as a sticky event after every grab-path section is added, so a
                // subscriber that registers for sticky events later still receives it.
                EventBus.getDefault().postSticky(new OrderFillinRefreshEvent());
            }
        } else {
            // On the plain path every value comes from the extras, and a missing "train" extra
            // gives an empty TrainNumber.
            train = (TrainNumber) extras.getSerializable("train");
            if (train == null) {
                train = new TrainNumber();
            }
            startDate = extras.getString("startDate");
            studentSeatTip = extras.getString("studentSeatTip");
            // childrenTicketTip is read from stored preferences rather than the intent. Only this
            // path sets it and studentSeatTip.
            childrenTicketTip = SharedPreferenceToolsForTrain.getInstance().getTip(context, "childrenTicketTip");
            ticketType = extras.getString("ticketType");
            railwayCheckOrder = (RailwayCheckOrder) extras.getSerializable("checkResult");
            modeSwitch = extras.getString("modeSwitch");
            filterTrainSeatTicket(train.seatList);
            treatLeaveDateAndArriveDate(startDate);
            // addAll adds this fixed set without bundles. The grab path instead adds AUTHCODE and
            // can pass prefilled data.
            BaseOrderFillinItem.FILLIN_ITEM_TYPE[] types = new BaseOrderFillinItem.FILLIN_ITEM_TYPE[]{
                    BaseOrderFillinItem.FILLIN_ITEM_TYPE.TRAINDETAIL, BaseOrderFillinItem.FILLIN_ITEM_TYPE.HOTELTIP,
                    BaseOrderFillinItem.FILLIN_ITEM_TYPE.SEAT_INFO, BaseOrderFillinItem.FILLIN_ITEM_TYPE.CUSTOMER,
                    BaseOrderFillinItem.FILLIN_ITEM_TYPE.STUDENTTIP, BaseOrderFillinItem.FILLIN_ITEM_TYPE.PHONE,
                    BaseOrderFillinItem.FILLIN_ITEM_TYPE.SPACE, BaseOrderFillinItem.FILLIN_ITEM_TYPE.INSURANCE,
                    BaseOrderFillinItem.FILLIN_ITEM_TYPE.INVOICE};
            addAll(types);

            FreeChargeInfo freeChargeInfo = OperatedModule.getFreeChargeInfo(context);
            // The free-charge section needs config info, a logged-in user, modeSwitch other than
            // "16" and ticketType other than "2". For example, modeSwitch "16" skips it even for a
            // logged-in user. startDate is parsed with the yyyy-MM-dd pattern and passed along
            // with the info.
            if (freeChargeInfo != null && User.getInstance().isLogin() && !"16".equals(modeSwitch) && !"2".equals(ticketType)) {
                Calendar trainDate = DateTimeUtils.getCalendarByPattern(startDate, "yyyy-MM-dd");
                Bundle bundle_freecharge = new Bundle();
                bundle_freecharge.putSerializable("freeChargeInfo", freeChargeInfo);
                bundle_freecharge.putSerializable("trainDate", trainDate);
                addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.FREECHARGE, bundle_freecharge);
            }
            // REDBAG and TIPNEW close the plain path. TIPNEW is added only here.
            addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.REDBAG);
            addItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.TIPNEW);
        }
    }
}
