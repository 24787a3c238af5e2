/*
 * Base list adapter: subclasses supply createViewHolder to inflate a row and wrap it in a
 * ViewHolder, and bindViewHolder to fill that row for a position. getView calls the first only for
 * new rows and stores the holder as the row's tag. It calls the second for every row, new or
 * recycled. setItems swaps the backing list and refreshes.
 */
package com.velralio.android.railway.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 adapter 基类：持有数据列表；新行由 createViewHolder 建出 ViewHolder 并挂在行上，复用的行
 * 取回它，再由 bindViewHolder 把该位置的数据填进去。
 */
public abstract class ElongBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private LayoutInflater mInflater;
    private List<T> mItems = new ArrayList<T>();

    public ElongBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 换成这批数据并刷新列表；null 当作空列表。
     */
    public void setItems(List<T> items) {
        // The given list is held, not copied; null becomes an empty list so getCount never sees
        // null.
        mItems = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        setItems(data);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = createViewHolder(position, mInflater, parent);
            // The holder's convertView becomes the row, so createViewHolder must give it a
            // non-null view.
            convertView = holder.convertView;
            convertView.setTag(holder);
        } else {
            // Valid only because every row this adapter creates got its holder as its tag above.
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(position, holder, convertView, parent);
        return convertView;
    }

    protected abstract ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindViewHolder(int position, ViewHolder viewHolder, View convertView, ViewGroup parent);

    public static class ViewHolder {
        public View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }
    }
}
