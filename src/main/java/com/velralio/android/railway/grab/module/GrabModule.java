/*
 * Drives the flow that takes a grab task from its detail to the 12306 order screen.
 * onSuccesssItemClick fetches the task detail into taskResult, then getSeatList queries tickets
 * for the task's stations, date and train number, makeTrainNumber turns the reply into the shared
 * train field, and check12306Login starts an account-binding check whose callback either opens a
 * login screen or logs in asynchronously. Once a login succeeds for the task's own account,
 * check12306OrderAndGoto12306Order checks existing orders and opens the order screen with train
 * and taskResult.detail. Results from login screens reach this flow only through onActivityResult,
 * which the hosting activity has to call.
 */
package com.velralio.android.railway.grab.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.CheckOrderResult;
import com.velralio.android.railway.api.entity.Get12306BindStatusResult;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.entity.StartEndInfosRequestOption;
import com.velralio.android.railway.api.entity.StartEndInfosResult2;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.entity.HotelBonus;
import com.velralio.android.railway.entity.RailwayCheckOrder;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainBonus;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.grab.entity.GrabTaskDetailRequestOption;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.android.railway.module.Elong12306LoginModule;
import com.velralio.android.railway.module.Elong12306OrderFillinModule;
import com.velralio.android.railway.module.ElongBand12306AccountModule;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.RailwaySearchListTipModule;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;

import java.util.Calendar;
import java.util.List;

public class GrabModule {

    /**
     * Request codes handed to the login screens and matched again in onActivityResult; the two
     * values (0x000B is 11, 0x000C is 12) keep the rand-code-on and rand-code-off login paths
     * apart.
     */
    private static final int REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_ON = 0x000B;
    private static final int REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_OFF = 0x000C;

    Activity act;
    /**
     * Built by makeTrainNumber after the seat query and read when checking and opening the order;
     * it stays null until that query returns tickets.
     */
    TrainNumber train;

    /**
     * Kept so onActivityResult can offer each result to the same binding module that started a
     * login screen; replaced on every check12306Login call.
     */
    ElongBand12306AccountModule mElongBand12306AccountModule;

    /**
     * Set only by a successful detail fetch in onSuccesssItemClick; onGrabTaskItemClick, both
     * login callbacks and the order step all read taskResult.detail from it.
     */
    GrabTaskDetailResult taskResult;
    /**
     * The task passed in by the caller; its id, stations, date and misc fields drive the detail
     * and seat queries.
     */
    private GrabTaskDetailResult.GrabTaskDetail task;
    
    /**
     * Cache for getToday, filled on its first call.
     */
    Calendar todayDate;

    public GrabModule(Activity act, GrabTaskDetailResult.GrabTaskDetail task) {
        this.act = act;
        this.task = task;
    }

    /**
     * Fetches the grab task detail by task.id and, on a non-error reply, stores it and continues
     * with the seat query; a null or error reply ends the flow with no further step.
     */
    public void onSuccesssItemClick() {

        new omsTrainApi().getGrabTaskDetail(act, true, new GrabTaskDetailRequestOption(), task.id, new AbstractApiCallback<GrabTaskDetailRequestOption, GrabTaskDetailResult>() {
            @Override
            public void onTaskPost(ElongRequest request, GrabTaskDetailRequestOption options, GrabTaskDetailResult result) {
                if (result != null && !result.IsError) {
                    taskResult = result;

                    // The seat query takes its parameters from the constructor's task, not from
                    // the fetched detail.
                    getSeatList(task);
                }
            }
        });

    }

