/*
 * Shows the Passenger12306 items picked for an order as rows with a masked id line, a delete
 * button and, for some passengers, an add-child button. Binding also writes back into each item:
 * for cert type "1" it fills the birthday from the id number, and when certTypeName is null it
 * fills it from the code. Clicks go to the OnCustomerItemClickListener supplied at construction.
 * Add-child is refused with a toast once the list holds 5 or more passengers.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;

/**
 * 火车票填充乘客adapter
 */
public class RailwayOrderFillinCustomer12306Adapter extends
        ElongBaseAdapter<Passenger12306> {

    private OnCustomerItemClickListener mOnCustomerItemClickListener;
    /**
     * Only items with this cert type code get a birthday parsed from their id number.
     */
    private static final String IDTYPE_IDCARD = "1";// 二代证
    /**
     * Supplied by the caller. The value "2" hides add-child on every row, and it is also passed to
     * the passenger type name lookup.
     */
    private String mTicketType;

    public RailwayOrderFillinCustomer12306Adapter(Context context, String type, OnCustomerItemClickListener onCustomerItemClickListener) {
        super(context);
        mTicketType = type;
        mOnCustomerItemClickListener = onCustomerItemClickListener;
    }

    @Override
    protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView, ViewGroup parent) {
        OrderFillin12306ViewHolder holder = (OrderFillin12306ViewHolder) viewHolder;
        Passenger12306 customerInfo = getItem(position);
        // The birthday is recomputed on every bind and stored on the item itself, so other code
        // reading the item sees it.
        if (IDTYPE_IDCARD.equals(customerInfo.certTypeCode)) {
            customerInfo.birthday = Utils.parseIdCard(customerInfo.certNo).getBirthday();
        }
        holder.userType.setText(RailwayUtils.generatePassengerTypeNameFor12306(customerInfo.passengerTypeCode, mTicketType));
        holder.userName.setText(customerInfo.passengerName);
        // Only fills a missing name. Codes other than the four listed leave it null, and the id
        // line below then begins with "null:" because string concatenation writes null that way.
        if(null==customerInfo.certTypeName&&null!=customerInfo.certTypeCode){
        	if(customerInfo.certTypeCode.equals("1")){
        		customerInfo.certTypeName = "二代身份证";
        	}else if(customerInfo.certTypeCode.equals("C")){
        		customerInfo.certTypeName = "港澳通行证";
        	}else if(customerInfo.certTypeCode.equals("G")){
        		customerInfo.certTypeName = "台湾通行证";
        	}else if(customerInfo.certTypeCode.equals("B")){
        		customerInfo.certTypeName = "护照";
        	}
        }
        // The type name and number are joined with ":" and masked as one string by
        // StringUtils.asteriskCred.
        holder.idCardNumber.setText(StringUtils.asteriskCred(customerInfo.certTypeName + ":"
                + customerInfo.certNo));
        // Add-child is hidden when either the adapter ticket type or the passenger type is "2".
        // For example, mTicketType "1" with passengerTypeCode "2" hides it. INVISIBLE keeps the
        // button's space in the row.
        boolean isShowAddChildren = "2".equals(mTicketType) || "2".equals(customerInfo.passengerTypeCode) ? false : true;
        holder.addChildren.setVisibility(isShowAddChildren ? View.VISIBLE : View.INVISIBLE);
        holder.deleteLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched again at click time using the position captured at bind.
                mOnCustomerItemClickListener.onDeleteCustomerClicked(getItem(position));
            }
        });
        // The listener is set to null when the button is hidden, so a reused row keeps no listener
        // from an earlier passenger.
        holder.addChildren.setOnClickListener(isShowAddChildren ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCount is the current number of rows. With 4 rows the callback runs; with 5
                // the toast appears instead.
                if (getCount() >= 5) {
                    ToastUtils.showToast(mContext, "最多选择5名乘客");
                } else {
                    mOnCustomerItemClickListener.onAddChildClicked(getItem(position));
                }
            }
        } : null);
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.railway_selected_customer_list_item_12306, parent, false);
        return new OrderFillin12306ViewHolder(convertView);
    }

    /**
     * Looks up each child view once per inflated row.
     */
    static class OrderFillin12306ViewHolder extends ViewHolder {

        TextView userName;
        TextView userType;
        TextView idCardNumber;
        TextView deleteLogo;
        TextView addChildren;

        public OrderFillin12306ViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView
                    .findViewById(R.id.railway_select_customer_item_namefield_12306);
            userType = (TextView) itemView
                    .findViewById(R.id.railway_select_customer_item_passenger_type_12306);
            idCardNumber = (TextView) itemView
                    .findViewById(R.id.railway_select_customer_item_idnumber_12306);
            deleteLogo = (TextView) itemView
                    .findViewById(R.id.railway_select_customer_item_delete_logo_12306);
            addChildren = (TextView) itemView
                    .findViewById(R.id.railway_add_children_12306);
        }
    }

    /**
     * Both callbacks receive the passenger of the row that was tapped.
     */
    public interface OnCustomerItemClickListener {
        public void onAddChildClicked(Passenger12306 customerInfo);

        public void onDeleteCustomerClicked(Passenger12306 customerInfo);
    }
}
