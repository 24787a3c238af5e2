/*
 * Shows one train ticket order, fetched by the gorderId passed in the intent. initData reads the
 * source and grab flags, getElongRailwayOrderDetail requests the order, and
 * processTrainOrderDetail stores the result in orderDetails and hands parts of it to a run of UI
 * controllers and local view setters. Pull-to-refresh, and the success paths of ticket refunds,
 * grab cancellation and order cancellation, all end in that same fetch, so the page is redrawn
 * from fresh server data instead of being patched in place. The hotel recommendation and
 * delete-order calls go through requestHttp and return in onTaskPost, where the request's
 * RailwayHusky tag picks the parser. Several handlers read the shared orderDetails field, so they
 * assume a detail response has already been stored.
 */
package com.velralio.android.railway.activity.myelong;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.HotelSearchTraceIDConnected;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySearchActivity;
import com.velralio.android.railway.activity.RailwayTradeDetailActivity;
import com.velralio.android.railway.adapter.RailwayOrderDetailAdapter;
import com.velralio.android.railway.adapter.RecommendHotelAdapter;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.api.entity.GetMainOrderDetailRequestOption;
import com.velralio.android.railway.api.entity.GetMainOrderDetailResult;
import com.velralio.android.railway.api.entity.GrabTaskDeleteRequestOption;
import com.velralio.android.railway.api.entity.RefundMoneyResult;
import com.velralio.android.railway.api.entity.RefundTicketRequestOption;
import com.velralio.android.railway.api.myelongApi;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.entity.DeleteOrder;
import com.velralio.android.railway.entity.GetHotelListForTrain;
import com.velralio.android.railway.entity.Hotel;
import com.velralio.android.railway.entity.SimpleHotelSearchParam;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.module.ActivityGotoModule;
import com.velralio.android.railway.module.ElongOrderDetailModule;
import com.velralio.android.railway.module.HotelRecommendModule;
import com.velralio.android.railway.ui.RailwayOrderDetailsCancelOrderController;
import com.velralio.android.railway.ui.RailwayOrderDetailsInsuranceDetailController;
import com.velralio.android.railway.ui.RailwayOrderDetailsJumpButtonController;
import com.velralio.android.railway.ui.RailwayOrderDetailsOrderInfoController;
import com.velralio.android.railway.ui.RailwayOrderDetailsPayTotalPriceController;
import com.velralio.android.railway.ui.RailwayOrderDetailsTopTipsController;
import com.velralio.android.railway.ui.RailwayOrderDetailsTradeDetailController;
import com.velralio.android.railway.ui.RailwayTrainDetailController;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.MyGridView;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The response type is IResponse<?> because both requestHttp calls here ask for
 * StringResponse.class, and onTaskPost casts back to StringResponse before parsing the JSON text.
 */
public class MyElongRailwayOrderDetailsActivity extends BaseVolleyActivity<IResponse<?> > {
	/**
	 * Hidden until a non-error detail response arrives; onRefreshComplete is called on success,
	 * cancel, error and timeout of the detail request so the pull indicator always stops.
	 */
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/** order detail from 12306 */
	public static final int ORDER_DETAIL_TYPE_FROM_12306 = 1;
	/** order detail from 12306 other */
	public static final int ORDER_DETAIL_TYPE_FROM_12306_OTHER = 2;
	/** order detail from elong */
	public static final int ORDER_DETAIL_TYPE_FROM_ELONG = 0;
	//表示订单是由抢票生成的。
	public static final String BUNDLE_KEY_4_GRAB_TICKET = "bundle_key_4_grab_ticket";
	public static final String ACTION_PAGE_FROM_GRAB = "com.velralio.android.railway.action.page.grab";
	/**
	 * Intent extra key for the order source; initData reads it as an int and defaults to -1 when
	 * absent.
	 */
	public static final String BUNDLE_KEY_4_ORDER_FROM = "bundle_key_4_order_from";
	/**
	 * Compared with sourceFrom in initData; only this value makes isElongOrder true, and any other
	 * value, including -1, leaves it false.
	 */
	public static final int SOURCE_FROM_ELONG = 0;
	public static final int SOURCE_FROM_TC = 1;
	/**
	 * Read from the "gorderId" extra and sent unchanged with every detail request, including
	 * refreshes.
	 */
	private String mGorderId;
	/**
	 * Null until the first successful detail response and replaced on each refresh; click
	 * handlers, the hotel list request and RefundAllTickets read this field at the time they run.
	 */
	private GetMainOrderDetailResult.Result orderDetails = null;
	/**
	 * Filled by setHotelView with arrival time, date and city, then used by the "see more" click
	 * to open the hotel list.
	 */
	private HotelRecommendModule hotelModule = new HotelRecommendModule(this);
	/**
	 * Decides source-specific UI: the extra tip line, the passenger adapter mode, insurance and
	 * top tips, and whether cancel and trade-detail actions are offered.
	 */
	private boolean isElongOrder;
	/**
	 * Both default to -1 when the extras lack them and are forwarded as they are to
	 * getMainOrderDetail.
	 */
	private int sourceFrom;
	private int grabMark;

