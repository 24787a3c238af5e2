/*
 * Lists the passengers in a refund request, one row per RefundTicketIntentEntity, with the
 * passenger name and certificate number. createViewHolder inflates a row and caches its two text
 * views in a RailwayRefundTicketCustomerViewHolder. bindViewHolder casts the holder it receives
 * back to that type and writes the item's text into it.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.RefundMultiplyTicketIntentEntity;

public class RailwayRefundTicketCustomerAdapter extends ElongBaseAdapter<RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity> {

	public RailwayRefundTicketCustomerAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindViewHolder(int position, ViewHolder viewHolder, View convertView, ViewGroup parent) {
		RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity entity = getItem(position);
		RailwayRefundTicketCustomerViewHolder holder = (RailwayRefundTicketCustomerViewHolder) viewHolder;
		// A null name or certificate is written as an empty string rather than skipped, so a
		// reused row cannot keep the previous passenger's text.
		holder.customerName.setText(entity.passengerName != null ? entity.passengerName : "");
		holder.passengerCert.setText(entity.passengerCert != null ? entity.passengerCert : "");
	}

	@Override
	protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
		// Passing false leaves attaching the row to the parent.
		View convertView = inflater.inflate(R.layout.railway_refund_ticket_customer_item, parent, false);
		return new RailwayRefundTicketCustomerViewHolder(convertView);
	}

	static class RailwayRefundTicketCustomerViewHolder extends ViewHolder {

		public TextView customerName;
		public TextView passengerCert;

		public RailwayRefundTicketCustomerViewHolder(View convertView) {
			super(convertView);
			customerName = (TextView) convertView.findViewById(R.id.railway_order_detail_refund_passenger_name);
			passengerCert = (TextView) convertView.findViewById(R.id.railway_order_detail_refund_passenger_cert_num);
		}
	}
}
