/*
 * Draws logistics trace entries as a vertical timeline in which each row has an icon with
 * connecting lines above and below it, a description and a time. setData swaps in the list and
 * refreshes the view. getView reuses or builds a row holder, then setDataToView picks line
 * visibility and the icon from the row's place in the list. Every bind sets all four of these
 * views, so a reused row keeps no state from its previous position.
 */
package com.velralio.android.railway.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.GetLogisticsResult;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoTimeStateAdapter extends BaseAdapter {
    List<GetLogisticsResult.LogisticsTraceInfo> mList = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy. Null is accepted and shows no rows.
     */
    public void setData(List<GetLogisticsResult.LogisticsTraceInfo> mListFrom) {
        this.mList = mListFrom;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder = null;
        if (null == convertView) {
            // A new row looks up all six views once and stores them in a Holder as its tag. Reused
            // rows read the holder back.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics_info_detail_state_time, null);
            mHolder = new Holder();
            mHolder.divider_time_top = convertView.findViewById(R.id.divider_time_top);
            mHolder.iv_icon_state_time = (ImageView) convertView.findViewById(R.id.iv_icon_state_time);
            mHolder.divider_time_bottom = convertView.findViewById(R.id.divider_time_bottom);
            mHolder.tv_logistics_info_item_des = (TextView) convertView.findViewById(R.id.tv_logistics_info_item_des);
            mHolder.tv_logistics_info_item_state_time = (TextView) convertView.findViewById(R.id.tv_logistics_info_item_state_time);
            mHolder.divider_bottom = convertView.findViewById(R.id.divider_bottom);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        setDataToView(mHolder, position);
        return convertView;
    }

    private void setDataToView(Holder mHolder, int position) {
        GetLogisticsResult.LogisticsTraceInfo entity = mList.get(position);
        // A single entry shows only the filled icon, with no connecting lines and no bottom
        // divider.
        if (mList.size() == 1){
            mHolder.divider_time_top.setVisibility(View.GONE);
            mHolder.iv_icon_state_time.setImageResource(R.drawable.icon_timer_shaft);
            mHolder.divider_time_bottom.setVisibility(View.GONE);
            mHolder.divider_bottom.setVisibility(View.GONE);
        }else{
            // With several entries, the first row gets the filled icon and an INVISIBLE top line,
            // which unlike GONE keeps its space. Later rows get the blank icon, and the last row
            // drops its bottom line and divider. With 3 entries: row 0 has no top line, row 1 has
            // both lines, and row 2 has no bottom line.
            mHolder.divider_time_top.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            mHolder.iv_icon_state_time.setImageResource(position == 0 ?  R.drawable.icon_timer_shaft : R.drawable.icon_timer_shaft_blank);
            mHolder.divider_time_bottom.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
            mHolder.divider_bottom.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
        }
        // A null description or time is shown as empty text.
        mHolder.tv_logistics_info_item_des.setText(entity.context == null ? "" : entity.context);
        mHolder.tv_logistics_info_item_state_time.setText(entity.time == null ? "" : entity.time);
    }

    class Holder{
        View divider_time_top;
        ImageView iv_icon_state_time;
        View divider_time_bottom;
        TextView tv_logistics_info_item_des;
        TextView tv_logistics_info_item_state_time;
        View divider_bottom;
    }
}
