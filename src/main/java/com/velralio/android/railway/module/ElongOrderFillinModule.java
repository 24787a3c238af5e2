/*
 * Builds and sends train-ticket order submissions, then drives the screens around payment.
 * submitOrder picks one of two request builders by seat type, and SubmitAllOrder builds a combined
 * request. All three use getCustomerNames for the passenger list and send failures through
 * checkRepeatOrder before reporting to the caller's listener. gotoPayOrder launches the payment
 * counter for a result and stores the order id in the one instance field, which onActivityResult
 * later hands to the pay-success screen, so both calls must use the same instance. Static helpers
 * open the order fill-in screens with bundles tagged by OrderFillinType codes.
 */
package com.velralio.android.railway.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayOrderFillin12306Activity;
import com.velralio.android.railway.activity.RailwayOrderFillinActivity;
import com.velralio.android.railway.activity.RailwayOrderPaySuccessActivity;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.api.RailwayReponseJsonUtils;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.AllSubmitOrderRequestOption;
import com.velralio.android.railway.api.entity.AllSubmitOrderResult;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.api.entity.DeliverySubmitOrderRequestOption;
import com.velralio.android.railway.api.entity.DeliverySubmitOrderResult;
import com.velralio.android.railway.api.entity.SubmitOrderRequestOption;
import com.velralio.android.railway.api.entity.SubmitOrderResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.RailwayCheckOrder;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.interfaces.IElongOrderFillinListener;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ElongOrderFillinModule {
	/**
	 * Matches one or more slashes or spaces in a row; getCustomerNames deletes every such run from
	 * passenger names, so "AB/CD" and "AB CD" both become "ABCD".
	 */
	private static final String REGEX_NAME = "[/ ]+";
    /**
     * String flags written to needInvoice; the request carries them as text, not as booleans.
     */
    private static final String NEED_INVOICE="1";
    private static final String NO_NEED_INVOICE="0";
    /**
     * Error code that checkRepeatOrder compares with result.ErrorCode by string equality; only
     * this code triggers the repeat-order dialog.
     */
    private static final String ERRORCODE_ORDER_REPEAT="539";
    public static final int EXCEPTION_TYPE_NORMAL = 0;

    /**
     * Order id saved by gotoPayOrder and read by gotoRailWayPaySuccessPage; it stays null if
     * payment was never started on this instance.
     */
    private String tmpOrderId;

	/**
	 * Entry point for the two single-request flows: a selectSeatType of 0 sends the plain order,
	 * and any other value sends the delivery order carrying that seat type. Both callbacks share
	 * the same failure path, so the listener gets (false, response) on a null or error response
	 * and (true, response) otherwise. If no passenger is built, the request is never sent and the
	 * listener is never called.
	 */
	public void submitOrder(final Context mContext, boolean dialogFlag, String startDate, final TrainNumber train, ArrayList<Passenger> selectedCustomerList, String phoneNum, 
			String seatCode, String insuranceType, SelectInvoiceAddrEntity mAddrEntity, boolean isInvoiceChecked, int selectSeatType, boolean isAcceptOtherSeat, String mPersonalParams, final IElongOrderFillinListener<SubmitOrderResult> listener){
		
		if(selectSeatType==0)
		{
			SubmitElongOrder( mContext, dialogFlag, startDate, train, selectedCustomerList, phoneNum, seatCode,
					insuranceType, mAddrEntity, isInvoiceChecked , new AbstractApiCallback<SubmitOrderRequestOption, SubmitOrderResult>() {

						@Override
						public void onTaskPost(ElongRequest request,
								SubmitOrderRequestOption option, SubmitOrderResult response) {
							// A null response counts as a failure too; checkRepeatOrder returns
							// false for null, so it falls through to the generic message check.
							if(response==null||response.isIsError())
							{
								// The repeat-order dialog replaces the generic error message
								// instead of adding to it, so the user sees one dialog.
								if(!checkRepeatOrder( mContext, response, train ))
								{
									RailwayReponseJsonUtils.checkMsgResponse( mContext, response );
								}
								
								if(listener != null) listener.onElongOrderFillinListener(false, response);
							}
							else
							{
								if(listener!=null) listener.onElongOrderFillinListener( true, response );
							}
						}

					});
		}
		else
			SubmitDeliveryOrder(mContext, dialogFlag, startDate, train, selectedCustomerList, phoneNum, seatCode, 
					insuranceType,  mAddrEntity,  isInvoiceChecked,  selectSeatType,  isAcceptOtherSeat,  mPersonalParams,  
					new AbstractApiCallback<DeliverySubmitOrderRequestOption, DeliverySubmitOrderResult>() {
				@Override
				public void onTaskPost(ElongRequest request, DeliverySubmitOrderRequestOption option, DeliverySubmitOrderResult response) {
					if(response==null||response.isIsError())
					{
						// A DeliverySubmitOrderResult is passed where a SubmitOrderResult is
						// expected, so it must be that type or a subclass of it.
						if(!checkRepeatOrder( mContext, response, train ))
						{
							RailwayReponseJsonUtils.checkMsgResponse( mContext, response );
						}
                        if(listener != null) listener.onElongOrderFillinListener(false, response);
					}
					else
					{
						if(listener!=null) listener.onElongOrderFillinListener( true, response );
					}
		}} );
		
	}
	
	/**
	 * Builds a SubmitOrderRequestOption from the train, date, contact phone and passengers and
	 * sends it through submitElongOrderInfo; the callback passed in is the one from submitOrder.
	 */
	private void SubmitElongOrder(final Context mContext, boolean dialogFlag, String startDate, final TrainNumber train, ArrayList<Passenger> selectedCustomerList, String phoneNum, 
			String seatCode, String insuranceType, SelectInvoiceAddrEntity mAddrEntity, boolean isInvoiceChecked, AbstractApiCallback<SubmitOrderRequestOption, SubmitOrderResult> apiCallback){
		
		SubmitOrderRequestOption  option = new SubmitOrderRequestOption();
		
		List<SubmitOrderRequestOption.Passenger> passendgers =getCustomerNames(selectedCustomerList, phoneNum, seatCode, insuranceType);
        // A null or empty list ends the submit here without any callback, so a caller waiting on
        // the listener gets no answer.
        if(passendgers == null || passendgers.size() == 0)
        	return;

		
		option.trainNumber = train.number;
		option.fromStationName =train.fromName;
		option.toStationName = train.toName;
		option.startDate = startDate;
        option.passengers = passendgers;
        // The contact name is always sent empty; only the mobile number identifies the contact.
        option.contactName = "";
        option.departureTime =train.fromTime;
        option.contactMobile = phoneNum;
        // Invoice fields are written only when an address entity exists; with no address none of
        // them is touched, whatever isInvoiceChecked says.
        if(mAddrEntity!=null)
        {
        	if(isInvoiceChecked)
        	{
        		option.needInvoice = NEED_INVOICE;
        		option.invoiceProvice   =mAddrEntity.province;
				option.invoiceCity    =mAddrEntity.city         ;
				option.invoiceTown    =mAddrEntity.district     ;    
        		option.invoiceAddress   =mAddrEntity.addrs        ;
				option.invoicePerson    =mAddrEntity.persionName  ;   
				option.invoicePhone   =mAddrEntity.phoneNo        ;
        	}
        	else
        	{
        		// When the invoice is declined, the address, person and phone are set to empty
        		// strings, while province, city and town keep the option's defaults.
        		option.needInvoice = NO_NEED_INVOICE;
        		option.invoiceAddress   =""        ;
				option.invoicePerson    =""  ;   
				option.invoicePhone   =""     ;   
        	}
        }
        // Fixed values, written the same way on all three submit paths.
        option.outerOrigin = "0";
        option.checkIdentity="1";
        option.isHoldingSeat="1";
		option.isOld="0";
        
		omsTrainApi api = new omsTrainApi();
		api.submitElongOrderInfo( mContext, dialogFlag, option, apiCallback );
	}
	
	/**
	 * Sends the same request as SubmitElongOrder plus a structured delivery address, the seat type
	 * and the accept-other flag. isNeedInsurance receives submitOrder's isInvoiceChecked and only
	 * selects the invoice fields.
	 */
	private void SubmitDeliveryOrder(Context mContext, boolean dialogFlag, String startDate, final TrainNumber train, ArrayList<Passenger> selectedCustomerList, String phoneNum, 
			String seatCode, String insuranceType, SelectInvoiceAddrEntity mAddrEntity, boolean isNeedInsurance, int selectSeatType, boolean isAcceptOtherSeat, 
			String mPersonalParams, AbstractApiCallback<DeliverySubmitOrderRequestOption, DeliverySubmitOrderResult> apiCallback){
		
		DeliverySubmitOrderRequestOption  option = new DeliverySubmitOrderRequestOption();
		
		List<SubmitOrderRequestOption.Passenger> passenders =getCustomerNames(selectedCustomerList, phoneNum, seatCode, insuranceType);
        if(passenders == null || passenders.size() == 0)
        	return;

		option.trainNumber = train.number;
		option.fromStationName =train.fromName;
		option.toStationName = train.toName;
		option.startDate = startDate;
        option.passengers = passenders;
        option.contactName = "";
        option.departureTime =train.fromTime;
        option.contactMobile = phoneNum;
        if(mAddrEntity!=null)
        {
        	// Only names are known from the address entity, so every id field of the area is sent
        	// empty.
        	DeliveryAddressModule.DeliveryAreaInfo areaInfo=new DeliveryAddressModule.DeliveryAreaInfo();
			areaInfo.provinceName=mAddrEntity.province;
			areaInfo.provinceId="";
			areaInfo.cityName=mAddrEntity.city;
			areaInfo.cityId="";
			areaInfo.areaName=mAddrEntity.district;
			areaInfo.areaId="";

			DeliveryAddressModule.DeliveryAddress message=new DeliveryAddressModule.DeliveryAddress();
			message.receiver=mAddrEntity.persionName;
			message.areaInfo=areaInfo;
			message.details=mAddrEntity.addrs;

			option.Address=message ;
        	if(isNeedInsurance)
        	{
        		
        		option.needInvoice = NEED_INVOICE;
        		option.invoiceProvice   =mAddrEntity.province;
				option.invoiceCity    =mAddrEntity.city         ;
				option.invoiceTown    =mAddrEntity.district     ;    
        		option.invoiceAddress   =mAddrEntity.addrs        ;
				option.invoicePerson    =mAddrEntity.persionName  ;   
				option.invoicePhone   =mAddrEntity.phoneNo        ;
        	}
        	else
        	{
        		option.needInvoice = NO_NEED_INVOICE;
        		option.invoiceAddress   =""        ;
				option.invoicePerson    =""  ;   
				option.invoicePhone   =""     ;   
        	}
        }
        
        // The seat type is sent as decimal text, for example 3 becomes "3"; it is never 0 here
        // because submitOrder routes 0 to the other builder.
        option.personalTypeCode=selectSeatType+"";
        // true is sent as "1", false as "0".
        option.acceptOther=isAcceptOtherSeat?"1":"0";
        option.PersonalParams=mPersonalParams  ;
        option.outerOrigin = "0";
        option.checkIdentity="1";
        option.isHoldingSeat="1";
		option.isOld="0";
        
		omsTrainApi api = new omsTrainApi();
		api.submitDeliveryOrderInfo( mContext, dialogFlag, option, apiCallback );
	}
	
    /**
     * Builds and sends the combined order request, with its own callback that follows the same
     * failure rule as submitOrder. Unlike SubmitDeliveryOrder, the seat type, accept-other flag
     * and personal params are set only when an address is given, so with curAddrEntity null they
     * are not written at all. Ticket insurance and freeChargeType are sent whether or not an
     * address exists.
     */
    public void SubmitAllOrder(final Context mContext, boolean dialogFlag,String	isSendTicket,	String	orderType,	String incomeDiscountId, 
    		String startDate,	final TrainNumber	train,	ArrayList<Passenger>	selectedCustomerList,	String	phoneNum, 
    		String seatCode, String insuranceType, SelectInvoiceAddrEntity curAddrEntity, boolean isNeedInvoice, boolean isNeedTicketInsure, 
    		int selectSeatType, boolean isAcceptOtherSeat,String mPersonalParams, int freeChargeType, final IElongOrderFillinListener<AllSubmitOrderResult> listener){
    	AllSubmitOrderRequestOption option =new AllSubmitOrderRequestOption();

        List<SubmitOrderRequestOption.Passenger> passendgers =getCustomerNames(selectedCustomerList, phoneNum, seatCode, insuranceType);
        if(passendgers == null || passendgers.size() == 0)
        	return;
        
    	option.isSendTicket=isSendTicket;
    	option.orderType=orderType;
    	option.incomeDiscountId=incomeDiscountId ;
		option.trainNumber = train.number;
		option.fromStationName =train.fromName;
		option.toStationName = train.toName;
		option.startDate = startDate;
        option.passengers = passendgers;
        option.contactName = "";
        option.departureTime =train.fromTime;
        option.contactMobile = phoneNum;
        if(curAddrEntity!=null)
        {
        	DeliveryAddressModule.DeliveryAreaInfo areaInfo=new DeliveryAddressModule.DeliveryAreaInfo();
			// Only the province name is guarded against null; a null city or district is passed
			// through as null.
			areaInfo.provinceName=curAddrEntity.province==null?"":curAddrEntity.province;
			areaInfo.provinceId="";
			areaInfo.cityName=curAddrEntity.city;
			areaInfo.cityId="";
			areaInfo.areaName=curAddrEntity.district;
			areaInfo.areaId="";

			DeliveryAddressModule.DeliveryAddress message=new DeliveryAddressModule.DeliveryAddress();
			message.receiver=curAddrEntity.persionName;
			message.areaInfo=areaInfo;
			message.details=curAddrEntity.addrs;

			option.Address=message;
	        option.personalTypeCode=selectSeatType+"";
	        option.acceptOther=isAcceptOtherSeat?"1":"0";
	        option.PersonalParams=mPersonalParams  ;
	        if(isNeedInvoice)
	        {
	        	option.needInvoice = NEED_INVOICE;
	    		option.invoiceProvice   =curAddrEntity.province;
				option.invoiceCity    =curAddrEntity.city         ;
				option.invoiceTown    =curAddrEntity.district     ;    
	    		option.invoiceAddress   =curAddrEntity.addrs        ;
				option.invoicePerson    =curAddrEntity.persionName  ;   
				option.invoicePhone   =curAddrEntity.phoneNo        ;
	        }
	        else
	        {
	    		option.needInvoice = NO_NEED_INVOICE;
	    		option.invoiceAddress   =""        ;
				option.invoicePerson    =""  ;   
				option.invoicePhone   =""     ;   
	        }
        }
        
        // The ticket-insurance boolean is sent as "1" or "0".
        if(isNeedTicketInsure)
        {
        	option.needTicketEnsure="1";
        }
        else
        {
        	option.needTicketEnsure="0";
        }
        option.outerOrigin = "0";
        option.checkIdentity="1";
        option.isHoldingSeat="1";
		option.isOld="0";
		option.freeChargeType = freeChargeType;

		omsTrainApi api = new omsTrainApi();
		api.submitAllOrderInfo( mContext, dialogFlag, option, new AbstractApiCallback<AllSubmitOrderRequestOption, AllSubmitOrderResult>() {

			@Override
			public void onTaskPost(ElongRequest request,
					AllSubmitOrderRequestOption option, AllSubmitOrderResult response) {
				if(response==null||response.isIsError())
				{
					if(!checkRepeatOrder( mContext, response, train ))
					{
						RailwayReponseJsonUtils.checkMsgResponse( mContext, response );
					}
					if(listener != null) listener.onElongOrderFillinListener(false, response);
				}
				else
				{
					if(listener!=null) listener.onElongOrderFillinListener( true, response );
				}
			}

		});
    }

    /**
     * Converts each selected passenger into a request passenger, with the name stripped by
     * REGEX_NAME and the shared phone and seat code. Insurance is attached per passenger only when
     * insuranceType is non-empty and RailwayUtils.checkInsuranceByBirthdayAndTicketType accepts
     * that passenger against the whole list, so one order can mix insured and uninsured
     * passengers. A passenger whose copy throws JSONException is printed and left out, so the
     * returned list can be shorter than the input.
     */
    private List<SubmitOrderRequestOption.Passenger> getCustomerNames(ArrayList<Passenger> selectedCustomerList, String phoneNum, String seatCode, String insuranceType) {
		List<SubmitOrderRequestOption.Passenger> passendgers=new ArrayList<SubmitOrderRequestOption.Passenger>();
		for (int i = 0; i < selectedCustomerList.size(); i++) {
			Passenger customer = selectedCustomerList.get(i);
			SubmitOrderRequestOption.Passenger p = new SubmitOrderRequestOption.Passenger();
			
			String m_gustnames = "";
			String certNumber = "";

			try {
				m_gustnames = customer.passengerName.replaceAll(REGEX_NAME, "");
                certNumber=customer.certNo;
                p.birthday = customer.birthDate;

				p.name = m_gustnames;
				p.mobile = phoneNum;
				p.certType = customer.certTypeCode;
				p.passengerType = customer.passengerTypeCode;
				p.certNumber = certNumber;
				p.seatCode = seatCode;
				// For example, a null or "" insuranceType gives no passenger insurance, while a
				// non-empty type plus a passing check sets that type with needInsurance "1" and
				// insuranceNum "1".
				boolean isSelectInsurance = !TextUtils.isEmpty(insuranceType);
				if (isSelectInsurance && RailwayUtils.checkInsuranceByBirthdayAndTicketType(customer, selectedCustomerList)) {
					p.insuranceType = insuranceType;
					p.needInsurance = "1";
					p.insuranceNum = "1";
				} else {
					p.insuranceType = "";
					p.needInsurance = "0";
					p.insuranceNum = "0";
				}

                // For passengerType code "2", the extra school and preference-station fields are
                // sent, each null replaced by "" so the request carries empty strings, not nulls;
                // other types leave these fields at the option's defaults.
                if(TextUtils.equals(p.passengerType,"2")){
                    p.preferenceCardNo = "";

                    p.schoolName = customer.schoolName==null?"":customer.schoolName;
                    p.provinceName = customer.provinceName==null?"":customer.provinceName;

					p.provinceCode = customer.provinceCode==null?"":customer.provinceCode;
					p.schoolCode = customer.schoolCode==null?"":customer.schoolCode;
					p.schoolName = customer.schoolName==null?"":customer.schoolName;
					p.department = customer.department==null?"":customer.department;
					
					p.schoolClass = customer.schoolClass==null?"":customer.schoolClass;
					p.studentNo = customer.studentNo==null?"":customer.studentNo;
					p.schoolSystem = customer.schoolSystem==null?"":customer.schoolSystem;
					p.enterYear = customer.enterYear==null?"":customer.enterYear;
					
					p.preferenceFromStationName = customer.preferenceFromStationName==null?"":customer.preferenceFromStationName;
					p.preferenceFromStationCode = customer.preferenceFromStationCode==null?"":customer.preferenceFromStationCode;
					p.preferenceToStationName = customer.preferenceToStationName==null?"":customer.preferenceToStationName;
					p.preferenceToStationCode = customer.preferenceToStationCode==null?"":customer.preferenceToStationCode;
                }
				// The passenger is added only after every field is set, so an exception above
				// drops the whole passenger.
				passendgers.add(p);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return passendgers;
	}

	/**
	 * Returns true and shows a dialog only for an error result whose code equals
	 * ERRORCODE_ORDER_REPEAT; any other result, null included, returns false so the caller shows
	 * the generic message. The positive button opens the existing order's detail page with the
	 * result's gorderId and orderId. The negative button cancels that order through
	 * ElongOrderDetailModule.
	 */
	private boolean checkRepeatOrder(final Context mContext, final SubmitOrderResult result, final TrainNumber train){
		if(result != null &&result.IsError&&result.ErrorCode != null&&result.ErrorCode.equals(ERRORCODE_ORDER_REPEAT)){
			String message = result.getErrorMessage();
			// When canCancelRepeatOrder is false, -1 is passed in place of a string resource for
			// the second button.
			DialogUtils.showConfirmDialog( mContext, null, message, R.string.railway_goto_orderlist, result.canCancelRepeatOrder?R.string.cancel_order:-1 , new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE)
					{
                        CountlyEventManager.sendClickEvent("trainFillinOrderPage", "viewOrder");
						Intent intent = new Intent(mContext, MyElongRailwayOrderDetailsActivity.class);
			            intent.putExtra("gorderId", result.gorderId);
			            intent.putExtra("orderId", result.orderId);
			            intent.putExtra("orderDetailType", 0);
			            mContext.startActivity(intent);
					}else if(which == DialogInterface.BUTTON_NEGATIVE)
					{
                        CountlyEventManager.sendClickEvent("trainFillinOrderPage", "cancelOrder");
						// The cancel callback is empty, so this screen is not refreshed or told
						// whether cancelling worked.
						new ElongOrderDetailModule().cancelOrder(mContext, result.orderId, new ElongOrderDetailModule.ICancelOrderCallBack() {
                            @Override
                            public void onCancelOrderCallBack(boolean isCancelSuccess, CancelOrderResult response) {
                            }
                        });
					}
					
				}
			});
			return true;
		}
		return false;
	}
	
	
	   /**
     * 去支付
     */
    public void gotoPayOrder(Activity mContext, SubmitOrderResult result, TrainNumber train, double totalPrice, String seatName, int seatNum){
        // A null result starts nothing.
        if(result != null){
        	try {
                // The payment counter is started for a result; onActivityResult must later run on
                // this same instance with the same request code for the success page to receive
                // the order id.
                Intent intent = new Intent(mContext, RailwayPaymentCounterImpl.class);
                intent.putExtra("payFrom", 3);
                // The shared-preference pay flag is reset to false before every payment start.
                WXSharedPreferencesTools.getInstance().setIsWeiXinPay(mContext,false);
                // The plain orderId is kept for the success page, while gorderId goes to the
                // payment screen under the "orderId" key.
                tmpOrderId = result.orderId;
                intent.putExtra("orderId", result.gorderId);
                intent.putExtra("PaymentConstants.", result.gorderId);
                intent.putExtra("tradeToken", result.token);
                intent.putExtra("notifyUrl", result.notifyUrl);
                intent.putExtra("totalPrice", totalPrice);
                intent.putExtra("weiXinProductName", "艺龙网火车票订单支付");
                intent.putExtra("isCanback", false);

                // Builds the display lines: for example, train "G1" from A to B gives "G1
                // A——B", and seat name "Second" with 2 seats gives "Second\t2张".
                intent.putExtra("descTitle", train.number+"    "
                        +train.fromName+"——"+train.toName);
                intent.putExtra("descSubhead",
                        seatName + "\t" + seatNum + "张");
                intent.putExtra("descInfo",
                        train.fromTime + "出发  " + train.toTime + "到达");

                mContext.startActivityForResult(intent, JSONConstants.REQUESTCODE_PAYMENT);
            } catch (JSONException e) {
                LogWriter.sendCrashLogToServer(e, EXCEPTION_TYPE_NORMAL);
            }
        }

    }
    
    /**
     * Handles only JSONConstants.REQUESTCODE_PAYMENT and returns true for it whatever the result
     * code, so the caller can stop dispatching; any other request code returns false. A cancel
     * goes to the order list, OK goes to the success page, and any other result code is consumed
     * with no screen change.
     */
    public boolean onActivityResult(Context mContext, int requestCode, int resultCode, Intent data,  double price,
                                    TrainSeat mSelectedTrainSeat, int mSelectedSeatsAmount , String startDate, String arriveDateStr, TrainNumber mUsedTrain, Calendar mArriveDateCalendar, int insuranceCount, double insuranceOnePrice){
        if(requestCode == JSONConstants.REQUESTCODE_PAYMENT){
            if(resultCode == Activity.RESULT_CANCELED){
                ActivityGotoModule.gotoMyElongOrderListActivity(mContext);
            }else if(resultCode ==Activity.RESULT_OK ){
                gotoRailWayPaySuccessPage(mContext, price, mSelectedTrainSeat, mSelectedSeatsAmount, startDate, arriveDateStr,
                        mUsedTrain, mArriveDateCalendar,insuranceCount,insuranceOnePrice);
            }
            return true;
        }
        return false;
    }
    
    
    
    private void gotoRailWayPaySuccessPage(Context mContext, double price, TrainSeat mSelectedTrainSeat, int mSelectedSeatsAmount, String startDate, String arriveDateStr,
                                           TrainNumber mUsedTrain, Calendar mArriveDateCalendar, int insuranceCount, double insuranceOnePrice){
        // The train and start date are passed both as separate extras and again under the success
        // activity's own keys; orderId comes from tmpOrderId, which gotoPayOrder set.
        Intent intent = new Intent(mContext, RailwayOrderPaySuccessActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("seatName", mSelectedTrainSeat.getName());
        intent.putExtra("seatAmount", mSelectedSeatsAmount);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", arriveDateStr);
        intent.putExtra("duration", mUsedTrain.duration);
        intent.putExtra("fromTime", mUsedTrain.fromTime);
        intent.putExtra("toTime", mUsedTrain.toTime);
        intent.putExtra("fromStationName", mUsedTrain.fromName);
        intent.putExtra("toStationname", mUsedTrain.toName);
        intent.putExtra("trainNumber", mUsedTrain.number);
        intent.putExtra("orderId", tmpOrderId);
        intent.putExtra("insuranceCount", insuranceCount);
        intent.putExtra("insuranceOnePrice", insuranceOnePrice);
        intent.putExtra(RailwayOrderPaySuccessActivity.EXTRA_ORDER_PAY_ARRIVE_CALENDAR, mArriveDateCalendar);
        intent.putExtra(RailwayOrderPaySuccessActivity.EXTRA_ORDER_PAY_START_DATE, startDate);
        intent.putExtra(RailwayOrderPaySuccessActivity.EXTRA_ORDER_PAY_TRAIN_NUMBER, mUsedTrain);
        mContext.startActivity(intent);
    }
    
    /**
     * Opens the fill-in screen for a result with request code 0 and stores the fill-in type as its
     * int code; when the context is not an Activity, nothing is started.
     */
    public static void gotoElongOrderActivity( Context mContext, TrainNumber mTrain, String modeSwitch, String startDate, int SeatTypeCode, OrderFillinType orderFillinType ){
    	Intent intent = new Intent(mContext, RailwayOrderFillinActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putSerializable( "train",  mTrain);
    	bundle.putString( "modeSwitch", modeSwitch);
    	bundle.putString( "startDate", startDate );
    	bundle.putInt( "SeatTypeCode", SeatTypeCode );
    	bundle.putInt( "OrderFillinType" , orderFillinType.getCode());
    	intent.putExtras( bundle );
    	if(mContext instanceof Activity)
    		((Activity)mContext).startActivityForResult( intent, 0 );
    }
    
    /**
     * Package-private; it always tags the screen with the ORDERFILLIN_12306_COMMON code (20) and
     * starts it without expecting a result, so any Context works.
     */
    static void goto12306OrderActivity( Context mContext, TrainNumber mTrain, RailwayCheckOrder mCheckResult, String modeSwitch, String startDate, String ticketType ){
    	Intent intent = new Intent(mContext, RailwayOrderFillin12306Activity.class);
    	Bundle bundle = new Bundle();
    	bundle.putSerializable( "train", mTrain );
    	bundle.putSerializable( "checkResult", mCheckResult );
    	bundle.putString( "modeSwitch", modeSwitch );
    	bundle.putString( "startDate", startDate );
    	bundle.putString( "ticketType", ticketType );
    	bundle.putInt( "OrderFillinType" , OrderFillinType.ORDERFILLIN_12306_COMMON.getCode());
    	intent.putExtras( bundle );
    	mContext.startActivity(intent);
    }

    /**
     * Opens the same screen as goto12306OrderActivity but tags it with the ORDERFILLIN_12306_GRAB
     * code (21) and carries the grab task instead of the mode switch, start date and ticket type.
     */
    public static void goto12306OrderActivityFromGrab( Context mContext, TrainNumber mTrain, RailwayCheckOrder mCheckResult, GrabTaskDetailResult.GrabTaskDetail grabTask ){
    	Intent intent = new Intent(mContext, RailwayOrderFillin12306Activity.class);
    	Bundle bundle = new Bundle();
    	bundle.putSerializable( "train", mTrain );
    	bundle.putSerializable( "checkResult", mCheckResult );
    	bundle.putSerializable( "grabtask", grabTask );
    	bundle.putInt( "OrderFillinType" , OrderFillinType.ORDERFILLIN_12306_GRAB.getCode());
    	intent.putExtras( bundle );
    	mContext.startActivity(intent);
    }

    /**
     * Each constant pairs the int code that travels in bundles with two display strings;
     * CreateType turns a received code back into a constant.
     */
    public enum OrderFillinType {
    	ORDERFILLIN_UNFOLD(0, "不展开代付", "不展开模式下点击订"),
    	ORDERFILLIN_FOLD_HUANGNIU(1, "展开黄牛", "展开模式下点击Elong预订"),
    	ORDERFILLIN_FOLD_DAIFU(2, "展开代付", "展开模式下点击12306预订"),
    	ORDERFILLIN_12306_COMMON(20, "普通的12306", "普通的12306"),
    	ORDERFILLIN_12306_GRAB(21, "抢票入口进入", "抢票入口进入");
    	
    	private OrderFillinType( int code, String title, String desciption ){
    		this.code = code;
    		this.title = title;
    		this.desciption = desciption;
    	}
    	
    	/**
    	 * The setters change the single shared constant, so a code changed through setCode alters
    	 * what getCode and CreateType return everywhere in the process.
    	 */
    	private int code;
    	private String title, desciption;
    	public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getDesciption() {
			return desciption;
		}
		public void setDesciption(String desciption) {
			this.desciption = desciption;
		}
		
		/**
		 * Searches all constants in declaration order for a matching code: for example, 21 returns
		 * ORDERFILLIN_12306_GRAB and 5 returns null, so callers must handle null for unknown
		 * codes.
		 */
		public static OrderFillinType CreateType( int code){
			for(OrderFillinType  item : OrderFillinType.values()){
				if(code == item.getCode())
					return item;
			}
			return null;
		}
    }
}
