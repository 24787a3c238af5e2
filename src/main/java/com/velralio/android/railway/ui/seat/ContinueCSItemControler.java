/*
 * Seat-choice item for a continuous-seat request that reuses the add/subtract view with its own
 * labels. The constructor replaces the given name and type after the base constructor has already
 * built the view.
 */
package com.velralio.android.railway.ui.seat;

import android.content.Context;
import android.view.View;

import com.velralio.android.railway.R;

public class ContinueCSItemControler extends BaseAddSubtractCSItemControler {

    public ContinueCSItemControler(Context context, int selectType, String modeName) {
        super(context, selectType, modeName);
        this.modeName = context.getString(R.string.select_choose_seat_tab_continus);
        // Type 6 makes getResult use the continue tip string.
        this.supportType = 6;
    }

    @Override
    public void setData(int passengerNum, int sleeperNum, boolean acceptOther) {
        super.setData(passengerNum, sleeperNum, acceptOther);
    }

    @Override
    public boolean validate() {
        // Always true, so the parent's bounds check on the count is not applied here.
        return true;
    }

    @Override
    public View getView(Context context) {
        // Runs inside the base constructor, so the labels are set before the constructor body here
        // replaces modeName and supportType.
        View v = super.getView(context);
        railway_order_fillin_select_seat_abcde_add_subtract_content_pre.setText(context
                .getString(R.string.select_choose_seat_pager_at_least));
        railway_order_fillin_select_seat_abcde_add_subtract_content_pos.setText(context
                .getString(R.string.select_choose_seat_pager_at_least_continue));
        railway_order_fillin_select_seat_abcde_switch_info_des.setText(context
                .getString(R.string.select_choose_seat_pager_continue));
        return v;
    }
}
