/*
 * Shows each selected passenger as one order-form row with a type badge, the name, and either a
 * certificate line or a pickup note, plus a delete icon. createViewHolder inflates the row layout
 * and caches its views in OrderFillin12306ViewHolder. bindViewHolder casts the holder back to that
 * class, so the two methods must stay paired. Delete taps are not handled here: they go to the
 * listener passed in the constructor, with the row position.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.ui.RailwayOrderFillinCustomerControllerAll;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;

public class RailwayElongOrderFillinCustomer12306Adapter extends ElongBaseAdapter<Passenger12306> {

	private RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener mListener;
	private String ticketType;
	
	public RailwayElongOrderFillinCustomer12306Adapter(Context context, String ticketType, RailwayOrderFillinCustomerControllerAll.DeleteCustomerControlerClickListener l){
		super(context);
		this.mListener = l;
		this.ticketType = ticketType;
	}

	@Override
	protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView,
			ViewGroup parent) {
		OrderFillin12306ViewHolder holder = (OrderFillin12306ViewHolder)viewHolder;
		
		Passenger12306 customerInfo = getItem(position);
		String idCardNumber = customerInfo.certNo;
		// Writes the birthday back into the list item on every bind, so binding changes the shared
		// passenger data as well as the views.
		customerInfo.birthday = Utils.parseIdCard(idCardNumber).getBirthday();
		holder.userType.setText(RailwayUtils.generatePassengerTypeNameFor12306(
				customerInfo.passengerTypeCode, ticketType));
		// Yellow is used under the same condition that picks the pickup-note text below: either
		// the adapter's ticketType or the passenger's own type code equals "2".
		holder.userType.setBackgroundColor(
				mContext.getResources().getColor("2".equals(ticketType)
						|| "2".equals(customerInfo.passengerTypeCode) ? R.color.theme_color_yellow
						: R.color.theme_color));
		holder.userName.setText(customerInfo.passengerName);
		if ("2".equals(ticketType)
				|| "2".equals(customerInfo.passengerTypeCode)) {
			// For these rows the certificate number is hidden, and the text only names the
			// passenger whose certificate is used to collect the ticket.
			holder.idCardNumber.setText("使用" + customerInfo.passengerName + "的证件取票");
		} else {
			// String.valueOf means a null certTypeName prints as "null". For example, type name
			// "ID" and number "123" give "ID:123".
			holder.idCardNumber.setText((new StringBuilder(String.valueOf(customerInfo.certTypeName))).append(":").append(idCardNumber).toString());
		}
		// Each bind sets a fresh listener that captures this bind's position, so a reused row view
		// always reports the position it was last bound to.
		holder.deleteLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener.onDeleteClick(position);
			}
		});
	}
	@Override
	protected ViewHolder createViewHolder(int position,
			LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.railway_order_fillin_customer_list_item, parent, false);
		return new OrderFillin12306ViewHolder(convertView);   
	}
	
	public class OrderFillin12306ViewHolder extends ViewHolder{
		public TextView userName,idCardNumber,userType;
        public ImageView deleteLogo;
		
        public OrderFillin12306ViewHolder(View convertView) {
			super(convertView);
			
			userName = (TextView)convertView.findViewById(R.id.railway_select_customer_item_namefield);
	        idCardNumber = (TextView)convertView.findViewById(R.id.railway_select_customer_item_idnumber);
	        deleteLogo = (ImageView) convertView.findViewById(R.id.railway_select_customer_item_delete_logo);
	        userType = (TextView) convertView.findViewById(R.id.railway_select_customer_item_passenger_type);
		}
    }

}
