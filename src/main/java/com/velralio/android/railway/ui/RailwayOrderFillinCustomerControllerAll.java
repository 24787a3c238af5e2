/*
 * Manages the list of passengers chosen for a train order: it opens a picker screen, takes back
 * the chosen passengers, and lets the user add children or remove passengers. It works in one of
 * two modes, fixed in the constructor: regular customers (RailwayCustomer) or 12306 passengers
 * (Passenger12306). listData holds every passenger the picker returned, each with its own
 * selection and child flags. resetSelectListData rebuilds selectListData and seatsAmount from that
 * pool, so each change edits listData first and then rebuilds. Insurance eligibility comes from
 * age, where age is worked out from the birthday.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectCustomer12306Activity;
import com.velralio.android.railway.activity.RailwaySelectCustomerActivity;
import com.velralio.android.railway.adapter.RailwayOrderFillinCustomerAllAdapter;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.entity.IdCard;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.PassengerListRes;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.entity.RailwayCustomerListEntity;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.RailwaySearchListTipModule;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加乘客箱
 **/
@Deprecated
public class RailwayOrderFillinCustomerControllerAll extends BaseUiController {

	/**
	 * Request code for the regular picker; onActivityResult checks for this value to read the
	 * result back.
	 */
	private final static int ACTIVITY_SECLECT_CTCUSTOMER = 10;
	/**
	 * Request code for a single newly added customer, handled by addCustomer in onActivityResult.
	 */
	private final static int ACTIVITY_ADD_CTCUSTOMER = 11;
	/**
	 * Request code for the 12306 picker.
	 */
	private final static int ACTIVITY_SECLECT_CTCUSTOMER_12306 = 12;

	/**
	 * Default ID type for addCustomer when the result carries none;
	 * checkInsuranceByBirthdayAndTicketType reads the birthday from the ID number only for type 0.
	 */
	private final static int Customer_Id_Type_IdentityCard = 0;

	TextView customerSize, customerHint;
	FlatternListView railway_selected_customer_list;
	ImageView  railway_select_customer;
	LinearLayout lv_children_ticket_tip;
	TextView tv_children_ticket_tip;

	// 已选列表信息
	private ArrayList<Serializable> selectListData = new ArrayList<Serializable>();
	// 所有选择乘客
	private ArrayList<Serializable> listData = new ArrayList<Serializable>();

	/**
	 * Number of seats: one for each selected adult plus that adult's childrenSize. It is
	 * recomputed only in resetSelectListData.
	 */
	int seatsAmount = 0;

	// 乘客信息
	RailwayOrderFillinCustomerAllAdapter customerAdapter;
	// 是否需要校验选择的乘客信息
	boolean isNeedCheckCustomer;
	TrainSeat selectedTrainSeat;
	/**
	 * Both are passed on unchanged to the adapter and to the 12306 picker.
	 */
	String ticketType, modeSwitch;

	/**
	 * Chooses the mode: the picker to launch, and the type that the casts in the delete and
	 * add-child paths expect.
	 */
	public boolean is12306Customer;

	public RailwayOrderFillinCustomerControllerAll(Activity act,
			boolean is12306Customer, TrainSeat selectedTrainSeat,
			String mTicketType, String modeSwitch) {
		super(act);
		customerAdapter = new RailwayOrderFillinCustomerAllAdapter(act, null,
				false, mTicketType, modeSwitch,
				new AddChildrenControlerClickListener(),
				new DeleteCustomerControlerClickListener());
		// railway_selected_customer_list must already be bound by the time super(act) returns, or
		// this line throws.
		railway_selected_customer_list.setAdapter(customerAdapter);

		// This image is the only view this class registers, so onViewClick always means "add
		// passenger".
		railway_select_customer.setOnClickListener(this);
		isNeedCheckCustomer = false;

		this.selectedTrainSeat = selectedTrainSeat;
		this.ticketType = mTicketType;
		this.modeSwitch = modeSwitch;

		this.is12306Customer = is12306Customer;

	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		customerSize = (TextView) act.findViewById(R.id.customer_size);
		customerHint = (TextView) act.findViewById(R.id.customer_hint);
		railway_selected_customer_list = (FlatternListView) act
				.findViewById(R.id.railway_selected_customer_list);
		railway_select_customer = (ImageView) act
				.findViewById(R.id.railway_select_customer);
		lv_children_ticket_tip = (LinearLayout) act
				.findViewById(R.id.lv_children_ticket_tip);
		tv_children_ticket_tip = (TextView) act
				.findViewById(R.id.tv_children_ticket_tip);
	}

