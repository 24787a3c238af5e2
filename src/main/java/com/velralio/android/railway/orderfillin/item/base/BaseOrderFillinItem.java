/*
 * Base class for each section of the order fill-in form. Its enum maps every section type to the
 * class that implements it. Each instance subscribes to an event bus when constructed and acts
 * only on events that carry its own type; those events drive private lifecycle steps, which then
 * call the subclass hooks. The create event must come first, because it stores the parent view and
 * manager and builds the dialogs that later steps use. The class also sends network requests with
 * itself as the callback, showing the loading and error dialogs only for requests flagged to show
 * them.
 */
package com.velralio.android.railway.orderfillin.item.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.event.OrderFillinItemEvent;
import com.velralio.android.railway.orderfillin.BaseOrderFillinItemManager;
import com.velralio.android.railway.orderfillin.item.OrderFillinAddressItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinAuthCodeItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinConditionsItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinCreditPayItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinCustomerElongItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinCustomerItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinFreeChargeItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinGrabSubmitItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinHotelTipItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinInsuranceGrabItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinInsuranceItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinInvoiceItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinNewTipItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinPhoneItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinRedbagItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinSeatInfoItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinSelectCityItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinSpaceItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinStudentTipItem;
import com.velralio.android.railway.orderfillin.item.OrderFillinTrainDetailItem;
import com.velralio.android.railway.widget.dialog.HttpErrorDialog;
import com.velralio.android.railway.widget.dialog.HttpLoadingDialog;
import com.velralio.android.railway.widget.dialog.HttpTimeoutDialog;
import com.velralio.android.railway.widget.dialog.IHttpErrorConfirmListener;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;

import de.greenrobot.event.EventBus;

