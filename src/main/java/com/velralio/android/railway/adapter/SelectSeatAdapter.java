/*
 * Fills each row of a train's seat list from a TrainSeat and turns the row's buttons into
 * callbacks on SelectSeatItemClickListener, each carrying the row position. Callers configure the
 * adapter through the chaining setters; the mode switch module must be set before any row is
 * bound, because setOrderData calls it on every bind. For each row, bindViewHolder first wires the
 * three option-row buttons in setOrderView, then setOrderData picks the main button's icon and
 * handler and which option rows show, based on stock, student mode, the pay-upon-arrival request
 * and the seat's expanded flag.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.PayUponArrivalRequst;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;

public class SelectSeatAdapter extends ElongBaseAdapter<TrainSeat> {

	private TrainNumber mTrainNumber;
	private PayUponArrivalRequst mPayUponArrivalRequest;
	private RailwayModeSwitchModule mSwitchModule;
	/**
	 * Optional; every click handler checks it for null, so rows bound without one simply ignore
	 * taps.
	 */
	private SelectSeatItemClickListener mSeatItemClickListener;

	private String mModeSwitch;

	public SelectSeatAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindViewHolder(int position, ViewHolder viewHolder,
			View convertView, ViewGroup parent) {
		setOrderView((SelectSeatViewHolder) viewHolder, position);
		setOrderData((SelectSeatViewHolder) viewHolder, position);
	}

	@Override
	protected ViewHolder createViewHolder(int position,
			LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.train_seatlist_item, parent,
				false);
		SelectSeatViewHolder holder = new SelectSeatViewHolder(convertView);
		return holder;
	}

	/**
	 * Chooses one of three outcomes: sold out (ypMsg contains "无" or price is empty), student mode
	 * with a seat whose supportTicketType lacks "2", or bookable. tn.ypMsg must be non-null since
	 * contains is called on it unconditionally.
	 */
	private void setOrderData(SelectSeatViewHolder viewHolder, final int position) {// Adapter中的内容

		final TrainSeat tn = (TrainSeat) getItem(position);

		viewHolder.tv_seattype.setText(tn.getName());
		viewHolder.tv_price.setText(String.format("¥ %s", tn.price));

		final SelectSeatViewHolder holder = viewHolder;
		// Example: ypMsg "无" takes this branch even when a price is set; ypMsg "5" with price
		// "120" skips it and later shows "5张".
		if (tn.ypMsg.contains("无") || TextUtils.isEmpty(tn.price)) {
			holder.tv_count.setText(tn.ypMsg);

			// In student mode a sold-out seat gets the empty icon and no handler, so tapping it
			// does nothing.
			if (mSwitchModule.isStudentType()) {
				holder.iv_reserve.setImageResource(R.drawable.train_seatitem_null);
				holder.iv_reserve.setOnClickListener(null);
			} else {
				// Grabbing or sold-out booking is only offered when no pay-upon-arrival request is
				// set; otherwise the empty icon with no handler is used.
				if (mPayUponArrivalRequest == null) {
					// canGrab 1 offers grabbing unless the seat name contains
					// JSONConstants.TICKET_TYPES[1], in which case the icon is empty and a tap
					// only shows a toast saying student tickets cannot be grabbed; any other
					// canGrab value reports onIv_reserveClicked with isSoldOut true.
					if (tn.canGrab == 1) {
						if (tn.getName().contains(JSONConstants.TICKET_TYPES[1])) {
							holder.iv_reserve.setImageResource(R.drawable.train_seatitem_null);
							holder.iv_reserve
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											ToastUtils.showToast(mContext,
													"学生票不支持抢票");
										};
									});
						} else {
							holder.iv_reserve.setImageResource(R.drawable.train_seatitem_grab);
							holder.iv_reserve
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											if (mSeatItemClickListener != null) {
												mSeatItemClickListener.onIv_reserve_grabClicked(position);
											}
										};
									});
						}
					} else {
						holder.iv_reserve.setImageResource(R.drawable.train_seatitem_ticket);
						holder.iv_reserve
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (mSeatItemClickListener != null) {
											mSeatItemClickListener
													.onIv_reserveClicked(true,
															position);
										}
									}
								});
					}
				} else {
					holder.iv_reserve
							.setImageResource(R.drawable.train_seatitem_null);
					holder.iv_reserve.setOnClickListener(null);
				}
			}
			// All three option rows are hidden here, since a sold-out seat offers none of them.
			holder.rl_sendticket.setVisibility(View.GONE);
			holder.rl_12306.setVisibility(View.GONE);
			holder.rl_elong.setVisibility(View.GONE);
			return;
		}

		// An empty supportTicketType does not block the seat; only a non-empty value without "2"
		// does, and then the row keeps the empty icon with no handler.
		if (mSwitchModule.isStudentType() && !Utils.isEmptyString(tn.supportTicketType)
				&& !tn.supportTicketType.contains("2")) {
			holder.iv_reserve.setImageResource(R.drawable.train_seatitem_null);
			holder.iv_reserve.setOnClickListener(null);
			holder.tv_count.setText(String.format("%s张", tn.ypMsg));
			return;
		}

		holder.tv_count.setText(String.format("%s张", tn.ypMsg));

		// Default for a bookable seat: the reservation icon, whose tap reports isSoldOut false;
		// the expanded state below may swap the icon but keeps this handler.
		holder.iv_reserve
				.setImageResource(R.drawable.train_seatitem_reservation);
		holder.iv_reserve.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mSeatItemClickListener != null) {
					mSeatItemClickListener.onIv_reserveClicked(false, position);
				}
			}
		});

		// Expanded and not in student mode shows the close icon and the option rows: rl_elong
		// always, rl_sendticket only when OperatedModule's send-ticket switch is on, and rl_12306
		// only when isDaiFuOn is true. Student mode and collapsed rows both keep the reservation
		// icon and hide all three rows.
		if (tn.isExpanded()) {
			if (mSwitchModule.isStudentType()) {
				holder.iv_reserve
						.setImageResource(R.drawable.train_seatitem_reservation);
				holder.rl_12306.setVisibility(View.GONE);
				holder.rl_elong.setVisibility(View.GONE);
				holder.rl_sendticket.setVisibility(View.GONE);
			} else {
				holder.iv_reserve
						.setImageResource(R.drawable.train_seatitem_close);

				holder.rl_elong.setVisibility(View.VISIBLE);
				// 根据开关决定否显示
				holder.rl_sendticket
						.setVisibility(OperatedModule
								.isSendTicketSwitchOn(mContext) ? View.VISIBLE
								: View.GONE);
				holder.rl_12306
						.setVisibility(mSwitchModule.isDaiFuOn() ? View.VISIBLE
								: View.GONE);
			}
		} else {
			holder.iv_reserve
					.setImageResource(R.drawable.train_seatitem_reservation);
			holder.rl_elong.setVisibility(View.GONE);
			holder.rl_12306.setVisibility(View.GONE);
			holder.rl_sendticket.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets new listeners on each bind so a reused holder reports the position it is bound to now
	 * rather than an earlier one.
	 */
	private void setOrderView(SelectSeatViewHolder viewHolder,
			final int position) {

		viewHolder.iv_reserve_elong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mSeatItemClickListener != null) {
					mSeatItemClickListener.onIv_reserve_elongClicked(position);
				}
			}
		});

		viewHolder.iv_reserve_12306.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mSeatItemClickListener != null) {
					mSeatItemClickListener.onIv_reserve_12306Clicked(position);
				}
			}
		});

		viewHolder.iv_reserve_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSeatItemClickListener != null) {
					mSeatItemClickListener.onIv_reserve_sendClicked(position);
				}
			}
		});

	}

	/**
	 * Each setter only stores its argument and returns this, so configuration can be chained after
	 * the constructor.
	 */
	public SelectSeatAdapter setTrainNumber(TrainNumber trainNumber) {
		this.mTrainNumber = trainNumber;
		return this;
	}

	public SelectSeatAdapter setRailwayModeSwitchModule(
			RailwayModeSwitchModule switchModule) {
		this.mSwitchModule = switchModule;
		return this;
	}

	public SelectSeatAdapter setPayUponArrivalRequst(
			PayUponArrivalRequst payUponArrivalRequst) {
		this.mPayUponArrivalRequest = payUponArrivalRequst;
		return this;
	}

	public SelectSeatAdapter setModeSwitch(String modeSwitch) {
		this.mModeSwitch = modeSwitch;
		return this;
	}

	public SelectSeatAdapter setSelectSeatItemClickListner(
			SelectSeatItemClickListener listener) {
		this.mSeatItemClickListener = listener;
		return this;
	}

	class SelectSeatViewHolder extends ViewHolder {

		TextView tv_seattype; // 座位类型 : 一等座,二等座等
		TextView tv_price;// 价格
		TextView tv_count; // xx张表示仅剩几张

		RelativeLayout rl_elong; // 供票行
		RelativeLayout rl_12306;// 代付行
		RelativeLayout rl_sendticket;// 送票行

		ImageView iv_reserve;// 是否展开的按钮
		ImageView iv_reserve_elong;
		ImageView iv_reserve_12306;
		ImageView iv_reserve_send;

		TextView tv_elongcontent;
		TextView tv_12306content;

		SelectSeatViewHolder(View convertView) {
			super(convertView);
			tv_seattype = (TextView) convertView.findViewById(R.id.tv_seattype);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tv_count = (TextView) convertView.findViewById(R.id.tv_count);

			rl_elong = (RelativeLayout) convertView.findViewById(R.id.rl_elong);
			rl_12306 = (RelativeLayout) convertView.findViewById(R.id.rl_12306);
			rl_sendticket = (RelativeLayout) convertView
					.findViewById(R.id.rl_send_ticket);

			iv_reserve = (ImageView) convertView.findViewById(R.id.iv_reserve);
			iv_reserve_elong = (ImageView) convertView
					.findViewById(R.id.iv_reserve_elong);
			iv_reserve_12306 = (ImageView) convertView
					.findViewById(R.id.iv_reserve_12306);
			iv_reserve_send = (ImageView) convertView
					.findViewById(R.id.iv_reserve_send);

			tv_elongcontent = (TextView) convertView
					.findViewById(R.id.tv_elongcontent);
			tv_12306content = (TextView) convertView
					.findViewById(R.id.tv_12306content);

		}
	}

	/**
	 * Each method receives the adapter position of the tapped row. onIv_reserveClicked gets
	 * isSoldOut true from the sold-out branch of setOrderData and false from a bookable seat.
	 */
	public interface SelectSeatItemClickListener {
		void onIv_reserveClicked(boolean isSoldOut, int position);

		void onIv_reserve_elongClicked(int position);

		void onIv_reserve_12306Clicked(int position);

		void onIv_reserve_sendClicked(int position);

		void onIv_reserve_grabClicked(int position);
	}

}