	public List getSelectedCustomers() {
		return selectListData;
	}

	public ArrayList<Serializable> getAllCustomers() {
		return listData;
	}

	/**
	 * Rebuilds the selection from the pool and refreshes the adapter, the header count and the
	 * child-ticket tip. The seat argument is not read here; resetListTrainSeat is where the seat
	 * is assigned.
	 */
	public void updateSelectedCustomerUI(TrainSeat selectedTrainSeat) {
		resetSelectListData();
		customerAdapter.setData(selectListData);
		customerAdapter.notifyDataSetChanged();
		setCustomSize(selectListData == null ? 0 : selectListData.size());
		refreshChildrenTicketTip();

	}

	/**
	 * Sets the buy-insurance flag only on passengers who are eligible by age. Ineligible ones keep
	 * their current value. The adapter is told of the change once for each entry.
	 */
	public void setInsuranceOpen(boolean isInsuranceOpen) {
		customerAdapter.setInsuranceOpen(isInsuranceOpen);
		for (int index = 0; index < selectListData.size(); index++) {
			Serializable customerInfo = selectListData.get(index);
			if (customerInfo instanceof RailwayCustomer) {
				// 常客
				if (checkInsuranceByBirthdayAndTicketType((RailwayCustomer) customerInfo)) {
					((RailwayCustomer) customerInfo)
							.setIsbuyinsurance(String.valueOf(isInsuranceOpen));
				}
			} else if (customerInfo instanceof Passenger12306) {
				// 12306乘客
				if (checkInsuranceByBirthdayAndTicketType12306((Passenger12306) customerInfo)) {
					((Passenger12306) customerInfo)
							.setBuyInsurance(
									isInsuranceOpen ? true : false);
				}
			}
			customerAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Builds the header text. Zero shows the plain label and the hint. Otherwise it shows the
	 * count and the room left out of 5.
	 */
	private void setCustomSize(int customSize) {
		if (customSize == 0) {
			customerHint.setVisibility(View.VISIBLE);
			customerSize.setText("乘车人");
		} else {
			customerHint.setVisibility(View.GONE);

			// For customSize 2 this gives "乘车人(共2人,还可以添加3人)". Index 3 is "(", index 4 is "共",
			// index 5 is the digit 2, and the last character is ")".
			String customerText = "乘车人(共" + customSize + "人,还可以添加"
					+ (5 - customSize) + "人)";
			SpannableString ss = new SpannableString(customerText);
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
			// From the bracket to the end, the text is drawn at 12dp. The label "乘车人" keeps its
			// normal size.
			ss.setSpan(ass, 3, ss.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan fcs1 = new ForegroundColorSpan(act.getResources()
					.getColor(R.color.railway_order_fillin_hint));
			ss.setSpan(fcs1, 4, ss.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 灰色
			ForegroundColorSpan fcs2 = new ForegroundColorSpan((int) 0xFF999999);
			ss.setSpan(fcs2, ss.length() - 1, ss.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 红色
			ForegroundColorSpan fcs3 = new ForegroundColorSpan((int) 0xFFFF5555);
			// Only the character at index 5 is red. That is the passenger count while it has one
			// digit.
			ss.setSpan(fcs3, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			customerSize.setText(ss);
		}
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		// Any click on the registered view opens the picker.
		onAddCustomerClick();
	}

	public void showChildrenTicketTip(String childrenTicketTip) {
		tv_children_ticket_tip.setText(childrenTicketTip);
		lv_children_ticket_tip.setVisibility(View.VISIBLE);

	}

	public void hideChildrenTicketTip() {
		lv_children_ticket_tip.setVisibility(View.GONE);
	}

	public void onAddCustomerClick() {
		MobclickAgent.onEvent(act,
				"Railway_TrainFillOrderVC_clickCustomerSelBtn");
		// Logs the click to analytics on both sides of the navigation. Neither call changes the
		// selection.
		gotoRailwaySelectCustomer();
		CountlyEventManager.sendClickEvent("trainFillinOrderPage",
				"addPassenger");// 添加乘客
	}

	/**
	 * 跳转到乘客选择页面
	 */
	private void gotoRailwaySelectCustomer() {
		// In regular mode, only RailwayCustomer entries from the pool are sent. The picker gets
		// back the current pool with its selection flags.
		if (!is12306Customer) {
			Intent intent = new Intent(act, RailwaySelectCustomerActivity.class);
			RailwayCustomerListEntity customerList = new RailwayCustomerListEntity();

			ArrayList<RailwayCustomer> mRailwayCustomerList = new ArrayList<RailwayCustomer>();
			if (listData != null) {
				for (Serializable item : listData) {
					if (item != null && item instanceof RailwayCustomer) {
						mRailwayCustomerList.add((RailwayCustomer) item);
					}
				}

			}
			customerList.setCustomerData(mRailwayCustomerList);
			intent.putExtra("customerList", customerList);
			// The regular picker also gets the check flag and the seat. The 12306 picker gets
			// ticketType and modeSwitch instead.
			intent.putExtra("isNeedCheckCustomer", isNeedCheckCustomer);
			intent.putExtra("trainseat", selectedTrainSeat);
			act.startActivityForResult(intent, ACTIVITY_SECLECT_CTCUSTOMER);
		} else {
			Intent intent = new Intent(act,
					RailwaySelectCustomer12306Activity.class);
			ArrayList<Passenger12306> passengerList = new ArrayList<Passenger12306>();
			if (listData != null) {
				for (Serializable item : listData) {
					if (item != null && item instanceof Passenger12306) {
						passengerList.add((Passenger12306) item);
					}
				}
			}

			// 12306 passengers are sent wrapped in a PassengerListRes. getSelectCustomerData12306
			// later reads them back under the same extra key.
			PassengerListRes passengerListRes = new PassengerListRes();
			passengerListRes.passengerList = passengerList;

			intent.putExtra("passengerListRes", passengerListRes);
			intent.putExtra("ticketType", ticketType);
			intent.putExtra("modeSwitch", modeSwitch);
			act.startActivityForResult(intent,
					ACTIVITY_SECLECT_CTCUSTOMER_12306);
		}

	}

	/**
	 * 给联系人添加儿童
	 */
	private void addChildrenByIndex(int index) {
		// Children take seats, so the limit of 5 counts selectListData, which holds both adults
		// and child clones.
		MobclickAgent.onEvent(act, "Railway_TrainFillOrderVC_clickAddChild");
		if (selectListData != null && selectListData.size() >= 5) {
			ToastUtils.showToast(act, "最多选择5名乘客");
		} else {
			if (selectListData != null) {
				// The entry at index must be an adult of the current mode's type, or the cast
				// fails. Adults in selectListData are the same objects as in listData, so the
				// increment goes into the pool.
				if (!is12306Customer) {
					RailwayCustomer customer = (RailwayCustomer) selectListData
							.get(index);
					customer.isBuyChildren = true;
					// Each call adds one child. resetSelectListData later expands this count into
					// that many child entries.
					customer.childrenSize = customer.childrenSize + 1;
				} else {
					Passenger12306 passenger = (Passenger12306) selectListData
							.get(index);
					passenger.isBuyChildren = true;
					passenger.childrenSize = passenger.childrenSize + 1;
				}
				refreshCustomerData(isNeedCheckCustomer);

			}

		}

	}

	/**
	 * 弹框确认移出乘客
	 * 
	 * @param position
	 *            索引
	 */
	private void showDeleteTips(final int position) {
		// Deletes only on the positive button. Any other button leaves everything as it was.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					configDeleteCustomer(position);
				}
			}
		};
		DialogUtils.showConfirmDialog(act, null,
				act.getString(R.string.delete_warning), listener, 1);
	}

	/**
	 * 确定删除人员
	 * 
	 * @param position
	 */
	private void configDeleteCustomer(int position) {
		// Picks one of three delete paths. A child entry comes first, then an adult who has
		// children (which asks a second time), then a plain adult.
		boolean isChild = false;
		boolean isBuyChildren = false;
		if (!is12306Customer) {
			RailwayCustomer customer = (RailwayCustomer) selectListData
					.get(position);
			isBuyChildren = customer.isBuyChildren;
			// For regular customers the child type is "0"; for 12306 passengers it is "2".
			// passengerType must not be null here.
			if (customer.passengerType.equals("0")) {
				isChild = true;
			}
		} else {
			Passenger12306 passenger = (Passenger12306) selectListData
					.get(position);
			isBuyChildren = passenger.isBuyChildren;
			if ("2".equals(passenger.passengerTypeCode)) {
				isChild = true;
			}
		}

		if (isChild) {
			deleChildrenCustomer(position);
		} else if (isBuyChildren) {
			deleteCustomerWithChildren(position);
		} else {
			deleteCustomerNoChildren(position);
		}

		if (isChild) {
			CountlyEventManager.sendClickEvent("trainFillinOrderPage",
					"delChild");
		} else {
			CountlyEventManager.sendClickEvent("trainFillinOrderPage",
					"delPassenger");
		}

	}

	/**
	 * 不带儿童移除普通成人
	 * 
	 * @param position
	 */
	private void deleteCustomerNoChildren(int position) {
		// The adult entries in selectListData are the same objects as in listData, so indexOf
		// finds the pool entry to deselect.
		int index = listData.indexOf(selectListData.get(position));

		if (is12306Customer) {
			((Passenger12306) listData.get(index)).isSelected = false;
		} else {
			((RailwayCustomer) listData.get(index)).isSelected = false;
		}

		// Rebuilding from the pool drops the deselected passenger from selectListData and from
		// seatsAmount.
		resetSelectListData();
		refreshCustomerData(isNeedCheckCustomer);
	}

	/**
	 * 带儿童移除人
	 */

	private void deleteCustomerWithChildren(final int position) {

		// The name goes into the confirmation text, so the user sees whose children will be
		// removed too.
		String pName = "";

		if (!is12306Customer) {
			pName = ((RailwayCustomer) selectListData.get(position))
					.getName();
		} else {
			pName = ((Passenger12306) selectListData.get(position))
					.getPassengerName();
		}

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// position is looked up only when the user confirms, against selectListData as
					// it is at that moment.
					int index = listData.indexOf(selectListData.get(position));
					if (!is12306Customer) {
						((RailwayCustomer) listData.get(index)).isBuyChildren = false;
						((RailwayCustomer) listData.get(index)).childrenSize = 0;
						((RailwayCustomer) listData.get(index)).isSelected = false;
					} else {
						((Passenger12306) listData.get(index)).isBuyChildren = false;
						((Passenger12306) listData.get(index)).childrenSize = 0;
						((Passenger12306) listData.get(index)).isSelected = false;
					}

					// Clearing childrenSize and isSelected together means the rebuild drops both
					// the adult and every clone of that adult's children.
					resetSelectListData();
					refreshCustomerData(isNeedCheckCustomer);
				}
			}
		};
		DialogUtils.showConfirmDialog(act, null, "将一起删除" + pName
				+ "携带的儿童乘客", listener, 1);
	}

