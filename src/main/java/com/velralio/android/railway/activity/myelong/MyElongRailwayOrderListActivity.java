/*
 * Shows the user's train orders in a pull-to-refresh list and lets the user open, delete, cancel
 * or pay for each one. initContentView wires the adapter's delete, cancel and pay callbacks and
 * requests the list. onTaskPost then handles each server reply by its task id: list replies fill
 * allOrders and the adapter, delete replies drop the row at mItemId, and 12306 pay replies either
 * open a bank picker or launch the 12306 pay page. Cancel and pay on 12306 orders first pass a
 * 12306 login check that compares the encrypted order account with the logged-in account. The
 * order being handled is kept in trainOrderInfo_cancel or trainOrderInfo_pay, so later callbacks
 * and onActivityResult can reach it.
 */
package com.velralio.android.railway.activity.myelong;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.Railway12306List;
import com.velralio.android.railway.activity.RailwayPayFor12306Activity;
import com.velralio.android.railway.activity.RailwaySearchActivity;
import com.velralio.android.railway.adapter.RailwayOrderAdapter;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.wxapi.WXSharedPreferencesTools;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.DeleteOrder;
import com.velralio.android.railway.entity.Get12306PayUrlResponse;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainOrderInfo;
import com.velralio.android.railway.entity.TrainOrderListResponse;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.module.Elong12306LoginModule;
import com.velralio.android.railway.module.ElongOrderDetailModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MyElong火车票订单列表Activity
 */
public class MyElongRailwayOrderListActivity extends BaseVolleyActivity<IResponse<?>> implements AdapterView.OnItemClickListener,IValueSelectorListener {

	/** ActionBar的右侧编辑或完成 */
	private TextView common_head_finish;
	/** 是否处于非编辑状态 */
	private boolean flag = true;
	/** 主视图 */
	private PullToRefreshListView amountListView;

	/**
	 * Orders whose appStatus is 2 or 5, rebuilt by setListFinishAndDoing; null when no order has
	 * those statuses.
	 */
	private ArrayList<TrainOrderInfo> listFinish;

	/**
	 * Orders with any other appStatus, also rebuilt by setListFinishAndDoing; null when there are
	 * none.
	 */
	private ArrayList<TrainOrderInfo> listDoing;
	/** 异常页面的提示 */
	private LinearLayout orderNocontent;
	//去12306列表
	private LinearLayout ll_start_12306_order_list;
	
	private TextView tvNoData;

	/**
	 * Created by whichever of the three callback setters runs first in initContentView, so it
	 * already exists when the list view receives its adapter.
	 */
	private RailwayOrderAdapter orderAdapter;

	/**
	 * Value of TrainOrderInfo.is12306 that marks a 12306 order; gotoOrderDetail and the cancel and
	 * pay callbacks compare against it.
	 */
	private String FLAG_12306_ORDER = "1";

	/**
	 * Request codes that onActivityResult switches on; the cancel and pay codes are also handed to
	 * the 12306 login module, so its login page reports back under them.
	 */
	private static final int REQUEST_CODE_12306_LOGIN = 0;
	private static final int REQUEST_CODE_DETAIL_ITEM = 2;
	private static final int REQUEST_CODE_12306_LOGIN_CANCEL = 3;
	private static final int REQUEST_CODE_12306_LOGIN_PAY = 4;
	
	/**
	 * Order last opened by a row tap.
	 */
	private TrainOrderInfo clickedOrder;

	/**
	 * Last list reply that passed checkJSONResponse. It stays null until the first such reply, and
	 * until then the edit button does nothing.
	 */
	private TrainOrderListResponse allOrders;

	private static final int ACTIVITY_PAY_FOR_12306 = 12;
	
	/**
	 * Selector id given to the bank picker and checked again in onValueSelected.
	 */
	private static final int VALUE_SELECT_BANK = 9;
	
	/**
	 * Holds the bank-name-to-bank-id map from the last pay-params reply; onValueSelected looks up
	 * the chosen name here.
	 */
	private Get12306PayUrlResponse payUrlFor12306;

	/**
	 * Bank chosen in the picker, passed on to the 12306 pay page.
	 */
	private String curBankName = "";

	/**
	 * Keys of payUrlFor12306.bankId in the map's iteration order; the picker's selected index
	 * points into this list.
	 */
	private List<String> bankNameList = new ArrayList<String>();
	
	/**
	 * Same list object as allOrders.getOrderList(). The delete branch removes from it in place and
	 * hands it back to the adapter.
	 */
	private List<TrainOrderInfo> responseList;

	/**
	 * Server-supplied texts from the list reply: delete confirm, not-deletable notice, payment
	 * notify URL and cancel confirm.
	 */
	private String deleteableMessage;

	private String noneDeleteMessage;

	private String notifyUrl;

	private String cancelOrderTip;

