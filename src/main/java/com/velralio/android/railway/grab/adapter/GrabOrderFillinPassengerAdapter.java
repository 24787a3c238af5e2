/*
 * Shows each Passenger in a grid cell with the name and a passenger-type label. The type code
 * string is parsed to an int and mapped to one of three labels, with adult as the default. Cells
 * use a layout of their own and are cached by the nested holder.
 */
package com.velralio.android.railway.grab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.utils.Utils;

public class GrabOrderFillinPassengerAdapter extends ElongBaseAdapter<Passenger> {

	public GrabOrderFillinPassengerAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindViewHolder(int i, ViewHolder holder, View view,
			ViewGroup viewGroup) {
		GrabTaskViewHolder grabHolder = (GrabTaskViewHolder)holder;
		Passenger obj =  getItem(i);
		grabHolder.item_grab_grid_name.setText(obj.getPassengerName());
		// The value 1 is passed as the fallback value, and 1 maps to the adult label.
		int passengerType = Utils.convertToInt(obj.getPassengerTypeCode(), 1);
		String tmp = "成人";
		// Mapping: 1 gives 成人, 0 gives 儿童, 2 gives 学生; any other value keeps the 成人 set above.
		// Example: code "0" shows 儿童.
		switch (passengerType) {
		case 1:
			tmp = "成人";
			break;
		case 0:
			tmp = "儿童";
			break;
		case 2:
			tmp = "学生";
			break;
		}
		grabHolder.item_grab_grid_type.setText(tmp);
	}

	@Override
	protected ViewHolder createViewHolder(int i, LayoutInflater layoutInflater,
			ViewGroup viewGroup) {
		// This cell uses the passenger-specific layout, not the shared fill-in grid cell.
		View view = layoutInflater.inflate(R.layout.item_grab_order_fillin_grid_passenger, viewGroup, false);
		GrabTaskViewHolder holder = new GrabTaskViewHolder(view);
		return holder;
	}
	
    static class GrabTaskViewHolder extends ViewHolder {
    	TextView item_grab_grid_name; 
    	TextView item_grab_grid_type;
    	
        GrabTaskViewHolder(View view) {
            super(view);
            item_grab_grid_name = (TextView) view.findViewById(R.id.item_grab_grid_passenger_name);
            item_grab_grid_type = (TextView) view.findViewById(R.id.item_grab_grid_passenger_type);
        }
    }

}
