/*
 * Shows the passengers already added to an order as list rows and forwards row taps to the
 * listener given at construction. createViewHolder inflates a row and caches its views in an
 * OrderFillinViewHolder. bindViewHolder fetches the Passenger at the position and hands both to
 * setData, which sets the click listeners, visibility and text. Each tap passes the bound
 * Passenger object to the listener, not a position, so the callback gets the item the row showed
 * when it was bound.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;

public class RailwayOrderFillinPassengerAdapter extends ElongBaseAdapter<Passenger> {

    /**
     * Set once in the constructor and shared by the add-child and delete click handlers of every
     * row.
     */
    private OnCustomerItemClickListener mOnCustomerItemClickListener;

    public RailwayOrderFillinPassengerAdapter(Context context, OnCustomerItemClickListener itemClickListener) {
        super(context);
        mOnCustomerItemClickListener = itemClickListener;
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder viewHolder, View convertView,
            ViewGroup parent) {
        // The cast relies on the holder being one built by this adapter's createViewHolder.
        OrderFillinViewHolder holder = (OrderFillinViewHolder) viewHolder;
        final Passenger passenger = getItem(position);
        setData(position, holder, passenger);
    }

    /**
     * Rebinds every listener and visibility on each call, because a recycled row still carries the
     * previous passenger's handlers and state. Setting both branches of each visibility keeps that
     * state from leaking into the new row.
     */
    private void setData(int position, OrderFillinViewHolder holder, final Passenger passenger) {
        String passengerType = passenger.passengerTypeCode;
        holder.addChildren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnCustomerItemClickListener.onAddChildClicked(passenger);
            }
        });
        // The add-child button appears only for passenger type code "1". Any other code hides it,
        // including null, since TextUtils.equals treats null as unequal to "1".
        if (TextUtils.equals(passengerType, "1")) {
            holder.addChildren.setVisibility(View.VISIBLE);
        } else {
            holder.addChildren.setVisibility(View.GONE);
        }

        holder.deleteLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnCustomerItemClickListener.onDeleteCustomerClicked(passenger);
            }
        });

        // Joins the cert type name and number with a colon, so name "N" and number "123" become
        // "N:123", then formats that through StringUtils.asteriskCred before display.
        String certTypeCode = passenger.certTypeCode;
        String idTypeName = RailwayUtils.getCertTypeName(certTypeCode);
        holder.idCardNumber.setText(StringUtils.asteriskCred(idTypeName + ":" + passenger.certNo));
        holder.userName.setText(passenger.passengerName);
        String passengerTypeName = RailwayUtils.getPassengerTypeName(passengerType);
        holder.userType.setText(passengerTypeName);
        // The ticket-type arrow is hidden for every row in this list.
        holder.switchTicketType.setVisibility(View.GONE);
    }

    /**
     * Holds view references looked up once per inflated row, so binding does not repeat
     * findViewById calls.
     */
    class OrderFillinViewHolder extends ViewHolder {

        TextView userName;

        TextView userType;

        TextView addChildren;

        TextView idCardNumber;

        TextView deleteLogo;

        ImageView switchTicketType;
        
        LinearLayout railway_select_customer_item_name_ll;

        OrderFillinViewHolder(View convertView) {
            super(convertView);
            userName = (TextView) convertView
                    .findViewById(R.id.railway_select_customer_item_namefield);
            userType = (TextView) convertView
                    .findViewById(R.id.railway_select_customer_item_passenger_type);
            idCardNumber = (TextView) convertView
                    .findViewById(R.id.railway_select_customer_item_idnumber);
            deleteLogo = (TextView) convertView
                    .findViewById(R.id.railway_select_customer_item_delete_logo);
            addChildren = (TextView) convertView.findViewById(R.id.railway_add_children);
            switchTicketType = (ImageView) convertView
                    .findViewById(R.id.railway_select_customer_item_arrow_down);
            railway_select_customer_item_name_ll = (LinearLayout) convertView.findViewById(R.id.railway_select_customer_item_name_ll);
        }
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.railway_selected_customer_list_item, parent,
                false);
        return new OrderFillinViewHolder(convertView);
    }

    /**
     * Both callbacks receive the Passenger bound to the tapped row.
     */
    public interface OnCustomerItemClickListener {

        public void onAddChildClicked(Passenger passenger);

        public void onDeleteCustomerClicked(Passenger passenger);
    }

}
