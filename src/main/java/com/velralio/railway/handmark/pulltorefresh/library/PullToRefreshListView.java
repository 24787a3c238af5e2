/*
 * Supplies the inner ListView for PullToRefreshBase, built from this control's layout attributes,
 * and tells the base when that list shows its very top; the adapter and item-click setters pass
 * straight through to that inner list.
 */
package com.velralio.railway.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // 布局里写在本控件上的 divider 等属性交给内部的 ListView
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = mRefreshableView;
        // With no items, or no rows laid out yet, nothing is scrolled away, so a pull is allowed;
        // this check also keeps getChildAt(0) below from being null.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // With a top padding of 8, a first row whose top is at 8 is ready; a top of 3 means row 0
        // is partly scrolled up, so it is not.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}
