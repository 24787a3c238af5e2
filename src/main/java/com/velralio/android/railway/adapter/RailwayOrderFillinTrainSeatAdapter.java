/*
 * Shows a list of TrainSeat items as selectable rows, each with the seat name, the price after a
 * yuan sign and a selected or unselected marker. createViewHolder inflates one row and looks up
 * its views once into a RailwayOrderFillinTrainSeatViewHolder. bindViewHolder casts the holder it
 * receives back to that type and fills it from the item at the given position.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.TrainSeat;

public class RailwayOrderFillinTrainSeatAdapter extends ElongBaseAdapter<TrainSeat> {

	public RailwayOrderFillinTrainSeatAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindViewHolder(int position, ElongBaseAdapter.ViewHolder viewHolder, View convertView, ViewGroup viewGroup) {
		TrainSeat ts = getItem(position);
		RailwayOrderFillinTrainSeatViewHolder holder = (RailwayOrderFillinTrainSeatViewHolder) viewHolder;
		holder.seatName.setText(ts.getName());
		// The price is joined to the sign by string concatenation, with no formatting.
		holder.seatPrice.setText("￥" + ts.price);
		// Both red markers are hidden on every bind, so a reused row never keeps one visible.
		holder.trainRed.setVisibility(View.GONE);
		holder.hotelRed.setVisibility(View.GONE);
		// Only a chooseFlag of exactly 1 shows the selected image; 0 or any other value gets the
		// unselected one. Both branches set VISIBLE, so the marker always shows and only its
		// drawable changes.
		if (ts.chooseFlag == 1) {
			holder.isSelected.setVisibility(View.VISIBLE);
			holder.isSelected.setImageResource(R.drawable.railway_order_fillin_select_seat_selected);
		} else {
			holder.isSelected.setVisibility(View.VISIBLE);
			holder.isSelected.setImageResource(R.drawable.railway_order_fillin_select_seat_unselected);
		}
	}

	@Override
	protected ElongBaseAdapter.ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.railway_select_trainseat_item, parent, false);
		return new RailwayOrderFillinTrainSeatViewHolder(convertView);
	}

	/**
	 * Caches the five row views so that binding does not search the layout again.
	 */
	static class RailwayOrderFillinTrainSeatViewHolder extends ElongBaseAdapter.ViewHolder {

		public TextView seatName;

		public TextView seatPrice;

		public ImageView trainRed;

		public ImageView hotelRed;

		public ImageView isSelected;

		public RailwayOrderFillinTrainSeatViewHolder(View convertView) {
			super(convertView);
			seatName = (TextView) convertView.findViewById(R.id.seat_name);
			seatPrice = (TextView) convertView.findViewById(R.id.seat_price);
			trainRed = (ImageView) convertView.findViewById(R.id.railway_train_red);
			hotelRed = (ImageView) convertView.findViewById(R.id.railway_hotel_red);
			isSelected = (ImageView) convertView.findViewById(R.id.seat_selected);
		}
	}
}
