/*
 * Runs the order form for booking train tickets with a 12306 account. OrderFillinItemManager
 * renders and holds the form sections, and this class keeps a running price total for them. Events
 * posted by those sections reach the inner event manager, which recomputes the total and asks
 * other sections to refresh by calling updateItemView with a Bundle. Submitting checks the
 * passengers and phone, sends a submit-order request, then uses the tokens in its reply to request
 * the order result, and opens order details when that reply is valid. Results from the picker,
 * payment and login screens return through onActivityResult and are routed to the matching
 * section.
 */
package com.velralio.android.railway.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderListActivity;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.BonusJson;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.TopBarLayout;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.PassengerListRes;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.SelectInvoiceEntity;
import com.velralio.android.railway.event.BaseEventManager;
import com.velralio.android.railway.event.OrderFillinRefreshEvent;
import com.velralio.android.railway.event.OrderFillinRefreshForCustomerEvent;
import com.velralio.android.railway.event.OrderFillinRefreshForFreeChargeEvent;
import com.velralio.android.railway.event.OrderFillinRefreshForInsuranceEvent;
import com.velralio.android.railway.event.OrderFillinRefreshForRedBagEvent;
import com.velralio.android.railway.orderfillin.OrderFillinItemManager;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.ContactUtils;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.NetUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.validate.CustomerSize12306Vaildate;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 12306订单填写页
 * 
 */
