/*
 * Adapter that shows each string of the given list as one centered black text row, reusing
 * recycled rows.
 */
package com.velralio.android.railway.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 选座方式弹出列表：每行一个选座方式名称。
 */
public class ChooseSeatTypeAdapter extends BaseAdapter {

    private List<String> mData;

    public ChooseSeatTypeAdapter(List<String> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter makes is a TextView, so a recycled view can be cast directly;
        // styling is applied only when a new one is built, while the text is set on every call.
        TextView title = (TextView) convertView;
        if (title == null) {
            title = new TextView(parent.getContext());
            // 15dp in pixels, e.g. 30 at density 2.0.
            int padding = (int) (15 * parent.getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        title.setText(getItem(position));
        return title;
    }
}
