/*
 * Binds each MainOrderDetailTicket of an order into a ticket row. Each row combines the ticket's
 * own fields with order-wide values the caller stores through setDepartData and setSeatNameByMode.
 * Those fields are read at bind time, so they should be set before the list is shown or refreshed.
 * createViewHolder inflates a row and caches its TextViews, and bindViewHolder fills them through
 * setData. When the ticket allows it, a refund button appears, and its click is passed to the
 * TicketListener with the ticket and its row position.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.api.entity.MainOrderDetailTicket;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;

public class RailwayOrderDetail12306Adapter extends ElongBaseAdapter<MainOrderDetailTicket> {

	private boolean isTrainDepart;
	private String trainDepartDesc;
	private String seatTypeName;
	private final String FLAG_REUNFD_TICKET = "1";
	private TicketListener ticketListen;
	/**
	 * A ticket whose insurance flag equals this value shows the insurance label.
	 */
	private String TICKET_HAVE_INSURANCE = "1";

	public RailwayOrderDetail12306Adapter(Context context) {
		super(context);
	}

	public void setDepartData(boolean isTrainDepart, String trainDepartDesc) {
		this.isTrainDepart = isTrainDepart;
		this.trainDepartDesc = trainDepartDesc;
	}

	/**
	 * One seat type name is applied to every row rather than read from each ticket.
	 */
	public void setSeatNameByMode(String mode, String seatTypeName) {
		this.seatTypeName = seatTypeName;
	}
	
	/**
	 * Must be set before a refund button can be tapped, since the click handler calls the listener
	 * without a null check.
	 */
	public void setRefundListen(TicketListener ticketListen) {
		this.ticketListen = ticketListen;
	}

	@Override
	protected void bindViewHolder(int position, ViewHolder viewHolder, View convertView, ViewGroup parent) {
		OrderDetail12306ViewHolder holder = (OrderDetail12306ViewHolder) viewHolder;
		MainOrderDetailTicket orderTicket = getItem(position);
		setData(position, convertView, holder, orderTicket);
	}

	private void setData(final int position, View convertView, OrderDetail12306ViewHolder holder, final MainOrderDetailTicket orderTicket) {
		if (orderTicket != null) {
			// The last row hides its divider; INVISIBLE keeps the space. With three tickets only
			// position 2 hides it. Both branches are needed because recycled rows keep their old
			// visibility.
			if (position == getCount() - 1) {
				convertView.findViewById(R.id.train_order_detail_item_divider).setVisibility(View.INVISIBLE);
			} else {
				convertView.findViewById(R.id.train_order_detail_item_divider).setVisibility(View.VISIBLE);
			}
			holder.passengerName.setText(orderTicket.getName() == null ? "" : orderTicket.getName());
			holder.ticketPassengerType.setText(RailwayUtils.getPassengerTypeName(orderTicket.getTicketType()));
			holder.seatNumber.setText(orderTicket.getSeatNumber() == null ? "" : orderTicket.getSeatNumber());

			// The departure notice shows only when the train has departed and a non-empty
			// description was supplied.
			if (isTrainDepart && !TextUtils.isEmpty(trainDepartDesc)) {
				holder.ticketTrainAlreadyGo.setVisibility(View.VISIBLE);
				holder.ticketTrainAlreadyGo.setText(trainDepartDesc);
			} else {
				holder.ticketTrainAlreadyGo.setVisibility(View.GONE);
			}

			holder.ticketSeatTyep.setText(seatTypeName == null ? "" : seatTypeName);
			// A null insurance flag is treated as "" and so hides the label.
			String isHaveInsurance = orderTicket.getIsHaveInsurance() == null ? "" : orderTicket.getIsHaveInsurance();
			if (TICKET_HAVE_INSURANCE.equals(isHaveInsurance)) {
				holder.ticketInsurance.setVisibility(View.VISIBLE);
			} else {
				holder.ticketInsurance.setVisibility(View.GONE);
			}

			holder.ticketCardType.setText(orderTicket.getCertTypeName());
			holder.ticketStatusName.setText(orderTicket.getTicketStatusName() == null ? "" : orderTicket.getTicketStatusName());
			String color = orderTicket.getTicketStatusColor();
			// An empty status color falls back to grey. A non-empty value that Color.parseColor
			// cannot parse throws IllegalArgumentException.
			if (Utils.isEmptyString(color)) {
				color = "#999999";
			}
			holder.ticketStatusName.setTextColor(Color.parseColor(color));
			holder.ticketSeatPrice.setText("¥" + orderTicket.getPrice());
			// The refund button appears only when isUnsubscribe is exactly "1"; null, empty and
			// any other value hide it.
			if (StringUtils.isNotEmpty(orderTicket.getIsUnsubscribe()) && orderTicket.getIsUnsubscribe().equals("1")) {
				holder.refundTicket.setVisibility(View.VISIBLE);
			} else {
				holder.refundTicket.setVisibility(View.GONE);
			}

			// A new listener is attached on every bind, so a recycled row always reports its
			// current ticket and position.
			holder.refundTicket.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ticketListen.onRefundListen(orderTicket, position);
				}
			});
		}
	}

	@Override
	protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.railway_order_details_ticket_info_item, parent, false);
		return new OrderDetail12306ViewHolder(convertView);
	}

	/**
	 * Caches the row's TextViews once per inflated row so binding avoids repeated findViewById
	 * lookups.
	 */
	static class OrderDetail12306ViewHolder extends ViewHolder {
		TextView refundTicket, ticketTrainAlreadyGo, passengerName, ticketPassengerType,
				ticketInsurance, seatNumber, ticketSeatTyep, ticketStatusName,
				ticketSeatPrice, ticketCardType, ticketStatus;

		public OrderDetail12306ViewHolder(View convertView) {
			super(convertView);
			refundTicket = (TextView) convertView.findViewById(R.id.train_order_detail_refound_btn);
			ticketTrainAlreadyGo = (TextView) convertView.findViewById(R.id.train_order_detail_already_go);
			passengerName = (TextView) convertView.findViewById(R.id.train_order_cardname);
			ticketPassengerType = (TextView) convertView.findViewById(R.id.train_order_ticket_passenger_type);
			ticketInsurance = (TextView) convertView.findViewById(R.id.train_order_ticket_insurance);
			seatNumber = (TextView) convertView.findViewById(R.id.train_order_siteno);
			ticketSeatTyep = (TextView) convertView.findViewById(R.id.train_order_seat_type);
			ticketStatusName = (TextView) convertView.findViewById(R.id.train_orderstate);
			ticketSeatPrice = (TextView) convertView.findViewById(R.id.train_order_ticket_price);
			ticketCardType = (TextView) convertView.findViewById(R.id.train_order_ticket_card_type);
		}
	}

	/**
	 * Implemented by the screen that owns the list, which receives the tapped ticket and its
	 * position to start a refund.
	 */
	public interface TicketListener {
		void onRefundListen(MainOrderDetailTicket ticketInfo, int position);
	}
}