	/**
	 * Set in onDestroy and onSaveInstanceState and cleared in onResume. While it is set, list
	 * replies and failures leave the list view untouched.
	 */
	private boolean isDestroy;
	/**
	 * True when the order in hand has an empty gorderId. It chooses the third-party endpoints and
	 * the merchant order id.
	 */
	private boolean isFromOther12306;
	/**
	 * Whether the logged-in 12306 account matches the order's account, compared in encrypted form.
	 */
	private boolean isSame12306User;
	/**
	 * Row position confirmed in the delete dialog; a successful delete reply removes this index
	 * from responseList.
	 */
	private int mItemId;

	/**
	 * Orders picked for cancel and pay. They stay set after the action, so a later payment result
	 * can still open that order's details.
	 */
	private TrainOrderInfo trainOrderInfo_cancel;
	private TrainOrderInfo trainOrderInfo_pay;
	private final boolean FLAG_ELONG_LOGIN=true;
	private final boolean FLAG_ELONG_NOTLOGIN=false;

	/**
	 * The three callback setters run first because they create orderAdapter, which the list view
	 * then takes. The first list load and the 12306 operated-state query both start here.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_train_order_list);
		setHeader(R.string.myelong_train_order_list_title);
		setDeleteOrderCallbackListener();
		setCancelOrderCallbackListener();
		setPayOrderCallbackListener();
		common_head_finish = (TextView) findViewById(R.id.common_head_finish);// 右键文本框
		common_head_finish.setVisibility(View.VISIBLE);// 显示右键文本框
		common_head_finish.setText("编辑");
		common_head_finish.setOnClickListener(this);// 添加监听器

		amountListView = (PullToRefreshListView) findViewById(R.id.myelong_train_order_list);
		amountListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads the whole list the same way the first load does.
						// Pull-up is left empty, so it loads nothing.
						getOrderList(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

				});
		amountListView.setAdapter(orderAdapter);
		orderNocontent = (LinearLayout) findViewById(R.id.layout_no_data_border_id);// 异常页面

		// 点击无任何订单的情况下，去首页
		tvNoData = (TextView) findViewById(R.id.textview_goto_homepage_id);
		tvNoData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyElongRailwayOrderListActivity.this,RailwaySearchActivity.class);
				startActivity(intent);
			}

		});

		//点击进入12306列表
		ll_start_12306_order_list = (LinearLayout) findViewById(R.id.ll_start_12306_order_list);
		ll_start_12306_order_list.setOnClickListener(this);
		orderNocontent.setVisibility(View.GONE);
		m_serviceTelNumber = "4000000000";
		// First load of the order list.
		getOrderList(false);
		OperatedModule module = new OperatedModule(
				MyElongRailwayOrderListActivity.this);
		module.get12306IsOperatedInfo(false);
	}

	@Override
	public void onClick(View v) {
		// While isWindowLocked reports true the click is dropped. Otherwise the base class sees it
		// first, and then this method handles the 12306 entry and the edit toggle.
		if (!isWindowLocked()) {
			super.onClick(v);
			int id = v.getId();
			switch (id) {
			case R.id.ll_start_12306_order_list:
				Elong12306LoginModule module1 = new Elong12306LoginModule(
						MyElongRailwayOrderListActivity.this);
				// The 12306 list opens at once if the login check succeeds. If a login page is
				// shown instead, its result arrives as REQUEST_CODE_12306_LOGIN in
				// onActivityResult, which opens the same list.
				module1.checkAsync12306Login(REQUEST_CODE_12306_LOGIN, null,
						new Elong12306LoginModule.IGoto12306LoginCallBack() {

							@Override
							public void onLoginResult(boolean isSuccess) {
								if (isSuccess) {
									Intent intent = new Intent(
											MyElongRailwayOrderListActivity.this,
											Railway12306List.class);
									startActivity(intent);
								}
							}
						});
				break;
			case R.id.common_head_finish:
				// The edit toggle does nothing until a list reply has been parsed.
				if (null == allOrders)
					return;
				List<TrainOrderInfo> orderList = allOrders.getOrderList();
				if (null == orderList) {
					return;
				}
				// 编辑
				if (flag) {
					// Edit mode detaches the row click listener, so tapping a row stops opening
					// its details; leaving edit mode reattaches this activity as the listener.
					orderAdapter.setFlagEditOrFinish(true);
					common_head_finish.setText("完成");
					orderAdapter.notifyDataSetChanged();
					flag = false;
					amountListView.setOnItemClickListener(null);
				} else {
					// 完成
					orderAdapter.setFlagEditOrFinish(false);
					common_head_finish.setText("编辑");
					orderAdapter.notifyDataSetChanged();
					flag = true;
					amountListView.setOnItemClickListener(this);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only forwards to setAllOrders.
	 */
	private void switchTo() {
		setAllOrders();
	}

