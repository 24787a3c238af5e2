/*
 * Base activity that builds three helper modules in onCreate and moves the request list through
 * the lifecycle. Requests move to the running list on resume, to the waiting list on pause, and
 * are cleared on destroy. The getters return null until onCreate has run. The activity also offers
 * 500 ms click and touch debouncing. Launches through startActivity and startActivityForResult get
 * a "mcurrentTimeMillis" extra, while the FadeIn variants skip it.
 */
package com.velralio.android.railway.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.velralio.android.railway.module.NetDialogModule;
import com.velralio.android.railway.module.RequestListModule;
import com.velralio.android.railway.module.UserLoginSessionModule;
import com.velralio.framework.app.BaseFrameworkActivity;

public class RailwayBaseActivity extends BaseFrameworkActivity {
	RequestListModule			mRequestListModule;
	NetDialogModule				mNetDialogModule;
	UserLoginSessionModule		mUserLoginSessionModule;
	/**
	 * Both stamps use elapsedRealtime milliseconds. Starting at 0 lets the first click or touch
	 * pass.
	 */
	protected long				mLastOnClickTime	= 0L;
	protected long				mLastOnTouchTime	= 0L;

	public RequestListModule getmRequestListModule() {
		return mRequestListModule;
	}

	public NetDialogModule getmNetDialogModule() {
		return mNetDialogModule;
	}

	public UserLoginSessionModule getmUserLoginSessionModule() {
		return mUserLoginSessionModule;
	}

	/**
	 * @param mUserLoginSessionModule the mUserLoginSessionModule to set
	 */
	public void setmUserLoginSessionModule(UserLoginSessionModule mUserLoginSessionModule) {
		this.mUserLoginSessionModule = mUserLoginSessionModule;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNetDialogModule = new NetDialogModule(this);
		mNetDialogModule.initDialog();
		mRequestListModule = new RequestListModule();
		mRequestListModule.initList();
		mUserLoginSessionModule = new UserLoginSessionModule();
	}

	@Override
	protected void onResume() {
		// Running the list step before super keeps the module's order relative to the framework's
		// own resume handling.
		mRequestListModule.moveToRunningList();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mRequestListModule.moveToWaitingList();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mRequestListModule.clearRequestList();
		super.onDestroy();
	}

	/**
	 * Returns false and records the time only when more than 500 ms have passed since the last
	 * accepted click. For example, with the last click at 1000 ms, a call at 1400 ms returns true
	 * and leaves the stamp at 1000, while a call at 1600 ms returns false and moves it to 1600.
	 */
	public boolean isWindowLocked() {
		boolean islocked = true;
		long current = SystemClock.elapsedRealtime();
		Log.d("time", "current - mLastOnClickTime: " + (current - mLastOnClickTime) + ",current: " + current + ",mLastOnClickTime: " + mLastOnClickTime);
		if (current - mLastOnClickTime > 500L) {
			islocked = false;
			mLastOnClickTime = current;
		}
		return islocked;
	}

	/**
	 * Same rule as isWindowLocked but with its own stamp, so touches and clicks do not block each
	 * other.
	 */
	protected boolean isWindowTouchLocked() {
		boolean islocked = true;
		long current = SystemClock.elapsedRealtime();
		if (current - mLastOnTouchTime > 500L) {
			islocked = false;
			mLastOnTouchTime = current;
		}
		return islocked;
	}

	/**
	 * A null bundle just skips the extras. Because this routes through the overridden
	 * startActivity(Intent), the launch also gets the timestamp extra.
	 */
	public void startActivity(Class<? extends Activity> cls, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, cls);
		startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent) {
		long mcurrentTimeMillis = System.currentTimeMillis();
		intent.putExtra("mcurrentTimeMillis", mcurrentTimeMillis);
		super.startActivity(intent);
	}
	
	/**
	 * Calls super directly, so no "mcurrentTimeMillis" extra is added.
	 */
	public void startActivityFadeIn(Intent intent) {
		super.startActivity(intent);
	}


	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		long mcurrentTimeMillis = System.currentTimeMillis();
		intent.putExtra("mcurrentTimeMillis", mcurrentTimeMillis);
		super.startActivityForResult(intent, requestCode);
	}
	
	public void startActivityForResultFadeIn(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

}
