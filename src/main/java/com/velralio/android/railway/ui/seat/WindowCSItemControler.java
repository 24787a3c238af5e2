/*
 * Configures the window-seat tab. The constructor replaces the name and support type passed in.
 * setData fills the base controller's views first, then replaces three of their texts with
 * window-seat wording.
 */
package com.velralio.android.railway.ui.seat;

import android.content.Context;

import com.velralio.android.railway.R;

/**
 * Window-seat tab of the add/subtract kind. It always reports type 5 with the window tab string.
 */
public class WindowCSItemControler extends BaseAddSubtractCSItemControler {

    public WindowCSItemControler(Context mContext, int supportType, String modeName) {
        super(mContext, supportType, modeName);
        // These overwrite the values just handed to super, so any use of them inside the base
        // constructor saw the caller's values instead.
        this.modeName = mContext.getString(R.string.select_choose_seat_tab_window);
        this.supportType = 5;
    }

    @Override
    public void setData(int customerSize, int curNum, boolean acceptOther) {
        // super.setData runs first, so the texts set next overwrite whatever it put in these
        // views.
        super.setData(customerSize, curNum, acceptOther);
        railway_order_fillin_select_seat_abcde_add_subtract_content_pre.setText(mContext.getString(R.string.select_choose_seat_pager_at_least));
        railway_order_fillin_select_seat_abcde_add_subtract_content_pos.setText(mContext.getString(R.string.select_choose_seat_pager_at_least_window));
        railway_order_fillin_select_seat_abcde_switch_info_des.setText(mContext.getString(R.string.select_choose_seat_pager_window));
    }

}
