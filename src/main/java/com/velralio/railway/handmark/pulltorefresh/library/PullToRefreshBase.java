/*
 * Base class for pull-down refresh: a vertical LinearLayout holding a text header above the
 * subclass's refreshable view. Touch handling first decides whether a downward drag has started,
 * which needs the child at its top per isReadyForPull and movement past the touch slop. It then
 * scrolls the whole layout by a negative Y to reveal the header at half the finger's travel.
 * Releasing past the header height enters refreshing and notifies the listener; until
 * onRefreshComplete, this view claims no touch events.
 */
package com.velralio.railway.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新控件基类：头部放在可刷新控件之上，平时藏在上边沿之外。可刷新控件滚到顶部后继续下拉，
 * 头部随手指露出；松手时拉过头部高度就进入刷新并通知监听，否则收回。刷新结束由调用方调用
 * onRefreshComplete 收起头部。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        public void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 下拉刷新回调到 onPullDownToRefresh；本控件只支持从顶部下拉，onPullUpToRefresh 不会被调用。
     */
    public interface OnRefreshListener2<V extends View> {
        public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 手指移动距离与头部露出距离之比 */
    private static final float FRICTION = 2.0f;

    private static final String PULL_LABEL = "下拉刷新";
    private static final String RELEASE_LABEL = "松开刷新";
    private static final String REFRESHING_LABEL = "正在刷新...";

    T mRefreshableView;
    private TextView mHeaderView;
    private int mHeaderHeight;
    private int mTouchSlop;
    private float mInitialMotionY;
    private boolean mIsBeingDragged = false;
    private boolean mRefreshing = false;
    private OnRefreshListener<T> mOnRefreshListener;
    /**
     * At most one of the two listeners is set, because each setter clears the other.
     */
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is 60 dp tall, e.g. 180 px at density 3.0. The same value is the revealed
        // distance needed to trigger a refresh.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setText(PULL_LABEL);
        // super.addView is required because this class's addView override forwards children into
        // the refreshable view. Index -1 appends, so the header comes first.
        super.addView(mHeaderView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

        // This runs during construction, before a subclass's own field initialisers, so
        // createRefreshableView must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 负的上边距把头部推到控件之外，露出头部靠 scrollTo
        setPadding(0, -mHeaderHeight, 0, 0);
    }

    /**
     * 创建被包裹的可刷新控件。
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新控件已滚到顶部，可以开始下拉。
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * 布局文件里写在本控件中的子控件放进可刷新控件（如 ScrollView 的内容）。
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * 收起头部，结束刷新状态。
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setText(PULL_LABEL);
        // Scroll 0 is the resting state, where the negative top padding hides the header.
        scrollTo(0, 0);
    }

    private void startRefreshing() {
        mRefreshing = true;
        mHeaderView.setText(REFRESHING_LABEL);
        // Scrolling by the header height exactly cancels the negative padding, so the header stays
        // fully visible while refreshing.
        scrollTo(0, -mHeaderHeight);
        if (mOnRefreshListener != null) {
            // Only one listener fires. An OnRefreshListener2 gets onPullDownToRefresh.
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing nothing is intercepted, so the child receives touches normally and the
        // header stays put.
        if (mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mInitialMotionY = event.getY();
            mIsBeingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Interception begins only on a downward move larger than the touch slop while the
            // child is at its top. Upward moves and drags in mid-list stay with the child.
            if (!mIsBeingDragged && event.getY() - mInitialMotionY > mTouchSlop && isReadyForPull()) {
                mIsBeingDragged = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mIsBeingDragged = false;
            break;
        }
        // Returning true takes the rest of the gesture away from the child and routes it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mInitialMotionY = event.getY();
            // Claims the gesture only when at the top, so later MOVE events reach this view when
            // no child consumed the DOWN.
            return isReadyForPull();
        case MotionEvent.ACTION_MOVE:
            if (!mIsBeingDragged && event.getY() - mInitialMotionY > mTouchSlop && isReadyForPull()) {
                mIsBeingDragged = true;
            }
            if (mIsBeingDragged) {
                // The revealed distance is half the finger's travel and never negative. A 200 px
                // pull reveals 100 px, and moving back above the start point clamps it to 0.
                int distance = Math.max(0, Math.round((event.getY() - mInitialMotionY) / FRICTION));
                scrollTo(0, -distance);
                // The label switches at the same threshold the release test uses, so it reflects
                // what letting go would do.
                mHeaderView.setText(distance >= mHeaderHeight ? RELEASE_LABEL : PULL_LABEL);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsBeingDragged) {
                mIsBeingDragged = false;
                // getScrollY is negative while pulled, so its negation is the revealed height.
                // With a 180 px header, letting go at 190 starts a refresh and letting go at 120
                // snaps back.
                if (-getScrollY() >= mHeaderHeight) {
                    startRefreshing();
                } else {
                    scrollTo(0, 0);
                }
                return true;
            }
            break;
        }
        // Events not handled above return false and are left unconsumed.
        return false;
    }
}
