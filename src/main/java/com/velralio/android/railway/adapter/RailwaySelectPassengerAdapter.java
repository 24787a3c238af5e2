/*
 * Lists passengers for selection, greying out and disabling those who cannot take the chosen
 * ticket type. The ticketType given at construction is compared with TICKETTYPE_STUDENT. When they
 * match, only passengers whose passengerTypeCode equals PASSENGERTYPE_STUDENT get an enabled
 * checkbox. Student-type passengers get a "(学生)" suffix on their name. Whenever
 * verificationStatusCode is not "1", the verificationStatusName is appended in parentheses. Edit
 * taps report the row position through the activity's PassengerEditListener.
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
import com.velralio.android.railway.activity.RailwaySelectCustomer12306Activity;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.Passenger12306;

public class RailwaySelectPassengerAdapter extends ElongBaseAdapter<Passenger12306> {

    /**
     * The ticket type code that turns on the student-only rules when it equals ticketType.
     */
    private static final String TICKETTYPE_STUDENT = "2";

    /**
     * The passenger type code treated as student, compared with passengerTypeCode.
     */
    private String PASSENGERTYPE_STUDENT = "3";

    private RailwaySelectCustomer12306Activity.PassengerEditListener listener;

    /**
     * Set only in the constructor, so a different ticket type needs a new adapter.
     */
    private String ticketType;

    public RailwaySelectPassengerAdapter(Context context, String ticketType,
            RailwaySelectCustomer12306Activity.PassengerEditListener listener) {
        super(context);
        this.ticketType = ticketType;
        this.listener = listener;
    }

    @Override
    protected void bindViewHolder(final int position, ViewHolder viewHolder, View convertView,
            ViewGroup parent) {
        RailwaySelectPassengerViewHolder holder = (RailwaySelectPassengerViewHolder) viewHolder;
        Passenger12306 passenger12306 = getItem(position);
        // Worked cases: ticketType "2" with passenger type "1" gives a disabled checkbox. Ticket
        // type "2" with passenger type "3" enables it. Any other ticketType enables every row. The
        // student-ticket branch below sets the same enabled result again alongside the colours.
        if (TICKETTYPE_STUDENT.equals(ticketType)
                && !PASSENGERTYPE_STUDENT.equals(passenger12306.passengerTypeCode)) {
            holder.checkbox.setEnabled(false);
        } else {
            holder.checkbox.setEnabled(true);
        }
        // 学生票时仅学生可选，非学生乘客置灰
        if (TICKETTYPE_STUDENT.equals(ticketType)) {
            if (PASSENGERTYPE_STUDENT.equals(passenger12306.passengerTypeCode)) {
                holder.name.setTextColor(0xff7f7f7f);
                holder.idType.setTextColor(0xff7f7f7f);
                // Code "1" shows only the student suffix. Any other code, null included, also
                // appends the status name, so name "A" with status name "S" becomes "A(学生)(S)".
                if ("1".equals(passenger12306.verificationStatusCode)) {
                    holder.name.setText(passenger12306.passengerName + "(学生)");
                } else {
                    holder.name.setText(passenger12306.passengerName + "(学生)("
                            + passenger12306.verificationStatusName + ")");
                }
                holder.checkbox.setEnabled(true);
            } else {
                // Non-student rows get the 0xffcccccc colour and a disabled checkbox, but they
                // still show the verification suffix.
                holder.name.setTextColor(0xffcccccc);
                holder.idType.setTextColor(0xffcccccc);
                holder.checkbox.setEnabled(false);
                if ("1".equals(passenger12306.verificationStatusCode)) {
                    holder.name.setText(passenger12306.passengerName);
                } else {
                    holder.name.setText(passenger12306.passengerName + "("
                            + passenger12306.verificationStatusName + ")");
                }
            }
        } else {
            // For other ticket types every row is selectable, and only the name suffixes differ
            // between passengers.
            if (PASSENGERTYPE_STUDENT.equals(passenger12306.passengerTypeCode)) {
                if ("1".equals(passenger12306.verificationStatusCode)) {
                    holder.name.setText(passenger12306.passengerName + "(学生)");
                } else {
                    holder.name.setText(passenger12306.passengerName + "(学生)("
                            + passenger12306.verificationStatusName + ")");
                }
            } else {
                if ("1".equals(passenger12306.verificationStatusCode)) {
                    holder.name.setText(passenger12306.passengerName);
                } else {
                    holder.name.setText(passenger12306.passengerName + "("
                            + passenger12306.verificationStatusName + ")");
                }
            }
        }

        // Shows cert type name "C" with number "123" as "C/123". A null field prints as the text
        // "null" through string concatenation.
        holder.idType.setText(passenger12306.certTypeName + "/" + passenger12306.certNo);
        holder.edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing.
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.railway_select_customer_item, parent, false);
        return new RailwaySelectPassengerViewHolder(convertView);
    }

    /**
     * Static, so holders keep no reference to the adapter instance.
     */
    static class RailwaySelectPassengerViewHolder extends ViewHolder {
        TextView name;

        TextView idType;

        FrameLayout edit;

        CheckBox checkbox;

        public RailwaySelectPassengerViewHolder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.select_customer_item_namefield);
            idType = (TextView) convertView.findViewById(R.id.select_customer_item_idnumber);
            edit = (FrameLayout) convertView.findViewById(R.id.select_customer_item_edit);
            checkbox = (CheckBox) convertView.findViewById(R.id.select_customer_item_checkbox);
        }
    }
}