	/**
	 * 获取列表页信息
	 */
	private void getOrderList(boolean isFromOrderDetails) {
		// Signed-in users are sent with their card number and isLogin true, everyone else with the
		// device id and isLogin false. isFromOrderDetails only flips the last requestHttp
		// argument: the reload after a cancel passes false, every other load passes true.
		JSONObject obj = JSONInterfaceManager.buildPublicJSONV2(this);
		User user = User.getInstance();

		// With no User instance, or if filling the JSON fails, the page closes through back() and
		// no request is sent.
		if (user == null) {
			back();
		} else {
			try {
				obj.put("isGetRequest", true);
				obj.put("wrapperId", "oms0000000");
				if (User.getInstance().isLogin()) {
					obj.put("uid", User.getInstance().getCardNo());
					obj.put("isLogin", true);// 1登陆用户
				} else {
					obj.put("uid", Utils.getDeviceID(this));
					obj.put("isLogin", false);// 0未登陆用户
				}
			} catch (JSONException e) {
				back();
				return;
			}
			RequestOption option = new RequestOption();
			option.setJsonParam(obj);
			if (isFromOrderDetails) {
				requestHttp(option, RailwayHusky.TASK_ID_GetOrderList,
						StringResponse.class, false);
			} else {
				requestHttp(option, RailwayHusky.TASK_ID_GetOrderList,
						StringResponse.class, true);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存当前页面状态
		isDestroy = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_12306_LOGIN:
			if (Activity.RESULT_OK == resultCode) {
				Intent intent = new Intent(MyElongRailwayOrderListActivity.this,
						Railway12306List.class);
				startActivity(intent);
			}
			break;
		case REQUEST_CODE_12306_LOGIN_CANCEL:
			if (Activity.RESULT_OK == resultCode) {
				// After a 12306 login for cancelling, the details page opens only if the logged-in
				// account equals the encrypted trainUserName of the order. Otherwise a dialog says
				// that only that account can cancel. Exceptions, for example from encryption, are
				// printed and the result is otherwise ignored.
				try {
					String account = Utils.encryptAndEncoding(trainOrderInfo_cancel.getTrainUserName());
					if (account.equals(Railway_12306_AccountInfo.getInstance().getAccount())) {
						Intent intent = new Intent(
								MyElongRailwayOrderListActivity.this,
								MyElongRailwayOrderDetailsActivity.class);
						intent.putExtra("gorderId",
								trainOrderInfo_cancel.gorderId);
						intent.putExtra("orderId",
								trainOrderInfo_cancel.orderId);
						startActivity(intent);
					} else {
						DialogUtils.showInfo(MyElongRailwayOrderListActivity.this, null, 
								"只有登录" + trainOrderInfo_cancel.getTrainUserName()+ "才能取消订单",null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case REQUEST_CODE_12306_LOGIN_PAY:
			if (Activity.RESULT_OK == resultCode) {
				// Same account check as for cancelling, but for the order being paid. On a
				// mismatch the dialog names the account that must log in to pay.
				try {
					String account = Utils.encryptAndEncoding(trainOrderInfo_pay.getTrainUserName());
					if (account.equals(Railway_12306_AccountInfo.getInstance().getAccount())) {
						Intent intent = new Intent(MyElongRailwayOrderListActivity.this,
								MyElongRailwayOrderDetailsActivity.class);
						intent.putExtra(
								"gorderId",
								trainOrderInfo_pay.gorderId);
						intent.putExtra("orderId",
								trainOrderInfo_pay.orderId);
						startActivity(intent);
					} else {
						DialogUtils.showInfo(MyElongRailwayOrderListActivity.this, null, 
								"只有登录" + trainOrderInfo_pay.getTrainUserName()+ "才能支付订单",null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case ACTIVITY_PAY_FOR_12306:
		// REQUESTCODE_PAYMENT is the request code gotoPayment uses, so both the 12306 pay page and the payment
		// counter return here. On success, the paid order's details open if one is remembered;
		// otherwise the list is reloaded.
		case JSONConstants.REQUESTCODE_PAYMENT: {
			if (resultCode == Activity.RESULT_OK) {
				if (trainOrderInfo_pay != null) {
					gotoOrderDetail(trainOrderInfo_pay);
				} else {
					getOrderList(false);
				}
			}
		}
			break;
		// Coming back from a details page always reloads the list, whatever the result code.
		case REQUEST_CODE_DETAIL_ITEM:
			getOrderList(false);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the page destroyed so late list callbacks skip the list view.
		isDestroy = true;
	}

	@Override
	public void onTaskCancel(ElongRequest request) {
		// Cancel, error and timeout share one rule: for the list task they only stop the
		// pull-to-refresh indicator, and only while isDestroy is false. Other tasks are left to
		// the base class.
		super.onTaskCancel(request);
		RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption()
				.getHusky();
		switch (mRailwayHusky) {
		case TASK_ID_GetOrderList:
			if (!isDestroy) {
				amountListView.onRefreshComplete();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError ex) {
		// Same handling as onTaskCancel for a failed list request.
		super.onTaskError(request, ex);
		RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption()
				.getHusky();
		switch (mRailwayHusky) {
		case TASK_ID_GetOrderList:
			if (!isDestroy) {
				amountListView.onRefreshComplete();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request) {
		// Same handling as onTaskCancel for a timed-out list request.
		super.onTaskTimeoutMessage(request);
		RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption()
				.getHusky();
		switch (mRailwayHusky) {
		case TASK_ID_GetOrderList:
			if (!isDestroy) {
				amountListView.onRefreshComplete();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		// A null response does nothing. Any body that does not parse as JSON is logged and
		// dropped, whatever the task. The task id stored in the request option then picks the
		// branch.
		super.onTaskPost(request, t);
		if (t != null) {
			JSONObject result;
			try {
				result = (JSONObject) JSONObject
						.parse(((StringResponse) t).getContent());
			} catch (com.alibaba.fastjson.JSONException e) {
				LogWriter.logException("BaseActivity", "",
						e);
				return;
			}
			RailwayHusky mRailwayHusky = (RailwayHusky) request
					.getRequestOption().getHusky();
			switch (mRailwayHusky) {
			case TASK_ID_GetOrderList:
				if (!isDestroy) {
					// The refresh indicator is completed for every reply. Cancel, error and
					// timeout complete it separately.
					amountListView.onRefreshComplete();
					// On a failed check, allOrders, responseList and the adapter keep their
					// previous contents.
					if (checkJSONResponse(result)) {
						allOrders = JSONObject.toJavaObject(result,
								TrainOrderListResponse.class);
						responseList = allOrders.getOrderList();
						deleteableMessage = allOrders.getDeleteableMessage();
						noneDeleteMessage = allOrders.getNoneDeleteMessage();
						notifyUrl = allOrders.getNotifyUrl();
						cancelOrderTip = allOrders.getCancelOrderTip();
						// The split into finished and ongoing lists runs before switchTo, so both
						// match the new responseList.
						setListFinishAndDoing();
						switchTo();
					}
				}
				break;
			case TASK_ID_DeleteOrder:
				DeleteOrder deleteOrder = JSON.toJavaObject(result, DeleteOrder.class);
				// getIsError false means the server deleted the order; only then is row mItemId
				// removed locally.
				boolean isDelete = deleteOrder.getIsError();
				if (!isDelete) {
					responseList.remove(mItemId);
					// When the last order is deleted, the header goes back to "编辑" and the normal
					// state, stops taking clicks until orders load again, and shows the empty page.
					// The adapter is still refreshed with the empty list.
					if (responseList.size() <= 0) {
						common_head_finish.setText("编辑");
						flag = true;
						orderAdapter.setFlagEditOrFinish(false);
						amountListView.setOnItemClickListener(this);
						common_head_finish.setClickable(false);
						orderNocontent.setVisibility(View.VISIBLE);
					} 
					// The adapter gets the same shortened list object back, including when it is
					// now empty.
					orderAdapter.addData((ArrayList<TrainOrderInfo>) responseList);
					orderAdapter.notifyDataSetChanged();
				}
				break;
			case JSONTASK_12306_PAYPARAMS:// 用户中心12306订单支付参数接口
			case JSONTASK_THIRDPARTY_12306_PAYURL: {// 用户中心12306订单支付URL接口
				// Regular and third-party pay-params replies both carry a bank-name-to-bank-id
				// map. A missing or empty map shows a toast and stops. Otherwise the names fill
				// bankNameList and a single-choice picker opens with nothing preselected (-1), and
				// the choice returns through onValueSelected.
				if (Utils.check12306JsonResponse(this, result)) {
					payUrlFor12306 = JSON.toJavaObject(result, Get12306PayUrlResponse.class);
					if (payUrlFor12306.bankId == null
							|| payUrlFor12306.bankId.size() == 0) {
						ToastUtils.showInfo(MyElongRailwayOrderListActivity.this, null, "未获取到有效支付参数");
						return;
					}
					bankNameList.clear();
					for (Map.Entry<String, String> e : payUrlFor12306.bankId
							.entrySet()) {
						bankNameList.add(e.getKey());
					}
					Utils.popupValueSingleCheckList(MyElongRailwayOrderListActivity.this,
							VALUE_SELECT_BANK, "选择支付方式",
							new ArrayAdapter<String>(
									MyElongRailwayOrderListActivity.this,
									R.layout.checklist_item,
									R.id.checklist_item_text, bankNameList), -1,
							MyElongRailwayOrderListActivity.this);
				}
				break;
			}
			case JSONTASK_12306_JUMPPAY:// 用户中心12306订单跳转支付接口
			case JSONTASK_THIRDPARTY_12306_PAYJUMP: {// 用户中心12306订单跳转支付URL接口
				// Both jump replies pass the whole reply JSON and the chosen bank name to the
				// 12306 pay page; its result returns under ACTIVITY_PAY_FOR_12306.
				if (Utils.check12306JsonResponse(this, result)) {
					// 调起支付
					Intent jumpayIntent = new Intent(
							MyElongRailwayOrderListActivity.this,
							RailwayPayFor12306Activity.class);
					jumpayIntent.putExtra("12306_PAY_DATA", result.toJSONString());
					jumpayIntent.putExtra("bankName", curBankName);
					startActivityForResult(jumpayIntent,
							ACTIVITY_PAY_FOR_12306);
				}
				break;
			}
			default:
				break;
			}
		}

	}

	private void setListFinishAndDoing() {
		// Both lists are reset to null first, and then each order goes to one of them by
		// appStatus, keeping list order. For example, statuses [1, 2, 5, 3] give listFinish [2, 5]
		// and listDoing [1, 3]. A null or empty responseList leaves both null, and the cast
		// requires responseList to be an ArrayList.
		listFinish = null;
		listDoing = null;
		ArrayList<TrainOrderInfo> list = (ArrayList<TrainOrderInfo>) responseList;
		if (null == list || 0 == list.size())
			return;
		int len = list.size();

		for (int index = 0; index < len; index++) {
			TrainOrderInfo amount = list.get(index);
			switch (amount.appStatus) {
			case 2:
			case 5:
				if (null == listFinish)
					listFinish = new ArrayList<TrainOrderInfo>();
				listFinish.add(amount);
				break;
			default:
				if (null == listDoing)
					listDoing = new ArrayList<TrainOrderInfo>();
				listDoing.add(amount);
				break;
			}
		}
	}

	/** 设置所有订单，更新订单列表 */
	private void setAllOrders() {
		// 有订单
		if (null != allOrders && null != allOrders.getOrderList() && allOrders.getOrderList().size() >= 1) {
			// A non-empty list is shown, the edit button is re-enabled after the last-delete path
			// disabled it, and row clicks are set to match the current edit state.
			orderNocontent.setVisibility(View.GONE);
			amountListView.setVisibility(View.VISIBLE);
			common_head_finish.setClickable(true);
			if (null == orderAdapter){
				orderAdapter = new RailwayOrderAdapter(this);
			}
			if (flag) {
				amountListView.setOnItemClickListener(this);
			} else {
				amountListView.setOnItemClickListener(null);
			}
			// addData receives responseList, which is the same list as allOrders.getOrderList().
			orderAdapter.addData((ArrayList<TrainOrderInfo>) responseList);
			orderAdapter.notifyDataSetChanged();
		} else {
			// With no orders, the list is hidden and the page with the link to the search screen
			// is shown.
			amountListView.setVisibility(View.GONE);
			// 没有订单
			orderNocontent.setVisibility(View.VISIBLE);
		}
	}
	private boolean is12306CanUse(IsOperatedResult railway12306Operated) {
		// Returns true only when isOperated and isOmsOpening are both exactly "1"; null or empty
		// values give false.
		String isOperated = railway12306Operated.getIsOperated();
		String isOmsOpen = railway12306Operated.getIsOmsOpening();
		return 	!Utils.isEmptyString(isOperated) && !Utils.isEmptyString(isOmsOpen)
				&& isOmsOpen.equals("1") && isOperated.equals("1");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the mark set by onDestroy or onSaveInstanceState, so list replies update the view
		// again.
		isDestroy = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Negative positions are ignored. The item is read through parent.getAdapter(), so the
		// position is taken in that adapter's numbering.
		if (position < 0) {
			return;
		}
		if (!isWindowLocked()) {
			clickedOrder = (TrainOrderInfo) parent.getAdapter().getItem(position);
			gotoOrderDetail(clickedOrder);
		}
	}

	private void gotoOrderDetail(TrainOrderInfo c) {
		// orderDetailType is 1 when is12306 equals "1" and 0 otherwise, and
		// bundle_key_4_order_from is always 0. The result returns under REQUEST_CODE_DETAIL_ITEM,
		// which reloads the list.
		Intent i = new Intent(this, MyElongRailwayOrderDetailsActivity.class);
		i.putExtra("gorderId",
				c.gorderId);
		i.putExtra("orderId",
				c.orderId);
		i.putExtra("bundle_key_4_order_from",
				0);
		if (c.is12306.equals(FLAG_12306_ORDER)) {
			i.putExtra("orderDetailType",
					1);
		} else {
			i.putExtra(
					"orderDetailType",
					0);
		}
		startActivityForResult(i, REQUEST_CODE_DETAIL_ITEM);
	}

	private void show12306SwitchDialog(final String trainUserName, final int requestCode) {
		// Confirming starts a direct 12306 login for the order's account under the given request
		// code, and onActivityResult then repeats the account check for cancel or pay. Any other
		// button does nothing.
		DialogUtils.showConfirmDialog(MyElongRailwayOrderListActivity.this, "该订单需要切换12306账号"
		, trainUserName , R.string.confirm, R.string.cancel_button, true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:// 切换到12306账号
						Elong12306LoginModule module = new Elong12306LoginModule(
								MyElongRailwayOrderListActivity.this);
						module.gotoDirect12306Login(requestCode,trainUserName);
						break;
					default:
						break;
					}

				}

			});
	}

	private void setDeleteOrderCallbackListener(){

		// The adapter calls back with its list and the tapped position. Deletable orders get a
		// confirm dialog with the server's deleteableMessage, and others only show
		// noneDeleteMessage. The click event is sent before either.
		if(null == orderAdapter){
			orderAdapter = new RailwayOrderAdapter(this);
		}
		orderAdapter.setDeleteOrderCallbackLister(new RailwayOrderAdapter.DeleteOrderCallBackListerer() {
			
			@Override
			public void onListen(final ArrayList<TrainOrderInfo> amounts, final int position) {
				CountlyEventManager
						.sendClickEvent(
								"trainOrderListPage",
								"delOrder");
				TrainOrderInfo trainOrderInfo = amounts.get(position);
				boolean deleteable = trainOrderInfo.getDeleteable();
				final String gorderId = trainOrderInfo.getGorderId();
				if (deleteable) {
					showDialog(deleteableMessage, gorderId, amounts, position);
				} else {
					DialogUtils.showInfo(MyElongRailwayOrderListActivity.this, null, noneDeleteMessage, null);
				}
			}
		});
	
	}
	
	private void setCancelOrderCallbackListener() {
		if (null == orderAdapter){
			orderAdapter = new RailwayOrderAdapter(this);
		}
		orderAdapter.setCancelOrderCallbackLister(new RailwayOrderAdapter.CancelOrderCallBackListener(){
			@Override
			public void onCancelOrderListener(final ArrayList<TrainOrderInfo> amounts, final int position) {
				// isOther12306 runs first so that cancelOrder later picks the right id. A 12306
				// order goes through the login check for its own account. If the same account is
				// logged in, the user confirms with cancelOrderTip, or a default text when that is
				// empty. If a different account is logged in, the user is offered a switch.
				// Non-12306 orders go straight to a confirm with the standard prompt.
				trainOrderInfo_cancel = amounts.get(position);
				isOther12306(trainOrderInfo_cancel.getGorderId());
					if (trainOrderInfo_cancel.is12306.equals(FLAG_12306_ORDER)) {
						Elong12306LoginModule module = new Elong12306LoginModule(
								MyElongRailwayOrderListActivity.this);
						module.checkAsync12306Login(REQUEST_CODE_12306_LOGIN_CANCEL
								, trainOrderInfo_cancel.getTrainUserName()
								, new Elong12306LoginModule.IGoto12306LoginCallBack() {
									@Override
									public void onLoginResult(boolean isSuccess) {
										if (isSuccess) {
											try {
												String account = Utils.encryptAndEncoding(trainOrderInfo_cancel.getTrainUserName());
												isSame12306User = Railway_12306_AccountInfo.getInstance().getAccount().equals(account);
												if (isSame12306User) {
													if(TextUtils.isEmpty(cancelOrderTip)){
														cancelOrderTip = "确定取消订单？";
													}
													DialogUtils.showConfirmDialog(MyElongRailwayOrderListActivity.this, null, cancelOrderTip,
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface dialog, int which) {
																	if (which == DialogInterface.BUTTON_POSITIVE) {
																		cancelOrder();
																	}
																}
															}, Integer.valueOf(1));
												} else {
													show12306SwitchDialog(trainOrderInfo_cancel.getTrainUserName(),REQUEST_CODE_12306_LOGIN_CANCEL);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
					} else {
						DialogUtils.showConfirmDialog(
								MyElongRailwayOrderListActivity.this, null,
								MyElongRailwayOrderListActivity.this
										.getString(R.string.cancel_order_prompt),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											cancelOrder();
										}
									}
								}, Integer.valueOf(1));
					}

			}
		});
	}
	
	private void setPayOrderCallbackListener() {
		if (null == orderAdapter){
			orderAdapter = new RailwayOrderAdapter(this);
		}
		orderAdapter.setPayOrderCallbackLister(new RailwayOrderAdapter.PayOrderCallBackListener(){

			@Override
			public void onPayOrderListener(final ArrayList<TrainOrderInfo> amounts, final int position) {
				// Non-12306 orders always go to the payment counter. A 12306 order logged in under
				// its own account also goes there when its mode is "32". Otherwise third-party
				// orders request the pay URL and regular orders request the pay params, and both
				// replies are handled in onTaskPost.
				trainOrderInfo_pay = amounts.get(position);
				isOther12306(trainOrderInfo_pay.getGorderId());
					if (trainOrderInfo_pay.is12306.equals(FLAG_12306_ORDER)) {
						Elong12306LoginModule module = new Elong12306LoginModule(
								MyElongRailwayOrderListActivity.this);
						module.checkAsync12306Login(REQUEST_CODE_12306_LOGIN_PAY
								, trainOrderInfo_pay.getTrainUserName()
								, new Elong12306LoginModule.IGoto12306LoginCallBack() {
									@Override
									public void onLoginResult(boolean isSuccess) {
										if (isSuccess) {
											try {
												String account = Utils.encryptAndEncoding(trainOrderInfo_pay.getTrainUserName());
												isSame12306User = Railway_12306_AccountInfo.getInstance().getAccount().equals(account);
												if (isSame12306User) {
													if ("32".equals(trainOrderInfo_pay.getMode())) {
														gotoPayment();
													} else if (isFromOther12306) {
														getThirdParty12306PayUrl();
													} else {
														get12306PayParams();
													}
												} else {
													show12306SwitchDialog(trainOrderInfo_pay.getTrainUserName(),REQUEST_CODE_12306_LOGIN_PAY);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
					}else{
						gotoPayment();
					}
			}
		});
	}

	private void showDialog(final String message, final String gorderId,
			final ArrayList<TrainOrderInfo> amounts, final int position) {
		// On confirm, the position is recorded in mItemId for the reply branch, and deletable is
		// checked again before the request is sent.
		DialogUtils.showConfirmDialog(MyElongRailwayOrderListActivity.this, null, message, R.string.confirm, R.string.cancel_button, true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:// 删除操作
						mItemId = position;
						boolean deleteable = amounts.get(position).getDeleteable();
						if (deleteable) {
							getDeleteOrder(gorderId);
						}
						break;
					default:
						break;
					}

				}

			});
	}

	private void getDeleteOrder(String gorderId) {
		// Identifies the user the same way getOrderList does, by card number or device id, but
		// sends no isLogin. The reply is handled in the TASK_ID_DeleteOrder branch of onTaskPost.
		JSONObject obj = JSONInterfaceManager.buildPublicJSONV2(this);
		User user = User.getInstance();
		if (user == null) {
			back();
			return;
		} else {
			try {
				obj.put("wrapperId", "oms0000000");
				obj.put("gorderId", gorderId);
				if (User.getInstance().isLogin()) {
					obj.put("uid", User.getInstance().getCardNo());
				} else {
					obj.put("uid", Utils.getDeviceID(this));
				}
			} catch (JSONException e) {
				back();
				return;
			}
			RequestOption option = new RequestOption();
			option.setJsonParam(obj);
			requestHttp(option, RailwayHusky.TASK_ID_DeleteOrder,
					StringResponse.class, true);
		}

	}

	private void cancelOrder() {
		// Third-party orders are cancelled by merchant order id and all others by order id. A
		// successful cancel reloads the list through getOrderList(true); a failed one leaves the
		// list as it is.
		ElongOrderDetailModule module = new ElongOrderDetailModule();
		module.cancelOrder(this, 
				isFromOther12306 ? trainOrderInfo_cancel.getMerchantOrderId() : trainOrderInfo_cancel.getOrderId(),
				isFromOther12306,
					new ElongOrderDetailModule.ICancelOrderCallBack() {
			
					@Override
					public void onCancelOrderCallBack(boolean isCancelSuccess,
							CancelOrderResult response) {
						
						if (isCancelSuccess) {
							getOrderList(true);
						} 
					}
				});
	
	}
	
	private void gotoPayment(){
		// Nothing happens when the order has no gorderId. The WeChat-pay flag is reset before
		// launch. getOrderPrice must parse as a double, or Double.valueOf throws. The result
		// returns under REQUESTCODE_PAYMENT.
		if (!Utils.isEmptyString(trainOrderInfo_pay.getGorderId())) {
			Intent intent = new Intent(this, RailwayPaymentCounterImpl.class);
			intent.putExtra("payFrom",
					3);
			WXSharedPreferencesTools.getInstance().setIsWeiXinPay(this,false);
			intent.putExtra("orderId",
					trainOrderInfo_pay.getGorderId());
			intent.putExtra("PaymentConstants.",
					trainOrderInfo_pay.getOrderId());
			intent.putExtra("tradeToken",
					trainOrderInfo_pay.getToken());
			intent.putExtra("notifyUrl",
					notifyUrl);
			intent.putExtra("totalPrice",
					Double.valueOf(trainOrderInfo_pay.getOrderPrice()));
			intent.putExtra("weiXinProductName",
					"示例网火车票订单支付");
			intent.putExtra("isCanback", true);
			// 设置头布局
			if (trainOrderInfo_pay.isGrabTicket==1) { 
				intent.putExtra("descTitle", trainOrderInfo_pay.getStartStationName()
						+ "——" + trainOrderInfo_pay.getEndStationName());
			} else {
				intent.putExtra("descTitle", trainOrderInfo_pay.getTrainNo()
						+"    "+ trainOrderInfo_pay.getStartStationName()
						+ "——" + trainOrderInfo_pay.getEndStationName());
				intent.putExtra("descSubhead", trainOrderInfo_pay.getSeatTypeName() + "\t"
						+ Integer.valueOf(trainOrderInfo_pay.getTicketNum()) + "张");
				intent.putExtra("descInfo", trainOrderInfo_pay.getTrainStartTime() +"出发  "
						+ trainOrderInfo_pay.getTrainEndTime() + "到达");
			}
			startActivityForResult(intent,
					JSONConstants.REQUESTCODE_PAYMENT);
		}
	}
	
	/**
	 * 判断订单是否来自第三方12306（没有gorderId）
	 * @param m_gorderId
	 */
	private void isOther12306(String m_gorderId) {
		// Decided by Utils.isEmptyString, so a null gorderId also counts as third-party.
		isFromOther12306 = Utils.isEmptyString(m_gorderId);
	}

	private void getThirdParty12306PayUrl() {
		// Third-party orders are identified by merchantOrderId plus the 12306 user token, with no
		// uid; the reply goes to the pay-params branch of onTaskPost.
		JSONObject param = JSONInterfaceManager.buildPublicJSONGet(this);
		param.put("isGetRequest", true);
		param.put("wrapperId", "oms0000000");
		param.put("merchantOrderId", trainOrderInfo_pay.getMerchantOrderId());
		param.put("userToken", Railway_12306_AccountInfo.getInstance()
				.getUserToken());

		RequestOption option = new RequestOption();
		option.setJsonParam(param);
		requestHttp(option, RailwayHusky.JSONTASK_THIRDPARTY_12306_PAYURL,
				StringResponse.class, true);
	}

	private void get12306PayParams() {
		// Regular orders send uid, gorderId, orderId and the 12306 user token, built with
		// buildPublicJSONGet, whereas the list and delete requests use buildPublicJSONV2.
		JSONObject params = JSONInterfaceManager.buildPublicJSONGet(this);
		params.put("wrapperId", "oms0000000");
		if (!User.getInstance().isLogin()) {
			params.put("uid", Utils.getDeviceID(this));
		} else {
			params.put("uid", User.getInstance().getCardNo());
		}
		params.put("gorderId", trainOrderInfo_pay.getGorderId());
		params.put("orderId", trainOrderInfo_pay.getOrderId());
		params.put("userToken", Railway_12306_AccountInfo.getInstance()
				.getUserToken());

		RequestOption option = new RequestOption();
		option.setJsonParam(params);
		requestHttp(option, RailwayHusky.JSONTASK_12306_PAYPARAMS,
				StringResponse.class, true);
	}

	@Override
	public void onValueSelected(int id, Object... values) {
		// values[0] is the picked row, converted by Utils.convertToInt with -1 as the fallback.
		// The chosen bank name maps back to its id in payUrlFor12306, and the jump request goes to
		// the endpoint that matches isFromOther12306.
		if (id == VALUE_SELECT_BANK) {
			if (bankNameList == null || bankNameList.size() == 0) {
				ToastUtils.showToast(this,"支付参数已经失效，请重新支付。");
				return;
			}
			int selectIndex = Utils.convertToInt(values[0], -1);
			String bankName = bankNameList.get(selectIndex);
			if (StringUtils.isEmpty(bankName) || payUrlFor12306 == null) {
				ToastUtils.showToast(this,"支付参数已经失效，请重新支付。");
				return;
			}
			curBankName = bankName;
			String bankId = payUrlFor12306.bankId.get(bankName);
			if (isFromOther12306) {
				getThirdParty12306PayJump(bankId);
			} else {
				jump12306Pay(bankId);
			}
		}

	}
	
	private void getThirdParty12306PayJump(String bankId) {
		// Like getThirdParty12306PayUrl, but it adds the chosen bankId; the reply opens the 12306
		// pay page.
		JSONObject param = JSONInterfaceManager.buildPublicJSONGet(this);
		param.put("isGetRequest", true);
		param.put("wrapperId", "oms0000000");
		param.put("merchantOrderId", trainOrderInfo_pay.getMerchantOrderId());
		param.put("bankId", bankId);
		param.put("userToken", Railway_12306_AccountInfo.getInstance()
				.getUserToken());

		RequestOption option = new RequestOption();
		option.setJsonParam(param);
		requestHttp(option, RailwayHusky.JSONTASK_THIRDPARTY_12306_PAYJUMP,
				StringResponse.class, true);
	}

	private void jump12306Pay(String bankId) {
		// Like get12306PayParams without gorderId, and it adds the chosen bankId; the reply opens
		// the 12306 pay page.
		JSONObject params = JSONInterfaceManager.buildPublicJSONGet(this);
		params.put("wrapperId", "oms0000000");
		if (!User.getInstance().isLogin()) {
			params.put("uid", Utils.getDeviceID(this));
		} else {
			params.put("uid", User.getInstance().getCardNo());
		}
		params.put("orderId", trainOrderInfo_pay.getOrderId());
		params.put("userToken", Railway_12306_AccountInfo.getInstance()
				.getUserToken());
		params.put("bankId", bankId);
		RequestOption option = new RequestOption();
		option.setJsonParam(params);
		requestHttp(option, RailwayHusky.JSONTASK_12306_JUMPPAY,
				StringResponse.class, true);
	}
}
