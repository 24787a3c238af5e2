/*
 * Shows one TrainNumber per row of a train list: times, stations, a shortened duration, a
 * grab-ticket tip, the lowest price, and either per-seat counts or a booking message.
 * bindViewHolder resets colors through putAllViewNormal and clears the seat texts before writing
 * new data, so colors and seat texts from a previously bound train are overwritten on a reused
 * holder.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;

/**
 * @Description: 车次列表的Adapter
 */
public class TrainAdapter extends ElongBaseAdapter<TrainNumber> {

	public TrainAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewHolder createViewHolder(int position,
			LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.train_list_item, parent, false);
		TrainHolder holder = new TrainHolder(convertView);
		return holder;
	}

	@Override
	protected void bindViewHolder(int position, ViewHolder viewHolder,
			View convertView, ViewGroup parent) {
		TrainHolder holder = (TrainHolder) viewHolder;

		TrainNumber tn = getItem(position);
		holder.number.setText(tn.number);
		holder.startStop.setText(tn.fromName);
		holder.startTime.setText(tn.fromTime);
		
		// Example: "2小时30分钟" becomes "2时30分".
		String durationStr = treatDuration(tn.duration);
		holder.duration.setText(durationStr);
		
		holder.endStop.setText(tn.toName);
		holder.endTime.setText(tn.toTime);
		// canGrab 0 uses INVISIBLE rather than GONE, so the tip keeps its space; a value other
		// than 0, 1 or 2 leaves the tip as it was.
		if (tn.canGrab == 1) {
			holder.grab_status_tip.setVisibility(View.VISIBLE);
			holder.grab_status_tip.setText("可抢票");
		} else if (tn.canGrab == 0) {
			holder.grab_status_tip.setVisibility(View.INVISIBLE);
		} else if (tn.canGrab == 2) {
			holder.grab_status_tip.setVisibility(View.VISIBLE);
			holder.grab_status_tip.setText("预约抢票");
		}
		
		// An empty lowestPrice yields "¥ 起" and "99" yields "¥99 起"; the text is set as a
		// spannable buffer.
		holder.lowPrice.setText(String.format("¥%s 起",
				TextUtils.isEmpty(tn.lowestPrice) ? "" : tn.lowestPrice), TextView.BufferType.SPANNABLE);

		putAllViewNormal(holder);
		
		// An empty bookMsg means seat counts are shown; otherwise the seat container is hidden and
		// the message takes its place.
		if (TextUtils.isEmpty(tn.bookMsg)) {
			holder.ticket_saled_time.setVisibility(View.GONE);
			holder.seatContainer.setVisibility(View.VISIBLE);
			
			// Every child of the container is cast to TextView, so the layout must hold only
			// TextViews there; clearing them first blanks slots left over from a train with more
			// seats.
			for (int j = 0; j < holder.seatContainer.getChildCount(); j++) {
				((TextView) holder.seatContainer.getChildAt(j)).setText("");
			}
			for (int i = 0; i < tn.seatList.size(); i++) {
				TrainSeat seat = tn.seatList.get(i);
				// Seats beyond the number of child views are skipped, not added. Example: a seat
				// named "二等座" with yp "无" shows "二等座0张".
				if (i < holder.seatContainer.getChildCount()) {
					TextView seatTextView = (TextView) holder.seatContainer.getChildAt(i);
					seatTextView.setVisibility(View.VISIBLE);
					String yp = seat.yp.replaceAll("无", "0");
					seatTextView.setText(seat.getName() + yp + "张");
				}
				
			}
		} else {
			holder.seatContainer.setVisibility(View.GONE);
			holder.ticket_saled_time.setVisibility(View.VISIBLE);
			holder.ticket_saled_time.setText(tn.bookMsg);
		}
	}
	
	/**
	 * Resets each text color to its normal value on every bind.
	 */
	private void putAllViewNormal(TrainHolder holder) {
		holder.number.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
		holder.lowPrice.setTextColor(mContext.getResources().getColor(R.color.railway_order_detail_lefttime_red));
		
		holder.startStop.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
		holder.startTime.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
		holder.duration.setTextColor(mContext.getResources().getColor(R.color.common_dark_gray));
		holder.endStop.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
		holder.endTime.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
	}
	
	/**
	 * Shortens the units "分钟" to "分" and "小时" to "时"; duration must be non-null, and a string with
	 * neither unit is returned unchanged.
	 */
	private String treatDuration(String duration) {
		if (duration.contains("分钟")) {
			duration = duration.replace("分钟", "分");
		}
		
		if (duration.contains("小时")) {
			duration = duration.replace("小时", "时"); 
		}
		
		return duration;
	}

	class TrainHolder extends ViewHolder {
		TextView number;
		TextView lowPrice;
		
		TextView startStop;
		TextView startTime;		
		TextView duration;
		TextView endStop;
		TextView endTime;
		
		TextView grab_status_tip;
		TextView ticket_saled_time;		//票仓售卖时间
		
		/**
		 * Holds one TextView per seat slot, filled in seat-list order.
		 */
		LinearLayout seatContainer;

		TrainHolder(View convertView) {
			super(convertView);
			number = (TextView) convertView.findViewById(R.id.train_item_number);
			lowPrice = (TextView) convertView
					.findViewById(R.id.train_item_lowprice);
			startStop = (TextView) convertView
					.findViewById(R.id.train_item_startstop);
			startTime = (TextView) convertView
					.findViewById(R.id.train_item_starttime);
			duration = (TextView) convertView
					.findViewById(R.id.train_item_duration);
			endStop = (TextView) convertView
					.findViewById(R.id.train_item_endstop);
			endTime = (TextView) convertView
					.findViewById(R.id.train_item_endtime);
			grab_status_tip = (TextView) convertView
					.findViewById(R.id.grab_status_tip);

			ticket_saled_time = (TextView) convertView.findViewById(R.id.ticket_saled_time);
			seatContainer = (LinearLayout) convertView.findViewById(R.id.train_list_item_seat_container);
			
		}
	}
}
