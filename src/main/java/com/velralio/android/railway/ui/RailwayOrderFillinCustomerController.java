/*
 * Keeps the passenger list returned by RailwaySelectCustomerV2Activity and derives from it the
 * selected list shown on the order form, where each selected passenger carrying children is
 * followed by one clone per child with type code "0". resetSelectListData rebuilds
 * selectPassengers and seatsAmount from passengerList, and it must run after each change to
 * selection or child counts. updateSelectedCustomerUI rebuilds the list, optionally rewrites type
 * "2" to "1", and pushes the result to the adapter, the size header and the children tip.
 * Deletions go through confirm dialogs, and type changes arrive through onValueSelected by list
 * position.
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
import com.velralio.android.railway.activity.RailwayOrderFillinAbcdeActivity;
import com.velralio.android.railway.activity.RailwayOrderFillinActivity;
import com.velralio.android.railway.activity.RailwaySelectCustomerV2Activity;
import com.velralio.android.railway.adapter.RailwayOrderFillinCustomerAdapter;
import com.velralio.android.railway.api.entity.GetPassengersResult;
import com.velralio.android.railway.base.widget.FlatternListView;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;

import java.util.ArrayList;

/**
 * @ClassName: RailwayOrderFillinCustomerController
 * @Description:乘客
 */