	/**
	 * 删除儿童
	 * 
	 * @param position
	 */
	private void deleChildrenCustomer(int position) {
		// A child entry is a clone of its adult, so the adult is found by matching name and ID
		// number. Each matching pool entry that has children loses one.
		for (Serializable item : listData) {
			if (item instanceof RailwayCustomer) {
				RailwayCustomer customer = (RailwayCustomer) item;
				if (findCustodianCustomer(position, customer)) {
					customer.childrenSize--;
					// Once the count reaches zero, the adult no longer counts as carrying
					// children. That also sends later deletes down the plain-adult path.
					if (customer.childrenSize <= 0) {
						customer.isBuyChildren = false;
					}
				}
			} else if (item instanceof Passenger12306) {
				Passenger12306 passenger = (Passenger12306) item;
				if (findCustodianCustomer12306(position, passenger)) {
					passenger.childrenSize--;
					if (passenger.childrenSize <= 0) {
						passenger.isBuyChildren = false;
					}
				}
			}

		}

		refreshCustomerData(isNeedCheckCustomer);
	}

	/**
	 * 判断是否是看护人
	 * 
	 * @param position
	 * @param customer
	 * @return
	 */
	private boolean findCustodianCustomer(int position, RailwayCustomer customer) {
		// True only for an adult who carries children and whose Name and id_no equal those of the
		// selected entry at position. That entry must be a RailwayCustomer.
		return customer.isBuyChildren
				&& customer.Name
						.equals((((RailwayCustomer) selectListData
								.get(position)).Name))
				&& customer.id_no
						.equals((((RailwayCustomer) selectListData
								.get(position)).id_no));
	}