	// 初始化View
	@Override
	protected void initContentView() {
		// Called by the base activity to build the layout; the scroll view starts INVISIBLE so an
		// unfilled layout is not shown before data arrives.
		setContentView(R.layout.myelong_train_order_details);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.myelong_train_order_detail_scroll);
		mPullToRefreshScrollView.setVisibility(View.INVISIBLE);

		// Clicks on these views are routed through this activity's onClick switch.
		findViewById(R.id.layout_goto_orderlist_id).setOnClickListener(this);
		findViewById(R.id.layout_goto_homepage_id).setOnClickListener(this);

		findViewById(R.id.tv_order_detail_see_more).setOnClickListener(this);
		findViewById(R.id.railway_order_detail_top_jump_to_online_chatting).setOnClickListener(this);

		// Pull-down re-runs the full detail fetch; the callback ends the refresh state whatever
		// the outcome.
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				getElongRailwayOrderDetail();
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_serviceTelNumber = "4000000000";
		// initData must run first because the request below sends mGorderId, sourceFrom and
		// grabMark.
		initData();
		getElongRailwayOrderDetail();
	}

	//init the variable from pre page.
	private void initData() {
		// With no extras nothing is assigned, so sourceFrom keeps Java's default 0 and mGorderId
		// stays null, while isElongOrder stays false because the comparison is skipped.
		if (getIntent() != null && getIntent().getExtras() != null) {
			sourceFrom = getIntent().getIntExtra(BUNDLE_KEY_4_ORDER_FROM, -1);
			grabMark = getIntent().getIntExtra(BUNDLE_KEY_4_GRAB_TICKET, -1);
			mGorderId = getIntent().getStringExtra("gorderId");
			if (sourceFrom == SOURCE_FROM_ELONG) {
				isElongOrder = true;
			} else if (sourceFrom == SOURCE_FROM_TC) {
				isElongOrder = false;
			}
		}
	}

	/**
	 * Entry point for every (re)load of the page; only onTaskPost goes on to render, while the
	 * other callbacks defer to the default handling and then stop the pull indicator.
	 */
	public void getElongRailwayOrderDetail() {
		myelongApi api = new myelongApi();
		String orderSerialId = "";
		api.getMainOrderDetail(this, true, mGorderId, orderSerialId, sourceFrom, grabMark,
		   new AbstractApiCallback<GetMainOrderDetailRequestOption, GetMainOrderDetailResult>() {
			   @Override
			   public void onTaskPost(final ElongRequest tag,
									  final GetMainOrderDetailRequestOption requestOption,
									  final GetMainOrderDetailResult response) {
				   // The indicator is stopped before processing so it ends even when
				   // processTrainOrderDetail returns early on an error result.
				   MyElongRailwayOrderDetailsActivity.this.mPullToRefreshScrollView.onRefreshComplete();
				   processTrainOrderDetail(response);
			   }

			   @Override
			   public void onTaskCancel(final GetMainOrderDetailRequestOption requestoption) {
				   super.onTaskCancel(requestoption);
				   MyElongRailwayOrderDetailsActivity.this.mPullToRefreshScrollView.onRefreshComplete();
			   }

			   @Override
			   public void onTaskError(final GetMainOrderDetailRequestOption requestOption,
									   final NetFrameworkError error) {
				   super.onTaskError(requestOption, error);
				   MyElongRailwayOrderDetailsActivity.this.mPullToRefreshScrollView.onRefreshComplete();

			   }

			   @Override
			   public void onTaskTimeoutMessage(final GetMainOrderDetailRequestOption requestOption) {
				   super.onTaskTimeoutMessage(requestOption);
				   MyElongRailwayOrderDetailsActivity.this.mPullToRefreshScrollView.onRefreshComplete();

			   }
		   }

		);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		// Handles responses to requests made with requestHttp; the detail request uses its own
		// callback and does not arrive here.
		super.onTaskPost(request, t);
		if (t == null) {
			return;
		}

		JSONObject parser = null;
		try {
			// A body that is not valid JSON is logged and dropped, so neither branch below runs.
			parser = (com.alibaba.fastjson.JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (com.alibaba.fastjson.JSONException e1) {
			LogWriter.logException("BaseActivity", "", e1);
			return;
		}

		// The husky tag stored on the request option picks the branch; any other tag is ignored.
		RailwayHusky h = (RailwayHusky) request.getRequestOption().getHusky();
		switch (h) {

			case GET_HOTEL_LIST_FOR_TRAIN: {
				GetHotelListForTrain getHotelListForTrain = JSONObject.toJavaObject(parser,
						GetHotelListForTrain.class);
				// The list is captured by the click listener below, so a grid position maps to the
				// hotel at that index in this response.
				final List<Hotel> hotelList = getHotelListForTrain.HotelList;
				MyGridView myGridView = (MyGridView) findViewById(R.id.gv_order_detail);
				RecommendHotelAdapter recommendHotelAdapter = new RecommendHotelAdapter(this);
				recommendHotelAdapter.setItems(hotelList);
				myGridView.setAdapter(recommendHotelAdapter);
				myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Check-in and check-out dates come from the orderDetails field at click
						// time, i.e. the train's from and to dates, not from when the grid was
						// filled.
						String fromDate = orderDetails.getFromDate();
						String toDate = orderDetails.getToDate();
						Calendar fromCalendar = CalendarUtils.parseCalendar(fromDate);
						Calendar ToCalendar = CalendarUtils.parseCalendar(toDate);
						Hotel hotel = hotelList.get(position);
						SimpleHotelSearchParam param = new SimpleHotelSearchParam();
						param.HotelId = hotel.HotelId;
						param.CheckInDate = fromCalendar;
						param.CheckOutDate = ToCalendar;
						// The search parameters are passed to the hotel detail screen as a JSON
						// string.
						String jsonStr = com.alibaba.fastjson.JSONObject.toJSONString(param);
						ActivityGotoModule.gotoMainHotelDetailActivity(MyElongRailwayOrderDetailsActivity.this, jsonStr);
					}
				});
				break;
			}

			case TASK_ID_DeleteOrder: {
				DeleteOrder deleteOrder = JSON.toJavaObject(parser, DeleteOrder.class);
				boolean isError = deleteOrder.getIsError();
				// On success the page closes; otherwise the server's ErrorMessage is shown and the
				// page stays.
				if (!isError) {
					finish();
				} else {
					ToastUtils.showToast(this, deleteOrder.ErrorMessage);
				}
				break;
			}

			default:
				break;
		}
	}

	private void processTrainOrderDetail(GetMainOrderDetailResult response) {
		// An error or missing response leaves the page as it was, which on the first load means
		// still hidden.
		if (response == null || response.isIsError()) {
			return;
		}

		// Made visible before the null-result check, so a response with no result still reveals
		// the scroll view.
		mPullToRefreshScrollView.setVisibility(View.VISIBLE);
		orderDetails = response.getResult();

		if (orderDetails == null) {
			return;
		}

		// The setters run in sequence on the same result; setTips, processSpeedUpCardDetail and
		// processPreferredService read the orderDetails field instead of a parameter, so the
		// assignment above must come first.
		setTips();
		setOrderDetailsTopStatusBarTips(orderDetails);
		setOrderDetailTrainNo(orderDetails);
		setOrderDetailPassengerAdapter(orderDetails);
		setOrderDetailsOrderInfo(orderDetails);
		setOrderDetailsGrabInfo(orderDetails);
		setOrderDetailsInsuranceDetail(orderDetails);
		processSpeedUpCardDetail();
		processPreferredService();
		setOrderDetailsPayTotalPrice(orderDetails);
		setHotelView(orderDetails);
		setOrderDetailsCancelOrderInfo(orderDetails);
		setOrderDetailsJumpButton(orderDetails);
		setOrderDetailsGotopayBottomBar(orderDetails);
	}

	private void setTips() {
		if (orderDetails == null) {
			return;
		}

		String dutyTips = orderDetails.getDutyTips();
		String orderStatus = orderDetails.getOrderStatus();
		// 这些订单状态下不显示免责提示
		String[] abShowDutyStates = {"003", "008", "010", "011", "012", "013", "017"};
		List<String> stateList = Arrays.asList(abShowDutyStates);

		// Example: status "008" hides the tip whatever dutyTips holds, and an empty dutyTips hides
		// it for any status.
		if (TextUtils.isEmpty(dutyTips) || stateList.contains(orderStatus)) {
			findViewById(R.id.tv_order_detail_duty_tip).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.tv_order_detail_duty_tip)).setText(dutyTips);
		}

		// Shown for any source other than SOURCE_FROM_ELONG, including when no source extra was
		// passed.
		if (!isElongOrder) {
			findViewById(R.id.tv_order_detail_tip_tongcheng).setVisibility(View.VISIBLE); //show tongcheng duty tips.
		}
	}

	public void setOrderDetailsTopStatusBarTips(GetMainOrderDetailResult.Result orderDetails) {
		if (orderDetails == null) {
			return;
		}

		// A new controller is built on each refresh and given the raw status code and its display
		// name.
		RailwayOrderDetailsTopTipsController mRailwayOrderDetailsTopTipsController = new RailwayOrderDetailsTopTipsController(this);
		String universalTips = orderDetails.getUniversalTips();
		String orderStatusCode = orderDetails.getOrderStatus();
		String orderStatusName = orderDetails.getOrderStatusDetail();
		mRailwayOrderDetailsTopTipsController.setData(universalTips, orderStatusCode, orderStatusName, isElongOrder);
	}

	private void setOrderDetailTrainNo(GetMainOrderDetailResult.Result orderDetails) {
		// leftTime takes the departure date, which is also passed separately to the controller.
		final TrainNumber train = new TrainNumber();
		train.fromName = orderDetails.getFromStation();
		train.toName = orderDetails.getToStation();
		train.fromTime = orderDetails.getFromTime();
		train.toTime = orderDetails.getToTime();
		train.number = orderDetails.getTrainNumber();
		train.duration = orderDetails.getDuration();
		train.leftTime = orderDetails.getFromDate();
		RailwayTrainDetailController mRailwayTrainDetailController = new RailwayTrainDetailController(this);
		mRailwayTrainDetailController.setData(train, orderDetails.getFromDate());
	}

	private void setOrderDetailPassengerAdapter(GetMainOrderDetailResult.Result orderDetails) {
		FlatternListView mListView = (FlatternListView) findViewById(R.id.lv_activity_order_detail);
		// A fresh adapter is built on every refresh, and isElongOrder is passed in so the rows can
		// vary by source.
		RailwayOrderDetailAdapter mOrderDetailAdapter = new RailwayOrderDetailAdapter(this,
				isElongOrder);
		mOrderDetailAdapter.setItems(orderDetails.getTicketOrderList());

		// The order id is captured when the list is bound, so each refund request targets the
		// order shown at that refresh.
		final String railwayOrderId = orderDetails.getOrderId();
		mOrderDetailAdapter.setRefundListen(new RailwayOrderDetailAdapter.TicketListener() {

			@Override
			public void onRefundListen(String ticketKey, int pos) {
				ElongOrderDetailModule module = new ElongOrderDetailModule();
				module.refundTicket(MyElongRailwayOrderDetailsActivity.this, railwayOrderId, ticketKey, "",
						new AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult>() {

							@Override
							public void onTaskPost(com.velralio.framework.netmid.ElongRequest tag,
												   RefundTicketRequestOption refundTicketRequestOption,
												   RefundMoneyResult refundMoneyResult) {
								// Only a non-error result shows a dialog; its text falls back to
								// the fixed success message when the server gives no tip, and
								// closing it reloads the page.
								if (refundMoneyResult != null && !refundMoneyResult.isIsError()) {
									String successTip = "申请退票成功";
									if (!TextUtils.isEmpty(refundMoneyResult.getSuccessTip())) {
										successTip = refundMoneyResult.getSuccessTip();
									}
									DialogUtils.showInfo(MyElongRailwayOrderDetailsActivity.this, null, successTip, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											getElongRailwayOrderDetail();
										}
									});
								}
							}
						});
			}
		});
		mListView.setAdapter(mOrderDetailAdapter);
	}

	public void setOrderDetailsOrderInfo(GetMainOrderDetailResult.Result orderDetails) {
		// Shows order id, contact mobile and creation time as returned by the server.
		RailwayOrderDetailsOrderInfoController mRailwayOrderDetailsOrderInfoController = new RailwayOrderDetailsOrderInfoController(this);
		String _orderid_value = orderDetails.getOrderId();
		String contactMobile = orderDetails.getCustomerMobile();
		String createDate = orderDetails.getCreateTime();
		mRailwayOrderDetailsOrderInfoController.setData(_orderid_value, contactMobile, createDate);
	}

	/**
	 * 填充抢票信息
	 *
	 * @param orderDetails
	 */
	private void setOrderDetailsGrabInfo(GetMainOrderDetailResult.Result orderDetails) {
		View grab_wrapper = findViewById(R.id.grab_wrapper);
		if (orderDetails == null || !orderDetails.grabTicket) {
			grab_wrapper.setVisibility(View.GONE);
			return;
		}

		// The cast assumes the grab block sits in a LinearLayout; its params are changed in place.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) grab_wrapper.getLayoutParams();
		String grabSeatTypes = orderDetails.getGrabSeatTypes();
		String grabTrainNumbers = orderDetails.getGrabTrainNos();

		//如果抢票的车次或坐席为空，隐藏。
		if (TextUtils.isEmpty(grabSeatTypes) || TextUtils.isEmpty(grabTrainNumbers)) {
			grab_wrapper.setVisibility(View.GONE);
			// The top margin is zeroed together with hiding so no gap is left where the block was.
			layoutParams.topMargin = 0;
			return;
		}

		grab_wrapper.setVisibility(View.VISIBLE);
		// The margin is restored from the dimension resource, so a block hidden on an earlier
		// refresh gets its spacing back.
		layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.order_detail_grab_margin);
		((TextView) findViewById(R.id.grab_selected_train)).setText(grabTrainNumbers);
		((TextView) findViewById(R.id.grab_alternative_seat)).setText(grabSeatTypes);
	}

	public void setOrderDetailsInsuranceDetail(GetMainOrderDetailResult.Result orderDetails) {
		RailwayOrderDetailsInsuranceDetailController mRailwayOrderDetailsInsuranceDetailController = new RailwayOrderDetailsInsuranceDetailController(this);
		// A missing or non-numeric insurance count becomes 0.
		int insuranceNum = Utils.convertToInt(orderDetails.getInsuranceNum(), 0);
		String insuranceUnitPrice = orderDetails.getInsuranceUnitPrice();
		mRailwayOrderDetailsInsuranceDetailController.setData(insuranceNum, insuranceUnitPrice, isElongOrder);
	}

	//设置加速卡
	private void processSpeedUpCardDetail() {
		if (orderDetails == null) {
			return;
		}

		RelativeLayout mAccelerateRelative = (RelativeLayout) findViewById(R.id.railway_order_detail_trade_accelerate_card);
		TextView mAcceleratePriceTv = (TextView) findViewById(R.id.railway_order_detail_trade_detail_accelerate_card_price);

		// A null or zero card price hides the whole card row and skips the text.
		if (orderDetails.getSpeedUpCardPrice() == null || orderDetails.getSpeedUpCardPrice().doubleValue() == 0) {
			mAccelerateRelative.setVisibility(View.GONE);
			return;
		}

		mAccelerateRelative.setVisibility(View.VISIBLE);
		String speedUpCardCount = orderDetails.getSpeedUpCardCount();
		// A non-numeric count becomes 0.
		int count = Utils.convertToInt(speedUpCardCount, 0);

		// The price text is set only when the count string is non-empty; for example, a price
		// whose toString is "5" with count "2" gives "￥5x2份", and count "abc" gives "￥5x0份".
		if (!TextUtils.isEmpty(speedUpCardCount)) {
			mAcceleratePriceTv.setText(String.format(Locale.CHINA,
					"￥%sx%d份", orderDetails.getSpeedUpCardPrice()
							.toString(), count));
		}
	}

	//设置优选服务的价格
	private void processPreferredService() {
		if (orderDetails == null) {
			return;
		}

		RelativeLayout rl_preferred_service = (RelativeLayout) findViewById(R.id.include_order_detail_preferred_service);
		TextView mPreferredTv = (TextView) findViewById(R.id.tv_order_detail_preferred_service_title);
		TextView mPreferredTvPrice = (TextView) findViewById(R.id.tv_order_detail_preferred_service_price);

		// Hidden when the combo count is empty or exactly "0".
		if (TextUtils.isEmpty(orderDetails.getComboNum()) || TextUtils.equals("0", orderDetails.getComboNum())) {
			rl_preferred_service.setVisibility(View.GONE);
			return;
		}

		rl_preferred_service.setVisibility(View.VISIBLE);
		String comboNum = orderDetails.getComboNum();
		String comboPrice = orderDetails.getComboUnitPrice().toString();

		// With no name the row stays visible but keeps the layout's own texts.
		if (TextUtils.isEmpty(comboNum) || TextUtils.isEmpty(comboPrice) || TextUtils.isEmpty(orderDetails.getComboName())) {
			return;
		}

		// Example: name "A", price "10" and count "3" give a title of "A：" and a price of
		// "￥10x3份"; a non-numeric count shows 0.
		int count = Utils.convertToInt(comboNum, 0);
		StringBuilder stringBuilder = new StringBuilder(orderDetails.getComboName());
		stringBuilder.append("：");   //添加了冒号
		mPreferredTv.setText(stringBuilder.toString());
		mPreferredTvPrice.setText(String.format(Locale.CHINA, "￥%sx%d份", comboPrice,
				count));
	}

	public void setOrderDetailsPayTotalPrice(GetMainOrderDetailResult.Result orderDetails) {
		RailwayOrderDetailsPayTotalPriceController mRailwayOrderDetailsPayTotalPriceController = new RailwayOrderDetailsPayTotalPriceController(this);
		String allPrice;
		// Falls back to "0" as the displayed total when there is no result.
		if (orderDetails == null) {
			allPrice = "0";
		} else {
			allPrice = orderDetails.getOrderPrice();
		}

		String gorderId = orderDetails.getGorderId();
		// The trade-detail entry is offered only when the server allows it and the source is
		// SOURCE_FROM_ELONG.
		mRailwayOrderDetailsPayTotalPriceController.setData(allPrice, gorderId, orderDetails.displayTradeDetail && isElongOrder);
	}

	public void setHotelView(GetMainOrderDetailResult.Result result) {
		if (result == null) {
			return;
		}

		// arriveTime is an "HH:mm" string that hotelModule receives along with the arrival date
		// parsed into a Calendar.
		String toCity = result.getToCity();
		String arriveTime = result.getToTime(); // "HH:mm"
		Calendar arriveDateCalendar = RailwayUtils.convertDateToCanlendar(result.getToDate());

		// Without a destination city neither the module nor the hotel request is set up.
		if (TextUtils.isEmpty(toCity)) {
			return;
		}

		hotelModule.init(arriveTime, arriveDateCalendar, toCity);
		// The recommended-hotel request is sent only for status "008"; other statuses just prepare
		// hotelModule for the "see more" click.
		if (TextUtils.equals(result.getOrderStatus(), "008")) {
			getHotelListForTrain();
		}
	}

	/**
	 * Reads the orderDetails field, so it must only be called after a detail result has been
	 * stored, as setHotelView does.
	 */
	private void getHotelListForTrain() {
		JSONObject Params = JSONInterfaceManager.buildPublicJSONV2(this);

		// No request is sent when the shared public parameters cannot be built.
		if (Params == null) {
			return;
		}

		Params.put("isGetRequest", false);
		Params.put("CardNo", User.getInstance().getCardNo());
		String arriveDate = orderDetails.getToDate();
		String arriveTime = orderDetails.getToTime(); // HH:mm
		String toStation = orderDetails.getToStation();
		String toCity = orderDetails.getToCity();
		// The "HH:mm" arrival time gets seconds appended, so "14:30" is sent as "14:30:00".
		StringBuilder stringBuilder = new StringBuilder(arriveTime);
		stringBuilder.append(":");
		stringBuilder.append("00");
		Params.put("arriveDate", arriveDate);
		Params.put("arriveTime", stringBuilder.toString());
		Params.put("arriveCityName", toCity);
		Params.put("arriveStationName", toStation);
		Params.put("imageFlag", 23);

		// Trace ids tag the hotel search with this page as its entry point.
		Params.put(AppConstants.SEARCH_FROM_ID,
				HotelSearchTraceIDConnected.getIdWithHuoChePiaoOrderDetailsToHotelList.getStrEntraceId());
		Params.put(AppConstants.SEARCH_HUODONG_ID,
				HotelSearchTraceIDConnected.getIdWithHuoChePiaoOrderDetailsToHotelList.getStrActivityId());

		RequestOption requestOption = new RequestOption();
		requestOption.setJsonParam(Params);
		// The reply returns through onTaskPost under GET_HOTEL_LIST_FOR_TRAIN.
		requestHttp(requestOption, RailwayHusky.GET_HOTEL_LIST_FOR_TRAIN, StringResponse.class, true);
	}

	public void setOrderDetailsCancelOrderInfo(final GetMainOrderDetailResult.Result orderDetails) {
		// The anonymous subclass supplies the actions behind the controller's buttons;
		// orderDetails is the final parameter, so the dialogs act on the result passed in at this
		// refresh.
		RailwayOrderDetailsCancelOrderController mRailwayOrderDetailsCancelOrderController = new RailwayOrderDetailsCancelOrderController(this) {
			@Override
			public void cancelOrder() {
				super.cancelOrder();

				if (orderDetails == null) {
					return;
				}

				// Grab-ticket orders cancel the grab task by its id; other orders go through the
				// normal order cancellation.
				if (orderDetails.grabTicket) {
					DialogUtils.showConfirmDialog(MyElongRailwayOrderDetailsActivity.this, null,
							MyElongRailwayOrderDetailsActivity.this.getString(R.string.grab_cancel_comfirm_message),
							R.string.grab_cancel_comfirm_ok, R.string.grab_cancel_comfirm_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the negative button sends the cancel-grab request; any
									// other choice just closes the dialog.
									if (which == DialogInterface.BUTTON_NEGATIVE) { //点击确认，取消抢票。
										omsTrainApi api = new omsTrainApi();
										api.cancelGrabTask(MyElongRailwayOrderDetailsActivity.this, true,
												new GrabTaskDeleteRequestOption(),
												orderDetails.getGrabTaskId() ,
												new AbstractApiCallback<GrabTaskDeleteRequestOption, BaseApiResult>() {

													@Override
													public void onTaskPost(com.velralio.framework.netmid.ElongRequest tag,
																		   GrabTaskDeleteRequestOption grabTaskDeleteRequestOption,
																		   BaseApiResult baseApiResult) {
														// Once the request posts, a toast is shown and the
														// page is reloaded to show the new state.
														ToastUtils.showToast(MyElongRailwayOrderDetailsActivity.this, "取消抢票成功");
														getElongRailwayOrderDetail();
													}
												});
									}
								}
							});
				} else {
					DialogUtils.showConfirmDialog(MyElongRailwayOrderDetailsActivity.this, null,
							MyElongRailwayOrderDetailsActivity.this.getString(R.string.cancel_order_prompt),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The positive button sends the cancellation, and the page is
									// reloaded only when the callback reports success.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										new ElongOrderDetailModule().cancelOrder(MyElongRailwayOrderDetailsActivity.this, orderDetails.getOrderId(),
												false,new ElongOrderDetailModule.ICancelOrderCallBack() {
													@Override
													public void onCancelOrderCallBack(boolean isCancelSuccess,
																					  CancelOrderResult result) {
														if (isCancelSuccess){
															MyElongRailwayOrderDetailsActivity.this.getElongRailwayOrderDetail();
														}
													}
												});
									}
								}
							}, 1);
				}
			}

			@Override
			public void deleteOrder() {
				super.deleteOrder();
				DialogUtils.showConfirmDialog(MyElongRailwayOrderDetailsActivity.this, null, "您确定要删除该订单?",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// The delete request is built from gorderId, and its reply is
									// handled in onTaskPost, which closes the page on success.
									getDeleteOrder(orderDetails.getGorderId());
								}
							}
						}, 1);
			}
		};

		// Cancellation is offered only when the server allows it and the source is
		// SOURCE_FROM_ELONG; the grab flag lets the controller vary by order type.
		mRailwayOrderDetailsCancelOrderController.setData(orderDetails.canCancel && isElongOrder, orderDetails.grabTicket);
	}

	private void getDeleteOrder(String gorderId) {
		JSONObject obj = JSONInterfaceManager.buildPublicJSONV2(this);
		User user = User.getInstance();

		// With no user instance the page goes back without sending anything.
		if (user == null) {
			back();
		} else {
			try {
				obj.put("gorderId", gorderId);
				// A logged-in user is identified by card number, anyone else by device id.
				if (User.getInstance().isLogin()) {
					obj.put("uid", User.getInstance().getCardNo());
				} else {
					obj.put("uid", Utils.getDeviceID(this));
				}
			} catch (JSONException e) {
				// If building the parameters throws, the page goes back and no request is sent.
				back();
				return;
			}
			RequestOption option = new RequestOption();
			option.setJsonParam(obj);
			requestHttp(option, RailwayHusky.TASK_ID_DeleteOrder, StringResponse.class, true);
		}
	}

	public void setOrderDetailsJumpButton(final GetMainOrderDetailResult.Result orderDetails) {
		// The refund button in the controller is wired to refund every ticket through
		// RefundAllTickets.
		RailwayOrderDetailsJumpButtonController mRailwayOrderDetailsJumpButtonController = new RailwayOrderDetailsJumpButtonController(this) {
			@Override
			public void refundTicket() {
				super.refundTicket();
				MyElongRailwayOrderDetailsActivity.this.RefundAllTickets();
			}
		};
		String orderStatusCodeStr = orderDetails.getOrderStatus();
		boolean isRefundable = false;
		// Refund is offered if at least one ticket has its refund flag set; a null or empty list
		// leaves it false.
		if (orderDetails.getTicketOrderList() != null && orderDetails.getTicketOrderList().size() > 0) {
			for (GetMainOrderDetailResult.OrderDetailTicket ticket : orderDetails.getTicketOrderList()) {
				if (ticket.refund) {
					isRefundable = true;
					break;
				}
			}
		}
		mRailwayOrderDetailsJumpButtonController.setData(isElongOrder, orderStatusCodeStr, isRefundable, orderDetails.grabTicket);
	}

	/**
	 * Sends the stored orderDetails for a refund of all tickets; success handling matches the
	 * single-ticket refund, with an optional server tip and a reload once the dialog is closed.
	 */
	public void RefundAllTickets() {
		ElongOrderDetailModule module = new ElongOrderDetailModule();
		module.refundAllTickets(this, orderDetails,
				new AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult>() {
					@Override
					public void onTaskPost(com.velralio.framework.netmid.ElongRequest tag,
										   RefundTicketRequestOption refundTicketRequestOption,
										   RefundMoneyResult refundMoneyResult) {
						if (refundMoneyResult != null && !refundMoneyResult.isIsError()) {
							String successTip = "申请退票成功";
							if (!TextUtils.isEmpty(refundMoneyResult.getSuccessTip())) {
								successTip = refundMoneyResult.getSuccessTip();
							}
							DialogUtils.showInfo(MyElongRailwayOrderDetailsActivity.this, null, successTip, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									getElongRailwayOrderDetail();
								}
							});
						}
					}
				});
	}

	public void setOrderDetailsGotopayBottomBar(GetMainOrderDetailResult.Result orderDetails) {
		RailwayOrderDetailsTradeDetailController mRailwayOrderDetailsTradeDetailController = new RailwayOrderDetailsTradeDetailController(
				this);
		// Gets the whole result and the source flag, and decides from those what the bottom bar
		// shows.
		mRailwayOrderDetailsTradeDetailController.setData(orderDetails, isElongOrder);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the window is locked.
		if (isWindowLocked()) {
			return;
		}

		int vid = v.getId();
		switch (vid) {
			case R.id.layout_goto_homepage_id:
				Intent intent2 = new Intent(MyElongRailwayOrderDetailsActivity.this, RailwaySearchActivity.class);
				startActivity(intent2);
				break;

			case R.id.layout_goto_orderlist_id:
				ActivityGotoModule.gotoMyElongOrderListActivity(this);
				break;

			case R.id.tv_order_detail_see_more:
				hotelModule.jumpToHotelNew(2);
				break;

			case R.id.ordermange_train_pay_detail:
				// The trade-detail screen opens only once an order with a gorderId has been
				// loaded, and gets just that id.
				if (orderDetails != null && orderDetails.getGorderId() != null) {
					String gorderId = orderDetails.getGorderId();
					Bundle bundle = new Bundle();
					bundle.putString("gorderId", gorderId);
					Intent intent = new Intent(MyElongRailwayOrderDetailsActivity.this, RailwayTradeDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;

			case R.id.railway_order_detail_top_jump_to_online_chatting:
				// The order's gorderId is passed to the chat screen as a long.
				RailwayUtils.jumpToOnlineChatingActivity(this, null, Long.parseLong(orderDetails.getGorderId()), "1304");
				break;
		}
		// The base class gets every click as well, including those handled above.
		super.onClick(v);
	}

}
