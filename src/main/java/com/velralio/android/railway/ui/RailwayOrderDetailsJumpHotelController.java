/*
 * Wires the hotel-jump strip of the order-detail screen: a click on its container calls
 * jumpToHotel, an empty hook for subclasses, while setVisibility and setBtnText change the strip
 * from outside.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;

public class RailwayOrderDetailsJumpHotelController extends BaseUiController {

	TextView railway_order_details_jump_hotel_text;
	LinearLayout railway_order_details_jump_hotel_container;

	public RailwayOrderDetailsJumpHotelController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_order_details_jump_hotel_container = (LinearLayout) this.act.findViewById(R.id.railway_order_jump_hotel);
		railway_order_details_jump_hotel_text = (TextView) this.act.findViewById(R.id.railway_order_details_jump_hotel_text);
		// The listener sits on the container, so a tap anywhere in the strip triggers jumpToHotel,
		// not only a tap on the text.
		railway_order_details_jump_hotel_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RailwayOrderDetailsJumpHotelController.this.jumpToHotel();
			}
		});
		railway_order_details_jump_hotel_text = (TextView) this.act.findViewById(R.id.railway_order_details_jump_hotel_text);
	}

	public void jumpToHotel(){
		
	}

	public void setVisibility(boolean isVisibility) {
		// true shows the strip; false removes it from layout with GONE.
		railway_order_details_jump_hotel_container.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
	}

	public void setBtnText(String text) {
		railway_order_details_jump_hotel_text.setText(text);
	}
}
