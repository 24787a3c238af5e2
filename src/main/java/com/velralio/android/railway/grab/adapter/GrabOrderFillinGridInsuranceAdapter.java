/*
 * Binds RailwayInsurance items to grid cells of the shared item_grab_order_fillin_grid layout.
 * Each priced item shows its price and an insured amount parsed from its quota string. An item
 * priced "0" becomes the "no insurance" choice.
 */
package com.velralio.android.railway.grab.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.utils.Utils;

public class GrabOrderFillinGridInsuranceAdapter extends ElongBaseAdapter<RailwayInsurance> {

	public GrabOrderFillinGridInsuranceAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindViewHolder(int i, ViewHolder holder, View view,
			ViewGroup viewGroup) {
		GrabTaskViewHolder grabHolder = (GrabTaskViewHolder)holder;
		RailwayInsurance obj =  getItem(i);
		// The string "0" marks the opt-out row; any other price string, including one like "0.00",
		// is shown as a priced option.
		if(!TextUtils.equals("0", obj.getTypePrice())){
			grabHolder.item_grab_grid_text.setText(obj.getTypePrice()+"元/份");
			// The quota string is parsed with 0 as the fallback value; for example, "300000" is
			// labelled "保额300000".
			int quota = Utils.convertToInt(obj.getQuota(), 0);
			grabHolder.item_grab_grid_checkbox.setText("保额" + quota);
		}else{
			grabHolder.item_grab_grid_text.setText("");
			grabHolder.item_grab_grid_checkbox.setText("不购买保险");
		}
		// Checked state is restored from isSelected on each bind, because cells are reused across
		// positions.
		grabHolder.item_grab_grid_checkbox.setChecked(obj.isSelected);
	}

	@Override
	protected ViewHolder createViewHolder(int i, LayoutInflater layoutInflater,
			ViewGroup viewGroup) {
		View view = layoutInflater.inflate(R.layout.item_grab_order_fillin_grid, viewGroup, false);
		GrabTaskViewHolder holder = new GrabTaskViewHolder(view);
		return holder;
	}
	
    /**
     * Unlike the accelerate-card holder, this one does not look up the background layout, and
     * binding never changes the cell background.
     */
    static class GrabTaskViewHolder extends ViewHolder {
    	TextView item_grab_grid_text; 
    	CheckBox item_grab_grid_checkbox;
    	
        GrabTaskViewHolder(View view) {
            super(view);
            item_grab_grid_text = (TextView) view.findViewById(R.id.item_grab_grid_text);
            item_grab_grid_checkbox = (CheckBox) view.findViewById(R.id.item_grab_grid_checkbox);
        }
    }

}
