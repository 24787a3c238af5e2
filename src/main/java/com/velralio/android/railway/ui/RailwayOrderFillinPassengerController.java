/*
 * Manages the passengers chosen for a ticket order. passengerList holds everything returned by the
 * passenger picker, and each entry carries isSelected, isBuyChildren and childrenSize flags.
 * resetSelectListData derives selectPassengers and seatsAmount from those flags, adding one cloned
 * child entry with type code "0" for each unit of childrenSize. Adding a passenger opens the
 * picker for a result, and onActivityResult replaces passengerList and rebuilds the derived data.
 * Deleting a passenger or adding a child edits the flags and then calls refreshCustomerData, which
 * is empty here. updateSelectedCustomerUI pushes the derived list to the adapter and refreshes the
 * count header and the child-ticket tip.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySelectCustomerV2Activity;
import com.velralio.android.railway.adapter.RailwayOrderFillinPassengerAdapter;
import com.velralio.android.railway.api.entity.GetPassengersResult;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;

import java.util.ArrayList;

public class RailwayOrderFillinPassengerController extends BaseUiController implements
		RailwayOrderFillinPassengerAdapter.OnCustomerItemClickListener {
	private FlatternListView mListView;
	private RailwayOrderFillinPassengerAdapter mPassengerAdapter;

	private TextView customerHint;
	private TextView customerSize;
	private RelativeLayout railway_select_customer;
	private LinearLayout lv_children_ticket_tip;
	private TextView tv_children_ticket_tip;


	/**
	 * Source list from the picker; the selection and child flags on its entries decide everything
	 * derived below.
	 */
	private ArrayList<Passenger> passengerList = new ArrayList<Passenger>();
	/**
	 * Derived from passengerList: the selected adults followed by their cloned child entries,
	 * rebuilt in place on each reset.
	 */
	private ArrayList<Passenger> selectPassengers = new ArrayList<Passenger>();

	/**
	 * Seats needed: one for each selected passenger plus that passenger's childrenSize.
	 */
	private int seatsAmount = 0;

	/**
	 * mListView and railway_select_customer are used here, so they must already be set when this
	 * body runs after super(act).
	 */
	public RailwayOrderFillinPassengerController(Activity act) {
		super(act);
		railway_select_customer.setOnClickListener(this);
		mPassengerAdapter = new RailwayOrderFillinPassengerAdapter(act, this);
		mListView.setAdapter(mPassengerAdapter);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		customerSize = (TextView) act.findViewById(R.id.customer_size);
		customerHint = (TextView) act.findViewById(R.id.customer_hint);
		mListView = (FlatternListView) act.findViewById(R.id.railway_selected_customer_list);
		railway_select_customer = (RelativeLayout) act.findViewById(R.id.railway_select_customer);
		lv_children_ticket_tip = (LinearLayout)act.findViewById(R.id.lv_children_ticket_tip);
		tv_children_ticket_tip = (TextView)act.findViewById(R.id.tv_children_ticket_tip);
	}

	/**
	 * 获取选中乘客数组
	 */
	public ArrayList<Passenger> getSelectedCustomers(){
		return selectPassengers;
	}

	public boolean isSelectStudentOrChild() {
		if (selectPassengers == null)
			return false;
		for (Passenger ps : selectPassengers) {
			// Returns true if any selected entry, cloned child entries included, has type code "2"
			// or "0".
			if (TextUtils.equals(ps.passengerTypeCode, "2")
					|| TextUtils.equals(ps.passengerTypeCode, "0")) {
				return true;
			}
		}
		return false;
	}

	public void updateSelectedCustomerUI() {
		// Rebuilds the derived list from passengerList first, so the adapter, the header and the
		// tip all reflect the current flags.
		resetSelectListData();
		mPassengerAdapter.setItems(selectPassengers);
		mPassengerAdapter.notifyDataSetChanged();
		setCustomSize(selectPassengers == null ? 0 : selectPassengers.size());
		refreshChildrenTicketTip();
	}

	// 购票数目
	private void setCustomSize(int customSize) {
		if (customSize == 0) {
			customerHint.setVisibility(View.VISIBLE);
			customerSize.setText("乘车人");
		} else {
			customerHint.setVisibility(View.GONE);
			// The limit is five passengers: with 3 selected the text reads 乘车人(共3人,还可以添加2人).
			String customerText = "乘车人(共" + customSize + "人,还可以添加" + (5 -customSize) + "人)";
			SpannableString ss = new SpannableString(customerText);
			// 设置字体大小
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
			// Everything from index 3, the opening bracket after 乘车人, is drawn at 12dp.
			ss.setSpan(ass, 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//设置字体颜色
			ForegroundColorSpan fcs1 = new ForegroundColorSpan(act.getResources().getColor(R.color.railway_order_fillin_hint));
			// The hint color starts at index 4, the character 共. The span at index 5 then turns
			// the count digit red, and the final bracket is made gray.
			ss.setSpan(fcs1, 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan fcs2 = new ForegroundColorSpan(0xff999999);
			ss.setSpan(fcs2, ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan fcs3 = new ForegroundColorSpan(0xFFFF5555);
			ss.setSpan(fcs3, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			customerSize.setText(ss);
		}
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		// Every click routed here opens the passenger picker, whichever view was clicked.
		onAddCustomerClick();
	}

	private void showChildrenTicketTip(String childrenTicketTip) {
		tv_children_ticket_tip.setText(childrenTicketTip);
		lv_children_ticket_tip.setVisibility(View.VISIBLE);
	}

	private void hideChildrenTicketTip() {
		lv_children_ticket_tip.setVisibility(View.GONE);
	}

	/**
	 * 添加乘客
	 */
	private void onAddCustomerClick() {
		Intent intent = new Intent(act, RailwaySelectCustomerV2Activity.class);
		GetPassengersResult passengersResult = new GetPassengersResult();
		// The whole passengerList, not only the selected entries, is passed to the picker.
		passengersResult.passengers = passengerList;
		intent.putExtra("transfer_passenger", passengersResult);
		// onActivityResult below does not check the request code.
		act.startActivityForResult(intent, JSONConstants.REQUESTCODE_PASSENGER);
	}

	/**
	 * 删除乘客
	 */
	private void showDeleteTips(final Passenger passenger) {
		DialogUtils.showConfirmDialog(act, null, act.getString(R.string.delete_warning), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button deletes; any other button leaves the passenger
				// unchanged.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					configDeleteCustomer(passenger);
				}
			}
		}, 1);
	}

	/**
	 * 如果删除某个人，该乘客已经购买了带孩子的票，就要做另一个显示，该乘客是携带儿童的
	 */
	private void configDeleteCustomer(final Passenger passenger) {
		// Child entries are clones, so deleting one changes the adult it was cloned from rather
		// than removing an entry from passengerList.
		if (TextUtils.equals("0", passenger.passengerTypeCode)) { //直接删除儿童乘车人
			deleChildren(passenger);
		} else {
			if (passenger.isBuyChildren) {
				// An adult who carries children needs a second confirmation; it then clears the
				// child count and the selection together.
				deleteCustomerWithChildren(passenger);
			} else {
				deleteCustomerNoChildren(passenger);
			}
		}
	}

	/**
	 * 删除乘客，但是不带儿童票
	 */
	private void deleteCustomerNoChildren(Passenger passenger) {
		// The adult is found in passengerList with indexOf, which matches entries through equals.
		int index = passengerList.indexOf(passenger);
		Passenger person = passengerList.get(index);
		person.isSelected = false;
		resetSelectListData();
		refreshCustomerData();
	}

	/**
	 * 删除乘客同时有儿童票
	 */
	private void deleteCustomerWithChildren(final Passenger passenger) {
		DialogUtils.showConfirmDialog(act, null, "将一起删除" + passenger.passengerName + "携带的儿童乘客", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					int index = passengerList.indexOf(passenger);
					passengerList.get(index).isBuyChildren = false;
					passengerList.get(index).childrenSize = 0;
					passengerList.get(index).isSelected = false;
					resetSelectListData();
					refreshCustomerData();
				}
			}
		}, 1);
	}

	/**
	 * 删除儿童
	 */
	private void deleChildren(Passenger children) {
		for (Passenger passenger : passengerList) {
			// A clone keeps its adult's name and certNo, so those two fields find the adult. Each
			// matching adult loses one child, and reaching zero clears its isBuyChildren flag.
			if (passenger.isBuyChildren && TextUtils.equals(passenger.passengerName, children.passengerName) && TextUtils.equals(passenger.certNo, children.certNo)) {
				passenger.childrenSize--;
				if (passenger.childrenSize <= 0) {
					passenger.isBuyChildren = false;
				}
			}
		}
		refreshCustomerData();
	}

	private void refreshChildrenTicketTip() {
		if (selectPassengers == null || selectPassengers.size() == 0) {
			hideChildrenTicketTip();
		}
		// Counts the cloned child entries, those with type code "0". The tip shows only when there
		// is at least one and the stored childrenTicketTip text is not empty.
		int childrenCount = 0;
		for (Passenger passenger : selectPassengers) {
			if (TextUtils.equals("0", passenger.passengerTypeCode)) {
				childrenCount++;
			}
		}

		String childrenTicketTip = SharedPreferenceToolsForTrain.getInstance().getTip(act, "childrenTicketTip");

		if (childrenCount > 0 && !TextUtils.isEmpty(childrenTicketTip)) {
			showChildrenTicketTip(childrenTicketTip);
		} else {
			hideChildrenTicketTip();
		}
	}

	public void refreshCustomerData(){}

	public int getSeatsAmount() {
		return seatsAmount;
	}

	/**
	 * 重置选中数据
	 */
	private void resetSelectListData() {
		// Both outputs are rebuilt from scratch, so repeated calls do not count anything twice.
		// For example, one selected adult with childrenSize 2 gives three entries and seatsAmount
		// 3.
		seatsAmount = 0;
		selectPassengers.clear();
		if (passengerList != null && passengerList.size() > 0) {
			for (Passenger passenger : passengerList) {
				if (passenger.isSelected) {
					++seatsAmount;
					selectPassengers.add(passenger);
					if (passenger.isBuyChildren) {
						for (int i = 0; i < passenger.childrenSize; i++) {
							try {
								// 保证每个因儿童都是新个体
								Passenger children = (Passenger) passenger.clone();
								// The clone starts with every field of the adult; only the type
								// code and the child fields are overwritten.
								children.passengerTypeCode = "0";
								children.isBuyChildren = false;
								children.childrenSize = 0;
								selectPassengers.add(children);
							} catch (CloneNotSupportedException e) {
								// A failed clone is only logged, so that child is missing from
								// selectPassengers while the line below still counts it in
								// seatsAmount.
								e.printStackTrace();
							}
						}
						seatsAmount += passenger.childrenSize;
					}
				}
			}
		}
	}
	/**
	 * 从呼叫外部页面返回来的数据处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A null data intent leaves everything unchanged. A missing extra becomes an empty result,
		// and passengerList takes the list that result holds.
		if (data != null) {
			GetPassengersResult passengerResult = (GetPassengersResult) data.getSerializableExtra("transfer_passenger_back");
			if (passengerResult == null)
				passengerResult = new GetPassengersResult();
			passengerList = (ArrayList<Passenger>) passengerResult.passengers;
			resetSelectListData();
			refreshCustomerData();
		}
		
	}
	/**
	 * 购买保险份数
	 */
	public int getInsuranceAmount(){
		// Counts selected entries, children included, for which
		// RailwayUtils.checkInsuranceByBirthdayAndTicketType returns true; each check also
		// receives the whole selected list.
		int count = 0;
		if (selectPassengers != null && selectPassengers.size() > 0) {
			for (int i = 0; i < selectPassengers.size(); i++) {
				Passenger customer = selectPassengers.get(i);
				if (RailwayUtils.checkInsuranceByBirthdayAndTicketType(customer, selectPassengers))
					count++;
			}
		}
		return count;
	}


	/************* RailwayOrderFillinPassengerAdapter.OnCustomerItemClickListener *****************/

	@Override
	public void onAddChildClicked(Passenger passenger) {
		// The cap counts selectPassengers, which already includes child entries, so five entries
		// in total block another child.
		if (selectPassengers != null && selectPassengers.size() >= 5) {
			ToastUtils.showToast(act, "最多选择5名乘客");
			return;
		}
		passenger.isBuyChildren = true;
		// Only the flags change here; the new child entry appears the next time the derived list
		// is rebuilt.
		++passenger.childrenSize;
		refreshCustomerData();
	}

	@Override
	public void onDeleteCustomerClicked(Passenger item) {
		showDeleteTips(item);
	}
}
