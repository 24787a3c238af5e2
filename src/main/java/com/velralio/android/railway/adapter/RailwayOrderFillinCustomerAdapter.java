/*
 * Shows the Passenger items picked for an order as rows with a masked id line, a name, a passenger
 * type name, a delete button, and an add-child button for type "1". The ticket-type switch is
 * offered only when four conditions hold: a selector listener was given, switching is enabled, the
 * passenger type is not "0", and the user is logged in. In that case tapping the name area builds
 * a list from JSONConstants.TICKET_TYPES_CHANGE and passes it, with the row position and a
 * preselected index, to Utils.popupValueSingleCheckList along with mValueSelectorListener. Login
 * is checked at bind time and again at click time.
 */
package com.velralio.android.railway.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.myelong.usermanager.User;

/**
 * 火车票填充乘客adapter
 */
public class RailwayOrderFillinCustomerAdapter extends
		ElongBaseAdapter<Passenger> {

	private OnCustomerItemClickListener mOnCustomerItemClickListener;
	private IValueSelectorListener mValueSelectorListener;
	/**
	 * The same option array is reused for every row's popup.
	 */
	private String[] custormerTypes = JSONConstants.TICKET_TYPES_CHANGE;
	/**
	 * Fixed at construction. When false, no row offers the ticket-type switch.
	 */
	private boolean isCanSwitchType;

	public RailwayOrderFillinCustomerAdapter(Context context, OnCustomerItemClickListener itemClickListener,
			IValueSelectorListener mValueSelectorListener,boolean isCanSwitchType) {

		super(context);
		this.mOnCustomerItemClickListener = itemClickListener;
		this.mValueSelectorListener = mValueSelectorListener;
		this.isCanSwitchType = isCanSwitchType;
	}

	@Override
	protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView, ViewGroup parent) {
		OrderFillinViewHolder holder = (OrderFillinViewHolder) viewHolder;
		final Passenger passenger = getItem(position);
		setData(position, holder, passenger);
	}

	private void setData(final int position, OrderFillinViewHolder holder, final Passenger passenger) {
		
		String passengerType = passenger.passengerTypeCode;
		// The listener is set on every bind. Only the visibility below decides whether the button
		// can be tapped.
		holder.addChildren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnCustomerItemClickListener.onAddChildClicked(passenger);
			}
		});
		// Shown only for type "1". GONE also removes the button's space in the row.
		if (TextUtils.equals(passengerType, "1")) {
			holder.addChildren.setVisibility(View.VISIBLE);
		} else {
			holder.addChildren.setVisibility(View.GONE);
		}
		holder.deleteLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnCustomerItemClickListener.onDeleteCustomerClicked(passenger);
			}
		});
		
		
		String certTypeCode = passenger.certTypeCode;
		// RailwayUtils maps the cert code to a display name, which is joined with the number and
		// masked as one string.
		String idTypeName = RailwayUtils.getCertTypeName(certTypeCode);
		holder.idCardNumber.setText(StringUtils
				.asteriskCred(idTypeName + ":" + passenger.certNo));
		holder.userName.setText(passenger.passengerName);

		String passengerTypeName = RailwayUtils
				.getPassengerTypeName(passengerType);
		holder.userType.setText(passengerTypeName);
		

		// All four conditions must hold. For example, a logged-out user sees no arrow and the name
		// area does not respond to taps.
		if (mValueSelectorListener != null && !TextUtils.equals("0", passenger.passengerTypeCode) && isCanSwitchType
				&& User.getInstance().isLogin()) {
			holder.switchTicketType.setVisibility(View.VISIBLE);
			holder.railway_select_customer_item_name_ll
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A fresh ArrayAdapter over the shared option array is built on each
							// tap.
							String[] vip = custormerTypes;
							ArrayAdapter adapter = new ArrayAdapter<String>(
									mContext, R.layout.checklist_item,
									R.id.checklist_item_text, vip);
							// The popup needs an Activity context. Login is checked again because
							// it can change between bind and tap.
							if (mContext instanceof Activity
									&& User.getInstance().isLogin()) {
								// Type "1" preselects index 0 and type "2" preselects index 1. Any
								// other type that is not "0" shows the arrow but opens no popup.
								if (TextUtils.equals(passenger.passengerTypeCode,
										"1")) {
									Utils.popupValueSingleCheckList(
											(Activity) mContext, position,
											"选择票种类型", adapter, 0,
											mValueSelectorListener);
								} else if (TextUtils.equals(
										passenger.passengerTypeCode, "2")) {
									Utils.popupValueSingleCheckList(
											(Activity) mContext, position,
											"选择票种类型", adapter, 1,
											mValueSelectorListener);
								}

							}
						}
					});
		} else {
			// setClickable(false) must come after setOnClickListener(null), because
			// setOnClickListener makes the view clickable even when it is given null. Without both
			// calls, a reused row would keep an earlier passenger's popup.
			holder.switchTicketType.setVisibility(View.GONE);
			holder.railway_select_customer_item_name_ll.setOnClickListener(null);
			holder.railway_select_customer_item_name_ll.setClickable(false);
		}
	}

	@Override
	protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.railway_selected_customer_list_item, parent, false);
		return new OrderFillinViewHolder(convertView);
	}

	/**
	 * Looks up each child view once per inflated row.
	 */
	class OrderFillinViewHolder extends ViewHolder {

		TextView userName;
		TextView userType;
		TextView idCardNumber;
		TextView deleteLogo;
		TextView addChildren;
		ImageView switchTicketType;
		LinearLayout railway_select_customer_item_name_ll;

		OrderFillinViewHolder(View itemView) {
			super(itemView);
			userName = (TextView) itemView.findViewById(R.id.railway_select_customer_item_namefield);
			userType = (TextView) itemView.findViewById(R.id.railway_select_customer_item_passenger_type);
			idCardNumber = (TextView) itemView.findViewById(R.id.railway_select_customer_item_idnumber);
			deleteLogo = (TextView) itemView.findViewById(R.id.railway_select_customer_item_delete_logo);
			addChildren = (TextView) itemView.findViewById(R.id.railway_add_children);
			switchTicketType = (ImageView) itemView.findViewById(R.id.railway_select_customer_item_arrow_down);
			railway_select_customer_item_name_ll = (LinearLayout) itemView.findViewById(R.id.railway_select_customer_item_name_ll);
		}
	}

	/**
	 * Both callbacks receive the passenger of the row that was tapped.
	 */
	public interface OnCustomerItemClickListener {
		void onAddChildClicked(Passenger customerInfo);
		void onDeleteCustomerClicked(Passenger customerInfo);
	}
}
