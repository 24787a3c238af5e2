/*
 * Hosts the red-packet section of the order form through a
 * RailwayOrderFillinBigTrainRedController. Creation and plain updates feed the controller the
 * 12306-only mode, ticket type, seat price, minimum price and the seat's bonus flag, all from the
 * shared manager. An update carrying a non-zero requestCode instead forwards an activity result
 * with its BonusJson extra. Each price refresh in the controller also sends a click event and
 * posts OrderFillinRefreshForRedBagEvent on the EventBus. The public getters read straight from
 * the controller.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velralio.android.railway.R;
import com.velralio.android.railway.countly.CountlyEventManager;
import com.velralio.android.railway.event.OrderFillinRefreshForRedBagEvent;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.ui.RailwayOrderFillinBigTrainRedController;
import com.velralio.android.railway.utils.Utils;

import de.greenrobot.event.EventBus;

public class OrderFillinRedbagItem extends BaseOrderFillinItem {


    RailwayOrderFillinBigTrainRedController mRailwayOrderFillinBigTrainRedController;
    public OrderFillinRedbagItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.REDBAG);
    }

    @Override
    protected void onCreate(Bundle data) {
        setContentView(R.layout.railway_order_fillin_big_train_red);
        updateBigTrainRedData(true);
    }

    @Override
    protected void onUpdate(Bundle data) {
        boolean isForceRefreshBounce = data.getBoolean("isForceRefreshBounce");
        int requestCode = data.getInt("requestCode");
        int resultCode = data.getInt("resultCode");
        // Missing keys read as 0, so an update without requestCode falls through to a data
        // refresh. The result branch relies on the controller that onCreate already built.
        if (requestCode != 0){
            Intent intent = new Intent();
            intent.putExtra("BonusJson", data.getSerializable("BonusJson"));
            mRailwayOrderFillinBigTrainRedController.onActivityResult(
                    requestCode, resultCode, intent);
        } else {
            updateBigTrainRedData(isForceRefreshBounce);
        }
    }

    @Override
    protected void onDestroy() {

    }

    private void updateBigTrainRedData(boolean isForceRefreshBounce) {
        // Built once and reused, so its state survives later updates. The subclass adds the
        // analytics event and bus post after the base refresh.
        if (mRailwayOrderFillinBigTrainRedController == null) {
            mRailwayOrderFillinBigTrainRedController = new RailwayOrderFillinBigTrainRedController(
                    (Activity) mContext) {
                @Override
                public void refreshBigRedPrice(
                        BigTrainRedHolder curHolder) {
                    super.refreshBigRedPrice(curHolder);
                    CountlyEventManager.sendClickEvent(
                            "trainFillinOrderPage",
                            "trainGift");
                    OrderFillinRefreshForRedBagEvent event = new OrderFillinRefreshForRedBagEvent();
                    EventBus.getDefault().post(event);
                }

            };
        }
        RailwayModeSwitchModule mRailwayModeSwitchModule = new RailwayModeSwitchModule(
                mContext, manager.ticketType, manager.modeSwitch);
        String only12306Mode = mRailwayModeSwitchModule.getOnly12306Mode();
        //所选车票是否可以用红包。
        boolean isTicketCanUseRedForSurpassLowRedPrice = manager.selectedTrainSeat.trainBonusAvail;
        //红包的最低价格限制，未返回时默认为 30
        String lowerPrice = (manager.train.trainBonus == null) ? "30"
                : manager.train.trainBonus.lowerPrice;
        // isForceRefreshBounce is true from onCreate; on update it comes from the bundle, where a
        // missing key reads as false.
        mRailwayOrderFillinBigTrainRedController.setData(only12306Mode, manager.ticketType,
                Utils.convertToDouble(manager.selectedTrainSeat.price, 0.0), lowerPrice,
                isTicketCanUseRedForSurpassLowRedPrice, isForceRefreshBounce);
    }
    /**
     * These getters rely on onCreate having built the controller.
     */
    public boolean isCanRedUse(){
        return mRailwayOrderFillinBigTrainRedController.isCanRedUse();
    }
    public int getCurRedPrice() {
        return mRailwayOrderFillinBigTrainRedController.getCurRedPrice();
    }
    public String getIncomeDiscountId() {
        return mRailwayOrderFillinBigTrainRedController.getIncomeDiscountId();
    }
}
