/*
 * Fills the order-detail header with the status name and an optional tip line. It hides the
 * online-chat icon when isElongOrder is false. setData stores its inputs and redraws at once, so
 * setView must already have bound the views.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;

public class RailwayOrderDetailsTopTipsController extends BaseUiController {

    private TextView railway_order_detail_top_tip_status;
    private TextView railway_order_detail_top_tip_des;
    private ImageView railway_order_detail_top_jump_to_online_chatting;

    private String universalTips;
    private String orderStatusCode;
    private String orderStatusName;

    public RailwayOrderDetailsTopTipsController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);

        railway_order_detail_top_tip_status = (TextView)act.findViewById(R.id.railway_order_detail_top_tip_status);
        railway_order_detail_top_tip_des = (TextView)act.findViewById(R.id.railway_order_detail_top_tip_des);
        railway_order_detail_top_jump_to_online_chatting = (ImageView)act.findViewById(R.id.railway_order_detail_top_jump_to_online_chatting);
    }

    public void setData (String universalTips,String orderStatusCode,String orderStatusName, boolean isElongOrder) {
        this.universalTips = universalTips;
        this.orderStatusCode = orderStatusCode;
        this.orderStatusName = orderStatusName;
        setHoldingSeatViewShowOrTip();
        // This branch only hides the icon. A true flag leaves the icon's current visibility as it
        // is, so this method never makes it visible again.
        if (!isElongOrder) {
            railway_order_detail_top_jump_to_online_chatting.setVisibility(View.GONE);
        }

    }

    private void setHoldingSeatViewShowOrTip() {
        railway_order_detail_top_tip_status.setText(orderStatusName);

        // A null or empty tip hides the description line, and the status name still shows.
        if (TextUtils.isEmpty(universalTips)) {
            railway_order_detail_top_tip_des.setVisibility(View.GONE);
        } else {//剩余时间
            // A tip containing the xxx placeholder is hidden rather than shown raw, because this
            // controller has no countdown to put in its place.
            if (universalTips.contains("xxx")) {
                railway_order_detail_top_tip_des.setVisibility(View.GONE);
            } else {
                railway_order_detail_top_tip_des.setVisibility(View.VISIBLE);
                railway_order_detail_top_tip_des.setText(universalTips);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
    }
}
