/*
 * Lets the user pick seat types for a grab task from a list the caller passes in, and returns that
 * choice. initContentView reads the "allSeats" and "selectedSeats" extras, matches them by code to
 * set each seat's isSelected flag, and counts the matches in mSelectCount. onItemClick flips a
 * flag while keeping the count in step, and the confirm button builds the result from the flags.
 * SeatAdapter draws allSeats directly, so each flag change must be followed by
 * notifyDataSetChanged.
 */
package com.velralio.android.railway.grab.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;

public class GrabFilterSeatActivity extends BaseVolleyActivity<IResponse<?>> implements
		AdapterView.OnItemClickListener {

	ListView lv_grab_list_seats;
	private SeatAdapter mAdapter;
	private ArrayList<TrainSeat> allSeats = new ArrayList<TrainSeat>();// 车票所拥有的所有票种
	private ArrayList<TrainSeat> selectedSeats = new ArrayList<TrainSeat>();// 选中的车票
	/**
	 * Number of seats in allSeats whose isSelected is true. onItemClick uses it to cap the choice,
	 * and onClick counts it down to place separators, so it must stay equal to the number of set
	 * flags.
	 */
	private int mSelectCount;

	@Override
	protected void initContentView() {

		setContentView(R.layout.railway_order_fillin_grab_filter_seats);
		setHeader(R.string.grab_task_fillin_train_seat);

		findViewById(R.id.btn_grab_filter_sure).setOnClickListener(this);

		lv_grab_list_seats = (ListView) findViewById(R.id.lv_grab_list_seats);
		lv_grab_list_seats.setOnItemClickListener(this);
		mAdapter = new SeatAdapter();
		lv_grab_list_seats.setAdapter(mAdapter);

		// getExtras() is assumed to be non-null here. If "allSeats" is absent, the adapter's null
		// checks show an empty list.
		allSeats = (ArrayList<TrainSeat>) getIntent().getExtras().getSerializable("allSeats");
		selectedSeats = (ArrayList<TrainSeat>) getIntent().getExtras().getSerializable("selectedSeats");

		if (selectedSeats != null && selectedSeats.size() > 0) {
			for (TrainSeat selectedSeat : selectedSeats) {
				for (TrainSeat seat : allSeats) {
					// Seats are matched by code rather than identity because the two extras are
					// separate objects. A blank code never matches, and the break marks only the
					// first seat that has the code.
					if (!TextUtils.isEmpty(selectedSeat.code) && selectedSeat.code.equals(seat.code)) {
						seat.isSelected = true;
						mSelectCount++;
						break;
					}
				}
			}
		}
		
		mAdapter.notifyDataSetChanged();


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_grab_filter_sure:

				Intent intent = new Intent();

				ArrayList<TrainSeat> seatList = new ArrayList<TrainSeat>();

				// With nothing chosen, the screen still returns RESULT_OK, with an empty name
				// string and an empty list.
				if (mSelectCount == 0) {
					intent.putExtra("seats", "");
					intent.putExtra("selectedSeats", seatList);// 不选任何坐席
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
				}

				StringBuilder stringBuffer = new StringBuilder();
				for (TrainSeat seat : allSeats) {
					if (seat.isSelected) {
						stringBuffer.append(seat.getName());
						seatList.add(seat);
						// mSelectCount counts down so that "、" goes between names but not after
						// the last one. With two seats, the first leaves 1 > 0 and gets a
						// separator; the second leaves 0 and gets none.
						mSelectCount--;
						if (mSelectCount > 0) {
							stringBuffer.append("、");
						}
					}
				}

				intent.putExtra("seats", stringBuffer.toString());
				intent.putExtra("selectedSeats", seatList);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
		// This runs after finish(), so the base class still receives every click, including the
		// confirm button.
		super.onClick(v);
	}

	class SeatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allSeats == null ? 0 : allSeats.size();
		}

		@Override
		public Object getItem(int position) {
			return allSeats == null ? null : allSeats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (allSeats != null) {
				TrainSeat seat=allSeats.get(position);
				ViewHolder holder;

				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(GrabFilterSeatActivity.this).inflate(
							R.layout.railway_order_fillin_grab_filter_seats_item, parent, false);
					holder.tv_grab_filter_seat = (TextView) convertView.findViewById(R.id.tv_grab_filter_seat);
					holder.iv_grab_filter_seat = (ImageView) convertView.findViewById(R.id.iv_grab_filter_seat);
					holder.tv_grab_filter_seat_price = (TextView) convertView.findViewById(R.id.tv_grab_filter_seat_price);
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				
				holder.tv_grab_filter_seat.setText(seat.getName());
				holder.tv_grab_filter_seat_price.setText("¥" + seat.price);
				
				if(seat.isSelected){
					holder.iv_grab_filter_seat.setImageResource(R.drawable.grab_filter_selected);
				}else{
					holder.iv_grab_filter_seat.setImageResource(R.drawable.grab_filter_unselected);
				}
				
			}

			return convertView;
		}

		class ViewHolder {

			TextView tv_grab_filter_seat;
			ImageView iv_grab_filter_seat;
			TextView tv_grab_filter_seat_price;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (allSeats == null || allSeats.size() == 0) {
			return;
		}

		TrainSeat seat = allSeats.get(position);

		if (seat.isSelected) {
			mSelectCount--;
		} else {
			mSelectCount++;
		}

		// A tap that would make a fourth selection is undone. With 3 chosen, tapping an unselected
		// seat gives 4, the count goes back to 3, a toast shows and the flag stays unchanged, so
		// at most three seats can be chosen.
		if (mSelectCount == 4) {
			mSelectCount--;
			ToastUtils.showToast(this, R.string.grab_task_fillin_seat_tips);
		} else {
			seat.isSelected = !seat.isSelected;
			mAdapter.notifyDataSetChanged();
		}

	}
}
