/*
 * Displays a list of insurance choices: createViewHolder inflates one row from
 * item_select_insurance and caches its four child views in a SelectInsuranceViewHolder, then
 * bindViewHolder casts the holder back and fills it from the SelectInsuranceEntity at that
 * position. Each row shows the entity's text, price and description, and shows a marker image only
 * when the entity is selected.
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
import com.velralio.android.railway.entity.SelectInsuranceEntity;

public class SelectInsuranceAdapter extends ElongBaseAdapter<SelectInsuranceEntity> {

    public SelectInsuranceAdapter(Context ct) {
        super(ct);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder holder, View contertView, ViewGroup parent) {
        // The cast holds because createViewHolder always returns a SelectInsuranceViewHolder.
        SelectInsuranceViewHolder viewHolder = (SelectInsuranceViewHolder) holder;
        setDataToView(viewHolder, position);
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        // Passing false keeps the inflater from attaching the row to parent, which only supplies
        // the layout params.
        View view = inflater.inflate(R.layout.item_select_insurance, parent, false);
        return new SelectInsuranceViewHolder(view);
    }

    class SelectInsuranceViewHolder extends ViewHolder {
        TextView tv_select_insurace_text;
        TextView tv_select_insurace_price;
        TextView tv_select_insurace_des;
        ImageView tv_select_insurace_selected;

        SelectInsuranceViewHolder(View convertView) {
            super(convertView);
            tv_select_insurace_text = (TextView) convertView.findViewById(R.id.tv_select_insurace_text);
            tv_select_insurace_price = (TextView) convertView.findViewById(R.id.tv_select_insurace_price);
            tv_select_insurace_des = (TextView) convertView.findViewById(R.id.tv_select_insurace_des);
            tv_select_insurace_selected = (ImageView) convertView.findViewById(R.id.tv_select_insurace_selected);
        }
    }

    private void setDataToView(SelectInsuranceViewHolder holder, int position) {
        SelectInsuranceEntity entity = getItem(position);
        // Null fields become an empty string, so a missing value blanks the TextView rather than
        // passing null to setText.
        holder.tv_select_insurace_text.setText(entity.text != null ? entity.text : "");
        holder.tv_select_insurace_price.setText(entity.price != null ? entity.price : "");
        holder.tv_select_insurace_des.setText(entity.des != null ? entity.des : "");
        // GONE rather than INVISIBLE, so an unselected row reserves no space for the marker.
        if (entity.isSelected) {
            holder.tv_select_insurace_selected.setVisibility(View.VISIBLE);
        } else {
            holder.tv_select_insurace_selected.setVisibility(View.GONE);
        }
    }
}
