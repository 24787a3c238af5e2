/*
 * Loads the detail of one train order and shows it as a ticket list plus a series of section
 * controllers, with actions for refund, cancel, share, booking again, hotels and logistics.
 * initData decides the fetch path from the intent: an empty gorderId marks a third-party order
 * fetched by merchantOrderId, otherwise the main order is fetched by gorderId. Every onResume and
 * pull-to-refresh calls getTrainOrderDetails, and a response with an order detail reaches
 * processTrainOrderDetail, which stores the order fields, rebinds the tickets and feeds each
 * section in a fixed order. Section controllers are created lazily and reused on later refreshes.
 * A successful refund, a successful cancel of a main order and the end of the pay countdown all
 * trigger getTrainOrderDetails again.
 */
package com.velralio.android.railway.activity.myelong;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayLogisticsInfoDetailActivity;
import com.velralio.android.railway.adapter.RailwayOrderDetail12306Adapter;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.api.entity.Get12306ThirdOrderDetailRequestOption;
import com.velralio.android.railway.api.entity.GetMainOrderDetailRequestOption;
import com.velralio.android.railway.api.entity.GetMainOrderDetailResult;
import com.velralio.android.railway.api.entity.MainOrderDetail;
import com.velralio.android.railway.api.entity.MainOrderDetailTicket;
import com.velralio.android.railway.api.entity.RefundMoneyResult;
import com.velralio.android.railway.api.entity.RefundTicketRequestOption;
import com.velralio.android.railway.api.myelongApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.framework.share.ElongShare;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.BDLocationModule;
import com.velralio.android.railway.module.ElongOrderDetailModule;
import com.velralio.android.railway.module.HotelRecommendModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.ui.RailwayOrderDetailsCancelOrderController;
import com.velralio.android.railway.ui.RailwayOrderDetailsHotelRedPaperController;
import com.velralio.android.railway.ui.RailwayOrderDetailsInstructionTipController;
import com.velralio.android.railway.ui.RailwayOrderDetailsInsuranceDetailController;
import com.velralio.android.railway.ui.RailwayOrderDetailsJumpButtonController;
import com.velralio.android.railway.ui.RailwayOrderDetailsJumpHotelController;
import com.velralio.android.railway.ui.RailwayOrderDetailsJumpOrderAgainController;
import com.velralio.android.railway.ui.RailwayOrderDetailsJumpToOrderFillinController;
import com.velralio.android.railway.ui.RailwayOrderDetailsLogisticsController;
import com.velralio.android.railway.ui.RailwayOrderDetailsOrderInfoController;
import com.velralio.android.railway.ui.RailwayOrderDetailsPayTotalPriceController;
import com.velralio.android.railway.ui.RailwayOrderDetailsTopTipsController2;
import com.velralio.android.railway.ui.RailwayOrderDetailsTradeDetailController;
import com.velralio.android.railway.ui.RailwayOrderDetailsTradeDetailController12306;
import com.velralio.android.railway.ui.RaiwayOrderDetailsTrainDetailController;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Calendar;
import java.util.List;

/**
 * 新版12306订单详情使用该页面
 **/
public class MyElongRailwayOrderDetails12306NewActivity extends BaseVolleyActivity<IResponse<?>>
{
	
	/**页面关闭时返回的结果码*/
	private final static int RESULT_CODE_DETAIL = 20;
	
	/**车次出发日期*/
	private String			startDate;
	
	/**是否来自火车下单填写页*/
	private boolean			isfromRailwayOrderFill;
	
	/**是否是重复下单*/
	private boolean			isrepeatorder;
	
	/**是否是从第三方12306平台进入**/
	private boolean 		isFromOther12306;
	
	/**
	 * Last order detail taken from a non-error response, null until then; shareTicketInfo returns
	 * early while it is null, and the logistics click handler reads gorderId and company from it.
	 */
	private MainOrderDetail	orderDetails		= null;
	/**
	 * Set from the order's end date only when that date is non-null, so a response without one
	 * keeps the previous value; shareTicketInfo, the hotel section and the jump buttons read it.
	 */
	private Calendar		arriveCalendar;
	private Calendar		leaveCalendar;
	/**
	 * Order id from the intent extra "orderId"; in the shown code it is only passed to the refund
	 * call.
	 */
	private String			m_orderId;
	/**
	 * Order id of the loaded detail; setTrainDetail shows it when the order has no
	 * getOrderId_12306 value.
	 */
	private String			railwayOrderId;
	private FlatternListView	m_orderListView;
	private RailwayOrderDetail12306Adapter	adapter;
	/**
	 * Identifies a third-party order: it is used for the fetch, the refund, the cancel and the
	 * trade detail section when isFromOther12306 is true.
	 */
	private String merchantOrderId;
	/**
	 * When this intent extra is empty, isFromOther12306 is set and the third-party fetch path is
	 * used.
	 */
	private String m_gorderId;
	private String cancelOrderTip;
	
	/**
	 * Hidden in getAllView until the first response reaches processTrainOrderDetail; every
	 * callback of both fetches, including cancel, error and timeout, calls onRefreshComplete so
	 * the pull spinner stops in each case.
	 */
	PullToRefreshScrollView mPullToRefreshScrollView;
	
