/*
 * Manages the passenger section of the order fill-in form. It shows the chosen passengers through
 * an adapter and opens the passenger picker after an asynchronous 12306 login check. Adapter
 * callbacks for adding a child or deleting a passenger become changes on the Passenger12306
 * objects. The selection lives in manager.selectListData, shared with the rest of the form. After
 * every change, refreshAll rebuilds that list from the adult entries and their child counts,
 * rebinds the adapter, updates the header and child-ticket tip, and posts a sticky
 * OrderFillinRefreshForCustomerEvent. Passengers arrive from the picker's result through onUpdate,
 * or for a grab task from the creation bundle.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectCustomer12306Activity;
import com.velralio.android.railway.adapter.RailwayOrderFillinCustomer12306Adapter;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.PassengerListRes;
import com.velralio.android.railway.event.OrderFillinRefreshForCustomerEvent;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.android.railway.module.Elong12306LoginModule;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.widget.dialog.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderFillinCustomerItem extends BaseOrderFillinItem implements
        RailwayOrderFillinCustomer12306Adapter.OnCustomerItemClickListener {

	/**
	 * Request code passed to startActivityForResult when the passenger picker is opened.
	 */
	private final static int ACTIVITY_SECLECT_CTCUSTOMER = 0;

	private final static int ACTIVITY_LOGIN = 6;

	private RelativeLayout addCustomer;
	private FlatternListView selectedCustomerListView;
	private TextView customerSize;
	private TextView customerHint;
	private View lv_children_ticket_tip;

	/**
	 * Account name taken from the grab-task bundle and passed to the 12306 login check; it stays
	 * null when the bundle has none.
	 */
	private String userName12306;

	private RailwayOrderFillinCustomer12306Adapter selecetedCustomerAdapter;

	/**
	 * Last passenger response, either from the picker or built from grab-task data. Its list is
	 * re-pointed at manager.selectListData before the picker is launched again, because refreshAll
	 * empties the old list object in place.
	 */
	private PassengerListRes passengerListRes;

	public OrderFillinCustomerItem(Context context) {
		super(context, BaseOrderFillinItem.FILLIN_ITEM_TYPE.CUSTOMER);
	}

	@Override
	protected void onCreate(Bundle data) {
		// The layout must be set before initCustomerListView looks up its views.
		setContentView(R.layout.railway_order_fillin_select_customers);
		initCustomerListView();
		registOnClickListener(addCustomer);
		// The adapter is built once and starts on the manager's current list;
		// initSelectedCustomers may replace that list afterwards, and refreshAll then pushes the
		// new list into the adapter.
		if (selecetedCustomerAdapter == null) {
			selecetedCustomerAdapter = new RailwayOrderFillinCustomer12306Adapter(
					mContext, manager.ticketType, this);
			selecetedCustomerAdapter.setItems(manager.selectListData);
		}
		selectedCustomerListView.setAdapter(selecetedCustomerAdapter);
		initSelectedCustomers(data);
	}

	/**
	 * 抢票后，传过乘车人信息，需要将passengers列表的值复制到passengerListRes 中
	 * 
	 * @param data
	 */
	private void initSelectedCustomers(Bundle data) {
		if (data == null) {
			return;
		}
		if (data.getSerializable("customers") == null) {
			return;
		}
		ArrayList<GrabTaskDetailResult.TrainPassenger> customers = (ArrayList<GrabTaskDetailResult.TrainPassenger>) data
				.getSerializable("customers");
		userName12306 = data.getString("userName");
		if (customers == null || customers.size() == 0) {
			return;
		}
		passengerListRes = new PassengerListRes();
		passengerListRes.passengerList = new ArrayList<Passenger12306>();
		Passenger12306 passenger12306 = null;

		// Each entry with ticketType "1" becomes a new selected passenger; any other entry whose
		// name equals the most recent such passenger adds one child to it. Example: entries
		// A("1"), A(other), A(other), B("1") give A with childrenSize 2 and B with none; an entry
		// before any "1" entry, or with a different name, is dropped.
		for (int i = 0; i < customers.size(); i++) {
			GrabTaskDetailResult.TrainPassenger passengertrain = customers.get(i);
			if (passengertrain.ticketType != null
					&& passengertrain.ticketType
							.equals("1")) {
				passenger12306 = new Passenger12306();
				passenger12306.birthday = passengertrain.birthday;
				passenger12306.certTypeCode = passengertrain.certType;
				passenger12306.certNo = passengertrain.certNo;
				passenger12306.passengerName = passengertrain.passengerName;
				passenger12306.passengerTypeCode = passengertrain.ticketType;
				passenger12306.isSelected = true;
				passengerListRes.passengerList.add(passenger12306);
			} else if (passenger12306 != null
					&& passenger12306.getPassengerName().equals(
							passengertrain.passengerName)) {
				passenger12306.isBuyChildren = true;
				// 每位成人可带多个儿童
				passenger12306.childrenSize++;
			}
		}
		// refreshAll expands the child counts into separate child entries.
		if (passengerListRes != null) {
			manager.selectListData = (ArrayList<Passenger12306>) passengerListRes.passengerList;
			if (manager.selectListData != null) {
				refreshAll();
			}
		}
	}

	private void initCustomerListView() {
		addCustomer = (RelativeLayout) findViewById(R.id.railway_select_customer);
		selectedCustomerListView = (FlatternListView) findViewById(R.id.railway_selected_customer_list);
		customerSize = (TextView) findViewById(R.id.customer_size);
		customerHint = (TextView) findViewById(R.id.customer_hint);
		lv_children_ticket_tip = findViewById(R.id.lv_children_ticket_tip);
		tv_children_ticket_tip = (TextView) findViewById(R.id.tv_children_ticket_tip);
	}

	private TextView tv_children_ticket_tip;

	private void showChildrenTicketTip() {
		tv_children_ticket_tip.setText(manager.childrenTicketTip);
		lv_children_ticket_tip.setVisibility(View.VISIBLE);
	}

	private void hideChildrenTicketTip() {
		lv_children_ticket_tip.setVisibility(View.GONE);
	}

	@Override
	protected void onUpdate(Bundle data) {
		String type = data.getString("type");
		if ("activityResult".equals(type)) {
			passengerListRes = (PassengerListRes) data
					.getSerializable("passengerListRes");
			if (passengerListRes != null) {
				manager.selectListData = (ArrayList<Passenger12306>) passengerListRes.passengerList;
				if (manager.selectListData != null) {
					refreshAll();
				}
			}
		} else if ("gotoSelectCustomer".equals(type)) {
			goToSelectCustomer();
		}
	}

	@Override
	protected void onDestroy() {

	}

	/**
	 * Builds the header 乘车人（共N人，还可以添加M人） with M = 5 − N. For N = 2: index 3 onward gets the 11dip
	 * size, index 4 onward the hint color, the last character (the closing bracket) grey, and
	 * index 5, the first digit of N, red.
	 */
	private void refreshCustomSize() {
		customerHint.setVisibility(View.GONE);
		String customerText = "乘车人（共" + manager.selectListData.size()
				+ "人，还可以添加" + (5 - manager.selectListData.size()) + "人）";
		SpannableString ss = new SpannableString(customerText);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(11, true);
		ss.setSpan(ass, 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan fcs1 = new ForegroundColorSpan(mContext
				.getResources().getColor(R.color.railway_order_fillin_hint));
		ss.setSpan(fcs1, 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan fcs2 = new ForegroundColorSpan(0xFF999999);
		ss.setSpan(fcs2, ss.length() - 1, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan fcs3 = new ForegroundColorSpan(0xFFFF5555);
		((Spannable) ss).setSpan(fcs3, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		customerSize.setText(ss);
		// 选择乘客之后，通知另一个模块更新
		Bundle bundle = new Bundle();
		// The student-tip item receives type "phoneTips" each time the header is rebuilt.
		bundle.putString("type", "phoneTips");
		manager.updateItemView(BaseOrderFillinItem.FILLIN_ITEM_TYPE.STUDENTTIP, bundle);
	}

	/**
	 * 添加了儿童票时，显示提示语
	 */
	private void refreshChildrenTicketTip() {
		if (manager.selectListData == null
				|| manager.selectListData.size() == 0) {
			lv_children_ticket_tip.setVisibility(View.GONE);
		}
		// Child entries carry passengerTypeCode "2" after refreshGuestDataAndSeatsAmount; the tip
		// is shown only with at least one child and a non-empty manager.childrenTicketTip.
		int childrenCount = 0;
		for (Passenger12306 passenger : manager.selectListData) {
			if ("2".equals(passenger.passengerTypeCode)) {
				childrenCount++;
			} 
		}
		if (childrenCount > 0
				&& !TextUtils.isEmpty(manager.childrenTicketTip)) {
			showChildrenTicketTip();
		} else {
			hideChildrenTicketTip();
		}

	}

	@Override
	public void onAddChildClicked(Passenger12306 item) {
		CountlyEventManager.sendClickEvent(
				"trainFillinOrderPage", "addChild");
		// Only the adult's count changes here; refreshAll then appends one more child clone of
		// this passenger to the list.
		item.isBuyChildren = true;
		// 每位成人可带多个儿童
		item.childrenSize++;
		refreshAll();
	}

	@Override
	public void onDeleteCustomerClicked(final Passenger12306 item) {
		CountlyEventManager.sendClickEvent(
				"trainFillinOrderPage", "delPassenger");
		// Nothing changes unless the positive button is pressed.
		DialogUtils.showConfirmDialog(mContext, null,
				mContext.getString(R.string.delete_warning),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 点击的是确定
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// 点击了儿童票
							if ("2"
									.equals(item.passengerTypeCode)) {
								// 遍历选中的乘客列表
								for (Passenger12306 passenger : manager.selectListData) {
									// 找到携带该儿童的成人票（姓名及证件号相同）
									// 确保是成人票
									if (!"2"
											.equals(passenger.passengerTypeCode)) {
										// Every adult entry with the child's name and certificate
										// number loses one child; child entries are clones of
										// their adult, so these fields match. The child entry
										// itself is not removed here, because refreshAll
										// regenerates the children from the counts.
										if (passenger.isBuyChildren
												&& passenger.passengerName
														.equals(item.passengerName)
												&& passenger.certNo
														.equals(item.certNo)) {
											// 每删除一个儿童票，就给儿童数量减一
											passenger.childrenSize--;
											// 当儿童数量减为0
											if (passenger.childrenSize <= 0) {
												passenger.isBuyChildren = false;
											}
										}
									}
								}
								refreshAll();
							} else {
								// 点击删除的是成人票，是否带儿童
								if (item.isBuyChildren) {
									// An adult carrying children needs a second confirmation,
									// because clearing isSelected drops the adult, and refreshAll
									// then generates none of its children.
									DialogUtils.showConfirmDialog(
											mContext,
											null,
											"将一起删除" + item.passengerName + "携带的儿童乘客",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 点击的是确定
													if (which == DialogInterface.BUTTON_POSITIVE) {
														item.isBuyChildren = false;
														// 把孩子数量置空
														item.childrenSize = 0;
														// 把成人票选中置空
														item.isSelected = false;
														refreshAll();
													}
												}
											}, 1);
								} else {
									// With isSelected cleared, refreshAll leaves this adult out of
									// the rebuilt list.
									item.isSelected = false;
									refreshAll();
								}
							}
						}
					}
				}, 1);
	}

	/**
	 * 重构数据
	 * 
	 */
	private void refreshAll() {
		// The list is rebuilt first, so the adapter and header below see the expanded child
		// entries and the new seat count.
		refreshGuestDataAndSeatsAmount();
		selecetedCustomerAdapter.setItems(manager.selectListData);
		selecetedCustomerAdapter.notifyDataSetChanged();
		// Both branches post the sticky event, so subscribers recompute whether or not the list is
		// empty.
		if (manager.selectListData != null && manager.selectListData.size() > 0) {
			refreshCustomSize();
			refreshChildrenTicketTip();
			EventBus.getDefault().postSticky(
					new OrderFillinRefreshForCustomerEvent());
		} else {
			customerHint.setVisibility(View.VISIBLE);
			customerSize.setText("乘车人");
			hideChildrenTicketTip();
			EventBus.getDefault().postSticky(
					new OrderFillinRefreshForCustomerEvent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.railway_select_customer:
			// The picker opens only after the asynchronous login check reports success, using the
			// grab-task account name if one was given; the click event below is sent at once,
			// whatever the outcome.
			final Elong12306LoginModule module12306 = new Elong12306LoginModule(
					(Activity) mContext);
			module12306.checkAsync12306Login(10, userName12306,
					new Elong12306LoginModule.IGoto12306LoginCallBack() {
						@Override
						public void onLoginResult(boolean isSuccess) {
							if (isSuccess) {
								goToSelectCustomer();
							}
						}
					});
			CountlyEventManager
					.sendClickEvent("trainFillinOrderPage",
							"addPassenger");
			break;
		}
	}

	/**
	 * 选择乘客列表页
	 * 
	 */
	private void goToSelectCustomer() {
		Intent intent = new Intent(mContext,
				RailwaySelectCustomer12306Activity.class);
		// refreshAll swaps manager.selectListData for a new list and clears the old one, so the
		// response is re-pointed at the current list. When nothing has been chosen yet, the extra
		// is null.
		if (passengerListRes != null) {
			passengerListRes.passengerList = manager.selectListData;
		}
		intent.putExtra("passengerListRes", passengerListRes);
		intent.putExtra("ticketType", manager.ticketType);
		intent.putExtra("modeSwitch", manager.modeSwitch);
		((Activity) mContext).startActivityForResult(intent,
				ACTIVITY_SECLECT_CTCUSTOMER);
	}

	/**
	 * 刷新乘客数据及坐席
	 * 
	 */
	private void refreshGuestDataAndSeatsAmount() {
		// 重新校正乘客数据
		if (manager.selectListData != null) {
			// Every non-null passenger gets the current seat. Selected non-child passengers are
			// kept in order, each followed by childrenSize clones retyped as "2" with no children
			// of their own; old child entries are dropped. Example: a selected adult A with
			// childrenSize 2 and an unselected B give [A, child of A, child of A] and seatsAmount
			// 3.
			ArrayList<Passenger12306> tempSelectListData = new ArrayList<Passenger12306>();
			for (int i = 0; i < manager.selectListData.size(); i++) {
				Passenger12306 passenger = manager.selectListData.get(i);
				if (passenger != null) {
					passenger.trainSeat = manager.selectedTrainSeat;
					if (passenger.isSelected
							&& !passenger.passengerTypeCode
									.equals("2")) {
						tempSelectListData.add(passenger);
						/* 为携带儿童的乘车人添加儿童票 */
						if (passenger.isBuyChildren) {
							for (int j = 0; j < passenger.childrenSize; j++) {
								Passenger12306 children = new Passenger12306();
								// If cloning fails, the blank Passenger12306 created above is used
								// instead, still typed as a child.
								try {
									children = (Passenger12306) passenger
											.clone();
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
								children.setPassengerTypeCode("2");
								children.setPassengerTypeName("儿童");
								children.isBuyChildren = false;
								children.childrenSize = 0;
								tempSelectListData.add(children);
							}
						}
					}
				}
			}
			// The old list object is emptied, so any other holder of it, such as
			// passengerListRes.passengerList, sees an empty list until it is re-pointed.
			manager.selectListData.clear();
			manager.selectListData = tempSelectListData;
			manager.seatsAmount = manager.selectListData.size();
		}
	}
}