public abstract class BaseOrderFillinItem implements View.OnClickListener, IResponseCallback,
		IHttpErrorConfirmListener {

	/**
	 * Tag that subclasses pass when logging exceptions.
	 */
	public static final String TAG = "BaseActivity";

	/**
	 * Each constant pairs a section with the item class that implements it, and getClazz returns
	 * that class. The constructor of each subclass passes its own constant.
	 */
	public enum FILLIN_ITEM_TYPE {
		TRAINDETAIL(OrderFillinTrainDetailItem.class), HOTELTIP(
		// 酒店tip
		OrderFillinHotelTipItem.class), STUDENTTIP(
		// 学生tip
		OrderFillinStudentTipItem.class), PHONE(
		// 手机号
		OrderFillinPhoneItem.class), CUSTOMER(
		// 联系人
		OrderFillinCustomerItem.class), CUSTOMER_ELONG(
		// 艺龙员工
		OrderFillinCustomerElongItem.class), INSURANCE(
		// 保险
		OrderFillinInsuranceItem.class), ADDRESS(
		// 邮寄地址
		OrderFillinAddressItem.class), INSURANCE_GRAB(
		// 保险（抢票）
		OrderFillinInsuranceGrabItem.class), REDBAG(
		// 红包
		OrderFillinRedbagItem.class), AUTHCODE(
		// 验证码
		OrderFillinAuthCodeItem.class), SEAT_INFO(
		// 行程信息
		OrderFillinSeatInfoItem.class), INVOICE(
		// 发票
		OrderFillinInvoiceItem.class), SELECT_CITY(
		// 选择城市
		OrderFillinSelectCityItem.class), CONDITIONS(
		// 特殊条件
		OrderFillinConditionsItem.class), SPACE(
		// 空行
		OrderFillinSpaceItem.class), GRABSUBMIT(
		// 抢票提交按钮
		OrderFillinGrabSubmitItem.class), TIPNEW(
		// 新新新tip
		OrderFillinNewTipItem.class), FREECHARGE(
		// 免手续费
		OrderFillinFreeChargeItem.class),CREDITPAY(OrderFillinCreditPayItem.class);

		private Class<? extends BaseOrderFillinItem> clazz;

		FILLIN_ITEM_TYPE(Class<? extends BaseOrderFillinItem> clazz) {
			this.clazz = clazz;
		}

		public Class<? extends BaseOrderFillinItem> getClazz() {
			return clazz;
		}
	}

	/**
	 * Compared against each event's item type in onEvent to decide whether this instance reacts.
	 */
	protected FILLIN_ITEM_TYPE type;

	/**
	 * Null until setContentView runs. The hide, show and destroy steps and findViewById all
	 * dereference it.
	 */
	protected View contentView;
	protected ViewGroup mParentView;
	protected Context mContext;
	protected BaseOrderFillinItemManager manager;

	/**
	 * With EventBus, registering for sticky events also delivers the most recent sticky event of
	 * each subscribed type. An item can therefore receive a create event that was posted before
	 * the item was constructed.
	 */
	public BaseOrderFillinItem(Context context, FILLIN_ITEM_TYPE type) {
		EventBus.getDefault().registerSticky(this);
		this.mContext = context;
		this.type = type;
	}

	/******************************************************/
	/***************** 父类发出的生命周期方法 ********************/
	/******************************************************/

	private void _onCreate(ViewGroup parentView, Bundle data,
			BaseOrderFillinItemManager manager) {
		// The parent, the manager and the dialogs must be ready before the subclass hook runs,
		// because setContentView adds to mParentView and subclasses read manager and send
		// requests.
		mParentView = parentView;
		this.manager = manager;
		initDialog();
		onCreate(data);
	}

	private void _onUpdate(Bundle data) {
		onUpdate(data);
	}

	private void _onDestroy() {
		// 去除订阅
		EventBus.getDefault().unregister(this);
		mParentView.removeView(contentView);
		onDestroy();
	}
	
	private void _onHide() {
		// GONE removes the section from layout, not just from sight; the subclass hook runs after
		// the change.
		contentView.setVisibility(View.GONE);
		onHide();
	}
	
	private void _onShow() {
		contentView.setVisibility(View.VISIBLE);
		onShow();
	}

	/******************************************************/
	/**************** 子类执行的生命周期方法 *******************/
	/******************************************************/

	protected abstract void onCreate(Bundle data);

	protected abstract void onDestroy();

	protected abstract void onUpdate(Bundle data);
	
	protected void onHide(){};
	
	protected void onShow(){};

	/******************************************************/
	/*********************** View操作 ***********************/
	/******************************************************/

	protected void setContentView(int layoutResId) {
		// The parent is passed so the layout params get resolved, but attachToRoot is false; the
		// next line appends the view to the end of the parent explicitly.
		contentView = LayoutInflater.from(mContext).inflate(layoutResId,
				mParentView, false);
		mParentView.addView(contentView);
	}

	/**
	 * 获取内容View
	 * 
	 * @return
	 */
	public final View getContentView() {
		return contentView;
	}

	protected View findViewById(int id) {
		return contentView.findViewById(id);
	}

	/**
	 * Every view passed here routes to this.onClick, which does nothing unless a subclass
	 * overrides it.
	 */
	protected void registOnClickListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * 监听订单填写Item状态
	 * 
	 * @param event
	 */
	public void onEvent(OrderFillinItemEvent event) {
		// Every registered item receives every event, so this filter is what targets a single
		// section. For example, a TRAINDETAIL event with state 2 calls _onUpdate only on the train
		// detail item.
		if (event.getItemType() == this.type) {
			Bundle data = event.getData();
			// States 1 to 5 map to create, update, destroy, hide and show; any other value is
			// ignored.
			switch (event.getActivityState()) {
			case 1:
				_onCreate(event.getParentView(), data, event.getManager());
				break;

			case 2:
				_onUpdate(data);
				break;

			case 3:
				_onDestroy();
				break;
				
			case 4:
				_onHide();
				break;
				
			case 5:
				_onShow();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/******************************************************/
	/************************** Http *********************/
	/******************************************************/

	protected ElongRequest requestHttp(RequestOption option, IHusky husky,
			Class<? extends IResponse<?>> beanClass) {
		// The short form always sends a request with no dialog.
		return requestHttp(option, husky, beanClass, false);
	}

	protected ElongRequest requestHttp(RequestOption option, IHusky husky,
			Class<? extends IResponse<?>> beanClass, boolean showDialog) {
		// A null bean class falls back to BaseResponse.
		if (beanClass != null) {
			option.setBeanClass(beanClass);
		} else {
			option.setBeanClass(BaseResponse.class);
		}
		option.setHusky(husky);
		ElongRequest request = null;
		try {
			// If building or executing the request throws, the stack trace is printed and null is
			// returned, so callers must allow for a null request.
			request = RequestExecutor.executeRequest(option.process(), this);
			request.setShowDialog(showDialog);
			// Request details are logged only when the "elong request" tag is loggable at DEBUG.
			if (Log.isLoggable("elong request", Log.DEBUG)) {
				Log.e("elong request:head", option.getHttpHeader()
						.toString());
				Log.e("elong request:api", husky.toString());
				Log.e("elong request:data",
						JSON.toJSONString(option));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	@Override
	public void onTaskReady(ElongRequest request) {
		// Only flagged requests bind the dialogs to the request and show the loading dialog.
		if (request.isShowDialog()) {
			bindDialogRequest(request);
			showLoading();
		}
	}

	@Override
	public void onTaskDoing(ElongRequest request) {

	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		// Subclasses that override this must call super, or a flagged request's loading dialog
		// stays open.
		if (request.isShowDialog()) {
			dismissAllDialog();
		}
		if (Log.isLoggable("elong network", Log.DEBUG)) {
			Log.e("elong network",
					request.getRequestOption().getHusky().toString());
			Log.e("elong network", request.getRequestOption().build());
			Log.e("elong network", JSON.toJSONString(response));
		}
	}

	@Override
	public void onTaskCancel(ElongRequest request) {
		// The cast assumes every request here uses a RailwayHusky. Cancelling the train refresh
		// request closes the host activity; cancelling any other request does nothing.
		RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption()
				.getHusky();
		if (mRailwayHusky == RailwayHusky.JSONTASK_REFRESH_TRAIN) {
			((Activity) mContext).finish();
		}
	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request) {

	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		// Errors on unflagged requests are silent, and the network error dialog uses this object
		// as its confirm listener.
		if (request.isShowDialog()) {
			dismissAllDialog();
			HttpErrorDialog.ShowConfirmWithDail(mContext, request,
					"网络连接错误，请检查您的网络设置！", this);
		}
	}

	@Override
	public void onHttpErrorConfirm(ElongRequest request) {

	}

	@Override
	public void onHttpContinue(ElongRequest request) {
		// Continuing after an error puts the loading dialog back up.
		showLoading();
	}

	/******************************************************/
	/************************** Dialog ********************/
	/******************************************************/

	private HttpLoadingDialog loadingDialog;// 加载窗口
	private HttpTimeoutDialog timeoutDialog;// 网络异常
	
	protected void showLoading() {
		// Nothing happens while the activity is finishing or while loading is already shown.
		// Otherwise the timeout dialog is closed first, so only one dialog is visible at a time.
		if (!((Activity) mContext).isFinishing() && !loadingDialog.isShowing()) {
			dismissAllDialog();
			loadingDialog.show();
		}
	}
	
	/**
	 * Both dialogs track the same request, and the timeout dialog reports its outcome back through
	 * this listener.
	 */
	protected void bindDialogRequest(ElongRequest request) {
		loadingDialog.bindRequest(request);
		timeoutDialog.bindRequest(request);
		timeoutDialog.bindHttpErrorConfirmListener(this);
	}

	/**
	 * The dialogs are created only in _onCreate, so calling showLoading or dismissAllDialog before
	 * the create event throws NullPointerException.
	 */
	private void initDialog() {
		loadingDialog = new HttpLoadingDialog(mContext);
		timeoutDialog = new HttpTimeoutDialog(mContext);
	}
	
	protected void dismissAllDialog() {
		// Once the activity is finishing, the dialogs are left alone rather than dismissed.
		if (!((Activity) mContext).isFinishing()) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (timeoutDialog.isShowing()) {
				timeoutDialog.dismiss();
			}
		}
	}
}