	/**
	 * Section controllers are null until the first processed response creates them, which is why
	 * onStop, onKeyDown, onClick and onActivityResult null-check the ones they touch.
	 */
	RailwayOrderDetailsTopTipsController2 mRailwayOrderDetailsTopTipsController;
	RailwayOrderDetailsInstructionTipController mRailwayOrderDetailsInstructionTipController;
	RailwayOrderDetailsOrderInfoController mRailwayOrderDetailsOrderInfoController;
	RailwayOrderDetailsPayTotalPriceController mRailwayOrderDetailsPayTotalPriceController; 
	RailwayOrderDetailsTradeDetailController12306 mRailwayOrderDetailsTradeDetailController12306; 
	RailwayOrderDetailsInsuranceDetailController mRailwayOrderDetailsInsuranceDetailController;
	RailwayOrderDetailsHotelRedPaperController mRailwayOrderDetailsHotelRedPaperController;
	RailwayOrderDetailsCancelOrderController mRailwayOrderDetailsCancelOrderController;
	RailwayOrderDetailsJumpOrderAgainController mRailwayOrderDetailsJumpOrderAgainController;
	RailwayOrderDetailsJumpButtonController mRailwayOrderDetailsJumpButtonController;
	/**
	 * Unlike the other controllers, this one is rebuilt on every response by setTrainDetail;
	 * shareTicketInfo reads its trainNumber.
	 */
	RaiwayOrderDetailsTrainDetailController orderDetailsTrainDetail;
	/**
	 * Created by initHotelController; setHotelView(boolean, ...) dereferences it, so
	 * initHotelController must run first.
	 */
	RailwayOrderDetailsJumpHotelController hotelController;
	RailwayOrderDetailsJumpToOrderFillinController mRailwayOrderDetailsJumpToOrderFillinController;
	RailwayOrderDetailsLogisticsController mRailwayOrderDetailsLogisticsController;

	/**
	 * Zero lets a refund go ahead, while any other value only shows trainitfControllerMsg as a
	 * toast; processTrainOrderDetail sets it, with a null server value becoming 0.
	 */
	private int trainItfControllerFlag; //12306API退票开关
	private String trainitfControllerMsg="";
	
	/**
	 * Translucent backdrop shown while the trade detail panel is open; tapping it closes the
	 * panel.
	 */
	private LinearLayout railwayPopStyle;
	
