/*
 * Base for controllers that bind one part of a screen: the constructors call the overridable
 * setView hooks, and onClick ignores clicks while a RailwayBaseActivity reports a locked window,
 * otherwise passing non-null views to onViewClick.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velralio.android.railway.activity.RailwayBaseActivity;

public class BaseUiController implements android.view.View.OnClickListener {
	Activity act;

	public BaseUiController(Context mContext, View view) {
		setView(mContext, view);
	}

	public void setView(Context mContext, View view) {
	};

	public BaseUiController(Activity act) {
		// Set before setView so overrides can use this.act.
		this.act = act;
		setView(act);
	}

	public void setView(Activity act) {
	};

	@Override
	public void onClick(View v) {
		if(act instanceof RailwayBaseActivity){
			RailwayBaseActivity rfoa = (RailwayBaseActivity) act;
			if(rfoa.isWindowLocked()){
				return;
			}	
		}
		if (v != null) {
			onViewClick(v);
		}
	}

	public void onViewClick(View v) {
	}
}
