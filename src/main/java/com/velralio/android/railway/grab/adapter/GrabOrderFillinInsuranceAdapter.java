/*
 * Binds InsuranceRailwayType items to the same grid cell layout used by the other fill-in grids. A
 * priced item shows "<price>元/份" and its name on the checkbox, while an item priced "0" is
 * labelled as the choice not to buy insurance. The checkbox reflects the item's isSelected field.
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
import com.velralio.android.railway.entity.InsuranceRailwayType;

public class GrabOrderFillinInsuranceAdapter extends ElongBaseAdapter<InsuranceRailwayType> {

	public GrabOrderFillinInsuranceAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindViewHolder(int i, ViewHolder holder, View view,
			ViewGroup viewGroup) {
		GrabTaskViewHolder grabHolder = (GrabTaskViewHolder)holder;
		InsuranceRailwayType obj =  getItem(i);
		// Example: price "3" with name A gives "3元/份" and the checkbox label A; price "0" clears
		// the price text and ignores the name.
		if (!TextUtils.equals("0", obj.getTypePrice())) {
			grabHolder.item_grab_grid_text.setText(obj.getTypePrice() + "元/份");
			grabHolder.item_grab_grid_checkbox.setText(obj.getName());
		}else{
			grabHolder.item_grab_grid_text.setText("");
			grabHolder.item_grab_grid_checkbox.setText("不购买保险");
		}
		// The checkbox is set on every bind, so a recycled cell never keeps the previous item's
		// check.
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
     * Only the text and checkbox are cached; this adapter never touches the cell background.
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