	private int orderStatusCode;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// getAllView runs before listener, because listener attaches handlers to the views it
		// looked up; initData then sets the ids and the isFromOther12306 choice that the first
		// fetch in onResume relies on.
		super.onCreate(savedInstanceState);
		getAllView();
		listener();
		initData();
		m_serviceTelNumber = "4000000000";
		CountlyEventManager.sendPageOpenEvent("trainOrderDetailPage", "ticket");
		//获取12306运维信息
		new OperatedModule(this).get12306IsOperatedInfo(false);
	}
	
	@Override
	protected void initContentView()
	{
		// Besides the layout and title, this shows the share button and routes its clicks to
		// onClick.
		setContentView(R.layout.myelong_train_order_details);
		setHeader(getResources().getString(R.string.myelong_train_order_detail_title));
		findViewById(R.id.ordermanager_hotel_detail_share).setVisibility(View.VISIBLE);
		findViewById(R.id.ordermanager_hotel_detail_share).setOnClickListener(this);
	}
	
	private void initData()
	{
		this.merchantOrderId = getIntent().getStringExtra("merchantOrderId");
		this.m_orderId = getIntent().getStringExtra("orderId");
		this.m_gorderId = getIntent().getStringExtra("gorderId");
		// This single choice also selects which id the cancel uses and whether the screen closes
		// after a successful cancel.
		if(Utils.isEmptyString(this.m_gorderId)){
			this.isFromOther12306 = true;
		}else{
			this.isFromOther12306 = false;
		}
		// The adapter is created once here but only attached to the list in setTicketsAdapter,
		// after data arrives.
		adapter = new RailwayOrderDetail12306Adapter(this);
	}
	
	private void getAllView()
	{
		m_orderListView = (FlatternListView)findViewById(R.id.myelong_train_order_list);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.myelong_train_order_detail_scroll);
		mPullToRefreshScrollView.setVisibility(View.GONE);
		railwayPopStyle = (LinearLayout) findViewById(R.id.railway_detail_pop_style);
	}
	
	private void listener()
	{
		railwayPopStyle.setOnClickListener(this);
		// Pulling down re-runs the same fetch as onResume.
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				getTrainOrderDetails();
			}
		});
		
	}
	
	@Override
	protected void onResume()
	{
		// The detail is reloaded on every resume, so the first load and every return from another
		// screen both fetch fresh data.
		getTrainOrderDetails();
		super.onResume();
	}
	
	@Override
	public void onClick(View v)
	{
		// A locked window drops the click completely, including the super.onClick call below.
		if (isWindowLocked()) return;
		switch (v.getId())
		{
		case R.id.common_head_back:
			back();
			break;
		case R.id.ordermanager_hotel_detail_share:
			CountlyEventManager.sendClickEvent("trainOrderDetailPage", "share");
			shareTicketInfo();
			break;
		case R.id.railway_detail_pop_style:
			//点击半透明背景时关闭弹出框
			if(mRailwayOrderDetailsTradeDetailController12306 != null && mRailwayOrderDetailsTradeDetailController12306.isTradeDetailOpen()){
				mRailwayOrderDetailsTradeDetailController12306.closeTradeDetail();
			}
			break;
		default:
			break;
		}
		// Every click that passes the lock is also forwarded to super.onClick after the switch,
		// including the back button.
		super.onClick(v);
	}
	
	@Override
	public void onTaskPost(ElongRequest mElongRequest, IResponse<?> params)
	{
		// Responses for this screen are handled by the per-request callbacks below; this override
		// only delegates.
		super.onTaskPost(mElongRequest, params);
	}
	
	/**
	 * The parameters carry the refund switch and message; the refund listener below captures the
	 * values passed in for this refresh.
	 */
	private void setTicketsAdapter(MainOrderDetail orderDetails, int trainItfControllerFlag,String trainitfControllerMsg)
	{
		List<MainOrderDetailTicket> ticketsData = orderDetails.getTicketOrderList();
		adapter.setData(ticketsData);
		// Seat names depend on both the order mode and the seat type name.
		adapter.setSeatNameByMode(orderDetails.getMode(), orderDetails.getSeatTypeName());
		boolean isTrainDepart = orderDetails.isTrainDepart();
		String trainDepartDesc = orderDetails.getStartDayInterval();
		adapter.setDepartData(isTrainDepart, trainDepartDesc);
		adapter.setRefundListen(new RailwayOrderDetail12306Adapter.TicketListener()
		{

			@Override
			public void onRefundListen(final MainOrderDetailTicket ticket, final int position)
			{
				CountlyEventManager.sendClickEvent("trainOrderDetailPage", "refund");
				final String orderItemId =  ticket.getOrderItemId();
				// Nonzero flag: toast the server message and stop; zero: submit the refund with
				// the ticket, its orderItemId, m_orderId, merchantOrderId and isFromOther12306.
				if(trainItfControllerFlag != 0){//退票开关关闭时仅提示
					ToastUtils.showInfo(MyElongRailwayOrderDetails12306NewActivity.this, null, trainitfControllerMsg);
				}else{
					ElongOrderDetailModule module = new ElongOrderDetailModule();
					module.refundTicket12306(isFromOther12306,merchantOrderId, MyElongRailwayOrderDetails12306NewActivity.this, ticket,m_orderId, orderItemId, new AbstractApiCallback<RefundTicketRequestOption, RefundMoneyResult>(){
						@Override
						public void onTaskPost(ElongRequest mElongRequest, RefundTicketRequestOption param, RefundMoneyResult orderManagerResult) {
							// Only a non-null, non-error result shows the dialog; the shown
							// callback does nothing for other results.
							if (null != orderManagerResult && !orderManagerResult.isIsError())
							{
								String successTip = "申请退票成功";
								// The built-in success text is replaced by the server's success
								// tip whenever that tip is non-empty.
								if(!TextUtils.isEmpty(orderManagerResult.getSuccessTip())){
									successTip = orderManagerResult.getSuccessTip();
								}
								DialogUtils.showInfo(MyElongRailwayOrderDetails12306NewActivity.this, null,
										successTip,
										new DialogInterface.OnClickListener()
										{

											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												// Confirming the dialog reloads the detail so the
												// refunded ticket shows its new state.
												getTrainOrderDetails();
											}
										});
							}
						}
					});
				}
			}
		});
		// The adapter is set again on each refresh, then notified so the list redraws with the new
		// ticket data.
		m_orderListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 分享火车票信息
	 */
	private void shareTicketInfo(){
		// Both values are first set by processTrainOrderDetail, so sharing before the first
		// response does nothing.
		if(null==orderDetails || null==orderDetailsTrainDetail){
			return;
		}else{
			// Because + binds tighter than ?:, a null calendar gives an empty string; otherwise
			// the text is year, then month plus one (Calendar months start at 0, so field 0 prints
			// as 1月), then day, a space and the arrival time.
			String arriveDate = arriveCalendar==null?"":(arriveCalendar.get(Calendar.YEAR)+"年" +
        (arriveCalendar.get(Calendar.MONTH)+1)+"月" +
        (arriveCalendar.get(Calendar.DAY_OF_MONTH))+"日"+" ")+orderDetailsTrainDetail.trainNumber.toTime;
			String leaveDate = leaveCalendar==null?"":(leaveCalendar.get(Calendar.YEAR)+"年" +
        (leaveCalendar.get(Calendar.MONTH)+1)+"月" +
        (leaveCalendar.get(Calendar.DAY_OF_MONTH))+"日"+" ")+orderDetailsTrainDetail.trainNumber.fromTime;
			String shareContent="";
			// With both calendars present the text includes departure and arrival times; if either
			// is missing the shorter form with only the train number and stations is shared.
			if(!TextUtils.isEmpty(arriveDate) && !TextUtils.isEmpty(leaveDate)){
				shareContent = "我在途悦预订了"+orderDetailsTrainDetail.trainNumber.number+"("+
		    		orderDetailsTrainDetail.trainNumber.fromName+"-"+orderDetailsTrainDetail.trainNumber.toName+ ")，"
		    		+ leaveDate+"发车，"+arriveDate+"到达【上途悦，订票更快捷】";
			}else{
				shareContent = "我在途悦预订了"+orderDetailsTrainDetail.trainNumber.number+"("+
		    		orderDetailsTrainDetail.trainNumber.fromName+"-"+orderDetailsTrainDetail.trainNumber.toName+ ")"+"【上途悦，订票更快捷】";
			}
			ElongShare.share(this, shareContent);
		}
		
	}
	
	/**
	 * 火车订单详情查询
	 */
	private void getTrainOrderDetails()
	{
		// The path chosen in initData decides which request runs.
		if(isFromOther12306){
			get12306OtherPaltformDetail();
			return;
		}else{
			get12306RailwayOrderDetail();
		}
	}
	
	/**
	 * 获取第三方预定平台的12306订单
	 */
	private void get12306OtherPaltformDetail(){
		Get12306ThirdOrderDetailRequestOption option = new Get12306ThirdOrderDetailRequestOption();
		// The third-party detail is requested as GET by merchantOrderId with the stored user
		// token.
		option.isGetRequest = true;
		option.merchantOrderId = this.merchantOrderId;
		// A device id is added as uid only when no user is logged in.
		if (!User.getInstance().isLogin()) {
        	option.uid = Utils.getDeviceID(this);
        }
		option.userToken = Railway_12306_AccountInfo.getInstance().getUserToken();
		new myelongApi().get12306ThirdOrderDetail(this, true, option, new AbstractApiCallback<Get12306ThirdOrderDetailRequestOption, GetMainOrderDetailResult>()
        {
        	@Override
        	public void onTaskPost(ElongRequest mElongRequest, Get12306ThirdOrderDetailRequestOption param, GetMainOrderDetailResult response)
        	{
        		// The spinner stops first; a response without an order detail is ignored and the
        		// previous screen content stays.
        		mPullToRefreshScrollView.onRefreshComplete();
        		if (null != response && response.getOrderDetail() != null)
        		{
        			processTrainOrderDetail(response);
        		}
        	}
        	
        	@Override
            public void onTaskCancel(Get12306ThirdOrderDetailRequestOption param)
            {
                super.onTaskCancel(param);
                mPullToRefreshScrollView.onRefreshComplete();
            }
        	
        	@Override
        	public void onTaskError(Get12306ThirdOrderDetailRequestOption param, NetFrameworkError error)
        	{
        		super.onTaskError(param, error);
        		mPullToRefreshScrollView.onRefreshComplete();
        	}
        	
        	@Override
        	public void onTaskTimeoutMessage(Get12306ThirdOrderDetailRequestOption param)
        	{
        		super.onTaskTimeoutMessage(param);
        		mPullToRefreshScrollView.onRefreshComplete();
        	}
        });
	}
	
	/**
	 * 获取12306的订单
	 */
	private void get12306RailwayOrderDetail(){
		// The main order is fetched by gorderId with the same stored user token as the third-party
		// path.
		new myelongApi().getMainOrderDetail(this, true, this.m_gorderId,Railway_12306_AccountInfo.getInstance().getUserToken(),
				new AbstractApiCallback<GetMainOrderDetailRequestOption, GetMainOrderDetailResult>()
				{
        	@Override
        	public void onTaskCancel(GetMainOrderDetailRequestOption param)
        	{
        		super.onTaskCancel(param);
        		mPullToRefreshScrollView.onRefreshComplete();
        	}
        	
        	@Override
        	public void onTaskError(GetMainOrderDetailRequestOption param, NetFrameworkError error)
        	{
        		super.onTaskError(param, error);
        		mPullToRefreshScrollView.onRefreshComplete();
        	}
        	
        	@Override
        	public void onTaskTimeoutMessage(GetMainOrderDetailRequestOption param)
        	{
        		super.onTaskTimeoutMessage(param);
        		mPullToRefreshScrollView.onRefreshComplete();
        	}
        	
        	@Override
        	public void onTaskPost(ElongRequest mElongRequest, GetMainOrderDetailRequestOption param, GetMainOrderDetailResult response)
        	{
        		mPullToRefreshScrollView.onRefreshComplete();
        		// As in the third-party path, only a response carrying an order detail is
        		// processed; its error flag is checked in processTrainOrderDetail.
        		if (null != response &&
        				response.getOrderDetail() != null)
        		{
        			processTrainOrderDetail(response);
        		}
        	}
        });
	}
	
	/**
	 * 处理订单详情返回数据
	 * @param response
	 */
	private void processTrainOrderDetail(GetMainOrderDetailResult response){
		// The pay countdown from the previous load is cleared before new data is applied; the same
		// clear runs in onStop and after a successful cancel.
		if(mRailwayOrderDetailsTopTipsController != null){
			mRailwayOrderDetailsTopTipsController.clearPayTimeCount();
		}
		// The content is made visible as soon as a response gets here, even one flagged as an
		// error, although the sections only update for non-error responses.
		mPullToRefreshScrollView.setVisibility(View.VISIBLE);
			if (null != response && !response.isIsError())
			{
				orderDetails = response.getOrderDetail();
				if(null != orderDetails){
					// A null end date leaves arriveCalendar as it was.
					if (null != orderDetails.getTrainEndDate())
					{
						arriveCalendar = RailwayUtils.convertDateToCanlendar(orderDetails.getTrainEndDate());
					}
					mPullToRefreshScrollView.setVisibility(View.VISIBLE);
					cancelOrderTip = response.getCancelOrderTip();
					// A missing flag means 0, so refunds stay enabled; otherwise the string goes
					// through Utils.convertToInt with 1 as its second argument.
					if(response.getTrainItfControllerFlag() == null){
						trainItfControllerFlag = 0;
					}else{
						trainItfControllerFlag = Utils.convertToInt(response.getTrainItfControllerFlag(), 1);
					}
					trainitfControllerMsg = response.getTrainItfControllerMsg();
					railwayOrderId = orderDetails.getOrderId();
					startDate = orderDetails.getTrainStartDate();
					// leaveCalendar is rebuilt from the start date on every response, with no null
					// check.
					leaveCalendar = RailwayUtils.convertDateToCanlendar(startDate);
					// Tickets are bound before the sections; setTrainDetail must run before
					// sharing, since it recreates the controller shareTicketInfo reads.
					setTicketsAdapter(orderDetails, trainItfControllerFlag,trainitfControllerMsg);
					
					//1.车次信息
					setTrainDetail(orderDetails);
					//2.订单流程及相关提示
					setOrderDetailsInstructionTipInfo(orderDetails);
					//3.订单详情顶部提示
					setOrderDetailsTopTips(orderDetails);
					//4.订单详情保险信息
					setOrderDetailsInsuranceDetail(orderDetails);
					//5.订单详情订单信息
					setOrderDetailsOrderInfo(orderDetails);
					//6.订单详情红包信息
					setOrderDetailsHotelRedDetail(orderDetails);
					//7.订单详情交易明细
					setOrderDetailsTradeDetail(orderDetails);
					//8.订单详情取消订单
					setOrderDetailsCancelOrderInfo(orderDetails);
					//9.推荐入住酒店
					setHotelView(orderDetails);
					//10.订单详情支付总金额
					setOrderDetailsPayTotalPrice(orderDetails);
					//11.订单详情跳转到订单填写
					setOrderDetailsJumpToOrderFillinController(orderDetails);
					//12.订单详情button
					setOrderDetailsJumpButton(orderDetails);
					//13.订单详情再次订票
					setOrderDetailsJumpOrderAgain(orderDetails);
					//14.订单详情物流信息
					setOrderDetailsLogistics(orderDetails);

				}
			}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//交易明细控制器未处理时交给父类
		if (mRailwayOrderDetailsTradeDetailController12306 == null ||
				!mRailwayOrderDetailsTradeDetailController12306.onActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the countdown here is undone on return, because onResume reloads and the top
		// tips are set again from fresh data.
		if(mRailwayOrderDetailsTopTipsController != null){
			mRailwayOrderDetailsTopTipsController.clearPayTimeCount();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//交易明细打开时返回键先关闭交易明细
		boolean isKeyDown = true;
		// With the trade detail open, Back only closes it and returns false without calling super,
		// so the screen stays.
		if(keyCode == KeyEvent.KEYCODE_BACK && mRailwayOrderDetailsTradeDetailController12306 != null && mRailwayOrderDetailsTradeDetailController12306.isTradeDetailOpen()){
			mRailwayOrderDetailsTradeDetailController12306.closeTradeDetail();
			isKeyDown = false;
		}else{
			isKeyDown = super.onKeyDown(keyCode,event);
		}
		return isKeyDown;
	}

	@Override
	public void finish() {
		// Every exit through finish reports result code 20 (RESULT_CODE_DETAIL) to the caller.
		setResult(RESULT_CODE_DETAIL);
		super.finish();
	}

	/**
	 * 订单流程及相关提示
	 * @param orderDetails
	 */
	public void setOrderDetailsInstructionTipInfo(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsInstructionTipController == null){
			mRailwayOrderDetailsInstructionTipController  = new RailwayOrderDetailsInstructionTipController(this);
		}
		// Shows the failure tips and link from the order.
		mRailwayOrderDetailsInstructionTipController.showTips(orderDetails.getFailureTips(), orderDetails.getFailureLink());
	}

	/**
	 * 取消订单
	 * @param orderDetails
	 */
	public void setOrderDetailsCancelOrderInfo(final MainOrderDetail orderDetails){
		// The anonymous controller is built only on the first call, so its cancel handler keeps
		// using the orderDetails passed at that time.
		if(mRailwayOrderDetailsCancelOrderController == null){
			mRailwayOrderDetailsCancelOrderController = new RailwayOrderDetailsCancelOrderController(this){
				@Override
				public void cancelOrder() {
					super.cancelOrder();
					CountlyEventManager.sendClickEvent("trainOrderDetailPage", "cancelOrder");

					// A confirm dialog asks first; only the positive button starts the cancel.
					DialogUtils.showConfirmDialog(MyElongRailwayOrderDetails12306NewActivity.this, null, MyElongRailwayOrderDetails12306NewActivity.this.getString(R.string.cancel_order_prompt),
							new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (which == DialogInterface.BUTTON_POSITIVE)
									{
										ElongOrderDetailModule module = new ElongOrderDetailModule();
										// Third-party orders are cancelled by merchantOrderId,
										// main orders by the order id from the detail.
										module.cancelOrder(MyElongRailwayOrderDetails12306NewActivity.this, isFromOther12306?merchantOrderId:orderDetails.getOrderId(), new ElongOrderDetailModule.ICancelOrderCallBack()
										{

											@Override
											public void onCancelOrderCallBack(boolean isCancelSuccess,CancelOrderResult response)
											{
												// On success the countdown stops; a third-party
												// order closes the screen through back, while a main
												// order reloads its detail.
												if (isCancelSuccess)
												{
													if(mRailwayOrderDetailsTopTipsController != null){
														mRailwayOrderDetailsTopTipsController.clearPayTimeCount();
													}
													//第三方预订平台的订单取消后直接退出
													if(isFromOther12306){
														MyElongRailwayOrderDetails12306NewActivity.this.back();
													//若是12306订单刷新界面
													}else{
														MyElongRailwayOrderDetails12306NewActivity.this.getTrainOrderDetails();
													}
												}
											}
										});
									}
								}
							}, 1);
				}
			};
		}
		// Cancel is offered only when getIsCanCancel is exactly "1"; null, empty or any other
		// value hides it.
		boolean flag = StringUtils.isNotEmpty(orderDetails.getIsCanCancel()) && "1".equals(orderDetails.getIsCanCancel());
		mRailwayOrderDetailsCancelOrderController.setData(flag, false);
	}

	/**
	 * 订单信息
	 * @param orderDetails
	 */
	public void setOrderDetailsOrderInfo(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsOrderInfoController == null){
			mRailwayOrderDetailsOrderInfoController = new RailwayOrderDetailsOrderInfoController(this);
		}
		String _orderid_value = orderDetails.getOrderId();
		String _order_12306 = orderDetails.getOrderId_12306();
		String contactMobile = orderDetails.getContactMobile();
		String createDate = orderDetails.getOrderDate();
		// The order info section receives the order id, contact mobile and order date.
		mRailwayOrderDetailsOrderInfoController.setData( _orderid_value, contactMobile,createDate);
	}

	/**
	 * 支付总金额
	 * @param orderDetails
	 */
	public void setOrderDetailsPayTotalPrice(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsPayTotalPriceController == null){
			mRailwayOrderDetailsPayTotalPriceController = new RailwayOrderDetailsPayTotalPriceController(this);
		}

		// The total shown is computed by the trade detail controller's static getAllPrice from the
		// same order.
		String allPrice = RailwayOrderDetailsTradeDetailController12306.getAllPrice(orderDetails);

		String gorderId = orderDetails.getGorderId();
		boolean isDisplayTradeDetail = orderDetails.isDisplayTradeDetail();
		// gorderId and the display-trade-detail flag are passed along with the total.
		mRailwayOrderDetailsPayTotalPriceController.setData(allPrice,gorderId,isDisplayTradeDetail);
	}

	/**
	 * 显示车次信息
	 */
	private void setTrainDetail(final MainOrderDetail orderDetails){
		// The train data is copied into a TrainNumber, and a new controller is created on each
		// call so its schedule click can send an analytics event.
		TrainNumber train = new TrainNumber();
		train.fromName = orderDetails.getStartStationName();
		train.toName = orderDetails.getEndStationName();
		train.fromTime = orderDetails.getTrainStartTime();
		train.toTime = orderDetails.getTrainEndTime();
		train.number = orderDetails.getTrainNumber();
		train.duration = orderDetails.getDuration();
		orderDetailsTrainDetail = new RaiwayOrderDetailsTrainDetailController(this){
			@Override
			public void onScheduleViewClick() {
				super.onScheduleViewClick();
				CountlyEventManager.sendClickEvent("trainOrderDetailPage", "timetable");

			}
		};
		// Label and value default to 订单号 with railwayOrderId; a non-empty getOrderId_12306
		// switches them to 取票号 with that value.
		String orderid_value = railwayOrderId;
		String orderid_field ="订单号";
		String order_12306 = orderDetails.getOrderId_12306();
		if(!Utils.isEmptyString(order_12306)){
			orderid_value = order_12306;
			orderid_field = "取票号";
		}
		orderDetailsTrainDetail.setData(train,orderDetails.getTrainStartDate(), orderid_field, orderid_value);
	}

	/**
	 * 顶部提示信息及支付倒计时
	 * @param orderDetails
	 */
	public void setOrderDetailsTopTips(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsTopTipsController == null){
			// When the pay countdown finishes, the detail is reloaded so the status shown matches
			// the server.
			mRailwayOrderDetailsTopTipsController = new RailwayOrderDetailsTopTipsController2(this, new RailwayOrderDetailsTopTipsController2.IPayTimeCountCallBack() {
				@Override
				public void onTimeCountFinish() {
					getTrainOrderDetails();
				}
			});
		}
		String topTip = orderDetails.getUniversalTips();
		String statusColorStr = orderDetails.getOrderStatusColor();
		String statuCodeStr = orderDetails.getOrderStatus();
		String statusStr = orderDetails.getOrderStatusName();
		// The countdown value is turned into a string by concatenation with an empty string.
		String countDownTimeStr = orderDetails.getCountDownTime() + "";
		String mode = orderDetails.getMode();
		// An empty or null mode is replaced by "16" before reaching the top tips controller.
		if(TextUtils.isEmpty(mode)){// 为空时使用默认模式
			mode = "16";
		}
		mRailwayOrderDetailsTopTipsController.setData(topTip,statusColorStr,statuCodeStr,statusStr,countDownTimeStr,mode);
	}

	/**
	 * 红包信息控制器
	 * @param orderDetails
	 */
	public void setOrderDetailsHotelRedDetail(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsHotelRedPaperController == null){
			mRailwayOrderDetailsHotelRedPaperController = new RailwayOrderDetailsHotelRedPaperController(this);
		}
		// The red paper section receives the gorderId, the bonus list and its H5 link.
		mRailwayOrderDetailsHotelRedPaperController.setData(orderDetails.getGorderId(),orderDetails.getBonusList(),orderDetails.getH5BonusUrl());
	}

	/**
	 * 订单详情保险信息
	 * @param orderDetails
	 */
	public void setOrderDetailsInsuranceDetail(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsInsuranceDetailController == null){
			mRailwayOrderDetailsInsuranceDetailController = new RailwayOrderDetailsInsuranceDetailController(this);
		}
		// An insurance count that Utils.convertToInt cannot parse is given 0 as its second
		// argument.
		int InsuranceNum = Utils.convertToInt(orderDetails.getInsuranceNum(), 0);
		String insuranceUnitPrice = orderDetails.getInsuranceUnitPrice();
		String insuranceCompanyName = orderDetails.getInsuranceCompanyName();
		String insuranceCompanyTel = orderDetails.getInsuranceCompanyTel();
		String invoiceAddress = orderDetails.getInvoiceAddress();
		// Only the count and unit price are passed on, with the third argument fixed to true.
		mRailwayOrderDetailsInsuranceDetailController.setData(InsuranceNum,insuranceUnitPrice,true);
	}

	/**
	 * 订单详情交易流水信息
	 * @param orderDetails
	 */
	public void setOrderDetailsTradeDetail(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsTradeDetailController12306 == null){
			mRailwayOrderDetailsTradeDetailController12306 = new RailwayOrderDetailsTradeDetailController12306(this){
				//显示半透明背景
				@Override
				public void openTranslucentView() {
					// Opening and closing the trade detail panel toggles the translucent backdrop
					// that onClick uses to close it.
					railwayPopStyle.setVisibility(View.VISIBLE);
				}
				//隐藏半透明背景
				@Override
				public void closeTranslucentView() {
					railwayPopStyle.setVisibility(View.GONE);
				}
			};
		}
		// The section receives the merchant order id and the third-party flag along with the
		// order.
		mRailwayOrderDetailsTradeDetailController12306.setData(this.merchantOrderId,this.isFromOther12306,orderDetails);
	}

	/**
	 * 再次预定
	 * @param orderDetails
	 */
	public void setOrderDetailsJumpOrderAgain(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsJumpOrderAgainController == null){
			mRailwayOrderDetailsJumpOrderAgainController = new RailwayOrderDetailsJumpOrderAgainController(this);
		}
		// Visibility comes from ElongOrderDetailModule with the status, mode, a verify-failure
		// flag that is true only for "1", and the order's own show12306Btn value.
		boolean isShow = ElongOrderDetailModule.isShowBottomOrderAgain(orderDetails.getOrderStatus(), orderDetails.getMode(), orderDetails.getIsVerifyFailure()!=null && orderDetails.getIsVerifyFailure().equals("1"), orderDetails.isShow12306Btn());
		// The order status and grabTaskId are passed along with the visibility.
		mRailwayOrderDetailsJumpOrderAgainController.setData(isShow,orderDetails.getOrderStatus(),orderDetails.grabTaskId);
	}

	/**
	 * 订单详情button
	 * @param orderDetails
	 */
	public void setOrderDetailsJumpButton(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsJumpButtonController == null){
			// The refundTicket override only calls the superclass.
			mRailwayOrderDetailsJumpButtonController = new RailwayOrderDetailsJumpButtonController(this){
				@Override
				public void refundTicket() {
					super.refundTicket();
				}
			};
		}
		boolean isShowHotel = orderDetails.isRecommendHotelDisplay();
		String toStation = orderDetails.getEndStationName();
		String arriveTime = orderDetails.getTrainEndTime();
		Calendar arriveDateCalendar = arriveCalendar;
		String orderStatusCodeStr = orderDetails.getOrderStatus();
		String mode = orderDetails.getMode();
		RailwayModeSwitchModule switchModule = new RailwayModeSwitchModule(this, "", mode);
		// isRefundable stays false unless isHuangNiuOn or isZhanZuoOn is true and at least one
		// ticket has getIsUnsubscribe equal to "1"; the loop stops at the first such ticket.
		boolean isRefundable = false;
		//黄牛或占座模式开启时判断是否有可退的票
		if(switchModule.isHuangNiuOn() || switchModule.isZhanZuoOn()){
			if(orderDetails.getTicketOrderList()!= null && orderDetails.getTicketOrderList().size()>0){
				for(MainOrderDetailTicket ticket:orderDetails.getTicketOrderList()){
					if(StringUtils.isNotEmpty(ticket.getIsUnsubscribe()) && ticket.getIsUnsubscribe().equals("1")){
						isRefundable = true;
						break;
					}
				}
			}
		}
		// arriveDateCalendar is the arriveCalendar value as it stands after
		// processTrainOrderDetail and setHotelView.
		mRailwayOrderDetailsJumpButtonController.setData(isShowHotel, toStation, arriveTime, arriveDateCalendar, orderStatusCodeStr, mode, isRefundable);
	}

	/**
	 * 设置酒店link
	 * @param orderDetails
	 */
	public void setHotelView(MainOrderDetail orderDetails){
		//初始化hotelController
		initHotelController();
		boolean isVisibility = false;
		// The same check as booking again, but with false for the show12306Btn argument; the hotel
		// link shows only if that check passes and the order allows hotel recommendations.
		boolean isShow = ElongOrderDetailModule.isShowBottomOrderAgain(orderDetails.getOrderStatus(), orderDetails.getMode(), orderDetails.getIsVerifyFailure()!=null && orderDetails.getIsVerifyFailure().equals("1"), false);
		if(isShow){
			if(orderDetails.isRecommendHotelDisplay()){
				isVisibility = true;
			}
		}
		String toStation = orderDetails.getEndStationName();
		String arriveTime = orderDetails.getTrainEndTime();
		// arriveCalendar is refreshed from the end date again, and only when that date is
		// non-null.
		if (null != orderDetails.getTrainEndDate())
		{
			arriveCalendar = RailwayUtils.convertDateToCanlendar(orderDetails.getTrainEndDate());
		}
		setHotelView(isVisibility, toStation, arriveTime, arriveCalendar);
	}

	/**
	 * 初始化hotelController
	 */
	public void initHotelController(){
		// Created once; its jump action hands 2 to holtelModule.jumpToHotelNew.
		if(hotelController == null){
			hotelController = new RailwayOrderDetailsJumpHotelController(this){
				@Override
				public void jumpToHotel() {
					holtelModule.jumpToHotelNew(2);
				}
			};
		}
	}

	/**
	 * Holds the last non-empty city returned by the lookup; a later empty lookup keeps the
	 * previous city.
	 */
	String localCity = null;
	/**
	 * Created with the activity as a field initializer; setHotelView(boolean, ...) fills it with
	 * arrival data before the hotel button is shown.
	 */
	HotelRecommendModule holtelModule = new HotelRecommendModule(this);

	public void setHotelView(boolean isVisibility, String toStation, String arriveTime, Calendar arriveDateCalendar){

		// Hidden case: no lookup is made. Visible case: the city is resolved asynchronously from
		// the arrival station, and the button appears only in the callback.
		if(!isVisibility){
			hotelController.setVisibility(false);
		}else{
			BDLocationModule moudle = new BDLocationModule();
			moudle.getCityNameFromAddressForRetry3(toStation, new BDLocationModule.ILocationGetCity()
			{

				@Override
				public void onLocation(String destCity)
				{
					if (!TextUtils.isEmpty(destCity))
					{
						localCity = destCity;
					}
					// The module is initialised with the arrival time, the calendar and the city,
					// which may still be null if no lookup has ever succeeded.
					holtelModule.init(arriveTime, arriveDateCalendar, localCity);
					hotelController.setVisibility(true);

					// Example: a station with no resolved city and a null localCity gives the text
					// 看 + station name + 酒店; once a city is known, the city name is used instead.
					hotelController.setBtnText(TextUtils.isEmpty(localCity) ? ("看"+toStation+"酒店") : ("看"+localCity+"酒店"));
				}

			});
		}

	}

	/**
	 * 跳转订单填写按钮
	 * @param orderDetails
	 */
	public void setOrderDetailsJumpToOrderFillinController(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsJumpToOrderFillinController == null){
			mRailwayOrderDetailsJumpToOrderFillinController = new RailwayOrderDetailsJumpToOrderFillinController(this);
		}
		boolean isShow = false;
		boolean isShow12306Btn = false;
		// Both visibility checks call isShowBottomOther with the same arguments; the plain button
		// also needs isVerifyFailure equal to "1", and the other button needs the order's
		// show12306Btn flag.
		boolean IsShowBottomOther12306 = ElongOrderDetailModule.isShowBottomOther(orderDetails.getOrderStatus(), orderDetails.getMode(), orderDetails.getIsVerifyFailure()!=null && orderDetails.getIsVerifyFailure().equals("1"), orderDetails.isShow12306Btn());
		if(IsShowBottomOther12306 && orderDetails.getIsVerifyFailure()!=null && orderDetails.getIsVerifyFailure().equals("1")){
			isShow = true;
		}
		boolean isShow12306 = ElongOrderDetailModule.isShowBottomOther(orderDetails.getOrderStatus(), orderDetails.getMode(), orderDetails.getIsVerifyFailure()!=null && orderDetails.getIsVerifyFailure().equals("1"), orderDetails.isShow12306Btn());
		if(isShow12306 && orderDetails.isShow12306Btn()){
			isShow12306Btn =true;
		}
		// The train number is rebuilt from the order so the order-fill screen can be opened for
		// the same train.
		TrainNumber trainNumber = new TrainNumber();
		trainNumber.fromName = orderDetails.getStartStationName();
		trainNumber.toName = orderDetails.getEndStationName();
		trainNumber.number = orderDetails.getTrainNumber();
		trainNumber.fromTime = orderDetails.getTrainStartTime();
		trainNumber.toTime = orderDetails.getTrainEndTime();
		trainNumber.duration = orderDetails.getDuration();

		// The seat price comes from the first ticket, so this needs at least one ticket in the
		// list; the seat name and code come from the order.
		MainOrderDetailTicket ticket = orderDetails.getTicketOrderList().get(0);
		TrainSeat trainSeat = new TrainSeat();
		trainSeat.price = ticket.getPrice();
		trainSeat.setName(orderDetails.getSeatTypeName());
		trainSeat.code = orderDetails.getSeatTypeCode();

		// startDate is the field set from the train start date in processTrainOrderDetail.
		mRailwayOrderDetailsJumpToOrderFillinController.setData(isShow, isShow12306Btn,trainNumber,trainSeat,startDate, orderDetails.getOrderId(), orderDetails.isGrabTicket);
	}

	/**
	 * 物流信息：送票订单显示收件地址，点击查看物流详情
	 * @param orderDetails
	 */
	public void setOrderDetailsLogistics(MainOrderDetail orderDetails){
		if(mRailwayOrderDetailsLogisticsController == null){
			mRailwayOrderDetailsLogisticsController = new RailwayOrderDetailsLogisticsController(this){
				@Override
				public void onLogisticsBtnClick() {
					super.onLogisticsBtnClick();
					// The click reads gorderId and company from the orderDetails field rather than
					// this method's parameter, so it always uses the latest loaded order.
					Intent intent = new Intent(MyElongRailwayOrderDetails12306NewActivity.this, RailwayLogisticsInfoDetailActivity.class);
					intent.putExtra("gorderId", MyElongRailwayOrderDetails12306NewActivity.this.orderDetails.getGorderId());
					intent.putExtra("logisticsName", MyElongRailwayOrderDetails12306NewActivity.this.orderDetails.getCompany());
					startActivity(intent);
				}
			};
		}
		// Delivery info is shown only when getIsShowDeliverInfo is exactly "1"; the address is
		// passed either way.
		mRailwayOrderDetailsLogisticsController.setData("1".equals(orderDetails.getIsShowDeliverInfo()), orderDetails.getAddressInfo());
	}
}