	/**
	 * 判断12306 是否是陪同儿童的成人
	 */

	private boolean findCustodianCustomer12306(int position, Passenger12306 customer) {
		// Same as the regular check, but it compares passengerName and certNo of 12306 passengers.
		return customer.isBuyChildren
				&& customer.passengerName
						.equals((((Passenger12306) selectListData.get(position)).passengerName))
				&& customer.certNo
						.equals((((Passenger12306) selectListData.get(position)).certNo));
	}

	/**
	 * 儿童票提示语
	 * 
	 */
	private void refreshChildrenTicketTip() {
		// With an empty selection the tip is hidden here, and the count below stays 0, so the last
		// branch hides it again.
		if (selectListData == null || selectListData.size() == 0) {
			hideChildrenTicketTip();
		}
		int childrenCount = 0;
		for (Serializable customer : selectListData) {
			if (customer instanceof RailwayCustomer) {
				if ("0".equals(((RailwayCustomer) customer).getPassengerType())) {
					childrenCount++;
				}
			} else if (customer instanceof Passenger12306) {
				if ("2".equals(((Passenger12306) customer).passengerTypeCode)) {
					childrenCount++;
				}
			}
		}

		// 获取儿童票提示语
		String childrenTicketTip = new RailwaySearchListTipModule(act)
				.getTip("childrenTicketTip");
		// The tip appears only when at least one child is selected and the tip module returns
		// non-empty text for the key "childrenTicketTip".
		if (childrenCount > 0 && !TextUtils.isEmpty(childrenTicketTip)) {
			showChildrenTicketTip(childrenTicketTip);
		} else {
			hideChildrenTicketTip();
		}
	}

