/*
 * Binds MainOrderDetailTicket items from an order detail into rows of the shared ticket info
 * layout. Several values are set on the adapter by its caller and apply to every row: the departed
 * flag and text, the seat type name, the grab-ticket flag and the app status code. These setters
 * only store fields and do not refresh the list, so they must be called before rows are bound or
 * be followed by a refresh. setData combines those fields with each ticket's own data to choose
 * visibility, colour and text. Refund taps go to the TicketListener.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.api.entity.MainOrderDetailTicket;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;

/**
 * 火车票订单详情车票适配器
 */
public class RailwayOrderDetailAdapter2 extends
        ElongBaseAdapter<MainOrderDetailTicket> {

    /**
     * Receives refund taps. It is called without a null check, so it must be set before a visible
     * refund button can be tapped.
     */
    private TicketListener ticketListen;

    public interface TicketListener {
        public void onRefundListen(String ticketNo, int position);
    }

    /**
     * Together with trainDepartDesc, this decides whether the departed label is shown on every
     * row.
     */
    private boolean isTrainDepart;
    private String trainDepartDesc;
    /**
     * One seat type name is shown on every row whose seat type is visible.
     */
    private String seatTypeName;
    /**
     * Only the value 1 changes behaviour, in the seat-type visibility check in setData.
     */
    private int isGrabTicket;
    /**
     * Compared against fixed status codes in setData to decide whether the seat type is hidden.
     */
    private String appStatusCode;
    /**
     * Each ticket's insurance string is compared against this value. Any other value, including
     * null, means the insurance label is hidden.
     */
    private String TICKET_HAVE_INSURANCE = "1";

    public RailwayOrderDetailAdapter2(Context context) {
        super(context);
    }

    /**
     * Stores the seat type name shown on every row where the seat type is visible.
     */
    public void setSeatNameByMode(String mode, String seatTypeName) {
        this.seatTypeName = seatTypeName;
    }

    /**
     * The label is shown only when isTrainDepart is true and trainDepartDesc is non-empty.
     */
    public void setDepartData(boolean isTrainDepart, String trainDepartDesc) {
        this.isTrainDepart = isTrainDepart;
        this.trainDepartDesc = trainDepartDesc;
    }

    public void setIsGrabTicket(int isGrabTicket) {
        this.isGrabTicket = isGrabTicket;
    }

    public void setAppStatusCode(String appStatusCode) {
        this.appStatusCode = appStatusCode;
    }

    public void setRefundListen(TicketListener ticketListen) {
        this.ticketListen = ticketListen;
    }

    @Override
    protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView, ViewGroup parent) {
        OrderDetailViewHolder holder = (OrderDetailViewHolder) viewHolder;
        MainOrderDetailTicket ticketData = getItem(position);
        setData(position, convertView, holder, ticketData);
    }

    private void setData(final int position, final View convertView,
                         OrderDetailViewHolder holder,
                         final MainOrderDetailTicket ticketData) {
        if (null != ticketData) {

            // For example, isTrainDepart true with an empty description still gives GONE.
            if (isTrainDepart && !TextUtils.isEmpty(trainDepartDesc)) {
                holder.ticketTrainAlreadyGo.setVisibility(View.VISIBLE);
                holder.ticketTrainAlreadyGo.setText(trainDepartDesc);
            } else {
                holder.ticketTrainAlreadyGo.setVisibility(View.GONE);
            }

            // The button is shown only for the exact string "1". A null, empty or other value
            // hides it, and the emptiness check runs first so equals is never called on null.
            String refundable = ticketData.getIsUnsubscribe();
            if (StringUtils.isNotEmpty(refundable) && refundable.equals("1")) {
                holder.ticketRefund.setVisibility(View.VISIBLE);
            } else {
                holder.ticketRefund.setVisibility(View.GONE);
            }

            // Calling equals on the constant means a null value from the getter yields false
            // instead of throwing.
            boolean isInsurance = TICKET_HAVE_INSURANCE.equals(ticketData.getIsHaveInsurance());
            holder.ticketPassengerInsurance.setVisibility(isInsurance ? View.VISIBLE : View.GONE);

            holder.ticketPassengerCardType.setText(ticketData.getCertTypeName());
            final String ticketKey = ticketData.getOrderItemId();
            // An empty colour falls back to the fixed string "#999999". A non-empty value must be
            // a form Color.parseColor accepts, such as "#RRGGBB", or parseColor throws
            // IllegalArgumentException.
            String ticketStatusColor = ticketData.getTicketStatusColor();
            if (Utils.isEmptyString(ticketStatusColor)) {
                ticketStatusColor = "#999999";
            }
            holder.ticketState.setTextColor(Color.parseColor(ticketStatusColor));
            holder.ticketSeatPrice.setText(String.format("¥%s",
                    ticketData.getPrice()));
            holder.ticketState.setText(ticketData.getTicketStatusName());
            // 抢票订单在这些状态下及状态 018 时不显示席别
            if ((isGrabTicket == 1 && ("016".equals(appStatusCode)
                    || "001".equals(appStatusCode)
                    || "002".equals(appStatusCode)
                    || "003".equals(appStatusCode)
            ))
                    || "018".equals(appStatusCode)) {
                // Status 018 hides the seat type for any order, while 016, 001, 002 and 003 hide
                // it only when isGrabTicket is 1. For example, isGrabTicket 0 with status 001
                // shows the seat type.
                holder.ticketSeatType.setVisibility(View.GONE);
            } else {
                holder.ticketSeatType.setVisibility(View.VISIBLE);
                // The text is the adapter-wide seatTypeName, not a per-ticket value.
                holder.ticketSeatType.setText(seatTypeName);
            }

            // The seat number is shown only when the ticket's string is non-empty. It is set to
            // GONE otherwise so a reused row drops an earlier number.
            if (TextUtils.isEmpty(ticketData.getSeatNumber())) {
                holder.ticketSeatNo.setVisibility(View.GONE);
            } else {
                holder.ticketSeatNo.setVisibility(View.VISIBLE);
                holder.ticketSeatNo.setText(ticketData.getSeatNumber());
            }

            // RailwayUtils converts the ticket's type code into the displayed passenger type name.
            holder.ticketPassengerType.setText(RailwayUtils.getPassengerTypeName(ticketData.getTicketType()));
            holder.ticketPassengerName.setText(ticketData.getName());

            // A new listener replaces the old one on each bind, so a reused row reports the ticket
            // id and position it was last bound to.
            holder.ticketRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ticketListen.onRefundListen(ticketKey, position);
                }
            });
        }
    }

    /**
     * Uses the same row layout as RailwayOrderDetailAdapter.
     */
    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.railway_order_details_ticket_info_item, parent, false);
        return new OrderDetailViewHolder(convertView);
    }

    /**
     * Looks up each child view once per inflated row.
     */
    static class OrderDetailViewHolder extends ViewHolder {

        TextView ticketPassengerType;
        TextView ticketPassengerName;
        TextView ticketSeatType;
        TextView ticketSeatPrice;
        TextView ticketState;
        TextView ticketSeatNo;
        TextView ticketRefund;
        TextView ticketTrainAlreadyGo;
        TextView ticketPassengerInsurance;
        TextView ticketPassengerCardType;

        public OrderDetailViewHolder(View itemView) {
            super(itemView);
            ticketPassengerType = (TextView) itemView
                    .findViewById(R.id.train_order_ticket_passenger_type);
            ticketPassengerName = (TextView) itemView
                    .findViewById(R.id.train_order_cardname);
            ticketSeatType = (TextView) itemView
                    .findViewById(R.id.train_order_seat_type);
            ticketSeatPrice = (TextView) itemView
                    .findViewById(R.id.train_order_ticket_price);
            ticketState = (TextView) itemView
                    .findViewById(R.id.train_orderstate);
            ticketSeatNo = (TextView) itemView
                    .findViewById(R.id.train_order_siteno);
            ticketRefund = (TextView) itemView
                    .findViewById(R.id.train_order_detail_refound_btn);
            ticketTrainAlreadyGo = (TextView) itemView
                    .findViewById(R.id.train_order_detail_already_go);
            ticketPassengerInsurance = (TextView) itemView
                    .findViewById(R.id.train_order_ticket_insurance);
            ticketPassengerCardType = (TextView) itemView
                    .findViewById(R.id.train_order_ticket_card_type);
        }
    }

}
