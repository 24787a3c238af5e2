/*
 * Shows the chosen seat's name and price in two labels; setView must run before refreshSeatState
 * so the labels exist.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.utils.JSONConstants;

/**
 * 车票和选座View对象 显示选择
 */
public class RailwayOrderFillinTrainSeatTicketController extends BaseUiController{
	
	private TextView select_trainseat_type;
	private TextView select_trainseat_price;
	
	public RailwayOrderFillinTrainSeatTicketController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		
		select_trainseat_type = (TextView) act.findViewById(R.id.select_trainseat_type);
		select_trainseat_price = (TextView) act.findViewById(R.id.select_trainseat_price);
	}

	/**
	 * 区分座位的显示情况
	 */
	public void refreshSeatState(TrainSeat selectedTrainSeat){
		// A null seat leaves both labels as they were.
		if (selectedTrainSeat != null) {
			String seatName;
			seatName = selectedTrainSeat.getName();
			// Names containing the second entry of JSONConstants.TICKET_TYPES show studentPrice,
			// all others price; getName must not return null here.
			if(seatName.contains(JSONConstants.TICKET_TYPES[1])){
				select_trainseat_price.setText("￥"+selectedTrainSeat.studentPrice);
			}else{
				select_trainseat_price.setText("￥"+selectedTrainSeat.price);
			}
			select_trainseat_type.setText(selectedTrainSeat.getName());
		}
	}

}
