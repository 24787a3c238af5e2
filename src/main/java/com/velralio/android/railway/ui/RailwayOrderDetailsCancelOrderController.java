/*
 * Binds the order-detail cancel and delete buttons to the cancelOrder and deleteOrder hooks, which
 * are empty here for subclasses to fill, and sets the cancel button's label from the order state.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;

public class RailwayOrderDetailsCancelOrderController extends BaseUiController {
	
	TextView railway_order_details_cancel_order_text;
	
	public RailwayOrderDetailsCancelOrderController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		railway_order_details_cancel_order_text=(TextView) this.act.findViewById(R.id.myelong_order_detail_cancel);
		railway_order_details_cancel_order_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RailwayOrderDetailsCancelOrderController.this.cancelOrder();
			}
		});
		
		// The delete view is wired by id without keeping a field, so only its click is handled
		// here.
		act.findViewById(R.id.myelong_order_detail_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RailwayOrderDetailsCancelOrderController.this.deleteOrder();
				
			}
		});
	}
	
	public void deleteOrder(){
		
	}

	public void cancelOrder() {
		
	}
	
	public void setData(boolean isCancelable,boolean isCancelGrab){
		// A non-cancelable order hides the button; a cancelable one only switches its text between
		// the grab and order wording and never sets it VISIBLE again.
		if(!isCancelable){
			railway_order_details_cancel_order_text.setVisibility(View.GONE);
		}else{
			if (isCancelGrab) {
				railway_order_details_cancel_order_text.setText("取消抢票");
			} else {
				railway_order_details_cancel_order_text.setText("取消订单");
			}	
		}
	}


}
