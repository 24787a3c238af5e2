/*
 * Lists seat-selection controllers as title rows, each showing the controller's modeName.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.ui.seat.BaseChooseSeatItemControler;

public class RailwaySelectChooseSeatTitleAdapter extends ElongBaseAdapter<BaseChooseSeatItemControler>
{

    public RailwaySelectChooseSeatTitleAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(int position, com.velralio.android.railway.adapter.base.ElongBaseAdapter.ViewHolder viewHolder, View convertView, ViewGroup parent) {
        BaseChooseSeatItemControler currentItem = getItem(position);
        // The cast holds because createViewHolder always returns this holder type.
        RailwaySelectChooseSeatTitleViewHolder holder = (RailwaySelectChooseSeatTitleViewHolder) viewHolder;
        holder.tv.setText(currentItem.modeName);
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent)
    {
        // Inflated with the parent's layout params but not attached; the list attaches it.
        View contentView = inflater.inflate(R.layout.item_select_chooseseat_title, parent,false);

        return new RailwaySelectChooseSeatTitleViewHolder(contentView);
    }

    /**
     * Keeps the title TextView found once per inflated row.
     */
    static class RailwaySelectChooseSeatTitleViewHolder extends ViewHolder
    {
        TextView tv;

        public RailwaySelectChooseSeatTitleViewHolder(View view)
        {
            super(view);
            tv = (TextView) view.findViewById(R.id.title);
        }
    }
}
