/*
 * Binds each chosen passenger of the order form into a row with name, passenger type name and an
 * ID line, and forwards delete and add-child taps to an OnCustomerItemClickListener. Rows whose
 * passenger type is not "0" also show an arrow whose tap opens a single-choice popup of
 * mCustormerTypes, with the choice going to the IValueSelectorListener. That arrow appears only
 * when the selector listener or the activity is non-null, which the two-argument constructor never
 * provides. Binding also writes a yyyy-MM-dd birthday string back into the customer, taken from
 * the ID number for identity cards.
 */
package com.velralio.android.railway.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.IdCard;
import com.velralio.android.railway.entity.RailwayCustomer;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.RailwayUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;

import java.util.Calendar;

public class RailwayOrderFillinCustomerAdapter2 extends ElongBaseAdapter<RailwayCustomer>
{

    /**
     * ID type value for which setData parses the birthday out of the ID number.
     */
    private static final int Customer_Id_Type_IdentityCard = 0;

    private OnCustomerItemClickListener mOnCustomerItemClickListener;

    private IValueSelectorListener mValueSelectorListener;

    /**
     * Labels shown in the ticket-type popup; null with the two-argument constructor.
     */
    private String[] mCustormerTypes;

    private Activity mActivity;

    public RailwayOrderFillinCustomerAdapter2(Activity context, OnCustomerItemClickListener itemClickListener,
                                              IValueSelectorListener valueSelectorListener, String[] custormerTypes)
    {
        super(context);
        mActivity = context;
        mOnCustomerItemClickListener = itemClickListener;
        mValueSelectorListener = valueSelectorListener;
        mCustormerTypes = custormerTypes;
    }

    /**
     * Leaves mActivity, mValueSelectorListener and mCustormerTypes null, so every row hides the
     * ticket-type arrow.
     */
    public RailwayOrderFillinCustomerAdapter2(Context context, OnCustomerItemClickListener itemClickListener)
    {
        super(context);
        mOnCustomerItemClickListener = itemClickListener;
    }