    /**
     * Opens the grab fill-in screen with the fetched detail under the key grabtask and the 12306
     * grab order-fill-in type code; taskResult must already hold a fetched detail, so this depends
     * on an earlier successful onSuccesssItemClick.
     */
    public void onGrabTaskItemClick() {

        Intent intent = new Intent(act, GrabTicketFillinActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("grabtask", taskResult.detail);
        bundle.putInt("OrderFillinType", ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_12306_GRAB.getCode());
        intent.putExtras(bundle);

        act.startActivity(intent);
    }

    /**
     * Returns the date to treat as today, computed once and cached: the todayDate string from the
     * locally stored operated result when present, parsed with Utils.parseDate, otherwise the
     * device's current date and time from DateTimeUtils.
     */
    private Calendar getToday() {
        if (todayDate == null) {
            String todayDateStr = null;
            IsOperatedResult mIsOperatedResult = OperatedModule.get12306IsOperatedFromLocal(act);
            if (mIsOperatedResult != null) {
                todayDateStr = mIsOperatedResult.todayDate;
            }
            if (todayDateStr != null) {
                todayDate = Utils.parseDate(todayDateStr);
            } else {
                todayDate = DateTimeUtils.getCurrentDateTime();
            }
        }
        return todayDate;
    }


    private void getSeatList(GrabTaskDetailResult.GrabTaskDetail task) {

        omsTrainApi api = new omsTrainApi();
        api.getSeatList(act, true,task.fromStationName , task.toStationName,task.trainDate , "0", 0, "1", task.misc.trainNumber, new AbstractApiCallback<StartEndInfosRequestOption, StartEndInfosResult2>() {
            @Override
            public void onTaskPost(ElongRequest request, StartEndInfosRequestOption options, StartEndInfosResult2 result) {

                List<StartEndInfosResult2.TrainTicket> numberList = result.tickets;
                // No tickets means no TrainNumber can be built, so the chain stops here and no
                // login check starts.
                if (numberList == null || numberList.size() == 0) {

                    return;
                }

                // train must be set before check12306Login, because every login path ends in
                // check12306OrderAndGoto12306Order, which reads it.
                train = makeTrainNumber(numberList,task);

                check12306Login();

            }
        });
    }

    /**
     * Copies ticket data from the query reply into one TrainNumber. Each ticket's values are
     * assigned to the same object, so its scalar fields end with the last ticket's values, while
     * seats from every ticket are added to its seatList; with a single ticket, that ticket fills
     * everything.
     */
    private TrainNumber makeTrainNumber(List<StartEndInfosResult2.TrainTicket> numberList, GrabTaskDetailResult.GrabTaskDetail task) {
        TrainNumber tNumber = new TrainNumber();
        try {
            for (int i = 0; i < numberList.size(); i++) {
                StartEndInfosResult2.TrainTicket trainTicket = numberList.get(i);
                HotelBonus hotelBonus1 = new HotelBonus();
                TrainBonus trainBonus1 = new TrainBonus();
                if (trainTicket.bonusList != null && trainTicket.bonusList.size() > 0) {
                    // Fresh bonus objects are made per ticket and entries are applied in order, so
                    // a later entry overwrites an earlier one, and an entry carrying both kinds
                    // counts only as a hotel bonus because of the else-if.
                    for (StartEndInfosResult2.bonusList blist : trainTicket.bonusList) {
                        if (blist != null && blist.hotelBonus != null) {
                            hotelBonus1.isSantisfied = blist.hotelBonus.isSantisfied;
                        } else if (blist != null && blist.trainBonus != null) {
                            trainBonus1.santisfied = blist.trainBonus.santisfied;
                            trainBonus1.upperPrice = blist.trainBonus.upperPrice;
                            trainBonus1.lowerPrice = blist.trainBonus.lowerPrice;
                        }
                    }
                }
                tNumber.setHotelBonus(hotelBonus1);
                // Hotel bonus availability mirrors isSantisfied, which keeps its default when no
                // entry carried a hotel bonus.
                tNumber.setHotelBonusAvail(hotelBonus1.isSantisfied);
                tNumber.trainBonus = trainBonus1;

                tNumber.number = trainTicket.number;
                tNumber.durationV = trainTicket.duration;
                // formatCostTimeStr turns the raw duration value into display text; an empty
                // result is replaced by a fixed label so the duration is never blank.
                tNumber.duration = StringUtils.formatCostTimeStr(tNumber.durationV);
                if (tNumber.duration.length() == 0) {
                    tNumber.duration = "未知";
                }
                tNumber.fromName = trainTicket.from.name;
                tNumber.fromIsFirst = trainTicket.from.first;
                tNumber.fromTime = trainTicket.from.time;
                // Departure and arrival times are also kept as minutes since midnight via
                // getTimeV, with -1 for a time that has no colon.
                tNumber.fromTimeV = getTimeV(tNumber.fromTime);

                tNumber.toName = trainTicket.to.name;
                tNumber.toIsLast = trainTicket.to.last;
                tNumber.toTime = trainTicket.to.time;
                tNumber.toTimeV = getTimeV(tNumber.toTime);

                tNumber.canBook = trainTicket.ticketBookStatus;
                tNumber.bookMsg = trainTicket.ticketBookMsg;
                tNumber.ypCode = trainTicket.ticketYpCode;
                tNumber.ypMsg = trainTicket.ticketYpName;
                tNumber.isHongbaoAvailable = trainTicket.isHongbaoAvailable;
                tNumber.isPayUponArrivalDisplay = trainTicket.isPayUponArrivalDisplay;
                tNumber.newLowPrice = trainTicket.newLowPrice;
                tNumber.newLowPriceName = trainTicket.newLowPriceName;
                tNumber.newLowPriceYp = trainTicket.newLowPriceYp;
                tNumber.lowerYp = trainTicket.lowerYp;
                tNumber.toDate = trainTicket.toDate;
                tNumber.lowestPrice = trainTicket.lowPrice;
                // Numeric copies of the price strings, with 0 and 0.0 passed as the default values
                // to the Utils converters.
                tNumber.lowestPriceV = Utils.convertToInt(tNumber.lowestPrice, 0);

                tNumber.newLowPriceV = Utils.convertToDouble(tNumber.newLowPrice, 0.0);

                // Reset per ticket, then built below as one entry per displayed seat: name, then
                // ypMsg, then a comma; e.g. seats X with ypMsg 5 and Y with ypMsg 0, both with
                // isDisplay 1, give X5,Y0, with the trailing comma kept.
                tNumber.displayLeftTickets = "";

                if (trainTicket.seats != null && trainTicket.seats.size() > 0) {
                    for (StartEndInfosResult2.seats seatJ : trainTicket.seats) {
                        TrainSeat seat = new TrainSeat();
                        seat.setName(seatJ.name);
                        seat.code = seatJ.code;
                        seat.ypName = seatJ.seatYpName;
                        seat.ypCode = seatJ.seatYpCode;
                        seat.ypMsg = seatJ.yp;
                        // Price strings pass through clearZeroDecimals before they are stored for
                        // display.
                        seat.price = StringUtils.clearZeroDecimals(seatJ.price);
                        seat.lowPrice = StringUtils.clearZeroDecimals(seatJ.lowPrice);

                        seat.isDisplay = seatJ.isDisplay;
                        seat.availablePassengerTypes = seatJ.availablePassengerTypes;
                        seat.supportTicketType = seatJ.supportTicketType;
                        // Only isDisplay equal to 1 adds the seat to the summary string; the seat
                        // itself is added to seatList either way.
                        if (1 == seat.isDisplay) {
                            tNumber.displayLeftTickets += seat.getName() + seat.ypMsg + ",";
                        }

                        seat.isHongbaoAvailable = seatJ.isHongbaoAvailable;
                        seat.hotelBonusAvail = seatJ.hotelBonusAvail;
                        seat.trainBonusAvail = seatJ.trainBonusAvail;
                        seat.supportServiceType = seatJ.supportServiceType;

                        // preselect the seat type chosen in the grab task
                        if (task.misc.seatType.equals(seat.code)) {
                            // The task's seatType is the receiver of equals, so a seat with a null
                            // code simply does not match.
                            seat.chooseFlag = 1;
                        }

                        tNumber.seatList.add(seat);
                    }
                }
                tNumber.inPreSaleDay = trainTicket.inPreSaleDay;

                // A tip module is created for each ticket and the two login tips are read from it
                // by key.
                RailwaySearchListTipModule mTipModule = new RailwaySearchListTipModule(act);
                tNumber.loginTip12306 = mTipModule.getTip("loginTip12306");
                tNumber.loginTipElong = mTipModule.getTip("loginTipElong");
            }
        } catch (JSONException e) {
        }
        // A JSONException raised inside the loop stops it, and the object filled so far is
        // returned.
        return tNumber;
    }


    /**
     * Converts an hour:minute string to minutes since midnight, e.g. 08:35 gives 8 * 60 + 35 =
     * 515; a string without a colon gives -1.
     */
    private int getTimeV(String time) {
        int timeI;
        if (!time.contains(":")) {
            timeI = -1;
        } else {
            String[] t = time.split("[:]");
            timeI = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
        }
        return timeI;
    }

    /**
     * Picks the binding-check callback from two local switches: only when both the sync switch and
     * the rand-code switch are on is the rand-code-on callback used, and every other combination,
     * including sync off, uses the rand-code-off callback. The module is stored in the field
     * before checkIfBand12306Account runs so later activity results can reach it.
     */
    public void check12306Login() {

        if (OperatedModule.isSyncSwitchOn(act) && OperatedModule.isRandCodeSwitchOn(act)) {
            mElongBand12306AccountModule = new ElongBand12306AccountModule(act, new Order12306SyncOnRandCodeOnICheckIfBand12306AccountCallBack());
            mElongBand12306AccountModule.checkIfBand12306Account();
        } else if (OperatedModule.isSyncSwitchOn(act) && !OperatedModule.isRandCodeSwitchOn(act)) {
            mElongBand12306AccountModule = new ElongBand12306AccountModule(act, new Order12306SyncOnRandCodeOffICheckIfBand12306AccountCallBack());
            mElongBand12306AccountModule.checkIfBand12306Account();
        } else {
            mElongBand12306AccountModule = new ElongBand12306AccountModule(act, new Order12306SyncOnRandCodeOffICheckIfBand12306AccountCallBack());
            mElongBand12306AccountModule.checkIfBand12306Account();
        }
    }

    /**
     * Checks 12306 orders for the train's number and stations and the task's train date, then on
     * success opens the order screen from the grab flow; it needs train and taskResult set by the
     * earlier steps.
     */
    private void check12306OrderAndGoto12306Order() {
        Elong12306OrderFillinModule elongmodule = new Elong12306OrderFillinModule();
        String trainNumber = train.number;
        String endStationName = train.toName;
        String startStationName = train.fromName;
        String trainStartTime = taskResult.detail.trainDate;
        elongmodule.check12306Order(act, trainNumber, endStationName, startStationName, trainStartTime, new Elong12306OrderFillinModule.ICheck12306OrderSuccessCallBack() {
            @Override
            public void check12306OrderSuccessResult(CheckOrderResult obj) {
                String text = JSON.toJSONString(obj);
                // Converts CheckOrderResult into RailwayCheckOrder by writing it to JSON and
                // parsing it back, so only fields whose JSON names match carry over.
                RailwayCheckOrder railwayCheckOrder = JSON.toJavaObject((JSONObject) JSONObject.parse(text.toString()), RailwayCheckOrder.class);
                ElongOrderFillinModule.goto12306OrderActivityFromGrab(act, train, railwayCheckOrder, taskResult.detail);
            }
        });

    }

    /**
     * Returns whether the result belonged to this flow. The binding module gets the first chance;
     * if it takes the result, this returns true whether or not the order step runs. Otherwise the
     * two login request codes are handled here, and any other code returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        if (mElongBand12306AccountModule != null && mElongBand12306AccountModule.onActivityResult(requestCode, resultCode, data)) {
            // The order step runs only for the account the task belongs to: the stored 12306
            // account is decoded and compared with the task username, so a task for account A
            // followed by a login as B leads nowhere.
            if (Railway_12306_AccountInfo.getInstance().isLogin()) {
                String curUserName = Utils.decodingAndDecrypt(Railway_12306_AccountInfo.getInstance().getAccount());
                if (curUserName != null && taskResult.detail.username != null && taskResult.detail.username.equals(curUserName)) {
                    check12306OrderAndGoto12306Order();
                }
            }
            return true;
        }
        switch (requestCode) {
            // Both login request codes end in the same logged-in and same-account check as the
            // binding-module branch above.
            case REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_ON:
                if (Railway_12306_AccountInfo.getInstance().isLogin()) {
                    String curUserName = Utils.decodingAndDecrypt(Railway_12306_AccountInfo.getInstance().getAccount());
                    if (curUserName != null && taskResult.detail.username != null && taskResult.detail.username.equals(curUserName)) {
                        check12306OrderAndGoto12306Order();
                    }
                }
                break;
            case REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_OFF:
                if (Railway_12306_AccountInfo.getInstance().isLogin()) {
                    String curUserName = Utils.decodingAndDecrypt(Railway_12306_AccountInfo.getInstance().getAccount());
                    if (curUserName != null && taskResult.detail.username != null && taskResult.detail.username.equals(curUserName)) {
                        check12306OrderAndGoto12306Order();
                    }
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Callback used when both switches are on: if the binding reply calls for a retry, it opens
     * the direct 12306 login screen for the task's username with request code 0x000B; if the reply
     * is non-null and not an error, it starts gotoAsynLogin and continues to the order step only
     * on success. A null or error reply that needs no retry does nothing.
     */
    class Order12306SyncOnRandCodeOnICheckIfBand12306AccountCallBack implements com.velralio.android.railway.module.ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult> {
        @Override
        public void checkIfBand12306Account(ElongBand12306AccountModule module, Get12306BindStatusResult obj) {
            if (ElongBand12306AccountModule.isNeedToRetryElongBind(obj)) {
                Elong12306LoginModule module12306 = new Elong12306LoginModule(act);
                module12306.gotoDirect12306Login(REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_ON, taskResult.detail.username, true);
            } else if (obj != null && !obj.IsError) {
                Elong12306LoginModule module12306 = new Elong12306LoginModule(act);
                module12306.gotoAsynLogin(REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_ON, taskResult.detail.username, new Elong12306LoginModule.IGoto12306LoginCallBack() {
                    @Override
                    public void onLoginResult(boolean isSuccess) {
                        if (isSuccess) {
                            check12306OrderAndGoto12306Order();
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Same decision as the rand-code-on callback, but with request code 0x000C and
     * gotoAsyncBackgroundLogin for the asynchronous login.
     */
    class Order12306SyncOnRandCodeOffICheckIfBand12306AccountCallBack implements com.velralio.android.railway.module.ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult> {
        @Override
        public void checkIfBand12306Account(ElongBand12306AccountModule module, Get12306BindStatusResult obj) {
            if (ElongBand12306AccountModule.isNeedToRetryElongBind(obj)) {
                Elong12306LoginModule module12306 = new Elong12306LoginModule(act);
                module12306.gotoDirect12306Login(REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_OFF, taskResult.detail.username, true);
            } else if (obj != null && !obj.IsError) {
                Elong12306LoginModule module12306 = new Elong12306LoginModule(act);
                module12306.gotoAsyncBackgroundLogin(REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_OFF, taskResult.detail.username, new Elong12306LoginModule.IGoto12306LoginCallBack() {
                    @Override
                    public void onLoginResult(boolean isSuccess) {
                        if (isSuccess) {
                            check12306OrderAndGoto12306Order();
                        }
                    }
                });
            }
        }
    }

}
