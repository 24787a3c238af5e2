/*
 * Base activity that sets a frame holding a top bar and a content wrapper, registers itself for
 * top-bar clicks, and places subclass content inside the wrapper. It registers on the default
 * EventBus in onCreate and unregisters in onDestroy. exit posts a sticky ExitAppEvent, and each
 * registered activity handles it in onEvent by calling event.exit with itself. The top-bar setters
 * forward to the TopBarLayout and need onCreate to have run.
 */
package com.velralio.framework.app;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velralio.framework.R;
import com.velralio.framework.event.ExitAppEvent;
import com.velralio.framework.widget.TopBarLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BaseFrameworkActivity extends FragmentActivity implements TopBarLayout.OnTopBarClickListener {

    private FrameLayout mWrapper;
    private TopBarLayout mTopBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass setContentView directly so the base frame becomes the window
        // content; subclasses add their views through setContentLayout instead.
        super.setContentView(R.layout.framework_activity_base_layout);
        EventBus.getDefault().register(this);

        mTopBarLayout = (TopBarLayout) findViewById(R.id.topBar);
        mWrapper = (FrameLayout) findViewById(R.id.wrapper);
        mTopBarLayout.setOnTopBarClickListener(this);
    }

    /**
     * Empty default; subclasses override it to react to top-bar taps.
     */
    @Override
    public void onTopBarClick(int clickType) {
    }

    protected void setContentLayout(View layoutView) {
        // Clears the wrapper so it holds only the latest content view, which is sized to fill it.
        mWrapper.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWrapper.addView(layoutView, layoutParams);
    }

    protected void setContentLayout(final int resLayout) {
        // Inflates with the wrapper as parent but not attached, then hands off to the View
        // overload, which replaces the root's layout params with match-parent ones.
        View view = LayoutInflater.from(this).inflate(resLayout, mWrapper, false);
        setContentLayout(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void setLeftText(String text) {
        mTopBarLayout.setLeftText(text);
    }

    protected void setRightText(String text) {
        mTopBarLayout.setRightText(text);
    }

    protected void setCenterText(String text) {
        mTopBarLayout.setCenterText(text);
    }

    protected void setLeftIcon(Drawable drawable) {
        mTopBarLayout.setLeftIcon(drawable);
    }

    protected void setRightIcon(Drawable drawable) {
        mTopBarLayout.setRightIcon(drawable);
    }

    protected void removeTopBar() {
        // Detaches the bar from its parent; a second call finds no parent and does nothing.
        ViewGroup group = (ViewGroup) mTopBarLayout.getParent();
        if (group != null) {
            group.removeView(mTopBarLayout);
        }
    }

    public void onEvent(ExitAppEvent event) {
        event.exit(this);
    }

    protected void exit() {
        EventBus.getDefault().postSticky(new ExitAppEvent());
    }


    /**
     * Scans running processes for one named after this package with foreground importance; a null
     * process list yields false.
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = this.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isOnForeground = true;
                    break;
                }
            }
        }
        return isOnForeground;
    }


    /**
     * Empty hooks for subclasses.
     */
    protected void onForegroundRunning() {
    }

    protected void onBackgroundRunning() {
    }
}
