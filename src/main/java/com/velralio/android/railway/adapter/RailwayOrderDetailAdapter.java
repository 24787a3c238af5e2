/*
 * Binds each ticket of an order-detail response into one row of the ticket info layout. The base
 * adapter calls createViewHolder to inflate a row and cache its views, then calls bindViewHolder
 * for each position, which passes that position's item to setData. The refund button appears only
 * when the isELongOrder flag fixed at construction is true and the ticket's own refund field is
 * true. Refund taps go to the TicketListener stored by setRefundListen, which must be set before
 * any refund button can be tapped because the click calls it directly.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.api.entity.GetMainOrderDetailResult;

/**
 * 火车票订单详情车票适配器
 */
public class RailwayOrderDetailAdapter extends
        ElongBaseAdapter<GetMainOrderDetailResult.OrderDetailTicket> {

	/**
	 * Fixed at construction. When false, the refund button is hidden on every row whatever the
	 * ticket's refund field says.
	 */
	private boolean isELongOrder;

	/**
	 * Receives refund taps from every row. The click handler calls it without a null check, so
	 * setRefundListen must run before a visible refund button is tapped.
	 */
	private TicketListener ticketListen;

	/**
	 * Called with the tapped ticket's order item id and the row position it was bound at.
	 */
	public interface TicketListener {
		public void onRefundListen(String ticketNo, int position);
	}

	public RailwayOrderDetailAdapter(Context context, boolean isELongOrder) {
		super(context);
		this.isELongOrder = isELongOrder;
	}

	public void setRefundListen(TicketListener ticketListen) {
		this.ticketListen = ticketListen;
	}

	/**
	 * The cast holds because createViewHolder in this class only ever returns an
	 * OrderDetailViewHolder.
	 */
	@Override
	protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView, ViewGroup parent) {
		OrderDetailViewHolder holder = (OrderDetailViewHolder) viewHolder;
		GetMainOrderDetailResult.OrderDetailTicket ticketData = getItem(position);
		setData(position, convertView, holder, ticketData);
	}

	/**
	 * When ticketData is null nothing is written, so the row keeps whatever it last displayed.
	 */
	private void setData(final int position, final View convertView,
			OrderDetailViewHolder holder,
			final GetMainOrderDetailResult.OrderDetailTicket ticketData) {
		if(null != ticketData){
			// This adapter always hides the departed label. It is reset on each bind because rows
			// are reused.
			holder.ticketTrainAlreadyGo.setVisibility(View.GONE);
			
			// Both conditions must hold. For example, isELongOrder true with refund false gives
			// GONE.
			if(isELongOrder){
				holder.ticketRefund.setVisibility(ticketData.refund ? View.VISIBLE : View.GONE);
			}else{
				holder.ticketRefund.setVisibility(View.GONE);
			}
			
			boolean isInsurance = ticketData.insurance;
			holder.ticketPassengerInsurance.setVisibility(isInsurance ? View.VISIBLE : View.GONE);
			holder.ticketPassengerCardType.setText(ticketData.getCustermType());
			
			// Read at bind time and captured as final so the click listener below reports this
			// ticket's id.
			final String ticketKey = ticketData.getOrderItemId();
			// The price is inserted through %s after a yuan sign, so a price of "120.5" displays
			// as "¥120.5".
			holder.ticketSeatPrice.setText(String.format("¥%s",
					ticketData.getPrice()));
			holder.ticketState.setText(ticketData.getTicketStatusDetail());
			holder.ticketSeatType.setText(ticketData.getSeatTypeName());
			// Seat numbers are always hidden by this adapter.
			holder.ticketSeatNo.setVisibility(View.GONE);
			holder.ticketPassengerType.setText(ticketData.getTicketType());
			holder.ticketPassengerName.setText(ticketData.getCustermname());
			
			// A new listener replaces the old one on each bind, so a reused row reports the ticket
			// and position it was last bound to.
			holder.ticketRefund.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ticketListen.onRefundListen(ticketKey, position);
				}
			});
		}
	}

	/**
	 * Every row uses the same layout. It is inflated with attachToRoot false so the list attaches
	 * it itself.
	 */
	@Override
	protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.railway_order_details_ticket_info_item, parent, false);
		return new OrderDetailViewHolder(convertView);
	}

	/**
	 * Looks up each child view once per inflated row, so later binds skip findViewById.
	 */
	static class OrderDetailViewHolder extends ViewHolder {

		TextView ticketPassengerType;
		TextView ticketPassengerName;
		TextView ticketSeatType;
		TextView ticketSeatPrice;
		TextView ticketState;
		TextView ticketSeatNo;
		TextView ticketRefund;
		TextView ticketTrainAlreadyGo;
		TextView ticketPassengerInsurance;
		TextView ticketPassengerCardType;

		public OrderDetailViewHolder(View itemView) {
			super(itemView);
			ticketPassengerType = (TextView) itemView
					.findViewById(R.id.train_order_ticket_passenger_type);
			ticketPassengerName = (TextView) itemView
					.findViewById(R.id.train_order_cardname);
			ticketSeatType = (TextView) itemView
					.findViewById(R.id.train_order_seat_type);
			ticketSeatPrice = (TextView) itemView
					.findViewById(R.id.train_order_ticket_price);
			ticketState = (TextView) itemView
					.findViewById(R.id.train_orderstate);
			ticketSeatNo = (TextView) itemView
					.findViewById(R.id.train_order_siteno);
			ticketRefund = (TextView) itemView
					.findViewById(R.id.train_order_detail_refound_btn);
			ticketTrainAlreadyGo = (TextView) itemView
					.findViewById(R.id.train_order_detail_already_go);
			ticketPassengerInsurance = (TextView) itemView
					.findViewById(R.id.train_order_ticket_insurance);
			ticketPassengerCardType = (TextView) itemView
					.findViewById(R.id.train_order_ticket_card_type);
		}
	}

}
