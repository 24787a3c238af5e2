/*
 * Supplies the inner ScrollView for PullToRefreshBase, built from this control's layout attributes
 * with a fixed id, and allows a pull only at the top.
 */
package com.velralio.railway.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.velralio.railway.handmark.pulltorefresh.R;

/**
 * 可下拉刷新的 ScrollView；布局里写在本控件中的内容放进内部的 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPull() {
        // Any positive offset means content is scrolled away above, so scrollY 0 allows a pull and
        // 1 does not.
        return mRefreshableView.getScrollY() == 0;
    }
}