public class RailwayOrderFillinCustomerController extends
		BaseUiController implements RailwayOrderFillinCustomerAdapter.OnCustomerItemClickListener, IValueSelectorListener {
	private TextView customerSize;
	private TextView customerHint;
	private FlatternListView railway_selected_customer_list;
	private RelativeLayout railway_select_customer;
	private LinearLayout lv_children_ticket_tip;
	private TextView tv_children_ticket_tip;

	/**
	 * Full passenger list, replaced wholesale in onActivityResult; selection and child counts are
	 * stored on its entries.
	 */
	private ArrayList<Passenger> passengerList = new ArrayList<Passenger>();
	/**
	 * Holds the same objects as passengerList for selected passengers, plus fresh child clones, so
	 * edits to a selected passenger here also change passengerList.
	 */
	private ArrayList<Passenger> selectPassengers = new ArrayList<Passenger>();
	private int seatsAmount = 0;

	private RailwayOrderFillinCustomerAdapter customerAdapter;
	private TrainSeat selectedTrainSeat;
	/**
	 * Set true only when a list comes back from the select screen, and false after any local edit,
	 * so the "2" to "1" rewrite applies only until the user changes something here.
	 */
	private boolean isNeedExchangePassengerType;

	/**
	 * railway_select_customer is used right after super(act), so the views must already be bound
	 * by then. The adapter always gets this controller as item listener, but as value selector
	 * only outside RailwayOrderFillinAbcdeActivity, where null is passed instead.
	 */
	public RailwayOrderFillinCustomerController(Activity act,
												TrainSeat selectedTrainSeat, String selectDateStr) {
		super(act);
		railway_select_customer.setOnClickListener(this);
		this.selectedTrainSeat = selectedTrainSeat;

		if (act instanceof RailwayOrderFillinAbcdeActivity) {
			customerAdapter = new RailwayOrderFillinCustomerAdapter(act, this, null, RailwayUtils.checkIfCanBuyStudentTicket(act,selectDateStr, selectedTrainSeat));
		} else {
			customerAdapter = new RailwayOrderFillinCustomerAdapter(act, this, this, RailwayUtils.checkIfCanBuyStudentTicket(act,selectDateStr,selectedTrainSeat));
		}
		railway_selected_customer_list.setAdapter(customerAdapter);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		customerSize = (TextView) act.findViewById(R.id.customer_size);
		customerHint = (TextView) act.findViewById(R.id.customer_hint);
		railway_selected_customer_list = (FlatternListView) act
				.findViewById(R.id.railway_selected_customer_list);
		railway_select_customer = (RelativeLayout) act
				.findViewById(R.id.railway_select_customer);
		lv_children_ticket_tip = (LinearLayout) act.findViewById(R.id.lv_children_ticket_tip);
		tv_children_ticket_tip = (TextView) act.findViewById(R.id.tv_children_ticket_tip);
	}

	public ArrayList<Passenger> getSelectedCustomers() {
		return selectPassengers;
	}

	public ArrayList<Passenger> getAllCustomers() {
		return passengerList;
	}

	/**
	 * In RailwayOrderFillinAbcdeActivity every type "2" entry becomes "1"; in
	 * RailwayOrderFillinActivity this happens only when the seat name lacks TICKET_TYPES[1]. The
	 * rewrite hits the shared passenger objects, so passengerList sees it too.
	 */
	public void updateSelectedCustomerUI() {
		resetSelectListData();
		if (isNeedExchangePassengerType) {
			if (act instanceof RailwayOrderFillinAbcdeActivity) {
				for (Passenger passenger : selectPassengers) {

					if (TextUtils.equals(passenger.passengerTypeCode, "2")) {
						passenger.passengerTypeCode = "1";
					}
				}
			} else {
				if (act instanceof RailwayOrderFillinActivity && !selectedTrainSeat.getName().contains(JSONConstants.TICKET_TYPES[1])) {
					for (Passenger passenger: selectPassengers) {
						if (TextUtils.equals(passenger.passengerTypeCode, "2")) {
							passenger.passengerTypeCode = "1";
						}
					}
				}
			}

		}
		customerAdapter.setItems(selectPassengers);
		customerAdapter.notifyDataSetChanged();
		setCustomSize(selectPassengers == null ? 0 : selectPassengers.size());
		refreshChildrenTicketTip();
	}

	/**
	 * Uses a cap of 5 passengers. Text from index 3 is 12dp, text from index 4 takes the hint
	 * color, the last character is gray, and index 5 (the first digit of the count) is red. For 2
	 * passengers the header reads "乘车人(共2人,还可以添加3人)" with the 2 in red.
	 */
	private void setCustomSize(int customSize) {
		if (customSize == 0) {
			customerHint.setVisibility(View.VISIBLE);
			customerSize.setText("乘车人");
		} else {
			customerHint.setVisibility(View.GONE);
			String customerText = "乘车人(共" + customSize + "人," + "还可以添加" + (5-customSize) + "人)";
			SpannableString ss = new SpannableString(customerText);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);// 单位为dp
			ss.setSpan(ass, 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan fcs = new ForegroundColorSpan(act.getResources().getColor(R.color.railway_order_fillin_hint));
			ss.setSpan(fcs, 4, ss.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan fcs1 = new ForegroundColorSpan(0xff999999);
			ss.setSpan(fcs1, ss.length()-1, ss.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan fcs2 = new ForegroundColorSpan(0xffff5555);
			ss.setSpan(fcs2, 5, 6 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			customerSize.setText(ss);
		}
	}

	/**
	 * Only railway_select_customer gets this listener in this class, so any click opens the
	 * passenger picker without checking the id.
	 */
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		onAddCustomerClick();
	}

	private void showChildrenTicketTip(String tip) {
        tv_children_ticket_tip.setText(tip);
		lv_children_ticket_tip.setVisibility(View.VISIBLE);
	}

	private void hideChildrenTicketTip() {
		lv_children_ticket_tip.setVisibility(View.GONE);
	}

	/**
	 * Sends the current passengerList under "transfer_passenger"; onActivityResult reads the
	 * edited list back from "transfer_passenger_back".
	 */
	private void onAddCustomerClick() {
		Intent intent = new Intent(act,
				RailwaySelectCustomerV2Activity.class);
		GetPassengersResult result = new GetPassengersResult();
		result.passengers = passengerList;
		intent.putExtra("transfer_passenger", result);
		act.startActivityForResult(intent, JSONConstants.REQUESTCODE_PASSENGER);
	}

	private void showDeleteTips(final Passenger passenger) {
		DialogUtils.showConfirmDialog(act, null,
				act.getString(R.string.delete_warning), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// 删除
							configDeleteCustomer(passenger);
						}
					}

				}, 1);
	}

	/**
	 * Type "0" marks a child clone, and deleting it only lowers its parent's count. Deleting a
	 * passenger who carries children asks a second time, because the children are removed too.
	 */
	private void configDeleteCustomer(Passenger passenger) {
		if (TextUtils.equals("0", passenger.passengerTypeCode)) {// 儿童
			deleChildren(passenger);
		} else {
			// 选中了儿童票的乘客
			if (passenger.isBuyChildren) {
				//继续提示
				deleteCustomerWithChildren(passenger);
			} else {
				deleteCustomerNoChildren(passenger);
			}
		}
	}

	/**
	 * Relies on indexOf finding the passenger in passengerList; deselecting it there and
	 * rebuilding drops it from selectPassengers.
	 */
	private void deleteCustomerNoChildren(Passenger passenger) {
		final int index = passengerList.indexOf(passenger);
		passengerList.get(index).isSelected = false;
		resetSelectListData();
		isNeedExchangePassengerType = false;
		refreshCustomerData();
	}

	private void deleteCustomerWithChildren(final Passenger passenger) {
		String message = "将一起删除" + passenger.passengerName + "携带的儿童乘客";
		DialogUtils.showConfirmDialog(act, null, message, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// 删除
					final int index = passengerList.indexOf(passenger);
					passengerList.get(index).isBuyChildren = false;
					passengerList.get(index).childrenSize = 0;
					passengerList.get(index).isSelected = false;
					resetSelectListData();
					isNeedExchangePassengerType = false;
					refreshCustomerData();
				}
			}

		}, 1);
	}

	/**
	 * Finds parents by matching passengerName and certNo among passengers carrying children,
	 * lowers childrenSize by one and clears isBuyChildren at zero. Every match is decremented, and
	 * selectPassengers is not rebuilt here.
	 */
	private void deleChildren(Passenger children) {
		for (Passenger passenger : passengerList) {
			if (passenger.isBuyChildren && TextUtils.equals(passenger.passengerName, children.passengerName)
					&& TextUtils.equals(passenger.certNo, children.certNo)) {
				passenger.childrenSize--;
				if (passenger.childrenSize <= 0) {
					passenger.isBuyChildren = false;
				}
			}
		}
		isNeedExchangePassengerType = false;
		refreshCustomerData();
	}


	/**
	 * An empty list falls through with a count of 0, so the tip is hidden either way. It shows
	 * only when at least one type "0" entry exists and the stored "childrenTicketTip" text is
	 * non-empty.
	 */
	private void refreshChildrenTicketTip() {

		if (selectPassengers == null || selectPassengers.size() == 0) {
			hideChildrenTicketTip();
		}

        int passengerCode = 0;
		for (Passenger passenger : selectPassengers) {
            if (TextUtils.equals("0", passenger.passengerTypeCode)) {
                ++passengerCode;
            }
		}

		String childrenTipString = SharedPreferenceToolsForTrain
				.getInstance().getTip(act, "childrenTicketTip");

        if (passengerCode > 0 && !TextUtils.isEmpty(childrenTipString)) {
            showChildrenTicketTip(childrenTipString);
        } else {

            hideChildrenTicketTip();
        }
	}

	public void refreshCustomerData() {
	}

	public int getSeatsAmount() {
		return seatsAmount;
	}

	/**
	 * Example: A selected with 2 children plus B selected without children gives [A, A-child,
	 * A-child, B] and seatsAmount 4. A failed clone skips that child entry, but seatsAmount still
	 * adds the full childrenSize.
	 */
	private void resetSelectListData() {
		seatsAmount = 0;
		selectPassengers.clear();
		if (passengerList != null && passengerList.size() > 0) {
			for (Passenger passenger : passengerList) {
				if (passenger.isSelected) {
					seatsAmount++;
					selectPassengers.add(passenger);
					if (passenger.isBuyChildren) {
						for (int i = 0; i < passenger.childrenSize; i++) {
							try {
								Passenger children = (Passenger) passenger.clone();
								children.passengerTypeCode = "0";
								children.isBuyChildren = false;
								children.childrenSize = 0;
								selectPassengers.add(children);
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

	/**
	 * requestCode and resultCode are not checked. A missing extra yields a fresh
	 * GetPassengersResult, whose passengers field becomes the new list. The flag makes the next
	 * updateSelectedCustomerUI apply the type rewrite.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			GetPassengersResult passengerResult = (GetPassengersResult) data
					.getSerializableExtra("transfer_passenger_back");
			if (passengerResult == null) {
				passengerResult = new GetPassengersResult();
			}
			passengerList = (ArrayList<Passenger>) passengerResult.passengers;
			resetSelectListData();
			isNeedExchangePassengerType = true;

			refreshCustomerData();
		}
	}

	/**
	 * Counts selected entries, child clones included, that pass the RailwayUtils birthday and
	 * ticket-type check; the whole selected list is passed along with each passenger.
	 */
	public int getInsuranceAmount() {

		if (selectPassengers == null || selectPassengers.size() <= 0) {
			return 0;
		}

		int count = 0;
		for (int i = 0; i < selectPassengers.size(); i++) {
			Passenger passenger = selectPassengers.get(i);
			if (RailwayUtils.checkInsuranceByBirthdayAndTicketType(passenger,selectPassengers)) {
				count++;
			}
		}

		return count;
	}

	public void resetListTrainSeat(TrainSeat trainSeat) {
		if (selectPassengers == null || selectPassengers.size() <= 0) {
			return;
		} else {
			for (Passenger passenger : selectPassengers) {
				passenger.setTrainSeat(trainSeat);
			}
		}
	}


	/**
	 * 添加儿童票乘客
	 * @param passenger
	 */
	@Override
	public void onAddChildClicked(Passenger passenger) {
		// The cap counts entries in selectPassengers, children included; for example, 3 adults and
		// 2 children give 5, and the toast blocks another child.
		if (selectPassengers != null
				&& selectPassengers.size() >= 5) {
			ToastUtils.showToast(act, "最多选择5名乘客");
		} else {
			passenger.isBuyChildren = true;
			passenger.childrenSize++;
			isNeedExchangePassengerType = false;
			refreshCustomerData();
		}
	}

	@Override
	public void onDeleteCustomerClicked(Passenger item) {
		showDeleteTips(item);
	}

	/**
	 * id is the row position in selectPassengers, and values[0] is the chosen option, defaulting
	 * to 0 if it cannot be converted. Option 0 sets type "1". Option 1 sets type "2", first
	 * dropping all children of a carrying passenger and rebuilding the list. Other values change
	 * nothing before the adapter refresh.
	 */
	@Override
	public void onValueSelected(int id, Object... values) {
		int selection = Utils.convertToInt(values[0], 0);
		Passenger passenger = selectPassengers.get(id);
		switch (selection) {
			case 0:// 改成成人票
				passenger.passengerTypeCode = "1";
				break;
			case 1:
				if (passenger.isBuyChildren) {// 选中了儿童票的乘客
					int index = passengerList.indexOf(passenger);
					passengerList.get(index).isBuyChildren = false;
					passengerList.get(index).childrenSize = 0;
					passengerList.get(index).passengerTypeCode = "2";

					resetSelectListData();
				} else {
					passenger.passengerTypeCode = "2";
				}
				break;
		}
		customerAdapter.notifyDataSetChanged();
	}
}
