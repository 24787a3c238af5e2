package com.velralio.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows one of four views by load state: content, loading, empty or error. Each state's view is
 * inflated from the layout given to setViewForState; only the current state's view is visible.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR
    }

    private final Map<ViewState, View> mViews = new EnumMap<ViewState, View>(ViewState.class);
    private ViewState mViewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the view of this state with the given layout; a layout id of 0 or less leaves the
     * state without a view.
     */
    public void setViewForState(int layoutResId, ViewState state) {
        View old = mViews.remove(state);
        if (old != null) {
            removeView(old);
        }
        if (layoutResId > 0) {
            View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
            mViews.put(state, view);
            addView(view);
        }
        setViewState(mViewState);
    }

    public View getView(ViewState state) {
        return mViews.get(state);
    }

    public ViewState getViewState() {
        return mViewState;
    }

    public void setViewState(ViewState state) {
        mViewState = state;
        for (Map.Entry<ViewState, View> entry : mViews.entrySet()) {
            entry.getValue().setVisibility(entry.getKey() == state ? View.VISIBLE : View.GONE);
        }
    }
}
