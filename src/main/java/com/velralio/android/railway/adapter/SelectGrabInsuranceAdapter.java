/*
 * Lists insurance options, one row per InsuranceRailwayType. Each row shows a name, a price, a
 * description, an optional coloured label and a selected mark. bindViewHolder passes the holder
 * and position to setDataToView, which derives every view's content and visibility from the item's
 * fields. The adapter itself is the click listener for each row's fee-info icon and forwards those
 * taps to onInsuraceViewClick. That method is empty here so a subclass can override it, and the
 * call carries no row or item.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.InsuranceRailwayType;

/**
 * 选择抢票保险列表adapter
 */
public class SelectGrabInsuranceAdapter extends ElongBaseAdapter<InsuranceRailwayType> implements
        View.OnClickListener {

    public SelectGrabInsuranceAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder viewHolder, View convertView,
            ViewGroup parent) {
        SelectInsuranceViewHolder holder = (SelectInsuranceViewHolder) viewHolder;
        setDataToView(holder, position);
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_select_grab_insurance, parent, false);
        return new SelectInsuranceViewHolder(convertView);
    }

    /**
     * Static holder caching the six row views of item_select_grab_insurance.
     */
    static class SelectInsuranceViewHolder extends ViewHolder {
        TextView tv_select_insurace_text;

        ImageView tv_select_insurace_icon;

        TextView tv_select_insurace_price;

        TextView tv_select_insurace_des;

        ImageView tv_select_insurace_selected;

        TextView tv_select_insurace_label;

        public SelectInsuranceViewHolder(View convertView) {
            super(convertView);
            tv_select_insurace_text = (TextView) convertView
                    .findViewById(R.id.tv_select_insurace_text);
            tv_select_insurace_icon = (ImageView) convertView
                    .findViewById(R.id.tv_select_insurace_icon);
            tv_select_insurace_price = (TextView) convertView
                    .findViewById(R.id.tv_select_insurace_price);
            tv_select_insurace_des = (TextView) convertView
                    .findViewById(R.id.tv_select_insurace_des);
            tv_select_insurace_selected = (ImageView) convertView
                    .findViewById(R.id.tv_select_insurace_selected);
            tv_select_insurace_label = (TextView) convertView
                    .findViewById(R.id.tv_select_insurace_label);
        }
    }

    /**
     * Sets the content and visibility of every view on each call, so a recycled row carries
     * nothing over from its previous item.
     */
    private void setDataToView(SelectInsuranceViewHolder holder, int position) {
        // The price is blank when typePrice is empty or exactly "0"; otherwise "15" shows as
        // "15元/份". The label appears only when showLabel is true and labelColor is non-empty.
        InsuranceRailwayType insurance = (InsuranceRailwayType) getItem(position);
        // 保险名称
        holder.tv_select_insurace_text.setText(insurance.name);
        // 费用说明图标
        if (insurance.showInsuranceProductExpInfoLabel) {
            holder.tv_select_insurace_icon.setVisibility(View.VISIBLE);
            // Every visible icon gets the same listener, the adapter itself, so the click cannot
            // tell which insurance it came from.
            holder.tv_select_insurace_icon.setOnClickListener(this);
        } else {
            holder.tv_select_insurace_icon.setVisibility(View.GONE);
        }
        // 保险价格
        holder.tv_select_insurace_price
                .setText((TextUtils.isEmpty(insurance.typePrice) || "0".equals(insurance.typePrice)) ? ""
                        : String.format("%s元/份", insurance.typePrice));
        // 保险简介
        holder.tv_select_insurace_des.setText(insurance.text);
        // 保险标签
        if (insurance.showLabel && !TextUtils.isEmpty(insurance.labelColor)) {
            // mutate() gives this row its own drawable state, so colouring one label does not
            // recolour other rows that use corner_text_bg.
            GradientDrawable bgShape = (GradientDrawable) mContext.getResources().getDrawable(
                    R.drawable.corner_text_bg).mutate();
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for any other non-empty string, which ends the bind.
            bgShape.setColor(Color.parseColor(insurance.labelColor));
            holder.tv_select_insurace_label.setVisibility(View.VISIBLE);
            holder.tv_select_insurace_label.setBackgroundDrawable(bgShape);
            holder.tv_select_insurace_label.setText(insurance.labelContent);
        } else {
            // Hidden explicitly so a recycled row does not keep the previous item's label.
            holder.tv_select_insurace_label.setVisibility(View.GONE);
        }
        // 选中标记
        if (insurance.isSelected) {
            // isSelected only drives the mark here; nothing in this adapter changes it on tap.
            holder.tv_select_insurace_selected.setVisibility(View.VISIBLE);
        } else {
            holder.tv_select_insurace_selected.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        onInsuraceViewClick();
    }

    /**
     * Empty by default; a subclass overrides it to react to the fee-info icon. It takes no
     * arguments, so an override cannot tell which row was tapped.
     */
    public void onInsuraceViewClick() {
    }

}
