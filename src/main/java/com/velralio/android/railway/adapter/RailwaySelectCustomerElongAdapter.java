/*
 * Shows the user's saved passengers with name, an ID line and a check box, and reports taps on a
 * row's edit control, by position, to an ElongCustomerEditListener. Check boxes are disabled for
 * passengers whose name contains the text 验证中. The box's checked state is not set here.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.interfaces.ElongCustomerEditListener;

public class RailwaySelectCustomerElongAdapter extends ElongBaseAdapter<RailwayCustomer>
{

    private ElongCustomerEditListener editListener;

    public RailwaySelectCustomerElongAdapter(Context context, ElongCustomerEditListener listener)
    {
        super(context);
        this.editListener = listener;
    }

    @Override
    protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView, ViewGroup parent)
    {
        RailwaySelectCustomerViewHolder holder = (RailwaySelectCustomerViewHolder) viewHolder;
        RailwayCustomer customeritem = getItem(position);
        // position is final and captured, so the tap reports the position as of this bind; each
        // bind replaces the previous listener.
        holder.editCustomer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                editListener.onEditClick(position);
            }
        });
        holder.customerName.setText(customeritem.getName());
        // getId_namenonew supplies the whole ID line as displayed.
        holder.idNumber.setText(customeritem.getId_namenonew());

        // Both branches set the enabled state, so a holder bound earlier to a disabled passenger
        // is enabled again.
        if (customeritem.getName().contains("验证中"))
        {
            holder.checkBox.setEnabled(false);
        }
        else
        {
            holder.checkBox.setEnabled(true);
        }
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.railway_select_customer_item, parent,false);
        return new RailwaySelectCustomerViewHolder(convertView);
    }


    /**
     * Keeps the four row views found once per inflated row.
     */
    class RailwaySelectCustomerViewHolder extends ViewHolder
    {
        TextView customerName;

        TextView idNumber;

        FrameLayout editCustomer;

        CheckBox checkBox;

        RailwaySelectCustomerViewHolder(View view)
        {
            super(view);
            customerName = (TextView) view.findViewById(R.id.select_customer_item_namefield);
            idNumber = (TextView) view.findViewById(R.id.select_customer_item_idnumber);
            editCustomer =
                    (FrameLayout) view.findViewById(R.id.select_customer_item_edit);
            checkBox = (CheckBox) view.findViewById(R.id.select_customer_item_checkbox);
        }
    }

}
