/*
 * Base for seat-choice item controllers: the constructor stores context, type and name, then
 * builds the view through the overridable getView. onClick drops taps while a RailwayBaseActivity
 * window is locked and passes the rest to onViewClick.
 */
package com.velralio.android.railway.ui.seat;

import android.content.Context;
import android.view.View;

import com.velralio.android.railway.activity.RailwayBaseActivity;

public abstract class BaseChooseSeatItemControler implements IChooseSeat, View.OnClickListener {

    public View contextView;
    public String modeName;
    public int position;
    Context mContext;
    int supportType;

    @Override
    public void onClick(View v) {
        if (mContext instanceof RailwayBaseActivity) {
            RailwayBaseActivity railwayAct = (RailwayBaseActivity) mContext;
            if (railwayAct.isWindowLocked()) {
                return;
            }
        }
        if (v != null) {
            onViewClick(v);
        }
    }

    public void onViewClick(View v) {
    }

    public BaseChooseSeatItemControler(Context context, int selectType, String modeName) {
        this.mContext = context;
        this.supportType = selectType;
        this.modeName = modeName;
        // Calls the subclass getView before the subclass's field initializers run.
        contextView = getView(mContext);
    }

}
