/*
 * Prepares and sends 12306 train orders: it checks whether an order can be placed, handles pending
 * unfinished orders, submits the order and fetches its outcome. check12306Order runs first. If the
 * error carries the pending-order code, checkUncompleteOrder shows a dialog that lets the user
 * cancel the first pending order or open its details; other errors go to the shared response
 * handler. submitOrder copies train, check-step tokens, contact, invoice and passenger data into
 * one request, building the passenger list through getCustomerNames. Each network call uses a new
 * oms12306Api and reports back through the given callback.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.api.RailwayReponseJsonUtils;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.CheckOrderRequestOption;
import com.velralio.android.railway.api.entity.CheckOrderResult;
import com.velralio.android.railway.api.entity.GetOrderResultRequestOption;
import com.velralio.android.railway.api.entity.GetOrderResultResult;
import com.velralio.android.railway.api.entity.SubmitOrder12306RequestOption;
import com.velralio.android.railway.api.entity.SubmitOrder12306RequestOption.Passenger;
import com.velralio.android.railway.api.entity.SubmitOrder12306Result;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.RailwayCheckOrder;
import com.velralio.android.railway.entity.SelectInvoiceEntity;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;

import java.util.ArrayList;
import java.util.List;

public class Elong12306OrderFillinModule
{

	/**
	 * Server error code meaning the account still has an unfinished order. It is matched exactly
	 * as a string.
	 */
	private static final String ERRORCODE_ORDER_Uncomplete = "607";

	public void check12306Order(final Context mContext, String trainNumber, String endStationName,
			String startStationName, String trainStartTime, final ICheck12306OrderSuccessCallBack callback)
	{

		oms12306Api oms12306Api = new oms12306Api();
		oms12306Api.check12306Order(mContext, true, trainNumber, endStationName, startStationName, trainStartTime,
				new AbstractApiCallback<CheckOrderRequestOption, CheckOrderResult>()
				{
					@Override
					public void onTaskPost(ElongRequest request, CheckOrderRequestOption requestOption,
							CheckOrderResult response)
					{
						// A null response is also treated as an error. The success callback runs
						// only for a non-null, non-error result.
						if (response == null || response.IsError)
						{
							if (!checkUncompleteOrder(mContext, response))
							{
								RailwayReponseJsonUtils.checkNetworkResponse(mContext, null, response);
							}
						}
						else
						{
							if (callback != null)
								callback.check12306OrderSuccessResult(response);
						}
					}
				});
	}

	/**
	 * Returns true for any error response with code "607", even when the pending-order list is
	 * empty and no dialog appears; the caller then skips its generic error message. Any other
	 * response, including null, returns false.
	 */
	public boolean checkUncompleteOrder(final Context mContext, CheckOrderResult response)
	{
		boolean result = false;// 是否含有未处理订单，若含有未处理订单返回true
		if (response != null && response.IsError && response.getErrorCode() != null
				&& response.getErrorCode().equals(ERRORCODE_ORDER_Uncomplete))
		{
			result = true;
			final String gorderid = response.elongGorderId;
			final String orderid = response.elongOrderId;
			if (response.unCompleteOrderList != null && response.unCompleteOrderList.size() > 0)
			{
				// The dialog buttons act only on the first pending order, though the message lists
				// every one.
				final CheckOrderResult.UncompleteOrder uncompleteObj = response.unCompleteOrderList.get(0);
				final String merchantOrderId = uncompleteObj.merchantOrderId;
				String mess = getUnCompleteOrderListInfo(response);

				final ElongOrderDetailModule module = new ElongOrderDetailModule();
				DialogUtils.showConfirmDialog(mContext, null, mess, R.string.railway_12306_cancel_order,
						R.string.railway_goto_orderlist, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								// The positive button cancels; any other button opens the details
								// of the first pending order. When cancelling by merchant order
								// id, the flag passed is true.
								if (arg1 == DialogInterface.BUTTON_POSITIVE)
								{
									// 取消订单：有orderId时按orderId取消，否则按merchantOrderId取消
									if (!TextUtils.isEmpty(orderid))
									{
										module.cancelOrder(mContext, orderid, false);
									}
									else
									{
										module.cancelOrder(mContext, merchantOrderId, true);
									}
								}
								else
								{
									Intent intent = new Intent(mContext, MyElongRailwayOrderDetailsActivity.class);
									intent.putExtra("merchantOrderId", merchantOrderId);
									intent.putExtra("gorderId", gorderid);
									intent.putExtra("orderId", orderid);
									// Detail type 1 is used when a group order id exists, and 2
									// otherwise. All three ids are passed regardless, even when
									// some are null.
									if (TextUtils.isEmpty(gorderid))
									{
										intent.putExtra("orderDetailType", 2);
									}
									else
									{
										intent.putExtra("orderDetailType", 1);
									}
									mContext.startActivity(intent);
								}
							}
						});
			}
		}
		return result;

	}

	/**
	 * Builds one line per non-null pending order, each ending in a newline. Two orders give two
	 * lines plus a trailing newline; a null or empty list gives an empty string.
	 */
	private String getUnCompleteOrderListInfo(CheckOrderResult response)
	{
		StringBuffer buffer = new StringBuffer();
		if (response.unCompleteOrderList != null && response.unCompleteOrderList.size() > 0)
		{
			for (int i = 0; i < response.unCompleteOrderList.size(); i++)
			{
				CheckOrderResult.UncompleteOrder unCompleteOrder = response.unCompleteOrderList.get(i);
				if (unCompleteOrder != null)
				{
					String startStationName = unCompleteOrder.startStationName;
					String endStationName = unCompleteOrder.endStationName;
					String trainNo = unCompleteOrder.trainNo;
					String trainStartTime = unCompleteOrder.trainStartTime;
					buffer.append("您还有未处理的订单：" + trainNo + "  " + startStationName + " - " + endStationName + "  发车日期："
							+ trainStartTime).append("\n");
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Expects train, railwayCheckOrder, curInvoiceEntity and selectedCustomerList to be non-null,
	 * since each is read directly. The account arrives encrypted and is decoded into the plain
	 * user name before sending.
	 */
	public void submitOrder(final Context mContext, String randcode, List<Passenger12306> selectedCustomerList,
			String ticketType, String selectedSeatCode, TrainNumber train, String trainStartYMD, String userToken,
			String pwd_12306, String account, RailwayCheckOrder railwayCheckOrder, String phoneNum,
			boolean isBuyInsurance, String InsuranceCode, final SelectInvoiceEntity curInvoiceEntity,
			AbstractApiCallback<SubmitOrder12306RequestOption, SubmitOrder12306Result> callback)
	{
		List<Passenger> passengers = getCustomerNames(mContext, selectedCustomerList, ticketType, isBuyInsurance,
				InsuranceCode);
		SubmitOrder12306RequestOption submitOrderRequestOption = new SubmitOrder12306RequestOption();
		submitOrderRequestOption.seatTypeCode = selectedSeatCode;
		submitOrderRequestOption.trainNumber = train.number;
		submitOrderRequestOption.startStationName = train.fromName;
		submitOrderRequestOption.endStationName = train.toName;
		submitOrderRequestOption.trainStartTime = trainStartYMD;
		submitOrderRequestOption.passengers = passengers;
		submitOrderRequestOption.userToken = userToken;
		submitOrderRequestOption.trainUserName = Utils.decodingAndDecrypt(account);

		submitOrderRequestOption.outerOrigin = "0";
		submitOrderRequestOption.randCode = randcode;

		// These values are copied unchanged from the earlier check result held in
		// railwayCheckOrder.
		submitOrderRequestOption.globalRepeatSubmitToken = railwayCheckOrder.getGlobalRepeatSubmitToken();
		submitOrderRequestOption.leftTicketStr = railwayCheckOrder.getLeftTicketStr();

		submitOrderRequestOption.purposeCodes = railwayCheckOrder.getPurposeCodes();
		submitOrderRequestOption.tourFlag = railwayCheckOrder.getTourFlag();
		submitOrderRequestOption.trainLocation = railwayCheckOrder.getTrainLocation();
		submitOrderRequestOption.keyCheckIsChange = railwayCheckOrder.getKeyCheckIsChange();
		submitOrderRequestOption.contactMobile = phoneNum;
		// With an invoice, the contact phone also serves as the invoice phone. Without one, the
		// invoice fields are sent as empty strings rather than left null.
		if (curInvoiceEntity.isSelected)
		{// 需要发票
			submitOrderRequestOption.needInvoice = "1";
			submitOrderRequestOption.invoiceAddress = curInvoiceEntity.addrs;
			submitOrderRequestOption.invoicePerson = curInvoiceEntity.persionName;
			submitOrderRequestOption.invoicePhone = phoneNum;
		}
		else
		{// 不需要发票
			submitOrderRequestOption.needInvoice = "0";
			submitOrderRequestOption.invoiceAddress = "";
			submitOrderRequestOption.invoicePerson = "";
			submitOrderRequestOption.invoicePhone = "";
		}
		submitOrderRequestOption.trainPassword = pwd_12306;
		oms12306Api oms12306Api = new oms12306Api();
		oms12306Api.submit12306OrderInfo(mContext, true, submitOrderRequestOption, callback);
	}

	// 获得订单结果
	public void getOrderResult(Context mContext, String userToken, String orderRepeatToken, String randCode,
			String tourFlag, String orderId, String gorderId, String mode,
			AbstractApiCallback<GetOrderResultRequestOption, GetOrderResultResult> apiCallback)
	{
		// Copies each argument unchanged into the request. No field is checked or derived here,
		// and the callback receives the server's result.
		GetOrderResultRequestOption getOrderResultRequestOption = new GetOrderResultRequestOption();
		getOrderResultRequestOption.userToken = userToken;
		getOrderResultRequestOption.orderRepeatToken = orderRepeatToken;
		getOrderResultRequestOption.randCode = randCode;
		getOrderResultRequestOption.tourFlag = tourFlag;
		getOrderResultRequestOption.orderId = orderId;
		getOrderResultRequestOption.gorderId = gorderId;
		getOrderResultRequestOption.mode = mode;
		oms12306Api oms12306Api = new oms12306Api();
		oms12306Api.getOrderResult(mContext, true, getOrderResultRequestOption, apiCallback);
	}

	// 得到提交订单接口所需信息中的乘客信息
	private List<Passenger> getCustomerNames(Context mContext, List<Passenger12306> selectedCustomerList,
			String ticketType, boolean isBuyInsurance, String InsuranceCode)
	{
		// Produces one Passenger per selected entry, in the same order as the input list.
		List<Passenger> mList = new ArrayList<Passenger>();
		for (int i = 0; i < selectedCustomerList.size(); i++)
		{
			Passenger12306 railwayCustomer = selectedCustomerList.get(i);
			Passenger passenger12306 = new Passenger();
			passenger12306.passengerName = railwayCustomer.passengerName;
			passenger12306.certType = railwayCustomer.certTypeCode;
			passenger12306.certNo = railwayCustomer.certNo;
			passenger12306.birthday = railwayCustomer.birthday;
			// A passenger with type code "2" always gets ticket type "0" and never insurance,
			// whatever the caller chose. For example, with ticketType "1" and insurance on, a type
			// "1" passenger gets ticket type "1", needInsurance "1" and insuranceNum "1". A type
			// "2" passenger gets "0", "0" and "0", with an empty insurance type.
			if ("2".equals(railwayCustomer.passengerTypeCode))
			{
				passenger12306.ticketType = "0";
			}
			else
			{
				passenger12306.ticketType = ticketType;
			}

			if (isBuyInsurance && !"2".equals(railwayCustomer.passengerTypeCode))
			{
				passenger12306.insuranceType = InsuranceCode;
				passenger12306.needInsurance = String.valueOf(1);
				passenger12306.insuranceNum = String.valueOf(1);
			}
			else
			{
				passenger12306.insuranceType = "";
				passenger12306.needInsurance = String.valueOf(0);
				passenger12306.insuranceNum = String.valueOf(0);
			}
			mList.add(passenger12306);
		}
		return mList;
	}

	/**
	 * Receives the check result only when the order check succeeds. Errors are handled inside the
	 * module.
	 */
	public interface ICheck12306OrderSuccessCallBack
	{

		void check12306OrderSuccessResult(CheckOrderResult response);

	}
}
