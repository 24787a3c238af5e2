/*
 * Shows two tips on the order form from manager data. The phone tip text is set on creation, but
 * it becomes visible only through an update of type "phoneTips" when modeSwitch contains "16". The
 * student booking note is shown on creation only for the student ticket type with a non-empty tip.
 */
package com.velralio.android.railway.orderfillin.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.Utils;

public class OrderFillinStudentTipItem extends BaseOrderFillinItem {

    /**
     * Compared with manager.ticketType to detect student tickets.
     */
    private static final String TICKET_TYPE_STUDENT = "2";

    private TextView phoneTips;//出票通知手机窗口提示
    private TextView studentTrainSeatTips; //网上学生票订票说明

    public OrderFillinStudentTipItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.STUDENTTIP);
    }

    @Override
    protected void onUpdate(Bundle data) {
        String type = data.getString("type");
        // Here visibility is only turned on, never back off; the text must already be set, which
        // onCreate does.
        if ("phoneTips".equals(type) && manager.railwayCheckOrder != null && manager.modeSwitch != null && manager.modeSwitch.contains("16")) {
            phoneTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_tip);
        phoneTips = (TextView) findViewById(R.id.railway_order_fillin_phone_tip);
        studentTrainSeatTips = (TextView) findViewById(R.id.railway_order_fillin_student_tip);
        if (manager.railwayCheckOrder != null) {
            phoneTips.setText(manager.railwayCheckOrder.getTip());
        }
        if (TICKET_TYPE_STUDENT.equals(manager.ticketType) && !Utils.isEmptyString(manager.studentSeatTip)) {
            studentTrainSeatTips.setVisibility(View.VISIBLE);
            studentTrainSeatTips.setText(manager.studentSeatTip);
        }
    }

    @Override
    protected void onDestroy() {

    }
}
