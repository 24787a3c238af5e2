/*
 * Routes a chosen train seat to an order fill-in screen, either through the eLong login or through
 * a 12306 account bind check and login. gotoOrders picks the route from the seat name and the
 * student, unfold and agent switches. goto12306Order starts a bind check with one of three
 * callback classes, chosen by the student, sync and rand-code switches. When a login screen is
 * needed, the module starts it for result with its own request code, and onActivityResult, which
 * the host must call, resumes the matching route. train, startDate and ticketSeat stay in fields
 * so the resumed step uses the values chosen before login; setData refreshes the first two.
 */
package com.velralio.android.railway.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayOrderFillinAbcdeActivity;
import com.velralio.android.railway.api.entity.CheckOrderResult;
import com.velralio.android.railway.api.entity.Get12306BindStatusResult;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.entity.RailwayCheckOrder;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ElongSelectSeatModule {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult. They
	 * must stay distinct from each other and from any code the bind module claims, because that
	 * module is asked first.
	 */
	private static final int REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_ON = 11;
	private static final int REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_OFF = 12;
	private static final int REQUEST_CODE_ELONG_LOGIN_SYNC_OFF = 13;
	private static final int REQUEST_CODE_ELONG_LOGIN = 14;
	private static final int REQUEST_CODE_ELONG_LOGIN_TICKET = 15;
	private static final int REQUEST_CODE_ELONG_LOGIN_UNFOLDER_OFF = 10;
	
	Activity act;
	TrainNumber train;
	String startDate;
	String modeSwitch;
	String ticketType;
	/**
	 * Set only by gotoTicketElongOrder and read back after an eLong login, so the presale check
	 * can be repeated for the same seat.
	 */
	TrainSeat ticketSeat;
	
	RailwayModeSwitchModule mSwitchModule;
	/**
	 * Replaced on each goto12306Order call, so only the latest bind check is offered activity
	 * results.
	 */
	ElongBand12306AccountModule mElongBand12306AccountModule;
	/**
	 * The switch module is built once from ticketType and modeSwitch; setData changes neither, so
	 * those answers stay fixed for this instance.
	 */
	public ElongSelectSeatModule(Activity act,String ticketType, String modeSwitch,String startDate,TrainNumber train){
		this.act= act;
		this.ticketType = ticketType;
		this.modeSwitch = modeSwitch;
		this.startDate = startDate;
		this.train = train;
		mSwitchModule = new RailwayModeSwitchModule(act, ticketType, modeSwitch);
	}
	public void setData(String startDate,TrainNumber train){
		this.startDate = startDate;
		this.train = train;
	}
	public interface ICheckDirectGotoCallBack{
		void onCheckDirectGotoOrderCallBack(boolean isDirectGoto);
	}
	
	/**
	 * The callback gets true when a route is started now and false when no rule applies, leaving
	 * the caller to act. Example: the seat name lacks 学生, the ticket is not student type, the
	 * unfold switch is on and agent mode is off, so the 12306 route is taken. With agent mode on
	 * instead, the callback gets false.
	 */
	public void gotoOrders(ICheckDirectGotoCallBack callBack,int pos){
		if(train!=null){
			// Checked before the student-type switch, so a seat named with 学生 always takes the
			// eLong route, even though student-type tickets otherwise go to 12306.
			if(train.seatList.get(pos).getName().contains("学生")){
				if(callBack!=null)callBack.onCheckDirectGotoOrderCallBack(true);
				gotoElongAllOrder();
				return;
			}
		}
		if(mSwitchModule.isStudentType()){// 学生票走12306
			if(callBack!=null)callBack.onCheckDirectGotoOrderCallBack(true);
			goto12306Order();
		}else if(!OperatedModule.isUnfoldSwitchOn(act)){// 普通票 elong先登录 后选择订单填写
			if(callBack!=null)callBack.onCheckDirectGotoOrderCallBack(true);
			gotoElongAllOrder();
		}else if(mSwitchModule.isAgentModeOff()){
			if(callBack!=null)callBack.onCheckDirectGotoOrderCallBack(true);
			goto12306Order();
		}else{
			if(callBack!=null)callBack.onCheckDirectGotoOrderCallBack(false);
		}
	}
	
	private void gotoElongAllOrder(){ // 艺龙代理的所有预约票
		if(mSwitchModule.isElongLogin()){// 代理， 已登陆
			ElongOrderFillinModule.gotoElongOrderActivity(act, train, modeSwitch, startDate, ChooseSeatModule.getChooseType(act), ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_UNFOLD);
		}else{// 提示先登陆，再跳转
			// After login, request code 10 makes onActivityResult open the same UNFOLD fill-in.
			gotoElongLogin(REQUEST_CODE_ELONG_LOGIN_UNFOLDER_OFF);
		}
	}
	
	public void goto12306Order(){
		// Rand-code on with either student type or sync on uses the interactive-login callback.
		// Rand-code off with either uses the background-login callback. With neither student type
		// nor sync on, the eLong payment callback is used. Example: student type, sync off and
		// rand-code off take the second branch.
		if( (mSwitchModule.isStudentType() && OperatedModule.isRandCodeSwitchOn(act) ) || ( OperatedModule.isSyncSwitchOn(act) && OperatedModule.isRandCodeSwitchOn(act)) ){
			mElongBand12306AccountModule = new ElongBand12306AccountModule(act, new Order12306SyncOnRandCodeOnICheckIfBand12306AccountCallBack());
			mElongBand12306AccountModule.checkIfBand12306Account();
		}else if((mSwitchModule.isStudentType() && !OperatedModule.isRandCodeSwitchOn(act) ) || ( OperatedModule.isSyncSwitchOn(act) && !OperatedModule.isRandCodeSwitchOn(act)) ){
			mElongBand12306AccountModule = new ElongBand12306AccountModule(act, new Order12306SyncOnRandCodeOffICheckIfBand12306AccountCallBack());
			mElongBand12306AccountModule.checkIfBand12306Account();
		}else{
			mElongBand12306AccountModule = new ElongBand12306AccountModule(act, new Order12306SyncOffICheckIfBand12306AccountCallBack());
			mElongBand12306AccountModule.checkIfBand12306Account();
		}
	}
	class Order12306SyncOnRandCodeOnICheckIfBand12306AccountCallBack implements ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult>{
		@Override
		public void checkIfBand12306Account(ElongBand12306AccountModule module, Get12306BindStatusResult obj) {
			// A bind that needs a retry goes to a direct 12306 login under code 11. A null or
			// error result ends the flow with no message.
			if(ElongBand12306AccountModule.isNeedToRetryElongBind(obj)){
				Elong12306LoginModule module12306 = new Elong12306LoginModule(act);
				module12306.gotoDirect12306Login(REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_ON);
				return;
			}
			if(obj==null || obj.IsError){
				return;
			}
			Elong12306LoginModule module12306 = new Elong12306LoginModule(act);
			module12306.gotoAsynLogin(REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_ON, null, new Elong12306LoginModule.IGoto12306LoginCallBack() {
				
				@Override
				public void onLoginResult(boolean isSyncON) {
					// The order check runs only when the login reports sync on; otherwise nothing
					// further happens.
					if(isSyncON){
						check12306OrderAndGoto12306Order();
					}
				}
			});
		}
	}
	
	/**
	 * Requires a non-null train, because the number, station names and startDate are read from it
	 * for the 12306 order check.
	 */
	private void check12306OrderAndGoto12306Order(){
		Elong12306OrderFillinModule elongmodule = new Elong12306OrderFillinModule();
		String trainNumber = train.number;
		String endStationName = train.toName;
		String startStationName = train.fromName;
		String trainStartTime = startDate;
		elongmodule.check12306Order(act, trainNumber, endStationName, startStationName, trainStartTime, new Elong12306OrderFillinModule.ICheck12306OrderSuccessCallBack(){
			@Override
			public void check12306OrderSuccessResult(
					CheckOrderResult response) {
				// Round-trips the response through JSON to copy its fields into a
				// RailwayCheckOrder by matching names.
				String text = JSON.toJSONString(response);
				RailwayCheckOrder railwayCheckOrder = JSON.toJavaObject(
						(JSONObject) JSONObject.parse(text),
						RailwayCheckOrder.class);
				ElongOrderFillinModule.goto12306OrderActivity(act,train,railwayCheckOrder,modeSwitch, startDate ,ticketType);
			}
		});
	}
	
	class Order12306SyncOnRandCodeOffICheckIfBand12306AccountCallBack implements ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult>{
		@Override
		public void checkIfBand12306Account(ElongBand12306AccountModule module, Get12306BindStatusResult obj) {
			// Same gate as the interactive callback, but under request code 12.
			if(ElongBand12306AccountModule.isNeedToRetryElongBind(obj)){
				Elong12306LoginModule module12306 = new Elong12306LoginModule(act);
				module12306.gotoDirect12306Login(REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_OFF);
				return;
			}
			if(obj==null || obj.IsError){
				return;
			}
			Elong12306LoginModule module12306 = new Elong12306LoginModule(act);
			module12306.gotoAsyncBackgroundLogin(REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_OFF, null, new Elong12306LoginModule.IGoto12306LoginCallBack() {
				@Override
				public void onLoginResult(boolean isSyncON) {
					// Unlike the interactive path, the order check runs whatever sync state the
					// login reports.
					check12306OrderAndGoto12306Order();
				}
			});
		}
	}
	class Order12306SyncOffICheckIfBand12306AccountCallBack implements ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult>{
		@Override
		public void checkIfBand12306Account(ElongBand12306AccountModule module, Get12306BindStatusResult obj) {
			// A retry also uses code 13, so when that 12306 login returns, onActivityResult opens
			// the DAIFU eLong fill-in rather than the 12306 order.
			if(ElongBand12306AccountModule.isNeedToRetryElongBind(obj)){
				Elong12306LoginModule module12306 = new Elong12306LoginModule(act);
				module12306.gotoDirect12306Login(REQUEST_CODE_ELONG_LOGIN_SYNC_OFF);
				return;
			}
			if(obj==null || obj.IsError){
				return;
			}
			if(mSwitchModule.isElongLogin()){
				ElongOrderFillinModule.gotoElongOrderActivity(act, train, modeSwitch, startDate, ChooseSeatModule.getChooseType(act), ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_FOLD_DAIFU);
			}else{
				gotoElongLogin(REQUEST_CODE_ELONG_LOGIN_SYNC_OFF);
			}
		}
	}
	/**
	 * 艺龙订单提交
	 */
	public void gotoElongOrder(){
		// Not logged in: code 14 makes onActivityResult open the HUANGNIU fill-in after login.
		if (mSwitchModule.isElongLogin()) {// 代理， 已登陆
			ElongOrderFillinModule.gotoElongOrderActivity(act, train, modeSwitch, startDate, ChooseSeatModule.getChooseType(act), ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_FOLD_HUANGNIU);
		} else{
			// 提示先登陆，再跳转
			gotoElongLogin(REQUEST_CODE_ELONG_LOGIN);
		}
	}
	/**
	 * 先判断登陆，再根据席别判断是否可售
	 */
	public void gotoTicketElongOrder(TrainSeat seat) {
		// Stored before the login check so the result handler can test the same seat once login
		// returns.
		this.ticketSeat = seat;
		if (mSwitchModule.isElongLogin()) {// 代理， 已登陆
			// A null or empty supportServiceType means the seat is not yet on sale, so only the
			// presale start time is shown.
			if (seat.supportServiceType == null
					|| seat.supportServiceType.size() == 0) {
				toastNotInPresale();
			} else
				gotoFillinAbcdActivity();
		} else {
			gotoElongLogin(REQUEST_CODE_ELONG_LOGIN_TICKET);
		}
	}
	
	private void toastNotInPresale(){
		// With no cached operated result, nothing is shown. Otherwise startAll is parsed as
		// "yyyy-MM-dd HH:mm" and reformatted as "MM月dd日 HH:mm" for the message.
		IsOperatedResult mIsOperatedResult = OperatedModule.get12306IsOperatedFromLocal(act);
		if (mIsOperatedResult != null) {
			Calendar calendar = DateTimeUtils.getCalendarByPattern(mIsOperatedResult.getSendTicketTime().startAll, "yyyy-MM-dd HH:mm");
			Date date = calendar.getTime(); 
			SimpleDateFormat sdf = new CalendarUtils.DefaultSimpleDateFormat("MM月dd日 HH:mm");
			String mPreSaleStartDay = sdf.format(date);
			ToastUtils.showToast(act, String.format(act.getString(R.string.choose_seat_not_in_presale), mPreSaleStartDay));
		}
	}
	
	/**
	 * 订单填写 abcd 
	 */
	private void gotoFillinAbcdActivity(){
		// Started with request code 0, which onActivityResult does not handle; SeatTypeCode is
		// always 1 here.
		Intent intent = new Intent(act,RailwayOrderFillinAbcdeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("train", train);
		bundle.putSerializable("modeSwitch", modeSwitch);
		bundle.putSerializable("startDate", startDate);
		bundle.putSerializable("SeatTypeCode", 1);
		intent.putExtras(bundle);
		act.startActivityForResult(intent, 0);
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// The bind module gets the first chance at every result; if it consumes one, none of the
		// cases below run.
		if(mElongBand12306AccountModule!=null && mElongBand12306AccountModule.onActivityResult(requestCode, resultCode, data)){
			return true;
		}
		// True for any of the six module codes, so the caller can tell that a result was handled
		// here; false otherwise.
		boolean success = false;
		switch (requestCode) {
		// The eLong login cases open order fill-in without looking at resultCode; the ticket case
		// first repeats the presale check. The 12306 cases instead check the cached login state.
		case REQUEST_CODE_ELONG_LOGIN_UNFOLDER_OFF:
			ElongOrderFillinModule.gotoElongOrderActivity(act, train, modeSwitch, startDate, ChooseSeatModule.getChooseType(act), ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_UNFOLD);
			success = true;
			break;
		case REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_ON:
			// Continues only if the shared 12306 account singleton now reports a login, but the
			// code still counts as handled.
			if(Railway_12306_AccountInfo.getInstance().isLogin()){
				check12306OrderAndGoto12306Order();
			}
			success = true;
			break;
		case REQUEST_CODE_12306_LOGIN_SYNC_ON_RANDCODE_OFF:
			if(Railway_12306_AccountInfo.getInstance().isLogin()){
				check12306OrderAndGoto12306Order();
			}
			success = true;
			break;
		case REQUEST_CODE_ELONG_LOGIN_SYNC_OFF:
			ElongOrderFillinModule.gotoElongOrderActivity(act, train, modeSwitch, startDate, ChooseSeatModule.getChooseType(act), ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_FOLD_DAIFU);
			success = true;
			break;
		case REQUEST_CODE_ELONG_LOGIN:
			ElongOrderFillinModule.gotoElongOrderActivity(act, train, modeSwitch, startDate, ChooseSeatModule.getChooseType(act), ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_FOLD_HUANGNIU);
			success = true;
			break;
		case REQUEST_CODE_ELONG_LOGIN_TICKET:
			// With ticketSeat null the condition fails, so the fill-in screen opens without a
			// presale check.
			if (ticketSeat != null && (ticketSeat.supportServiceType == null
					|| ticketSeat.supportServiceType.size() == 0)) {
				toastNotInPresale();
			} else
				gotoFillinAbcdActivity();
			success = true;
			break;
		default:
			break;
		}
		return success;
	}
	
	/**
	 * The request code given here decides which branch of onActivityResult resumes the flow after
	 * login.
	 */
	private void gotoElongLogin(int requestCode){
		Intent intent = new Intent(act,LoginActivity.class);
		intent.putExtra("comefrom", 3);
		intent.putExtra("isOrderFillin", true);
		act.startActivityForResult(intent, requestCode);
	}
	
	
}
