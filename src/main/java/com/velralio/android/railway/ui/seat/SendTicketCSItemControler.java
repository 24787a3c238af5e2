/*
 * Seat-choice mode with no seat picking: it shows a fixed layout, accepts any state, and reports
 * only its name, support type 1 and a tip.
 */
package com.velralio.android.railway.ui.seat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velralio.android.railway.R;
import com.velralio.android.railway.ui.seat.result.BaseChooseSeatResult;

public class SendTicketCSItemControler extends BaseChooseSeatItemControler {

    /**
     * The passed-in name and type are replaced by a string resource and the fixed type 1.
     */
    public SendTicketCSItemControler(Context mContext, int supportType, String modeName) {
        super(mContext, supportType, modeName);
        this.modeName = mContext.getString(R.string.select_choose_seat_tab_send_ticket);
        this.supportType = 1;
    }

    @Override
    public View getView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_chooseseat_send_ticket, null);
        return view;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public BaseChooseSeatResult getResult() {
        BaseChooseSeatResult result = new BaseChooseSeatResult();
        result.name = this.modeName;
        result.surpportType = this.supportType;
        // Unlike the seat-map mode, the result carries no seat strings, name list or switch state,
        // only the name, the type and this tip.
        result.fillOrderPageTips = mContext.getString(R.string.select_choose_seat_send_ticket_tips);
        return result;
    }

}