	/**
	 * 更新相关联的数据
	 * 
	 * @param isNeedCheckCustomer
	 */
	public void refreshCustomerData(boolean isNeedCheckCustomer) {
	}

	/**
	 * 获取所选乘客和儿童总个数
	 * 
	 * @return
	 */
	public int getSeatsAmount() {
		return seatsAmount;
	}

	/**
	 * 所选乘客和儿童重置
	 */
	private void resetSelectListData() {
		// Resets everything from listData. Each selected adult is followed by childrenSize cloned
		// child entries. For example, adult A with two children and adult B with none gives [A,
		// A-child, A-child, B] and seatsAmount 4.
		seatsAmount = 0;
		selectListData.clear();
		if (listData != null && listData.size() > 0) {
			for (Serializable item : listData) {
				if (item instanceof RailwayCustomer) {
					RailwayCustomer customer = (RailwayCustomer) item;
					if (customer.isSelected) {
						seatsAmount++;
						selectListData.add(customer);
						if (customer.isBuyChildren) {
							for (int i = 0; i < customer.childrenSize; i++) {
								RailwayCustomer children = new RailwayCustomer();
								try {
									children = (RailwayCustomer) customer
											.clone();
									// The clone is marked as a child ("0") and carries no children
									// of its own. This keeps it from being expanded again, and
									// lets the delete and insurance code tell it apart.
									children.passengerType = "0";
									children.isBuyChildren = false;
									children.childrenSize = 0;
									selectListData.add(children);
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}

							}
							// Children are added to the seat count together, in one step, after
							// the loop.
							seatsAmount += customer.childrenSize;
						}
					}
				} else if (item instanceof Passenger12306) {
					Passenger12306 passenger = (Passenger12306) item;
					if (passenger.isSelected) {
						seatsAmount++;
						selectListData.add(passenger);
						if (passenger.isBuyChildren) {
							for (int i = 0; i < passenger.childrenSize; i++) {
								Passenger12306 children = new Passenger12306();
								try {
									children = (Passenger12306) passenger
											.clone();
									// 12306 child clones use type code "2", which is what
									// configDeleteCustomer and refreshChildrenTicketTip test for.
									children.passengerTypeCode = "2";
									children.isBuyChildren = false;
									children.childrenSize = 0;
									selectListData.add(children);
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
							}
							seatsAmount += passenger.childrenSize;
						}
					}
				}
			}

		}

	}

	/**
	 * Returns true only when the result is RESULT_OK, carries data, and has one of this class's
	 * three request codes. Otherwise the caller handles the result. Each case replaces or extends
	 * the pool, rebuilds the selection, and reads the check flag back.
	 */
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data, TrainSeat selectedTrainSea) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			// 选择已有联系人
			case ACTIVITY_SECLECT_CTCUSTOMER:
				getSelectCustomerData(data);
				resetSelectListData();
				isNeedCheckCustomer = data.getBooleanExtra(
						"isNeedCheckCustomer", false);
				refreshCustomerData(isNeedCheckCustomer);
				return true;

