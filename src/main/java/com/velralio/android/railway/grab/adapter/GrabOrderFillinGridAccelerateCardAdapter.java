/*
 * Binds AccelerateCard items to grid cells that use the item_grab_order_fillin_grid layout.
 * createViewHolder inflates a cell and caches its three views, and bindViewHolder fills them for
 * each position. An item whose price string is "0" is shown as the opt-out cell.
 */
package com.velralio.android.railway.grab.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.AccelerateCard;

public class GrabOrderFillinGridAccelerateCardAdapter extends ElongBaseAdapter<AccelerateCard> {

	public GrabOrderFillinGridAccelerateCardAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindViewHolder(int i, ViewHolder holder, View view,
			ViewGroup viewGroup) {
		// This cast holds because createViewHolder only ever returns a GrabTaskViewHolder.
		GrabTaskViewHolder grabHolder = (GrabTaskViewHolder)holder;
		AccelerateCard obj =  getItem(i);
		// Example: price "15" shows "15元/份" with the card name on the checkbox, while "0" blanks
		// the price and labels the checkbox "不购买加速卡". The test is a string comparison, so "0.0"
		// takes the priced branch.
		if (!TextUtils.equals("0", obj.getTypePrice())) {
			grabHolder.item_grab_grid_text.setText(obj.getTypePrice() + "元/份");
			grabHolder.item_grab_grid_checkbox.setText(obj.getName());
		}else{
			grabHolder.item_grab_grid_text.setText("");
			grabHolder.item_grab_grid_checkbox.setText("不购买加速卡");
		}
		// The checked state comes from the item's isSelected on every bind, so selection lives in
		// the data and not in the recycled view.
		grabHolder.item_grab_grid_checkbox.setChecked(obj.isSelected);
		// The same background is applied on every bind, whatever the price or selection.
		grabHolder.rl_item_grab_order_fillin_grid.setBackgroundResource(R.drawable.bg_diamond_orange);
	}

	@Override
	protected ViewHolder createViewHolder(int i, LayoutInflater layoutInflater,
			ViewGroup viewGroup) {
		View view = layoutInflater.inflate(R.layout.item_grab_order_fillin_grid, viewGroup, false);
		GrabTaskViewHolder holder = new GrabTaskViewHolder(view);
		return holder;
	}
	
    /**
     * Caches the lookups once per inflated cell so that rebinding avoids findViewById.
     */
    static class GrabTaskViewHolder extends ViewHolder {
    	TextView item_grab_grid_text; 
    	CheckBox item_grab_grid_checkbox;
    	RelativeLayout rl_item_grab_order_fillin_grid;
    	
        GrabTaskViewHolder(View view) {
            super(view);
            item_grab_grid_text = (TextView) view.findViewById(R.id.item_grab_grid_text);
            item_grab_grid_checkbox = (CheckBox) view.findViewById(R.id.item_grab_grid_checkbox);
            rl_item_grab_order_fillin_grid = (RelativeLayout) view.findViewById(R.id.rl_item_grab_order_fillin_grid);
        }
    }

}
