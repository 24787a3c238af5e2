/*
 * Fills a three-column grid with the passengers chosen for a grab order and writes the train's
 * departure and arrival line above it. setView must run first so the grid is found.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.grab.adapter.GrabOrderFillinPassengerAdapter;

import java.util.List;

public class RailwayOrderFillinGrabCustormerController extends BaseUiController {

    private GridView mGridView;

    public RailwayOrderFillinGrabCustormerController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        mGridView = (GridView) act.findViewById(R.id.order_item_grid_first_page_detail);

    }

    public void initGridView(final List<Passenger> pPassengerList, TrainNumber pTrainNumber) {
        // A null or empty passenger list returns early and leaves both the grid and the train line
        // unchanged. Otherwise pTrainNumber must be non-null.
        if (pPassengerList == null || pPassengerList.size() == 0) {
            return;
        }

        final GrabOrderFillinPassengerAdapter insuranceAdapter = new GrabOrderFillinPassengerAdapter(act);
        insuranceAdapter.setItems(pPassengerList);
        mGridView.setSelector(R.color.background_color);
        mGridView.setNumColumns(3);
        mGridView.setAdapter(insuranceAdapter);

        TextView tvFirstRow = (TextView) act.findViewById(R.id.order_item_tv_first_page_detail);
        // Joins times and station names. For example, fromTime 08:00 and toTime 10:30 give "08:00
        // A - 10:30 B".
        tvFirstRow.setText(pTrainNumber.fromTime + " " + pTrainNumber.fromName + " - " + pTrainNumber.toTime + " " + pTrainNumber.toName);


    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
    }

}
