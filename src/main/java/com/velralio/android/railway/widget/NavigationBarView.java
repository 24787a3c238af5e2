/*
 * Switches fragments in R.id.tabContent when the buttons of an android:id/tabs group are clicked.
 * addTab appends to three parallel lists indexed by tab position: class, arguments, and a fragment
 * slot that starts as null. setup must run after every addTab, because it wires only as many
 * buttons as there are tabs, adopts restored fragments and then shows tab 0. Switching hides the
 * old fragment instead of removing it, so each page keeps its state.
 */
package com.velralio.android.railway.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velralio.android.railway.R;

import java.util.ArrayList;

/**
 * 页签容器：addTab 依次登记每页的 Fragment，setup 之后点 android:id/tabs 中第 i 个按钮就在
 * R.id.tabContent 里显示第 i 页（首次显示时创建，之后隐藏/显示），并回调 OnTabChangeListener。
 */
public class NavigationBarView extends FrameLayout {

    public interface OnTabChangeListener {
        public void onTabChanged(int position, String className);
    }

    private final ArrayList<Class<?>> mClasses = new ArrayList<Class<?>>();
    private final ArrayList<Bundle> mArgs = new ArrayList<Bundle>();
    private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentManager mFragmentManager;
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * -1 means no tab is shown yet, so the setCurrentTab(0) at the end of setup is not skipped as
     * a repeat.
     */
    private int mCurrentTab = -1;

    public NavigationBarView(Context context) {
        super(context);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears only the registrations; fragments already added to the FragmentManager stay there.
     */
    public void reset() {
        mClasses.clear();
        mArgs.clear();
        mFragments.clear();
        mCurrentTab = -1;
    }

    /**
     * label is not used. A tab's position is its index in call order.
     */
    public void addTab(String label, Class<?> clss, Bundle args) {
        mClasses.add(clss);
        mArgs.add(args);
        mFragments.add(null);
    }

    public void setOnTabChangedListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    /**
     * 在全部 addTab 之后调用：连上页签按钮并显示第一页。
     */
    public void setup(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        // Buttons are looked up from the root view, so the tabs group may lie outside this view.
        // If the group is missing, or its button count differs from the tab count, the loop bounds
        // absorb the difference.
        ViewGroup tabs = (ViewGroup) getRootView().findViewById(android.R.id.tabs);
        for (int i = 0; tabs != null && i < tabs.getChildCount() && i < mClasses.size(); i++) {
            final int position = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
        }
        // After the activity is recreated, the FragmentManager may already hold fragments tagged
        // with the class name followed by the index. These are adopted and hidden, so
        // setCurrentTab shows them instead of adding a duplicate.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mClasses.size(); i++) {
            Fragment restored = mFragmentManager.findFragmentByTag(mClasses.get(i).getName() + i);
            if (restored != null && mFragments.get(i) == null) {
                mFragments.set(i, restored);
                ft.hide(restored);
            }
        }
        ft.commit();
        setCurrentTab(0);
    }

    public void setCurrentTab(int position) {
        // Clicking the current tab again, or passing a position out of range, does nothing and
        // fires no listener callback.
        if (position == mCurrentTab || position < 0 || position >= mClasses.size()) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mCurrentTab >= 0 && mFragments.get(mCurrentTab) != null) {
            ft.hide(mFragments.get(mCurrentTab));
        }
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            // Each fragment is created only on its first visit, using the Bundle given to addTab.
            // Its tag is the same one setup searches for, so it can be found after recreation.
            fragment = Fragment.instantiate(getContext(), mClasses.get(position).getName(), mArgs.get(position));
            mFragments.set(position, fragment);
            ft.add(R.id.tabContent, fragment, mClasses.get(position).getName() + position);
        } else {
            ft.show(fragment);
        }
        ft.commit();
        // commit only schedules the transaction, so the listener may be called before the new
        // fragment is actually on screen.
        mCurrentTab = position;
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(position, mClasses.get(position).getName());
        }
    }
}
