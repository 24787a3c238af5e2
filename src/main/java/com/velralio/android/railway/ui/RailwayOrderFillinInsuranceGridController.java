/*
 * Shows insurance options in a three-column grid and tracks which one is selected through each
 * item's selected flag. initGridView stores the list, builds the adapter and installs a tap
 * handler. After a tap, exactly the tapped item is flagged, the grid is redrawn and the
 * onInsuranceClick hook runs; that hook is empty here. getSelectInsurance scans the same stored
 * list, so it sees the flags that the taps set.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.grab.adapter.GrabOrderFillinGridInsuranceAdapter;

import java.util.List;

public class RailwayOrderFillinInsuranceGridController extends BaseUiController {

	private GridView mGridView;
	private List<RailwayInsurance> mInsuranceRailwayList;

	public RailwayOrderFillinInsuranceGridController(Activity act) {
		super(act);
	}

	@Override
	public void setView(Activity act) {
		super.setView(act);
		mGridView = (GridView) act.findViewById(R.id.order_item_insurance_grid);
	}

	/**
	 * 初始化界面
	 */
	public void initGridView(final List<RailwayInsurance> insuranceList) {
		// A null or empty list leaves the grid and the stored list unchanged, so
		// getSelectInsurance keeps returning what it would have returned before.
		if (insuranceList == null || insuranceList.size() == 0) {
			return;
		}
		mInsuranceRailwayList = insuranceList;
		final GrabOrderFillinGridInsuranceAdapter insuranceAdapter = new GrabOrderFillinGridInsuranceAdapter(act);
		insuranceAdapter.setItems(insuranceList);
		mGridView.setSelector(R.color.background_color);
		mGridView.setNumColumns(3);
		mGridView.setAdapter(insuranceAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing every flag first leaves a single selection per tap. The position
				// indexes insuranceList, the same list that was given to the adapter.
				for (RailwayInsurance insurance : insuranceList) {
					insurance.setSelected(false);
				}
				RailwayInsurance insurance = insuranceList.get(position);
				insurance.setSelected(true);
				insuranceAdapter.notifyDataSetChanged();
				RailwayOrderFillinInsuranceGridController.this.onInsuranceClick();
			}
		});
	}

	/**
	 * 获取选中的保险
	 */
	public RailwayInsurance getSelectInsurance() {
		// Returns the first item flagged as selected, or null when no list was stored or none is
		// flagged.
		if (mInsuranceRailwayList != null && mInsuranceRailwayList.size() != 0) {
			for (RailwayInsurance insurance : mInsuranceRailwayList) {
				if (insurance.isSelected()) {
					return insurance;
				}
			}
		}
		return null;
	}


	/**
	 * Hook called after each tap, once the flags and the grid are updated.
	 */
	protected void onInsuranceClick() {
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
	}
}
