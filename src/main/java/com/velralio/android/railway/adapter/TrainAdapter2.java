/*
 * Turns a list of TrainNumber entries into rows of a list view, reusing each inflated row through
 * a holder kept in the row's tag. The caller hands in the list through the setter, and getCount,
 * getItem and getView all read that same reference. For each row, getView first paints the whole
 * row either in normal colours or in grey. Then a switch on canGrab decides which of the seat and
 * count texts, the grab tip, or the sale-time text are shown.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.TrainNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * 车次信息适配器
 *
 */
public class TrainAdapter2 extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until the setter runs; if null is passed to the setter,
     * getCount throws a NullPointerException.
     */
    private List<TrainNumber> reloadNumberListForAdapter = new ArrayList<TrainNumber>();
    private Context mContext;

    /**
     * The context is used both to inflate rows and to look up colour resources.
     */
    public TrainAdapter2(Context context) {
        mContext = context;
    }

    /**
     * Only the reference is replaced, so later changes the caller makes to that list show up in
     * later getView calls.
     */
    public void setReloadNumberListForAdapter(List<TrainNumber> reloadNumberListForAdapter) {
        this.reloadNumberListForAdapter = reloadNumberListForAdapter;
    }

    @Override
    public int getCount() {
        return reloadNumberListForAdapter.size();
    }

    @Override
    public Object getItem(int position) {
        return reloadNumberListForAdapter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the train
        // when the list changes.
        return position;
    }

    /**
     * Caches the child views of one row so that recycled rows skip findViewById; one holder is
     * attached to each inflated row as its tag.
     */
    private class ViewHolder {
        TextView number;
        TextView lowPrice;
        ImageView isStart;
        TextView startStop;
        TextView startTime;
        TextView duration;
        ImageView isEnd;
        TextView endStop;
        TextView endTime;
        TextView grab_status_tip;
        TextView ticket_saled_time;
        TextView tv_newLowPriceName_seat_type;
        TextView tv_newLowPriceYp_tickets;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // attachToRoot is false because the list view adds the returned row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.train_list_item2, parent, false);
            holder = new ViewHolder();
            holder.number = (TextView) convertView.findViewById(R.id.train_item_number);
            holder.lowPrice = (TextView) convertView.findViewById(R.id.train_item_lowprice);
            holder.isStart = (ImageView) convertView.findViewById(R.id.train_item_isstart);
            holder.startStop = (TextView) convertView.findViewById(R.id.train_item_startstop);
            holder.startTime = (TextView) convertView.findViewById(R.id.train_item_starttime);
            holder.duration = (TextView) convertView.findViewById(R.id.train_item_duration);
            holder.isEnd = (ImageView) convertView.findViewById(R.id.train_item_isend);
            holder.endStop = (TextView) convertView.findViewById(R.id.train_item_endstop);
            holder.endTime = (TextView) convertView.findViewById(R.id.train_item_endtime);
            holder.tv_newLowPriceName_seat_type = (TextView) convertView.findViewById(R.id.tv_newLowPriceName_seat_type);
            holder.tv_newLowPriceYp_tickets = (TextView) convertView.findViewById(R.id.tv_newLowPriceYp_tickets);
            holder.grab_status_tip = (TextView) convertView.findViewById(R.id.grab_status_tip);
            holder.ticket_saled_time = (TextView) convertView.findViewById(R.id.ticket_saled_time);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the texts, colours, icons and visibility from its last use, so
            // every branch below has to set everything it depends on.
            holder = (ViewHolder) convertView.getTag();
        }


        TrainNumber tn = reloadNumberListForAdapter.get(position);
        holder.number.setText(tn.number);
        holder.startStop.setText(tn.fromName);
        holder.startTime.setText(tn.fromTime);
        // Shortens unit words, for example "2小时30分钟" becomes "2时30分"; a null duration throws
        // there.
        String durationStr = treatDuration(tn.duration);
        holder.duration.setText(durationStr);
        holder.endStop.setText(tn.toName);
        holder.endTime.setText(tn.toTime);
        holder.tv_newLowPriceName_seat_type.setText(tn.newLowPriceName);
        holder.grab_status_tip.setText(tn.grabBtnMsg);
        holder.ticket_saled_time.setText(tn.bookMsgNew);

        // 特殊处理车票价格的文案显示
        holder.lowPrice.setText(String.format("¥%s", tn.newLowPrice),
                TextView.BufferType.SPANNABLE);

        // The row counts as having tickets when canGrab is 1 or the count text is non-null and
        // lacks "无": "12" gives the normal look, while "无" gives the grey look unless canGrab is
        // 1.
        if (tn.canGrab == 1
                || (tn.newLowPriceYp != null && !tn.newLowPriceYp.contains("无"))) {// 车次列表有票情况
            // Resets every colour and icon first, because a recycled row may still be grey; the
            // lines below then override the price colour and the station icons.
            putAllViewNormal(holder);

            // A low count gets white text on the red background, for example "12" shows as
            // "仅剩12张"; otherwise the count shows as "12张" in grey on a transparent background.
            if (tn.lowerYp) {
                holder.tv_newLowPriceYp_tickets.setTextColor(Color.parseColor("#ffffff"));
                holder.tv_newLowPriceYp_tickets.setBackgroundResource(R.drawable.search_list_yp_bg_red);
                holder.tv_newLowPriceYp_tickets.setText("仅剩" + tn.newLowPriceYp + "张");
            } else {
                holder.tv_newLowPriceYp_tickets.setTextColor(Color.parseColor("#555555"));
                holder.tv_newLowPriceYp_tickets.setBackgroundResource(R.drawable.search_list_yp_bg_transparent);
                holder.tv_newLowPriceYp_tickets.setText(tn.newLowPriceYp + "张");
            }

            // 根据可预订状态设置价格颜色
            if (tn.canGrab != 1 && (tn.canBook == 1 || tn.ypCode == 5 ||
                    (Railway_12306_AccountInfo.getInstance().isLogin() && tn.ypCode == 0))) {
                // Grey price when the train is not grabbable and either canBook is 1, ypCode is 5,
                // or the user is logged in and ypCode is 0; every other case, including canGrab 1,
                // keeps the red price.
                holder.lowPrice.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
            } else {
                holder.lowPrice.setTextColor(mContext.getResources().getColor(R.color.railway_order_detail_lefttime_red));
            }
            // Station icons are set again because putAllViewNormal always sets the start and end
            // icons, while a non-first or non-last station needs the pass-through icon instead.
            if ("1".equals(tn.fromIsFirst)) {
                holder.isStart.setImageResource(R.drawable.start_station);
            } else {
                holder.isStart.setImageResource(R.drawable.guo);
            }
            if ("1".equals(tn.toIsLast)) {
                holder.isEnd.setImageResource(R.drawable.end_station);
            } else {
                holder.isEnd.setImageResource(R.drawable.guo);
            }
        } else {// 车次列表无票情况
            putAllViewAsh(holder);
            // The background is reset because a recycled row may still carry the red low-count
            // background; the text colour comes from putAllViewAsh.
            holder.tv_newLowPriceYp_tickets.setBackgroundResource(R.drawable.search_list_yp_bg_transparent);
            holder.tv_newLowPriceYp_tickets.setText("可补票");
            if ("1".equals(tn.fromIsFirst)) {
                holder.isStart.setImageResource(R.drawable.start_station_no);
            } else {
                holder.isStart.setImageResource(R.drawable.guo_no);
            }
            if ("1".equals(tn.toIsLast)) {
                holder.isEnd.setImageResource(R.drawable.end_station_no);
            } else {
                holder.isEnd.setImageResource(R.drawable.guo_no);
            }
        }

        // 根据抢票状态切换显示的元素
        switch (tn.canGrab) {
            // canGrab 0 shows the seat type and count, 1 shows only the grab tip, and 2 shows only
            // the sale-time text; any other value leaves visibility as the recycled row last had
            // it.
            case 0:
                holder.tv_newLowPriceName_seat_type.setVisibility(View.VISIBLE);
                holder.tv_newLowPriceYp_tickets.setVisibility(View.VISIBLE);
                holder.grab_status_tip.setVisibility(View.GONE);
                holder.ticket_saled_time.setVisibility(View.GONE);
                break;
            case 1:
                holder.tv_newLowPriceName_seat_type.setVisibility(View.GONE);
                holder.tv_newLowPriceYp_tickets.setVisibility(View.GONE);
                holder.grab_status_tip.setVisibility(View.VISIBLE);
                holder.ticket_saled_time.setVisibility(View.GONE);
                break;
            case 2:
                holder.tv_newLowPriceName_seat_type.setVisibility(View.GONE);
                holder.tv_newLowPriceYp_tickets.setVisibility(View.GONE);
                holder.grab_status_tip.setVisibility(View.GONE);
                holder.ticket_saled_time.setVisibility(View.VISIBLE);
                break;
        }


        return convertView;
    }


    /**
     * Normal palette for rows that have tickets: dark text, a grey duration, a red price and the
     * active start and end icons.
     */
    private void putAllViewNormal(ViewHolder holder) {
        holder.number.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
        holder.lowPrice.setTextColor(mContext.getResources().getColor(R.color.railway_order_detail_lefttime_red));
        holder.isStart.setImageResource(R.drawable.start_station);
        holder.isEnd.setImageResource(R.drawable.end_station);
        holder.startStop.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
        holder.startTime.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
        holder.duration.setTextColor(mContext.getResources().getColor(R.color.common_dark_gray));
        holder.endStop.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
        holder.endTime.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
        holder.tv_newLowPriceName_seat_type.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
        holder.tv_newLowPriceYp_tickets.setTextColor(mContext.getResources().getColor(R.color.common_light_black));
    }

    /**
     * Grey palette for rows without tickets: every text uses the disabled colour, and the icons
     * use the inactive start and end variants.
     */
    private void putAllViewAsh(ViewHolder holder) {
        holder.number.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
        holder.lowPrice.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
        holder.isStart.setImageResource(R.drawable.start_station_no);
        holder.isEnd.setImageResource(R.drawable.end_station_no);
        holder.startStop.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
        holder.startTime.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
        holder.duration.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
        holder.endStop.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
        holder.endTime.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
        holder.tv_newLowPriceName_seat_type.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
        holder.tv_newLowPriceYp_tickets.setTextColor(mContext.getResources().getColor(R.color.calendar_disable_day_color));
    }

    /**
     * Each unit word is replaced only if present, and minutes are handled before hours; a string
     * with neither unit word is returned unchanged.
     */
    private String treatDuration(String duration) {
        if (duration.contains("分钟")) {
            duration = duration.replace("分钟", "分");
        }
        if (duration.contains("小时")) {
            duration = duration.replace("小时", "时");
        }
        return duration;
    }


}
