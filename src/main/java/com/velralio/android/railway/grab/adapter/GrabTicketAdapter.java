/*
 * Lists grab-ticket tasks, one row per GrabTaskDetail, in the grab_ticket_task_list_item layout.
 * bindViewHolder copies stations, date, tips and status name straight from the item's fields, then
 * picks the action text and status background from the numeric status. The holder's views are
 * filled by ButterKnife through GrabTicketAdapter$GrabTaskViewHolder$$ViewBinder, triggered by the
 * holder's constructor.
 */
package com.velralio.android.railway.grab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;

public class GrabTicketAdapter extends ElongBaseAdapter<GrabTaskDetailResult.GrabTaskDetail> {

    public GrabTicketAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(final int i, ViewHolder holder, View view,
                                  ViewGroup viewGroup) {
        // This cast holds because createViewHolder only creates GrabTaskViewHolder instances.
        GrabTaskViewHolder grabHolder = (GrabTaskViewHolder)holder;
        GrabTaskDetailResult.GrabTaskDetail obj =  getItem(i);
        grabHolder.tv_grab_ticket_list_item_departCity.setText(obj.fromStationName);
        grabHolder.tv_grab_ticket_list_item_arriveCity.setText(obj.toStationName);
        grabHolder.tv_grab_ticket_list_item_content.setText(obj.universalTips);
        grabHolder.tv_grab_ticket_list_item_time.setText(obj.trainDate);

        // The label text comes from statusName, while the badge background below is chosen from
        // the separate numeric status.
        grabHolder.tv_grab_ticket_list_item_status.setText(obj.statusName);

        // Example: status 10 gives "去查看>" with the success badge, 6 gives "去支付>" with the grabbing
        // badge, 7 and 8 share the grabbing badge with "去查看>", and any other value, such as 3,
        // falls to the cancel badge. Every branch sets all three properties, so a recycled row
        // never keeps the previous item's badge or text.
        switch (obj.status) {
            case 6:
                //待支付
                grabHolder.tv_grab_ticket_list_item_goTo.setText("去支付>");
                grabHolder.tv_grab_ticket_list_item_status.setBackgroundResource(R.drawable.grab_task_grabing);
                grabHolder.tv_grab_ticket_list_item_content.setTextColor(0xFF999999);
                break;
            case 7:
            case 8:
                grabHolder.tv_grab_ticket_list_item_goTo.setText("去查看>");
                grabHolder.tv_grab_ticket_list_item_status.setBackgroundResource(R.drawable.grab_task_grabing);
                grabHolder.tv_grab_ticket_list_item_content.setTextColor(0xFF999999);
                break;
            case 10:
                //已抢到
                grabHolder.tv_grab_ticket_list_item_goTo.setText("去查看>");
                grabHolder.tv_grab_ticket_list_item_status.setBackgroundResource(R.drawable.grab_task_success);
                grabHolder.tv_grab_ticket_list_item_content.setTextColor(0xFF999999);
                break;
            default:
                grabHolder.tv_grab_ticket_list_item_goTo.setText("去查看>");
                grabHolder.tv_grab_ticket_list_item_status.setBackgroundResource(R.drawable.grab_task_cancel);
                grabHolder.tv_grab_ticket_list_item_content.setTextColor(0xFF999999);
                break;

        }
    }

    @Override
    protected ViewHolder createViewHolder(int i, LayoutInflater layoutInflater,
                                          ViewGroup viewGroup) {
        // The row is inflated without attaching it, and the parent supplies only its layout
        // parameters.
        View view = layoutInflater.inflate(R.layout.grab_ticket_task_list_item, viewGroup, false);
        GrabTaskViewHolder holder = new GrabTaskViewHolder(view);
        return holder;
    }

    // 具体的ViewHolder
    static class GrabTaskViewHolder extends ViewHolder {
        @Bind(R.id.tv_grab_ticket_list_item_departCity)
        TextView tv_grab_ticket_list_item_departCity;
        @Bind(R.id.tv_grab_ticket_list_item_arriveCity)
        TextView tv_grab_ticket_list_item_arriveCity;
        @Bind(R.id.tv_grab_ticket_list_item_time)
        TextView tv_grab_ticket_list_item_time;
        @Bind(R.id.tv_grab_ticket_list_item_status)
        TextView tv_grab_ticket_list_item_status;
        @Bind(R.id.tv_grab_ticket_list_item_content)
        TextView tv_grab_ticket_list_item_content;
        @Bind(R.id.tv_grab_ticket_list_item_goTo)
        TextView tv_grab_ticket_list_item_goTo;

        GrabTaskViewHolder(View view) {
            super(view);
            // Binding runs once per inflated row after the base holder is built, so bindViewHolder
            // can assume every field is set.
            ButterKnife.bind(this, view);
        }
    }
}
