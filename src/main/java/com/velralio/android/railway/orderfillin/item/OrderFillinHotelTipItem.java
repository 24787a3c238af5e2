/*
 * Shows or hides a hotel-offer tip row on the order fill-in page, using state shared through
 * manager: its modeSwitch text and the selected seat's hotelBonusAvail flag. onCreate inflates the
 * layout, binds the views, registers the login link for clicks and draws the row once; onUpdate
 * redraws it with the same logic whenever the page pushes an update. The row appears only when the
 * switch contains "32" but not "16" and the seat has the bonus. The login link appears only for a
 * user who is not logged in, and tapping it opens the login screen for a result.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.Utils;
import com.velralio.myelong.usermanager.User;

public class OrderFillinHotelTipItem extends BaseOrderFillinItem {

    private TextView railwayLogin;
    private TextView hotelRedTip;
    private View hotelRedHint;
    /**
     * Request code for the login screen; the login result arrives at the hosting activity's
     * onActivityResult under this code.
     */
    private static final int ACTIVITY_LOGIN = 6;

    public OrderFillinHotelTipItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.HOTELTIP);
    }

    @Override
    protected void onUpdate(Bundle data) {
        refreshHotelRedTip();
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_hotel_redbouns_get_tip);

        hotelRedHint = findViewById(R.id.hotel_red_hint);
        railwayLogin = (TextView) findViewById(R.id.railway_login);
        hotelRedTip = (TextView) findViewById(R.id.railay_hotel_red_tip);
        // Clicks on the login link reach onClick below through the base item's listener
        // registration.
        registOnClickListener(railwayLogin);

        refreshHotelRedTip();
    }

    /**
     * 刷新领取红包优惠券提示语
     */
    private void refreshHotelRedTip() {
        String modeSwitch = manager.modeSwitch;
        TrainSeat trainSeat = manager.selectedTrainSeat;
        // The "16" check is tested first, so a switch such as "16,32" hides the row even when the
        // seat has a hotel bonus. Both checks are substring tests on the whole switch text.
        if (!Utils.isEmptyString(modeSwitch) && modeSwitch.contains("16")) {
            hotelRedHint.setVisibility(View.GONE);
        } else if (modeSwitch != null && modeSwitch.contains("32") && trainSeat.hotelBonusAvail) {
            // 已登录账户展示"每个账户限领一次"； 未登录展示"每账户限领一次"
            if (User.getInstance().isLogin()) {
                railwayLogin.setVisibility(View.GONE);
                hotelRedTip.setText("支付成功后，即可领取酒店优惠(每个账户限领一次)");
            } else {
                railwayLogin.setVisibility(View.VISIBLE);
                hotelRedTip.setText("支付成功后可领取酒店优惠(每账户限领一次)");
            }
            hotelRedHint.setVisibility(View.VISIBLE);
        } else {
            hotelRedHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击登录以领取酒店优惠
        case R.id.railway_login:
            // mContext must be an Activity, because the cast is needed to call
            // startActivityForResult.
            Intent intentL = new Intent(mContext, LoginActivity.class);
            intentL.putExtra("comefrom", 3);
            ((Activity) mContext).startActivityForResult(intentL, ACTIVITY_LOGIN);
            break;

        default:
            break;
        }
    }
}