			// 添加联系人
			case ACTIVITY_ADD_CTCUSTOMER:
				// This is the only case that uses the seat argument. The new customer is bound to
				// that seat.
				addCustomer(data, selectedTrainSea);
				resetSelectListData();
				isNeedCheckCustomer = data.getBooleanExtra(
						"isNeedCheckCustomer", false);
				refreshCustomerData(isNeedCheckCustomer);
				return true;
			case ACTIVITY_SECLECT_CTCUSTOMER_12306:
				getSelectCustomerData12306(data);
				resetSelectListData();
				isNeedCheckCustomer = data.getBooleanExtra(
						"isNeedCheckCustomer", false);
				refreshCustomerData(isNeedCheckCustomer);

				return true;
			}
		}
		// A cancelled result or a result without data leaves the selection unchanged.
		return false;
	}

	/**
	 * 序列化传递页面获取选择乘客数据
	 */
	private void getSelectCustomerData(Intent data) {
		// A missing extra is treated as an empty list, which leaves the pool empty.
		RailwayCustomerListEntity customerList = (RailwayCustomerListEntity) data
				.getSerializableExtra("customerList");
		if (customerList == null) {
			customerList = new RailwayCustomerListEntity();
		}
		// The returned customers replace the whole pool, as on the 12306 path below.
		listData.clear();
		for (RailwayCustomer customer : customerList.getCustomerData()) {
			listData.add(customer);
		}
		resetSelectListData();
	}

	/**
	 * 获取12306乘客数据
	 * 
	 */
	private void getSelectCustomerData12306(Intent data) {
		PassengerListRes passengerListRes = (PassengerListRes) data
				.getSerializableExtra("passengerListRes");
		data.getStringExtra("userMobile");
		// The pool is cleared before reading. A null response therefore leaves no passengers at
		// all.
		listData.clear();
		if (passengerListRes != null) {
			for (Passenger12306 passenger : passengerListRes.passengerList) {
				listData.add(passenger);
			}
		}
		resetSelectListData();

	}

	/**
	 * 添加联系人
	 * 
	 * @param data
	 */
	private void addCustomer(Intent data, TrainSeat selectedTrainSeat) {
		// Builds one customer from the result extras. Without "customer_idtype" the ID type
		// defaults to 0.
		RailwayCustomer customer = new RailwayCustomer();
		customer.setName(data.getStringExtra("customer_name"));
		customer.setIdType(data.getIntExtra("customer_idtype", Customer_Id_Type_IdentityCard));
		customer.setId_no(data.getStringExtra("CustomerId"));
		// The display fields join the ID type name with the ID number. The second one is the same
		// joined text, passed through asteriskCred.
		customer.setId_nameno(Utils.joinText(data.getStringExtra("customer_idname"), data.getStringExtra("CustomerId")));
		customer.setId_namenonew(StringUtils.asteriskCred(Utils.joinText(data.getStringExtra("customer_idname"), data.getStringExtra("CustomerId"))));
		customer.setIdTypeName(data.getStringExtra("customer_idname"));
		customer.setId(data.getIntExtra("id", 0));
		customer.setBirthdayStr(data.getStringExtra("birthday"));

		// The new customer enters already selected, so the next rebuild puts it in selectListData.
		customer.setSelected(true);
		customer.setTrainSeat(selectedTrainSeat);
		// The passenger id is generated after the other fields are set, from the filled-in
		// customer.
		customer.setPassengerId(RailwayUtils.generatePassengerId(customer));
		// An empty pool is swapped for a new list before the customer is appended.
		if (this.listData == null || this.listData.isEmpty()) {
			this.listData = new ArrayList<Serializable>();
		}
		listData.add(customer);
	}

	/**
	 * 获取投保个数
	 * 
	 * @return
	 */

	public int getInsuranceAmount() {
		// Counts the entries of selectListData, child clones included, that pass the age check for
		// their type.
		int number = 0;
		if (selectListData != null && selectListData.size() > 0) {
			number = getInsuranceCustomerCount(selectListData);
		}
		return number;
	}

	/**
	 * 获取购买保险的乘客个数
	 * 
	 * @param customers
	 * @return
	 */
	private int getInsuranceCustomerCount(List<Serializable> customers) {
		int count = 0;
		if (customers != null && customers.size() > 0) {
			for (int index = 0; index < customers.size(); index++) {
				Serializable customer = customers.get(index);
				// Regular child clones ("0") never count. 12306 entries are counted by birthday
				// alone, so a 12306 child clone counts when the adult's birthday passes.
				if (customer instanceof RailwayCustomer) {
					if (checkInsuranceByBirthdayAndTicketType(((RailwayCustomer) customer))) {
						count++;
					}
				} else if(customer instanceof Passenger12306) {
					if (checkInsuranceByBirthdayAndTicketType12306(((Passenger12306) customer))) {
						count++;
					}
				}
			}
		}
		return count;
	}
	/**
	 * 12306乘客是否可投保
	 */
	private boolean checkInsuranceByBirthdayAndTicketType12306(
			Passenger12306 customerInfo) {
		// Eligible when the passenger is at least 1 full year old or at least 30 days old, and
		// younger than 80. For example, age 0 and 20 days gives false, age 0 and 45 days gives
		// true, and age 80 gives false.
		String birthday = customerInfo.getBirthday();
		//大于等于1岁且小于80岁或年龄为0的生日大于等于30天  投保成功 否则投保不成功
		int age = getAge(birthday);
		int date = getDate(birthday);
		if((age>=1 ||date>=30)&&age<80){
			return true;
		}
		return false;
	}

	/**
	 * 常客是否可投保
	 */
	private boolean checkInsuranceByBirthdayAndTicketType(
			RailwayCustomer customerInfo) {
		int m_guestIdtype = customerInfo.getIdType();
		// getId_no must not be null here. It is read before the child check.
		String m_guestIdnumber = customerInfo.getId_no().toString();

		String passengerType = customerInfo.getPassengerType();
		if ("0".equals(passengerType)) {
			//儿童不投保
			return false;
		} else {
			// For ID type 0, the birthday comes from parsing the ID number. Any other type uses
			// the stored birthday field.
			if (m_guestIdtype == 0) {
				IdCard idCard = Utils.parseIdCard(m_guestIdnumber);
				String birthday = idCard.getBirthday();
				//大于等于1岁且小于80岁或年龄为0的生日大于等于30天  投保成功 否则投保不成功
				int age = getAge(birthday);
				int date = getDate(birthday);
				if(age>=1 ||date>=30){//投保成功
					if(age>=80){//年龄大于80  投保不成功
						return false;
					}
				}else{
					return false;
				}
				return true;
			}else { 
				// A non-ID-card customer with no birthday is never eligible.
				if (Utils.isEmptyString(customerInfo.getBirthDay())){
					return false; 
				}else{
					SimpleDateFormat dateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
					// The stored birthday goes through parseJSONDate and is then formatted as
					// yyyy-MM-dd, which is the layout getAge and getDate parse.
					String birthday = dateFormat.format(Utils.parseJSONDate(customerInfo.getBirthDay()).getTime());
					int age = getAge(birthday);
					int date = getDate(birthday);
					// This uses the same rule as the 12306 check: at least 1 year or 30 days old,
					// and under 80.
					if(age>=1 ||date>=30){
						if(age>=80){
							return false;
						}
					}else{
						return false;
					}
					return true;
			}
			}
		}
	}
	
	/**
	 * 获取乘客周岁年龄
	 * 
	 * @param birthday
	 * @return
	 */
	private int getAge(String birthday) {
		// Expects yyyy-MM-dd. The year is taken from characters 0-4, the month from 5-7, and the
		// day from 8 to the end.
		int burnYear = Integer.parseInt(birthday.substring(0, 4));
		int burnMonth = Integer.parseInt(birthday.substring(5, 7));
		int burnDay = Integer.parseInt(birthday.substring(8,
				birthday.length()));

		Calendar calender = CalendarUtils.getCalendarInstance();
		int year = calender.get(Calendar.YEAR);
		// Calendar months start at 0, so one is added to compare with the 1-based month in the
		// string.
		int month = calender.get(Calendar.MONTH) + 1;
		int day = calender.get(Calendar.DATE);
		int age = 0;
		// A birth year that is not before the current year gives age 0.
		if((year - burnYear)>0){
			// Counts completed years. Suppose someone was born on the 15th of June 24 years ago
			// and today is the 14th of June. The month difference is 0 and the day difference is
			// -1, so the age is 23.
			if ((month - burnMonth) > 0) {// 过了生日
				age = year - burnYear;
			} else if ((month - burnMonth) == 0) {// 在生日所在月
				if ((day - burnDay) >= 0) {// 到了生日
					age = year - burnYear;
				} else {// 没到生日
					age = year - burnYear - 1;
				}

			} else {// 没过生日
				age = year - burnYear - 1;
			}
		}
		return age;
	}

	/**
	 * 获取乘客出生至今的天数
	 * 
	 * @param birthday
	 *            "2013-06-05"
	 * @return
	 */

	private int getDate(String birthday) {
		// The birthday string goes through Utils.parseDate. The day count from it to now comes
		// from CalendarUtils.getDaysBetween.
		Calendar input_calendar = Utils.parseDate(birthday);// 用生日时间
		Calendar calender = CalendarUtils.getCalendarInstance();
		int dayTotals = CalendarUtils.getDaysBetween(input_calendar, calender);
		return dayTotals;
	}

	/**
	 * 选定当前车次后需要刷新乘客下的车次信息
	 * 
	 * @param selectedTrainSeat
	 */
	public void resetListTrainSeat(TrainSeat selectedTrainSeat) {
		// Gives every selected entry the chosen seat, child clones included. Any entry that is not
		// a RailwayCustomer is cast to Passenger12306.
		if (selectListData != null && selectListData.size() > 0) {
			for (int index = 0; index < selectListData.size(); index++) {
				if (selectListData.get(index) instanceof RailwayCustomer) {
					((RailwayCustomer) selectListData.get(index))
							.setTrainSeat(selectedTrainSeat);
				} else {
					((Passenger12306) selectListData.get(index))
							.setTrainSeat(selectedTrainSeat);
				}

			}
		}
	}

	/**
	 * 乘客相关操作 删除、添加儿童
	 * 
	 * 
	 * 
	 */

	/**
	 * 添加儿童回调
	 */
	public class AddChildrenControlerClickListener {
		/**
		 * Logs the tap, then enforces the limit of 5 before addChildrenByIndex checks it again.
		 */
		public void onAddChildrenClick(int position) {
			CountlyEventManager.sendClickEvent("trainFillinOrderPage",
					"addChild");// 添加儿童
			if (selectListData != null && selectListData.size() >= 5) {
				ToastUtils.showToast(act, "最多选择5名乘客");
			} else {
				addChildrenByIndex(position);
			}
		}
	}

	public class DeleteCustomerControlerClickListener {
		/**
		 * Deleting always goes through a confirmation dialog first. Nothing is removed until the
		 * user presses the positive button.
		 */
		public void onDeleteClick(int position) {
			// 删除乘客
			showDeleteTips(position);
		}
	}

}
