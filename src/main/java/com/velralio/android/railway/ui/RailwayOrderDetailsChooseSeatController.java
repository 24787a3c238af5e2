/*
 * Manages a collapsible seat-choice info section on an order details screen. setView looks up the
 * views, registers this controller as click listener on the header row, and starts with the detail
 * panel collapsed and the closed arrow shown. setData then shows or hides the whole section and
 * fills its three text fields, while onViewClick opens or closes the detail panel and swaps the
 * arrow drawable on each header tap. setView has to run before setData or any click, since both
 * use the views it looks up.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;

public class RailwayOrderDetailsChooseSeatController extends BaseUiController{
	 LinearLayout myelong_train_order_details_choose_seat_info_control;
	 RelativeLayout myelong_train_order_details_choose_seat_info,railway_order_detail_choose_seat_detail;
	 ImageView railway_order_detail_open_or_close_choose_seat;
	 TextView railway_order_detail_choose_seat_detail_value,railway_order_detail_choose_seat_phone_value,railway_order_detail_choose_seat_address_value;
	 

	public RailwayOrderDetailsChooseSeatController(Activity act) {
		super(act);
	}
	
	@Override
	public void setView(Activity act) {
		super.setView(act);
		myelong_train_order_details_choose_seat_info_control=(LinearLayout) act.findViewById(R.id.myelong_train_order_details_choose_seat_info_control);
		myelong_train_order_details_choose_seat_info=(RelativeLayout) act.findViewById(R.id.myelong_train_order_details_choose_seat_info);
		railway_order_detail_choose_seat_detail=(RelativeLayout) act.findViewById(R.id.railway_order_detail_choose_seat_detail);
		railway_order_detail_open_or_close_choose_seat=(ImageView) act.findViewById(R.id.railway_order_detail_open_or_close_choose_seat);
		railway_order_detail_choose_seat_detail_value=(TextView) act.findViewById(R.id.railway_order_detail_choose_seat_detail_value);
		railway_order_detail_choose_seat_phone_value=(TextView) act.findViewById(R.id.railway_order_detail_choose_seat_phone_value);
		railway_order_detail_choose_seat_address_value=(TextView) act.findViewById(R.id.railway_order_detail_choose_seat_address_value);
		
		
		myelong_train_order_details_choose_seat_info.setOnClickListener(this);
		
		
		// Starting collapsed means the first header tap in onViewClick takes the else branch and
		// opens the panel.
		railway_order_detail_open_or_close_choose_seat.setImageResource(R.drawable.railway_order_detail_close_insurance);
		railway_order_detail_choose_seat_detail.setVisibility(View.GONE);
	}
	
	/**
	 * When isShow is false only the outer container is hidden, and the three text views keep
	 * whatever text they held before. A null string is shown as empty text rather than passed to
	 * setText.
	 */
	public void setData(boolean isShow,String detail,String phoneNum,String address){
		if(isShow){
			myelong_train_order_details_choose_seat_info_control.setVisibility(View.VISIBLE);
			railway_order_detail_choose_seat_detail_value.setText(detail==null?"":detail);
			railway_order_detail_choose_seat_phone_value.setText(phoneNum==null?"":phoneNum);
			railway_order_detail_choose_seat_address_value.setText(address==null?"":address);
		}else{
			myelong_train_order_details_choose_seat_info_control.setVisibility(View.GONE);
		}
		
	}
	

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.myelong_train_order_details_choose_seat_info:
			// The detail panel's current visibility is the only toggle state. VISIBLE goes to GONE
			// with the closed icon. Any other value (GONE or INVISIBLE) goes to VISIBLE with the
			// open icon.
			if(railway_order_detail_choose_seat_detail.getVisibility()==View.VISIBLE){
				railway_order_detail_open_or_close_choose_seat.setImageResource(R.drawable.railway_order_detail_close_insurance);
				railway_order_detail_choose_seat_detail.setVisibility(View.GONE);
			}else{
				railway_order_detail_open_or_close_choose_seat.setImageResource(R.drawable.railway_order_detail_open_insurance);
				railway_order_detail_choose_seat_detail.setVisibility(View.VISIBLE);
			}
			
			break;

		default:
			break;
		}
	}
}
