/*
 * Lists selectable passengers, with a checkbox, an edit area and a student mark on each row.
 * bindViewHolder fills a RailwaySelectCustomerViewHolder from the Passenger at the position. A
 * null name or number shows as empty text, and the checkbox mirrors passenger.isSelected(). An
 * edit tap reports the row position to the ElongCustomerEditListener.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.interfaces.ElongCustomerEditListener;

public class RailwayPassengerAdapter extends ElongBaseAdapter<Passenger> {

    /**
     * Receives the position of the row whose edit area was tapped.
     */
    private ElongCustomerEditListener editListener;

    public RailwayPassengerAdapter(Context context, ElongCustomerEditListener listener) {
        super(context);
        this.editListener = listener;
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.railway_select_customer_item, parent,
                false);
        return new RailwaySelectCustomerViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView,
            ViewGroup parent) {
        RailwaySelectCustomerViewHolder holder = (RailwaySelectCustomerViewHolder) viewHolder;
        Passenger passenger = (Passenger) getItem(position);
        holder.editCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not the Passenger, so the listener
                // has to resolve it against the same list the adapter shows.
                editListener.onEditClick(position);
            }
        });
        holder.customerName.setText(passenger.passengerName == null ? "" : passenger.passengerName);
        holder.idNumber.setText(passenger.certNo == null ? "" : passenger.certNo);
        // A name containing "验证中" disables the checkbox. An empty name enables it.
        if (!TextUtils.isEmpty(passenger.passengerName)) {
            if (passenger.passengerName.contains("验证中")) {
                holder.checkBox.setEnabled(false);
            } else {
                holder.checkBox.setEnabled(true);
            }
        } else {
            holder.checkBox.setEnabled(true);
        }
        // The checked state is reapplied on each bind so a recycled row does not keep the previous
        // passenger's tick. A disabled checkbox only blocks taps; it can still show as checked if
        // isSelected() is true.
        holder.checkBox.setChecked(passenger.isSelected());
        // Any non-null student value shows the mark, whatever it contains.
        if (passenger.student == null) {
            holder.mark_student.setVisibility(View.GONE);
        } else {
            holder.mark_student.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the five row views looked up from the railway_select_customer_item layout.
     */
    class RailwaySelectCustomerViewHolder extends ViewHolder {

        TextView customerName;

        TextView idNumber;

        FrameLayout editCustomer;

        CheckBox checkBox;
        
        TextView mark_student;

        RailwaySelectCustomerViewHolder(View convertView) {
            super(convertView);
            customerName = (TextView) convertView
                    .findViewById(R.id.select_customer_item_namefield);
            idNumber = (TextView) convertView.findViewById(R.id.select_customer_item_idnumber);
            editCustomer = (FrameLayout) convertView.findViewById(R.id.select_customer_item_edit);
            checkBox = (CheckBox) convertView.findViewById(R.id.select_customer_item_checkbox);
            mark_student = (TextView) convertView.findViewById(R.id.icon_mark_student);
        }
    }
}