public class RailwayOrderFillin12306Activity extends
		BaseVolleyActivity<IResponse<?>> implements
		TopBarLayout.OnTopBarClickListener {

	/**
	 * Request codes that onActivityResult compares against: passenger selection, payment return
	 * and login return.
	 */
	private static final int ACTIVITY_SECLECT_CTCUSTOMER = 0;
	private static final int ACTIVITY_PAYMENT = 4;
	private static final int ACTIVITY_LOGIN = 6;
	/**
	 * Registered in onCreate and unregistered in onDestroy; its onEvent handlers recompute the
	 * total and refresh other form sections.
	 */
	private OrderFillin12306EventManager eventManager;
	/** 界面引用，用于在popWindow onDismiss回调时，将阴影背景隐藏 */
	private View translucence;
	/** 交易详情btn */
	private View tradeDetailBtn;
	/** 交易详情弹窗 */
	private PopupWindow tradeDetailWindow;
	/** 支付详情、收起图标 */
	private ImageView tradeDetailIcon;
	/** 底部支付详情向上箭头、总价格 */
	private TextView totalPrice;
	/**
	 * Filled by setEmergencyTips; emergencyUrl holds the jump link that the click case opens in a
	 * web view.
	 */
	private TextView emergencyTipsTv;
	private String emergencyUrl;
	/**
	 * Owns the form sections and the shared order state that pricing and submission read: selected
	 * passengers, seat, train, insurance, invoice, red bag and free charge.
	 */
	private OrderFillinItemManager fillinManager;
	/** popWindow动画布局 */
	private View railwayFillin;
	/** 底部支付详情向上箭头布局 */
	private View payBottom;
	/**
	 * Sent as isLogin in the submit request, chosen by whether the app user is logged in.
	 */
	private static final String NOT_LOGIN = "2";
	private static final String IS_LOGIN = "1";
	/**
	 * Set from a successful submit-order reply and passed unchanged to PassengerGetOrderResult.
	 */
	private String orderId;
	private String randCode;
	private String tourFlag;
	private String orderRepeatToken;
	private String mode;
	private String gorderId;
	/**
	 * Pricing state written by refreshTotalPrice and read when the breakdown popup is built, so
	 * the popup shows the totals from the last refresh.
	 */
	private int insuranceSize;
	private double allSeatPrice;
	private double allInsurancePrice;
	private double trainBounsPrice;
	private double totalAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initOrderFillinItems creates the sections, so it is already listening
		// when they exist.
		eventManager = new OrderFillin12306EventManager();
		eventManager.register();
		// setView writes to totalPrice, which initContentView binds, so the content view must be
		// set up before this call.
		setView();
		initOrderFillinItems();
		initData();
		setListener();
		CountlyEventManager.sendPageOpenEvent(
				"trainFillinOrderPage",
				"ticket");
	}

	private void setView() {
		// Starts the bottom total at zero before any passenger is chosen; refreshTotalPrice
		// replaces it later.
		String priceStr = StringUtils.clearZeroDecimals(String.format(
				getString(R.string.railway_price_pattern), 0));
		totalPrice.setText(priceStr);
	}

	private void initData() {
		// Without a network only the dialog is shown, and the emergency-tip content is not
		// requested on this visit.
		if (!NetUtils.isNetworkReady(this)) {
			DialogUtils.showNetworkUnavailableDialog(this);
		} else {
			m_serviceTelNumber = "4000000000";
			// The flag is forwarded to requestHttp as its dialog option for the content request.
			getContentResource(true);
		}
	}

	private void setListener() {
		// Both clicks land in onClick; the emergency tip gets its listener later, and only when a
		// link exists.
		findViewById(R.id.railway_detail_next).setOnClickListener(this);
		tradeDetailBtn.setOnClickListener(this);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.railway_order_fillin_12306);
		railwayFillin = findViewById(R.id.fillin_12306);
		initTopBar();
		emergencyTipsTv = (TextView) findViewById(R.id.railway_order_fillin_emergency_tips_tv);
		totalPrice = (TextView) findViewById(R.id.railway_order_detail_price);
		translucence = findViewById(R.id.railway_pop_style);
		tradeDetailBtn = findViewById(R.id.railway_order_detail);
		((TextView) findViewById(R.id.railway_detail_next)).setText("提交订单");
		payBottom = findViewById(R.id.pay_item);
		tradeDetailIcon = (ImageView) findViewById(R.id.railway_order_detail_icon);
	}

	/** 初始化订单项 */
	private void initOrderFillinItems() {
		ViewGroup orderWrapper = (ViewGroup) findViewById(R.id.order_wrapper);
		fillinManager = new OrderFillinItemManager(this, orderWrapper);
		fillinManager.initData(this);
	}

	private void initTopBar() {
		TopBarLayout topBarLayout = (TopBarLayout) findViewById(R.id.topBar);
		topBarLayout.setCenterText(getString(R.string.railway_order_fillin_title));
		topBarLayout.setRightText(getString(R.string.train_search_book_notice));
		topBarLayout.setLeftIcon(getResources().getDrawable(
				R.drawable.arrow_button_normal));
		topBarLayout.setOnTopBarClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the window is locked. Otherwise the base handler runs first,
		// then the page's own cases.
		if (!isWindowLocked()) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.railway_order_detail:
				// The breakdown button toggles: a popup that is showing is dismissed, otherwise a
				// new popup is built from the current totals.
				if (tradeDetailWindow != null && tradeDetailWindow.isShowing()) {
					tradeDetailWindow.dismiss();
					break;
				}
				initTradeDetail();
				break;
			case R.id.railway_detail_next:
				passengerVerification();
				break;
			case R.id.railway_order_fillin_emergency_tips_tv:
				Intent intentEmergency = new Intent(this, WebViewActivity.class);
				intentEmergency.putExtra("url", emergencyUrl);
				intentEmergency.putExtra("title", "紧急提示");
				startActivity(intentEmergency);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Submission needs both checks to pass: the passenger-count rule of CustomerSize12306Vaildate
	 * over the selected list, then phone validity from the manager. Failing either stops here with
	 * no request.
	 */
	private void passengerVerification() {
		if (new CustomerSize12306Vaildate(this)
				.validate(fillinManager.selectListData)) {
			if (fillinManager.isPhoneValid()) {
				PassengerSubmitOrder();
			}
		}
	}

	/**
	 * Builds one JSON object per selected passenger in list order. A passenger whose fields throw
	 * JSONException is logged and left out, so the array can be shorter than the list.
	 */
	private JSONArray getPassengerArray(ArrayList<Passenger12306> selectedCustomerList) {
		JSONArray guestDatas = new JSONArray();
		for (int i = 0; i < selectedCustomerList.size(); i++) {
			JSONObject customerData = new JSONObject();
			try {
				Passenger12306 railwayCustomer = selectedCustomerList.get(i);
				customerData.put("passengerName",
						railwayCustomer.passengerName);
				customerData.put("certType",
						railwayCustomer.certTypeCode);
				customerData.put("certNo",
						railwayCustomer.certNo);
				customerData.put("birthday", railwayCustomer.birthday);
				// Passengers with type code "2" get ticket type "0" and are also kept out of
				// insurance below; every other passenger uses the manager's ticketType.
				if ("2".equals(railwayCustomer.passengerTypeCode)) { // 乘客类型为2时票种传0
					customerData.put("ticketType", "0");
				} else {
					customerData.put("ticketType", fillinManager.ticketType);
				}
				// Insurance goes on a passenger only when the box is checked, the type code is not
				// "2" and an insurance type exists. Otherwise an empty type and zero flags are
				// sent, so every object carries all three keys.
				if (fillinManager.isCheckedInsuranceInfo()
						&& !"2".equals(railwayCustomer.passengerTypeCode)
						&& fillinManager.railwayInsuranceType != null) {// 勾选使用并且保险信息存在
					customerData.put(
							"insuranceType",
							fillinManager.railwayInsuranceType.typeCode);
					customerData.put("needInsurance", 1);
					customerData.put("insuranceNum", 1);
				} else {
					customerData.put("insuranceType", "");
					customerData.put("needInsurance", 0);
					customerData.put("insuranceNum", 0);
				}
				guestDatas.add(customerData);
			} catch (JSONException e) {
				LogWriter.sendCrashLogToServer(e, 0);
			}
		}
		return guestDatas;
	}

	/**
	 * Handles several return paths in order: a phone picked from contacts, a returned insurance,
	 * then either a returned invoice or, failing that, red bag, passenger selection, payment and
	 * login results. When an invoice entity comes back, the later branches are skipped for that
	 * call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 通讯录返回后,替换手机号
		String phoneNumStr = ContactUtils.getContactFormActivityResult(this,
				requestCode, resultCode, data);
		// ContactUtils yields a number only for a contact-picker return, so most returns skip this
		// step.
		if (phoneNumStr != null) {
			updatePhone(phoneNumStr, null,false);
		}

		// 当选择保险之后重新对保险进行赋值
		RailwayInsurance mSelectInsuranceEntity = data == null ? null : (RailwayInsurance) data
				.getSerializableExtra("transfer_insurance_back");
		if (mSelectInsuranceEntity != null) {
			fillinManager.curInsuranceEntity = mSelectInsuranceEntity;
			updateInsurance("activityResult");
		}
		// 当选择发票之后重新对发票信息赋值
		SelectInvoiceEntity mSelectInvoiceEntity = fillinManager.invoiceSelectModule
				.getSelectInvoiceFormActivityResult(this, requestCode,
						resultCode, data);
		if (mSelectInvoiceEntity != null) {
			fillinManager.curInvoiceEntity = mSelectInvoiceEntity;
			updateInvoice("refreshInvoice");
		} else {
			// 当选择红包之后重新刷新红包
			if (requestCode == JSONConstants.REQUESTCODE_BIGTRAINRED && resultCode == RESULT_OK) {
				updateRedbag((BonusJson) data.getSerializableExtra("BonusJson"), requestCode, resultCode);
			}

			if (resultCode == RESULT_OK && data != null) {
				switch (requestCode) {
				// A picked passenger list also carries the user's mobile, so the phone section and
				// the passenger section are both refreshed before the base class sees the result.
				case ACTIVITY_SECLECT_CTCUSTOMER:
					updatePhone(null, data.getStringExtra("userMobile"),false);
					updateCustomer("activityResult", (PassengerListRes) data.getSerializableExtra("passengerListRes"));
					super.onActivityResult(requestCode, resultCode, data);
					break;
				}
			} else if (requestCode == ACTIVITY_PAYMENT) {// 处理支付返回状态
				// A cancelled payment opens the order list, then calls back(), which shows the
				// leave-page confirmation instead of closing at once. A successful payment opens
				// the success page.
				if (resultCode == RESULT_CANCELED) {
					Intent intent = new Intent(this, MyElongRailwayOrderListActivity.class);
					startActivity(intent);
					back();
				} else if (resultCode == RESULT_OK){ // 支付成功
					gotoRailWayPaySuccessPage();
				}
			} else if (requestCode == ACTIVITY_LOGIN && resultCode == RESULT_OK) {
				// After login the hotel tip and red bag are refreshed, and the red bag reload is
				// forced.
				updateHotelTip();
				updateRedbag(true);
				// When the 12306 account reports logged in but holds no user token, the phone
				// section is asked to fetch 12306 customer info.
				if(Railway_12306_AccountInfo.getInstance().isLogin() && TextUtils.isEmpty(Railway_12306_AccountInfo.getInstance().getUserToken())){
					updatePhone(null, null, true);
				}
			}
		}
	}

	// 支付成功，进入到支付成功页
	private void gotoRailWayPaySuccessPage() {
		// Copies seat, date and train fields from the manager into extras for the success page;
		// selectedTrainSeat and train are dereferenced, so they must be set by now.
		Intent intent = new Intent(this, RailwayOrderPaySuccessActivity.class);
		intent.putExtra("seatName", fillinManager.selectedTrainSeat.getName());
		intent.putExtra("seatAmount", fillinManager.seatsAmount);
		intent.putExtra("startDate", fillinManager.startDateStr);
		intent.putExtra("endDate", fillinManager.arriveDateStr);
		intent.putExtra("duration", fillinManager.train.duration);
		intent.putExtra("fromTime", fillinManager.train.fromTime);
		intent.putExtra("toTime", fillinManager.train.toTime);
		intent.putExtra("fromStationName", fillinManager.train.fromName);
		intent.putExtra("toStationname", fillinManager.train.toName);
		intent.putExtra("trainNumber", fillinManager.train.number);
		intent.putExtra(RailwayOrderPaySuccessActivity.EXTRA_ORDER_PAY_ARRIVE_CALENDAR, fillinManager.arriveDateCalendar);
		intent.putExtra(RailwayOrderPaySuccessActivity.EXTRA_ORDER_PAY_START_DATE, fillinManager.startDateStr);
		intent.putExtra(RailwayOrderPaySuccessActivity.EXTRA_ORDER_PAY_TRAIN_NUMBER, fillinManager.train);
		startActivity(intent);
	}

	/**
	 * Recomputes the order total from the manager's state and stores each part in fields that the
	 * breakdown popup reads later. With no selected passengers the display drops to zero, but the
	 * stored fields keep their previous values.
	 */
	private void refreshTotalPrice() {
		if (fillinManager.selectListData != null
				&& fillinManager.selectListData.size() > 0) {
			// Each passenger's own seat price is summed; a price that does not parse counts as
			// 0.0.
			allSeatPrice = 0;
			for (Passenger12306 customer : fillinManager.selectListData) {
				String seatPrice = customer.trainSeat.price;
				allSeatPrice += Utils.convertToDouble(seatPrice, 0.0);
			}
			insuranceSize = 0;
			allInsurancePrice = 0;
			// Insurance is priced only when it is open, typed, priced and checked. The count comes
			// from the manager, so passengers it does not count add nothing.
			if (fillinManager.insuranceIsOpen
					&& fillinManager.railwayInsuranceType != null
					&& fillinManager.railwayInsuranceType.typePrice != null
					&& fillinManager.isCheckedInsuranceInfo()) {
				insuranceSize = fillinManager.getInsuranceCustomerCount();
				allInsurancePrice = insuranceSize
						* Utils.convertToDouble(
								fillinManager.railwayInsuranceType.typePrice,
								0.0);
			}
			trainBounsPrice = 0;
			// The red bag amount is the discount the manager currently applies, subtracted below.
			trainBounsPrice = fillinManager.getCurRedPrice();
			// Example: two passengers at 100.5 give 201.0, two insurances at 20 add 40, a free
			// charge of 5 adds 5 and a red bag of 10 takes 10 off, for a total of 236.0.
			totalAmount = (allSeatPrice + allInsurancePrice + (double)fillinManager.mFreeChargePrice)
					- trainBounsPrice;
			totalPrice.setText(StringUtils.clearZeroDecimals(String.format(
					getString(R.string.railway_price_pattern), totalAmount)));
		}else{
			String price=StringUtils.clearZeroDecimals(String.format(
				getString(R.string.railway_price_pattern), 0));
			totalPrice.setText(price);
		}

	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		if (t != null) {
			JSONObject result;
			try {
				result = (JSONObject) JSONObject
						.parse(((StringResponse) t).getContent());
				if (result == null) {
					return;
				}
			} catch (JSONException e) {
				LogWriter.logException("BaseActivity", "", e);
				return;
			}
			switch ((RailwayHusky) request.getRequestOption().getHusky()) {
			// Last step of submission: on a valid 12306 reply, opens order details with the
			// returned ids and closes this page through super.back(), so no confirmation dialog
			// appears.
			case JSONTASK_GET12306OrderResult:
				if(Utils.check12306JsonResponse(this, result)){					
					result.getString("waitTime");
					Intent intent =new Intent(this,MyElongRailwayOrderDetailsActivity.class);
					intent.putExtra("merchantOrderId", result.getString("merchantOrderId"));
					intent.putExtra("gorderId", result.getString("gorderId"));
					intent.putExtra("orderId", result.getString("orderId"));
					intent.putExtra("orderDetailType", 1);
					startActivity(intent);
					super.back();
				}
				break;
			case JSONTASK_PassengerSubmitOrder:
				// A valid submit reply supplies the tokens the order-result query needs, so the
				// second request is sent at once. An invalid reply refreshes the AUTHCODE section
				// instead.
				if(Utils.check12306JsonResponse(this, result)){
					orderId = result.getString("orderId");
					gorderId = result.getString("gorderId");
					randCode = result.getString("randCode");
					tourFlag = result.getString("tourFlag");
					orderRepeatToken = result
							.getString("orderRepeatToken");
					mode = result.getString("mode");
					PassengerGetOrderResult(orderRepeatToken, randCode,
							tourFlag, orderId, gorderId, mode);
				}else{
					fillinManager.updateItemView(
							BaseOrderFillinItem.FILLIN_ITEM_TYPE.AUTHCODE);
				}
				break;
			case JSONTASK_GETCONTENTRESOURCE:
				setEmergencyTips(result);
				break;
			}
		}
	}

	/**
	 * Only the first entry of contentList is used. Non-empty content shows the tip with a black
	 * label prefix rendered from HTML; empty content hides it.
	 */
	private void setEmergencyTips(Object result) {
		if (result != null && checkJSONResponse(result)) {
			JSONArray jsonArray = ((JSONObject) result).getJSONArray("contentList");
			if (jsonArray != null && jsonArray.size() > 0) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				if (!Utils.isEmptyString(jsonObject)) {
					String emergencyTip = jsonObject.getString("content");
					emergencyUrl = jsonObject.getString("jumpLink");
					if (StringUtils.isNotEmpty(emergencyTip)) {
						emergencyTipsTv.setVisibility(View.VISIBLE);
						String tip = "<font color='#000000'>紧急提示：</font>"+ emergencyTip;
						emergencyTipsTv.setText(Html.fromHtml(tip));
						// The listener is attached only when a link exists, so tapping a tip
						// without a link does nothing.
						if (!TextUtils.isEmpty(emergencyUrl)) {
							emergencyTipsTv.setOnClickListener(this);
						}
					} else {
						emergencyTipsTv.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Requests the bottom-position content for this page. The reply arrives in onTaskPost under
	 * JSONTASK_GETCONTENTRESOURCE and goes to setEmergencyTips.
	 */
	private void getContentResource(boolean isshowdialog) {
		JSONObject contentResourceParams = JSONInterfaceManager
				.buildPublicJSONV2(this);
		contentResourceParams.put("isGetRequest", true);
		contentResourceParams.put("productLine", "Android");
		contentResourceParams.put("channel", "Railway");
		contentResourceParams.put("page", "RailwayOrderFillin");
		contentResourceParams.put("positionId", "bottom");

		RequestOption requestOption = new RequestOption();
		requestOption.setJsonParam(contentResourceParams);
		requestHttp(requestOption,
				RailwayHusky.JSONTASK_GETCONTENTRESOURCE,
				StringResponse.class, isshowdialog);
	}

	/**
	 * Builds the submit-order request from the passenger array, the 12306 account, the train and
	 * check-order data held by the manager, and the invoice and discount choices. Nothing is sent
	 * when checkSubmitInfo fails.
	 */
	private void PassengerSubmitOrder() {
		JSONArray passengerArray = getPassengerArray(fillinManager.selectListData);
		if (checkSubmitInfo(passengerArray)) {
			JSONObject params = JSONInterfaceManager
					.buildPublicJSONV2(this);
			Railway_12306_AccountInfo accountInfo = Railway_12306_AccountInfo
					.getInstance();
			try {
				params.put("wrapperId", "oms0000000");
				params.put("seatTypeCode", fillinManager.selectedTrainSeat.code);
				params.put("trainNumber", fillinManager.train.number);
				params.put("startStationName", fillinManager.train.fromName);
				params.put("endStationName", fillinManager.train.toName);
				String leaveMonthStr;
				// Month and day are zero-padded to two digits: leaveMonth 3 becomes "03" and
				// leaveDay 12 stays "12", giving the yyyy-MM-dd form.
				if (fillinManager.leaveMonth < 10) {
					leaveMonthStr = "0"
							+ String.valueOf(fillinManager.leaveMonth);
				} else {
					leaveMonthStr = String.valueOf(fillinManager.leaveMonth);
				}
				String leaveDayStr;
				if (fillinManager.leaveDay < 10) {
					leaveDayStr = "0" + String.valueOf(fillinManager.leaveDay);
				} else {
					leaveDayStr = String.valueOf(fillinManager.leaveDay);
				}
				params.put("trainStartTime", fillinManager.leaveYear + "-"
						+ leaveMonthStr + "-" + leaveDayStr);// 时间格式：yyyy-MM-dd
				params.put("passengers", passengerArray);// 乘车人信息
				// A logged-in app user is identified by card number; otherwise the device id is
				// sent as uid.
				if (User.getInstance().isLogin()) {
					params.put("uid", String.valueOf(User.getInstance().getCardNo()));
					params.put("isLogin", IS_LOGIN);
				} else {
					params.put("uid", Utils.getDeviceID(this));
					params.put("isLogin", NOT_LOGIN);
				}
				params.put("userToken", accountInfo.getUserToken());
				// A failure decoding the stored account name is logged, and the request goes out
				// without trainUserName.
				try {
					// 12306登录账号
					params.put("trainUserName",
							Utils.decodingAndDecrypt(accountInfo.getAccount()));
				} catch (Exception e) {
					LogWriter.logException("BaseActivity", "", e);
				}
				params.put("outerOrigin", "0");
				// checkSubmitInfo has already ensured railwayCheckOrder is non-null before these
				// token reads.
				params.put("globalRepeatSubmitToken",
						fillinManager.railwayCheckOrder.getGlobalRepeatSubmitToken());
				params.put("leftTicketStr",
						fillinManager.railwayCheckOrder.getLeftTicketStr());
				params.put("purposeCodes",
						fillinManager.railwayCheckOrder.getPurposeCodes());
				params.put("tourFlag",
						fillinManager.railwayCheckOrder.getTourFlag());
				params.put("trainLocation",
						fillinManager.railwayCheckOrder.getTrainLocation());
				params.put("keyCheckIsChange",
						fillinManager.railwayCheckOrder.getKeyCheckIsChange());
				params.put("contactMobile", fillinManager.getPhoneNumber());
				// Invoice keys are always present: filled from the selected invoice, or empty
				// strings with needInvoice 0. The contact phone is reused as the invoice phone.
				// curInvoiceEntity is dereferenced, so it must be set.
				if (fillinManager.curInvoiceEntity.isSelected) {
					params.put("needInvoice", 1);
					params.put("invoiceAddress",
							fillinManager.curInvoiceEntity.addrs);
					params.put("invoicePerson",
							fillinManager.curInvoiceEntity.persionName);
					params.put("invoicePhone", fillinManager.getPhoneNumber());
				} else {
					params.put("needInvoice", 0);
					params.put("invoiceAddress", "");
					params.put("invoicePerson", "");
					params.put("invoicePhone", "");
				}
				// The discount id is sent only when a red bag can be used and its amount is
				// positive.
				if (fillinManager.isCanRedUse() && fillinManager.getCurRedPrice() > 0) {
					params.put("incomeDiscountId",fillinManager.getIncomeDiscountId());
				}

				if (Railway_12306_AccountInfo.getInstance() != null
						&& Railway_12306_AccountInfo.getInstance().getPwd() != null) {
					String pwd_12306 = Utils.decodingAndDecrypt(Railway_12306_AccountInfo
							.getInstance().getPwd());
					params.put("trainPassword", pwd_12306);
				}

				// freeChargeType is added only for a positive free-charge price, matching the
				// price added in refreshTotalPrice.
				if (fillinManager.mFreeChargePrice > 0) {
					params.put("freeChargeType", fillinManager.mFreeChargeType);
				}

			} catch (JSONException e) {
				// A JSONException while filling params is logged, and the request is still sent
				// with whatever keys were added.
				LogWriter.logException("BaseActivity", "", e);
			}
			RequestOption requestOption = new RequestOption();
			requestOption.setJsonParam(params);
			requestHttp(requestOption,
					RailwayHusky.JSONTASK_PassengerSubmitOrder,
					StringResponse.class, true);
		}
	}

	/**
	 * Returns true only when check-order data is present and the passenger array is non-empty.
	 * Missing check-order data shows a toast asking the user to return to the list and check
	 * again.
	 */
	private boolean checkSubmitInfo(JSONArray passengerArray) {
		boolean allIsRight = false;
		if (fillinManager.railwayCheckOrder == null) {
			ToastUtils.showInfo(this, null, "请返回列表页重新下单校验");
		} else if (Utils.isEmptyString(passengerArray)
				|| passengerArray.size() == 0) {
		} else {
			allIsRight = true;
		}
		return allIsRight;
	}

	/**
	 * Second request of submission: echoes the tokens and ids from the submit reply together with
	 * the account's user token. Its reply is handled under JSONTASK_GET12306OrderResult.
	 */
	private void PassengerGetOrderResult(String orderRepeatToken,
			String randCode, String tourFlag, String orderId, String gorderId,
			String mode) {
		Railway_12306_AccountInfo accountInfo = Railway_12306_AccountInfo
				.getInstance();
		JSONObject params = JSONInterfaceManager.buildPublicJSONGet(this);
		try {
			params.put("wrapperId", "oms0000000");
			params.put("userToken", accountInfo.getUserToken());
			params.put("orderRepeatToken", orderRepeatToken);
			params.put("randCode", randCode);
			params.put("tourFlag", tourFlag);
			params.put("orderId", orderId);
			params.put("gorderId", gorderId);
			params.put("mode", mode);
		} catch (JSONException e) {
			LogWriter.logException("BaseActivity", "", e);
		}
		RequestOption requestOption = new RequestOption();
		requestOption.setJsonParam(params);
		requestHttp(requestOption,
				RailwayHusky.JSONTASK_GET12306OrderResult,
				StringResponse.class, true);
	}

	/**
	 * 获取交易详情
	 */
	@SuppressLint("InflateParams")
	private void initTradeDetail() {
		// Built only when passengers are selected. The total, bonus and insurance count come from
		// the last refreshTotalPrice, while the seat line multiplies the selected seat's price by
		// the passenger count.
		if (fillinManager.selectListData != null
				&& fillinManager.selectListData.size() > 0) {
			View view = LayoutInflater.from(this).inflate(R.layout.railway_order_fillin_orderdetails_show, null);
			view.setVisibility(View.VISIBLE);
			int color = getResources().getColor(R.color.railway_order_trade_deatil_red);
			ForegroundColorSpan fcs = new ForegroundColorSpan(color);
			// Formats with one decimal, so 236 prints as "236.0" before clearZeroDecimals is
			// applied.
			DecimalFormat format = new DecimalFormat("0.0");
			initSeatDetail(view, fcs, format);
			initSuranceDetail(view, fcs, format);
			initBonusDetail(view, fcs, format);
			initTotalDetail(view, fcs, format);
			initFreeChargeDetail(view, fcs, format);
			setTradeDetailPopWindow(view);
			// The delivery rows in this layout are always hidden on this page.
			view.findViewById(R.id.railway_order_fillin_delivery_use).setVisibility(View.GONE);
			view.findViewById(R.id.railway_order_fillin_delivery_fee_use).setVisibility(View.GONE);
		}
	}

	/**
	 * The popup is focusable and anchored at the page bottom, raised by the pay bar's height so
	 * the bar stays visible. The translucent overlay and open icon set here are reset by the
	 * dismiss listener.
	 */
	private void setTradeDetailPopWindow(View view) {
		tradeDetailWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		tradeDetailWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {	
			
			@Override
			public void onDismiss() {
				translucence.setVisibility(View.GONE);
				tradeDetailIcon.setImageResource(R.drawable.railway_pay_detail_close_red);
			}
		});

		tradeDetailWindow.setBackgroundDrawable(new ColorDrawable(
				0xB0000000));
		translucence.setVisibility(View.VISIBLE);
		tradeDetailWindow.showAtLocation(railwayFillin, Gravity.BOTTOM, 0,
				payBottom.getHeight());
		tradeDetailIcon.setImageResource(R.drawable.railway_pay_detail_open_red);
	}

	/** 总额init */
	private void initTotalDetail(View view,
			ForegroundColorSpan fcs, DecimalFormat format) {
		TextView tradeDetailTotalPrice = (TextView) view.findViewById(R.id.railway_order_fillin_trade_detail_total_price);
		String totalPrice = StringUtils.clearZeroDecimals("总额 ： ￥ "
				+ format.format(totalAmount));
		SpannableStringBuilder ssbTotal = new SpannableStringBuilder(totalPrice);
		// The red span starts just after "￥", so the amount, including its leading space, is
		// coloured and the label is not.
		ssbTotal.setSpan(fcs, totalPrice.indexOf("￥") + 1,totalPrice.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tradeDetailTotalPrice.setText(ssbTotal);
	}

	/** freeCharge详情init */
	private void initFreeChargeDetail(View view,
			ForegroundColorSpan fcs, DecimalFormat format) {
		RelativeLayout rl_free_charge = (RelativeLayout) view
				.findViewById(R.id.railway_order_fillin_free_charge);
		// The free-charge row shows only for a positive price, labelled with the manager's title.
		if (fillinManager.mFreeChargePrice > 0) {
			rl_free_charge.setVisibility(View.VISIBLE);
			TextView tv_free_charge = (TextView) view
					.findViewById(R.id.railway_order_fillin_trade_detail_free_charge);
			TextView tv_free_charge_price = (TextView) view
					.findViewById(R.id.railway_order_fillin_trade_detail_free_charge_price);
			String freeChargePrice = StringUtils.clearZeroDecimals("￥ "
					+ format.format(Utils.convertToDouble(
							fillinManager.mFreeChargePrice, 0.0)));
			SpannableStringBuilder ssbFreeChargePrice = new SpannableStringBuilder(
					freeChargePrice);
			ssbFreeChargePrice.setSpan(fcs,
					freeChargePrice.indexOf("￥") + 1, freeChargePrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_free_charge_price.setText(ssbFreeChargePrice);
			tv_free_charge.setText(fillinManager.mFreeChargeTitle);
		} else {
			rl_free_charge.setVisibility(View.GONE);
		}
	}

	/** 红包详情init */
	private void initBonusDetail(View view,
			ForegroundColorSpan fcs, DecimalFormat format) {
		RelativeLayout tradeDetailRedUse = (RelativeLayout) view.findViewById(R.id.railway_order_fillin_trade_red_use);
		// The red bag row shows whenever a red bag can be used, even when the stored amount is
		// zero.
		if (fillinManager.isCanRedUse()) {
			TextView tradeDetailRedPrice = (TextView) view.findViewById(R.id.railway_order_fillin_trade_detail_hongbao_price);
			String redPrice = StringUtils.clearZeroDecimals("— ￥ "
					+ format.format(trainBounsPrice));
			SpannableStringBuilder ssbRedPrice = new SpannableStringBuilder(redPrice);
			ssbRedPrice.setSpan(fcs, redPrice.indexOf("￥") + 1, redPrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tradeDetailRedPrice.setText(ssbRedPrice);
			tradeDetailRedUse.setVisibility(View.VISIBLE);
		} else {
			tradeDetailRedUse.setVisibility(View.GONE);
		}
	}

	/** 保险详情init */
	private void initSuranceDetail(View view,
			ForegroundColorSpan fcs, DecimalFormat format) {
		RelativeLayout tradeIsUseInsurance = (RelativeLayout) view.findViewById(R.id.railway_order_fillin_insurance_use);
		// The insurance row needs a positive count from the last refresh, and the insurance must
		// still be open and checked.
		if (insuranceSize > 0 && fillinManager.insuranceIsOpen && fillinManager.isCheckedInsuranceInfo()) {
			TextView insuranceSizes = (TextView) view.findViewById(R.id.railway_order_fillin_trade_detail_insurance);
			insuranceSizes.setText("保险" + "(" + "共" + insuranceSize + "份" + ")");
			TextView tradeDetailInsurancePrice = (TextView) view.findViewById(R.id.railway_order_fillin_trade_detail_insurance_price);
			String insurancePrice = StringUtils.clearZeroDecimals("￥ "
					+ format.format(Utils.convertToDouble(
							fillinManager.railwayInsuranceType.typePrice, 0.0)
							* insuranceSize));
			SpannableStringBuilder ssbInsurance = new SpannableStringBuilder(
					insurancePrice);
			// The span starts at index 1, right after the leading "￥", the same split that indexOf
			// gives in the other rows.
			ssbInsurance.setSpan(fcs, 1, insurancePrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tradeDetailInsurancePrice.setText(ssbInsurance);
			tradeIsUseInsurance.setVisibility(View.VISIBLE);
		} else {
			tradeIsUseInsurance.setVisibility(View.GONE);
		}
	}

	/** 座位详情init */
	private void initSeatDetail(View view, ForegroundColorSpan fcs,
			DecimalFormat format) {
		TextView tradeDetailSeat = (TextView) view
				.findViewById(R.id.railway_order_fillin_trade_detail_seat);
		// Label example: the seat name followed by "(共3人)" for three passengers.
		tradeDetailSeat.setText(fillinManager.selectedTrainSeat.getName()
				+ "(" + "共" + fillinManager.selectListData.size() + "人" + ")");
		TextView tradeDetailSeatPrice = (TextView) view
				.findViewById(R.id.railway_order_fillin_trade_detail_seat_price);
		String seatPrice = StringUtils.clearZeroDecimals("￥ "
				+ format.format(Utils.convertToDouble(
						fillinManager.selectedTrainSeat.price, 0.0)
						* fillinManager.selectListData.size()));
		SpannableStringBuilder ssbSeat = new SpannableStringBuilder(seatPrice);
		ssbSeat.setSpan(fcs, 1, seatPrice.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tradeDetailSeatPrice.setText(ssbSeat);
	}

	/**
	 * 弹出提示框 设置单击事件
	 */
	@Override
	public void back() {
		// Leaving asks for confirmation: only a BUTTON_NEGATIVE click calls the base back(), and
		// any other choice keeps the page open.
		DialogUtils.showConfirmDialog(this, null,
				getResources().getString(R.string.fillin_order_back_tips),
				R.string.fillin_order_back_cancel,
				R.string.fillin_order_back_confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							RailwayOrderFillin12306Activity.super.back();
						}
					}

				});
	}

	@Override
	public void onTopBarClick(int type) {
		// Type 0 is handled as back and logged as such; any other type opens the booking notice
		// page in a web view.
		if (type == 0) {
			CountlyEventManager.sendClickEvent(
					"trainFillinOrderPage",
					"back");
			back();
		} else {
			CountlyEventManager.sendClickEvent(
					"trainFillinOrderPage",
					"bookingReminder");
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "预订须知");
			intent.putExtra("url",
					com.dp.android.elong.AppConstants.SERVER_URL + "web/train/notice");
			startActivity(intent);

		}

	}

	/**
	 * 界面销毁时，释放订单项并解注册eventManager.
	 */
	@Override
	protected void onDestroy() {
		// After the base teardown, releases the form sections and stops event delivery.
		super.onDestroy();
		fillinManager.release();
		eventManager.unregister();
	}

	/**
	 * Asks the red bag section to reload; true forces a refresh of the bonus data.
	 */
	private void updateRedbag(boolean isForceRefreshBounce) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isForceRefreshBounce", isForceRefreshBounce);
		fillinManager.updateItemView(
				BaseOrderFillinItem.FILLIN_ITEM_TYPE.REDBAG, bundle);	
	}

	/**
	 * Passes a red bag picked on another screen, together with the request and result codes, to
	 * the red bag section.
	 */
	private void updateRedbag(BonusJson bonusJson, int requestCode, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("BonusJson", bonusJson);
		bundle.putInt("requestCode", requestCode);
		bundle.putInt("resultCode", resultCode);
		fillinManager.updateItemView(
				BaseOrderFillinItem.FILLIN_ITEM_TYPE.REDBAG, bundle);	
	}
	
	/**
	 * Only non-null phone values go into the bundle, so the phone section sees which source
	 * triggered the update; the 12306 flag is always included.
	 */
	private void updatePhone(String phoneNumStr, String userMobile, boolean isGet12306CustomerInfo) {
				Bundle bundle = new Bundle();
				if (phoneNumStr != null) { bundle.putString("phoneNum", phoneNumStr);}
				if (userMobile != null) {bundle.putString("userMobile", userMobile);}
				bundle.putBoolean("get12306CustomerInfo", isGet12306CustomerInfo);
				fillinManager.updateItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.PHONE, bundle);
	}
	
	/**
	 * The passenger list is attached only for "activityResult" updates; other types carry just the
	 * type string.
	 */
	private void updateCustomer(String type, PassengerListRes passengerListRes) {
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				if ("activityResult".equals(type)) {bundle.putSerializable("passengerListRes", passengerListRes);}
				fillinManager.updateItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.CUSTOMER, bundle);
	}
	
	private void updateInsurance(String type) {
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				fillinManager.updateItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.INSURANCE, bundle);
	}
	
	private void updateHotelTip() {
				fillinManager.updateItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.HOTELTIP);
	}
	
	private void updateInvoice(String type) {
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				fillinManager.updateItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.INVOICE, bundle);
	}


	/**
	 * 订单填写页面用于event接收触发的页面刷新.
	 *
	 */
	public class OrderFillin12306EventManager extends BaseEventManager {

		/**
		 * A free-charge change only moves the total, so only the total is recomputed.
		 */
		public void onEvent(OrderFillinRefreshForFreeChargeEvent event) {
			refreshTotalPrice();
		}

		/**
		 * 红包余额改变时，导致的总价格数据刷新.
		 */
		public void onEvent(OrderFillinRefreshForRedBagEvent event) {
			refreshTotalPrice();
		}

		/**
		 * A passenger change recomputes the total and also refreshes the invoice, the red bag
		 * (without forcing) and the insurance sections.
		 */
		public void onEvent(OrderFillinRefreshForCustomerEvent event) {
			refreshTotalPrice();
			updateInvoice("refreshInvoice");
			updateRedbag(false);
			updateInsurance("refresh");
		}

		public void onEvent(OrderFillinRefreshForInsuranceEvent event) {
			// Insurance events carry a type: 0 sends "setInvoice" to the invoice section, 1 sends
			// "setInsuranceCanUse" to the passenger section, and 2 recomputes the total, refreshes
			// the invoice and switches passenger insurance. Other values are ignored.
			switch (event.type) {
			case 0:
				updateInvoice("setInvoice");
				break;
			case 1:
				updateCustomer("setInsuranceCanUse", null);
				break;
			case 2:
				refreshTotalPrice();
				updateInvoice("refreshInvoice");
				updateCustomer("switchCustomerInsurace", null);
				break;
			default:
				break;
			}
		}

		/**
		 * A general refresh event only recomputes the total.
		 */
		public void onEvent(OrderFillinRefreshEvent event) {
			refreshTotalPrice();
		}
	}

}
