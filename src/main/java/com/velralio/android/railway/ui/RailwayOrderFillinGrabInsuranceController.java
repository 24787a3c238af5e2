/*
 * Shows insurance options in a three-column grid where a tap selects exactly one, and lets the
 * screen read back the selection. initGridView keeps the list it is given and marks the selection
 * on those same objects, which getSelectInsurance then scans.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.grab.adapter.GrabOrderFillinInsuranceAdapter;

import java.util.List;

public class RailwayOrderFillinGrabInsuranceController extends BaseUiController {

    private GridView mGridView;

    private List<InsuranceRailwayType> mInsuranceRailwayTypeList;

    public RailwayOrderFillinGrabInsuranceController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        // Uses the same grid id that the accelerate-card controller looks up.
        mGridView = (GridView) act.findViewById(R.id.order_item_insurance_grid);
    }

    public void initGridView(final List<InsuranceRailwayType> pInsuranceRailwayTypeList) {
        // A null or empty list returns early and leaves any previous list and adapter in place.
        if (pInsuranceRailwayTypeList == null || pInsuranceRailwayTypeList.size() == 0) {
            return;
        }

        mInsuranceRailwayTypeList = pInsuranceRailwayTypeList;
        final GrabOrderFillinInsuranceAdapter insuranceAdapter = new GrabOrderFillinInsuranceAdapter(act);
        insuranceAdapter.setItems(pInsuranceRailwayTypeList);
        mGridView.setSelector(R.color.background_color);
        mGridView.setNumColumns(3);
        mGridView.setAdapter(insuranceAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every item's flag before setting the tapped one, so only one stays
                // selected, then has the adapter redraw.
                for (InsuranceRailwayType insuranceRailwayType : pInsuranceRailwayTypeList) {
                    insuranceRailwayType.setSelected(false);
                }
                pInsuranceRailwayTypeList.get(position).setSelected(true);
                insuranceAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Returns the first selected item. It returns null when no list has been set or nothing is
     * selected, so callers must handle null.
     */
    public InsuranceRailwayType getSelectInsurance() {
        if (mInsuranceRailwayTypeList == null || mInsuranceRailwayTypeList.size() == 0) {
            return null;
        }

        for (InsuranceRailwayType insuranceRailwayType : mInsuranceRailwayTypeList) {
            if (insuranceRailwayType.isSelected()) {
                return insuranceRailwayType;
            }
        }

        return null;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
        }
    }

}