    @Override
    protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView,
                                  ViewGroup parent) {
        // The cast holds because createViewHolder always returns an OrderFillinViewHolder.
        OrderFillinViewHolder holder = (OrderFillinViewHolder) viewHolder;
        final RailwayCustomer customerInfo = getItem(position);
        setData(position, holder, customerInfo);
    }

    private void setData(final int position, OrderFillinViewHolder holder, final RailwayCustomer customerInfo) {
        String guestName = customerInfo.getName();
        String idTypeName = customerInfo.getIdTypeName();
        int guestIdType = customerInfo.getIdType();
        String guestIdNumber = customerInfo.getId_no();
        String passengerType = customerInfo.getPassengerType();

        // A fresh listener on every bind makes the tap report the customer bound now, not one from
        // an earlier bind of the same views.
        holder.addChildren.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mOnCustomerItemClickListener.onAddChildClicked(customerInfo);
            }
        });

        // Add-child is shown only for passenger type "1"; any other value, null included, hides
        // it.
        if ("1".equals(customerInfo.getPassengerType()))
        {
            holder.addChildren.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.addChildren.setVisibility(View.GONE);
        }

        if (mValueSelectorListener == null && mActivity == null)
        {
            holder.switchTicketType.setVisibility(View.GONE);
        }
        else
        {
            if ("0".equals(customerInfo.getPassengerType()))
            {
                holder.switchTicketType.setVisibility(View.GONE);
                // The handler is removed explicitly because one set during an earlier bind of
                // these views would otherwise stay active.
                holder.railway_select_customer_item_name_ll.setOnClickListener(null);
                holder.railway_select_customer_item_name_ll.setClickable(false);
            }
            else
            {
                holder.switchTicketType.setVisibility(View.VISIBLE);
                holder.railway_select_customer_item_name_ll.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Built on each tap; the chosen value is delivered to
                        // mValueSelectorListener, not to this adapter.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.checklist_item,
                                R.id.checklist_item_text, mCustormerTypes);
                        Utils.popupValueSingleCheckList(mActivity, 1,
                                "", adapter, 1, mValueSelectorListener);
                    }
                });
            }
        }

        String passengerTypeName = RailwayUtils.getPassengerTypeName(passengerType);

        holder.deleteLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnCustomerItemClickListener.onDeleteCustomerClicked(customerInfo);
            }
        });

        // Rebuilt and stored on the customer on every bind: a JSON date is formatted as
        // yyyy-MM-dd, and a null date gives an empty string.
        if (customerInfo.getBirthDay() != null) {
            CalendarUtils.DefaultSimpleDateFormat df = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd");
            String date = df.format(Utils.parseJSONDate(customerInfo.getBirthDay()).getTime());
            customerInfo.setBirthdayStr(date);
        } else {
            customerInfo.setBirthdayStr("");
        }

        // 身份证：从证件号解析出生日期
        if (guestIdType == Customer_Id_Type_IdentityCard) {

            // Overwrites the value set just above, so for identity cards the ID number wins over
            // the stored birthday.
            IdCard idCard = Utils.parseIdCard(guestIdNumber);
            customerInfo.setBirthdayStr(idCard.getBirthday());
        }
        // Type name and number are joined as "name:number" and the whole string goes through
        // StringUtils.asteriskCred before display.
        holder.idCardNumber.setText(StringUtils.asteriskCred(idTypeName + ":" + guestIdNumber));
        holder.userName.setText(guestName);
        holder.userType.setText(passengerTypeName);
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.railway_selected_customer_list_item,parent,false);
        return new OrderFillinViewHolder(convertView);
    }

    /**
     * Reads the string by fixed positions, so it expects the yyyy-MM-dd shape: year from chars
     * 0-3, month from 5-6, day from 8 to the end; other shapes make substring or parseInt throw.
     * Whole years are counted, one less while this year's birthday is still ahead, and 0 when the
     * birth year is not before the current one. Example: year difference 14, birth month 6 day 15,
     * today month 6 day 14 gives 13.
     */
    private int getAge(String birthday) {
        int burn_year = Integer.parseInt(birthday.substring(0, 4));
        int burn_month = Integer.parseInt(birthday.substring(5, 7));
        int burn_day = Integer.parseInt(birthday.substring(8, birthday.length()));

        Calendar calendar = CalendarUtils.getCalendarInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 to match the string's month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int age = 0;

        if (year - burn_year > 0) {
            if (month - burn_month > 0) {
                age = year - burn_year;
            } else if (month - burn_month == 0) {
                if (day - burn_day >= 0) {
                    age = year - burn_year;
                } else {
                    age = year - burn_year - 1;
                }
            } else {
                age = year - burn_year - 1;
            }
        }

        return age;
    }

    /**
     * Days between the parsed birthday and now, as CalendarUtils.getDaysBetween counts them.
     */
    private int getDate(String birthday) {
        Calendar input_calendar = Utils.parseDate(birthday);
        Calendar calendar = CalendarUtils.getCalendarInstance();
        int day_totals = CalendarUtils.getDaysBetween(input_calendar, calendar);
        return day_totals;
    }

    /**
     * Finds each row view once at inflation, so binds only set text, visibility and listeners.
     */
    class OrderFillinViewHolder extends ViewHolder
    {
        TextView userName;
        TextView userType;
        TextView idCardNumber;
        TextView deleteLogo;
        TextView addChildren;
        ImageView switchTicketType;
        LinearLayout railway_select_customer_item_name_ll;

        OrderFillinViewHolder(View view)
        {
            super(view);
            userName = (TextView) view.findViewById(R.id.railway_select_customer_item_namefield);
            userType = (TextView) view.findViewById(R.id.railway_select_customer_item_passenger_type);
            idCardNumber = (TextView) view.findViewById(R.id.railway_select_customer_item_idnumber);
            deleteLogo = (TextView) view.findViewById(R.id.railway_select_customer_item_delete_logo);
            addChildren = (TextView) view.findViewById(R.id.railway_add_children);
            switchTicketType = (ImageView) view.findViewById(R.id.railway_select_customer_item_arrow_down);
            railway_select_customer_item_name_ll = (LinearLayout) view.findViewById(R.id.railway_select_customer_item_name_ll);
        }
    }

    /**
     * Both callbacks receive the customer of the tapped row.
     */
    public interface OnCustomerItemClickListener
    {
        void onDeleteCustomerClicked(RailwayCustomer customer);

        void onAddChildClicked(RailwayCustomer customer);
    }
}
