/*
 * Lists invoice delivery addresses, with a selected or unselected icon on each row. Each row also
 * shows the recipient, province, city, district, detailed address and phone, plus an edit area.
 * bindViewHolder hands the holder and position to setDataToView, which fills the views from the
 * SelectInvoiceAddrEntity and wires the edit area. Edit taps go to onInvoiceAddrEditViewClick,
 * which is empty here so a subclass can override it.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;

/**
 * 选择发票地址adapter
 */
public class SelectInvoiceAddrAdapter extends ElongBaseAdapter<SelectInvoiceAddrEntity> {
    
    public SelectInvoiceAddrAdapter(Context context) {
        super(context);
    }
    
    @Override
    protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView, ViewGroup parent) {
        SelectInvoiceAddrViewHolder holder = (SelectInvoiceAddrViewHolder) viewHolder;
        setDataToView(holder, position);
    }
    
    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_select_invoice_select_addr, parent, false);
        return new SelectInvoiceAddrViewHolder(convertView);
    }
    
    /**
     * Caches the row views. Despite the iv_ prefix most fields are TextViews, and tv_select_phone
     * is looked up by the id iv_select_invoice_addr_phone.
     */
    class SelectInvoiceAddrViewHolder extends ViewHolder {
        ImageView iv_select_invoice_addr_select;
        
        TextView iv_select_invoice_addr_person_name;
        
        TextView iv_select_invoice_addr_province;
        
        TextView iv_select_invoice_addr_city;
        
        TextView iv_select_invoice_addr_district;
        
        TextView iv_select_invoice_addr_address;
        
        LinearLayout ll_select_invoice_addr_edit;
        
        TextView tv_select_phone;
        
        SelectInvoiceAddrViewHolder(View convertView) {
            super(convertView);
            iv_select_invoice_addr_select = (ImageView) convertView.findViewById(R.id.iv_select_invoice_addr_select);
            iv_select_invoice_addr_person_name = (TextView) convertView
                    .findViewById(R.id.iv_select_invoice_addr_person_name);
            iv_select_invoice_addr_province = (TextView) convertView
                    .findViewById(R.id.iv_select_invoice_addr_province);
            iv_select_invoice_addr_city = (TextView) convertView.findViewById(R.id.iv_select_invoice_addr_city);
            iv_select_invoice_addr_district = (TextView) convertView.findViewById(R.id.iv_select_invoice_addr_district);
            iv_select_invoice_addr_address = (TextView) convertView.findViewById(R.id.iv_select_invoice_addr_address);
            ll_select_invoice_addr_edit = (LinearLayout) convertView.findViewById(R.id.ll_select_invoice_addr_edit);
            tv_select_phone = (TextView) convertView.findViewById(R.id.iv_select_invoice_addr_phone);
        }
    }
    
    /**
     * The position is final because the edit click handler below captures it.
     */
    private void setDataToView(SelectInvoiceAddrViewHolder holder, final int position) {
        SelectInvoiceAddrEntity entity = getItem(position);
        
        // Only the icon reflects isChecked. Changing the selection means updating the entity and
        // rebinding, since this method does not toggle it.
        holder.iv_select_invoice_addr_select.setImageResource(entity.isChecked ? R.drawable.icon_select_invoice_selected
                : R.drawable.icon_select_invoice_unselected);
        
        //收件人,详细地址,省市区
        holder.iv_select_invoice_addr_person_name.setText(entity.persionName != null ? entity.persionName : "");
        // Null text fields fall back to "" so a recycled row is cleared rather than left showing
        // the old address.
        holder.iv_select_invoice_addr_address.setText(entity.addrs != null ? entity.addrs : "");
        holder.iv_select_invoice_addr_province.setText(entity.province != null ? entity.province : "");
        holder.iv_select_invoice_addr_city.setText(entity.city != null ? entity.city : "");
        holder.iv_select_invoice_addr_district.setText(entity.district != null ? entity.district : "");
        //电话
        holder.tv_select_phone.setText(entity.phoneNo);
        
        // Reattached on every bind, replacing the handler left from this row's previous item.
        holder.ll_select_invoice_addr_edit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The item is read with getItem when the tap happens, not at bind time. The
                // callback therefore receives whatever entity sits at the bound position at that
                // moment.
                onInvoiceAddrEditViewClick(position, getItem(position));
            }
        });
    }
    
    /**
     * Empty hook that a subclass overrides to handle an edit tap for the given position and
     * entity.
     */
    public void onInvoiceAddrEditViewClick(int position, SelectInvoiceAddrEntity entity) {
    }
    
}
