/*
 * Binds each RailwayInsurance item to one row of an insurance selection list: createViewHolder
 * inflates item_select_insurance and caches its views in SelectInsuranceViewHolder, and
 * bindViewHolder casts the holder back and passes it with the position to setDataToView. The flag
 * given to the constructor is fixed for the adapter's life and, together with each item's price,
 * decides whether the mark text is shown.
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
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.utils.Utils;

/**
 * 选择保险
 */
public class SelectRailwayInsuranceAdapter extends
		ElongBaseAdapter<RailwayInsurance> {

	/**
	 * Set once in the constructor; when false the mark view is hidden for every row whatever the
	 * price.
	 */
	private boolean isShowInsuranceMark;

	public SelectRailwayInsuranceAdapter(Context context,
			boolean isShowInsuranceMark) {
		super(context);
		this.isShowInsuranceMark = isShowInsuranceMark;
	}

	@Override
	protected void bindViewHolder(int position, ViewHolder viewHolder,
			View convertView, ViewGroup parent) {
		SelectInsuranceViewHolder holder = (SelectInsuranceViewHolder) viewHolder;
		setDataToView(holder, position);
	}

	@Override
	protected ViewHolder createViewHolder(int position,
			LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.item_select_insurance, parent,
				false);
		SelectInsuranceViewHolder holder = new SelectInsuranceViewHolder(
				convertView);
		return holder;
	}

	private void setDataToView(SelectInsuranceViewHolder holder, int position) {
		RailwayInsurance entity = getItem(position);
		holder.tv_select_insurace_text.setText(entity.name);
		holder.tv_select_insurace_des.setText(entity.text);

		// typePrice stays 0 when entity.typePrice fails Utils.isNumeric, so a non-numeric price
		// both hides the mark and blanks the price text below.
		int typePrice = 0;
		if (Utils.isNumeric(entity.typePrice)) {
			typePrice = Integer.parseInt(entity.typePrice);
		}
		// Example: with the flag on, a price of "20" or "30" shows the mark and "15" hides it;
		// each branch sets visibility explicitly so a holder bound again keeps nothing of its
		// previous item's mark.
		if (isShowInsuranceMark && typePrice >= 20) {
			holder.tv_select_insurace_ticket_mark.setVisibility(View.VISIBLE);
		} else {
			holder.tv_select_insurace_ticket_mark.setVisibility(View.GONE);
		}
		
		// A zero price, including the non-numeric case, shows an empty string; otherwise the raw
		// string is shown, e.g. "30" becomes "¥30元/份".
		if (typePrice == 0) {
			holder.tv_select_insurace_price.setText("");
		} else {
			holder.tv_select_insurace_price.setText("¥" + entity.typePrice
					+ "元/份");
		}
		if (entity.isSelected) {
			holder.tv_select_insurace_selected.setVisibility(View.VISIBLE);
		} else {
			holder.tv_select_insurace_selected.setVisibility(View.GONE);
		}
	}

	class SelectInsuranceViewHolder extends ViewHolder {
		TextView tv_select_insurace_text;// 保险名称
		TextView tv_select_insurace_price;// 价格
		TextView tv_select_insurace_ticket_mark;// 是不是需要凭票赔付
		TextView tv_select_insurace_des;// 描述
		ImageView tv_select_insurace_selected;// 是否已选择

		SelectInsuranceViewHolder(View convertView) {
			super(convertView);
			tv_select_insurace_text = (TextView) convertView
					.findViewById(R.id.tv_select_insurace_text);
			tv_select_insurace_price = (TextView) convertView
					.findViewById(R.id.tv_select_insurace_price);
			tv_select_insurace_des = (TextView) convertView
					.findViewById(R.id.tv_select_insurace_des);
			tv_select_insurace_selected = (ImageView) convertView
					.findViewById(R.id.tv_select_insurace_selected);
			tv_select_insurace_ticket_mark = (TextView) convertView
					.findViewById(R.id.tv_select_insurace_ticket_mark);
		}
	}
}
