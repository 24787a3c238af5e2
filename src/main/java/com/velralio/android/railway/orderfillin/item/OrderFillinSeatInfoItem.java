/*
 * Displays the selected seat's name, its price prefixed with ￥ and an optional seat-type tip, all
 * read once on creation from the shared manager; updates change nothing. The tip comes from
 * SeatTypeTipModule, using the seat name and the 12306-only mode that RailwayModeSwitchModule
 * derives from ticket type and modeSwitch.
 */
package com.velralio.android.railway.orderfillin.item;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.module.SeatTypeTipModule;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;

public class OrderFillinSeatInfoItem extends BaseOrderFillinItem {


    private TextView selectTrainseatType;
    private TextView selectTrainseatPrice;
    private TextView trainSeatTips;

    public OrderFillinSeatInfoItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.SEAT_INFO);
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_ticket);
        initSelectedTrainSeatTypeView();
        // Views are bound first because the refresh writes into them.
        refreshSeatState();
    }

    @Override
    protected void onUpdate(Bundle data) {

    }

    @Override
    protected void onDestroy() {

    }
    //初始化席别信息视图
    private void initSelectedTrainSeatTypeView() {

        selectTrainseatType = (TextView) findViewById(R.id.select_trainseat_type);
        selectTrainseatPrice = (TextView) findViewById(R.id.select_trainseat_price);
        trainSeatTips = (TextView) findViewById(R.id.tv_sleeper_title);
    }
    //刷新席别信息
    private void refreshSeatState() {
        selectTrainseatType.setText(manager.selectedTrainSeat.getName());
        // The price string is shown as stored, so "54.5" becomes "￥54.5" with no formatting.
        selectTrainseatPrice.setText("￥" + manager.selectedTrainSeat.price);
        showSeatTips();
    }
    //获取席别提示信息
    private void showSeatTips() {
        // The mode module is rebuilt from the manager on each call, with nothing cached.
        RailwayModeSwitchModule mRailwayModeSwitchModule = new RailwayModeSwitchModule(
                mContext, manager.ticketType, manager.modeSwitch);
        String only12306Mode = mRailwayModeSwitchModule.getOnly12306Mode();
        SeatTypeTipModule module = new SeatTypeTipModule();

        String tip = module.getSeatTypeTip(mContext,
                manager.selectedTrainSeat.getName(), only12306Mode, 0);
        // An empty or null tip hides the row, so no blank tip area is left.
        if (TextUtils.isEmpty(tip)) {
            trainSeatTips.setVisibility(View.GONE);
        } else {
            trainSeatTips.setVisibility(View.VISIBLE);
            trainSeatTips.setText(tip);
        }
    }
}
