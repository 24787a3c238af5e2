/*
 * Counter-based seat-choice mode with the fixed support type 3; it keeps the parent's behaviour
 * and only changes the counter and switch texts.
 */
package com.velralio.android.railway.ui.seat;

import android.content.Context;

import com.velralio.android.railway.R;

public class SleeperLowerCSItemControler extends BaseAddSubtractCSItemControler {

    public SleeperLowerCSItemControler(Context mContext, int supportType, String modeName) {
        super(mContext, supportType, modeName);
        this.modeName = mContext.getString(R.string.select_choose_seat_tab_lower);
        this.supportType = 3;
    }

    @Override
    public void setData(int customerSize, int curNum, boolean acceptOther) {
        super.setData(customerSize, curNum, acceptOther);
        railway_order_fillin_select_seat_abcde_add_subtract_content_pre.setText(mContext.getString(R.string.select_choose_seat_pager_at_least));
        railway_order_fillin_select_seat_abcde_add_subtract_content_pos.setText(mContext.getString(R.string.select_choose_seat_pager_at_least_lower));
        railway_order_fillin_select_seat_abcde_switch_info_des.setText(mContext.getString(R.string.select_choose_seat_pager_lower));
    }

}
