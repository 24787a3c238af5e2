/*
 * Base activity that creates a request-list module, a network-dialog module and a login-session
 * module in onCreate, and ties the request list to the lifecycle: running on resume, waiting on
 * pause, cleared on destroy together with all dialogs. It also turns off autofill from Android O
 * on, offers separate 500 ms click and touch debounces, and stamps every launched intent with the
 * launch time.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.velralio.android.railway.module.NetDialogModule;
import com.velralio.android.railway.module.RequestListModule;
import com.velralio.android.railway.module.UserLoginSessionModule;

public class RailwayBaseActivity extends FragmentActivity {

    /**
     * Created in onCreate, so this getter and the ones below return null before that.
     */
    RequestListModule mRequestListModule;

    public RequestListModule getmRequestListModule() {
        return mRequestListModule;
    }

    NetDialogModule mNetDialogModule;

    public NetDialogModule getmNetDialogModule() {
        return mNetDialogModule;
    }

    UserLoginSessionModule mUserLoginSessionModule;

    public UserLoginSessionModule getmUserLoginSessionModule() {
        return mUserLoginSessionModule;
    }

    /**
     * Replaces the module created in onCreate.
     */
    public void setmUserLoginSessionModule(UserLoginSessionModule mUserLoginSessionModule) {
        this.mUserLoginSessionModule = mUserLoginSessionModule;
    }

    /**
     * Times of the last accepted click and touch, on the elapsedRealtime clock in milliseconds.
     */
    protected long mLastOnClickTime = 0;
    protected long mLastOnTouchTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //activty全局关闭autofill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Applies to the decor view and all its descendants, so no child view needs its own
            // setting.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        super.onCreate(savedInstanceState);
        mNetDialogModule = new NetDialogModule(this);
        mNetDialogModule.initDialog();

        mRequestListModule = new RequestListModule();
        mRequestListModule.initList();

        mUserLoginSessionModule = new UserLoginSessionModule();
    }

    @Override
    protected void onResume() {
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
        mNetDialogModule.dismissAllDialog();
        super.onDestroy();
    }

    /**
     * Unlocked only when more than 500 ms have passed since the last accepted click, and only then
     * is the timestamp moved, so rejected taps do not extend the lock. Example: accepted at 1000,
     * a tap at 1300 is locked (300 ms), and a tap at 1600 is accepted (600 ms).
     */
    public boolean isWindowLocked() {
        boolean flag = true;
        long currentTime = SystemClock.elapsedRealtime();
        Log.d("time", "current - mLastOnClickTime: " + (currentTime - mLastOnClickTime)
                + ",current: " + currentTime + ",mLastOnClickTime: " + mLastOnClickTime);
        if (currentTime - mLastOnClickTime > 500) {
            flag = false;
            mLastOnClickTime = currentTime;
        }
        return flag;
    }

    /**
     * Same rule with its own timestamp, so touches and clicks do not lock each other.
     */
    protected boolean isWindowTouchLocked() {
        boolean flag = true;
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - mLastOnTouchTime > 500) {
            flag = false;
            mLastOnTouchTime = currentTime;
        }
        return flag;
    }

    /**
     * The bundle is optional; the call goes through the overridden startActivity, so the intent
     * also gets the timestamp.
     */
    public void startActivity(Class<? extends Activity> nextActivity, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(RailwayBaseActivity.this, nextActivity);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Wall-clock time is stamped here, unlike the elapsed clock used for the debounces.
        long current = System.currentTimeMillis();
        intent.putExtra("mcurrentTimeMillis", current);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        long current = System.currentTimeMillis();
        intent.putExtra("mcurrentTimeMillis", current);
        super.startActivityForResult(intent, requestCode);
    }
}
