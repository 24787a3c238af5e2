package com.velralio.framework.pulltorefresh.internal;

import android.view.View;

/**
 * Implementations receive the empty view through both methods. Callers must pick the method whose
 * path the notes below describe.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls PullToRefreshBase's {@link #setEmptyView(android.view.View)
     * setEmptyView(View)} method, which internally calls AdapterView's version.
     * This is just a way for us to call this method without it being publicly
     * accessible.
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * Calls PullToRefreshBase's
     * {@link PullToRefreshBase#setEmptyView(View) setEmptyView(View)} method
     * which eventually calls this method with the correct View. This is just a
     * way for us to call this method without it being publicly accessible.
     */
    public void setEmptyView(View emptyView);

}
