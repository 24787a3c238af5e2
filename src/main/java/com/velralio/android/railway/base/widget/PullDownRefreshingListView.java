/*
 * ListView with a pull-down-to-refresh header. init builds a header of fixed height and hides it
 * with a negative top padding of that height. onTouchEvent turns downward drags at the top of the
 * list into less negative padding, so the header slides into view. Releasing with the header fully
 * shown sets mRefreshing, shows the spinner and calls the listener; while mRefreshing is set,
 * touches only scroll the list. onPullDownRefreshComplete clears the flag and hides the header,
 * and no new refresh can start before that call.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralio.android.railway.R;

/**
 * 下拉刷新列表：位置 0 是下拉头部（平时收起），列表在顶部时继续下拉露出头部，拉过头部高度松手即
 * 进入刷新并回调 pullDownRefreshOnRefresh，数据回来后由调用方调用 onPullDownRefreshComplete 收起。
 * 头部中的 head_lastUpdatedTextView 供调用方写“最近更新”时间。
 */
public class PullDownRefreshingListView extends ListView {

    public interface OnRefreshListener {
        public void pullDownRefreshOnRefresh();
    }

    /** 手指移动距离与头部露出距离之比 */
    private static final int RATIO = 2;

    private LinearLayout mHeadView;
    private TextView mTipsTextView;
    private ProgressBar mProgressBar;
    private int mHeadContentHeight;
    /**
     * Y at which recording began; the pull distance is measured from here.
     */
    private float mStartY;
    /**
     * True while the current gesture started at, or has reached, the top of the list; only then do
     * moves change the header.
     */
    private boolean mRecording;
    /**
     * Set from a release-to-refresh until onPullDownRefreshComplete; while true, all header
     * handling is skipped.
     */
    private boolean mRefreshing;
    private OnRefreshListener mRefreshListener;

    public PullDownRefreshingListView(Context context) {
        super(context);
        init(context);
    }

    public PullDownRefreshingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 60dp in pixels; the header content is this tall, and a top padding of minus this hides
        // it.
        mHeadContentHeight = (int) (60 * getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(context);
        content.setId(R.id.head_contentLayout);
        content.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setId(R.id.head_progressBar);
        mProgressBar.setVisibility(View.GONE);
        content.addView(mProgressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTipsTextView = new TextView(context);
        mTipsTextView.setId(R.id.head_tipsTextView);
        mTipsTextView.setText("下拉刷新");
        texts.addView(mTipsTextView);
        TextView lastUpdated = new TextView(context);
        lastUpdated.setId(R.id.head_lastUpdatedTextView);
        lastUpdated.setTextSize(12);
        texts.addView(lastUpdated);
        content.addView(texts);

        mHeadView = new LinearLayout(context);
        mHeadView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeadContentHeight));
        setHeadPadding(-mHeadContentHeight);
        // Passed as not selectable, so the header takes no list clicks or selection.
        addHeaderView(mHeadView, null, false);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 刷新结束，收起头部。
     */
    public void onPullDownRefreshComplete() {
        mRefreshing = false;
        mProgressBar.setVisibility(View.GONE);
        mTipsTextView.setText("下拉刷新");
        setHeadPadding(-mHeadContentHeight);
    }

    private void setHeadPadding(int top) {
        mHeadView.setPadding(0, top, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mRefreshing) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture that starts below the top is not recorded yet; the MOVE branch picks
                // it up once the list reaches the top.
                mRecording = getFirstVisiblePosition() == 0;
                mStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRecording && getFirstVisiblePosition() == 0) {
                    mRecording = true;
                    // Restarts from the current Y, so distance already spent scrolling the list
                    // doesn't count as pull.
                    mStartY = event.getY();
                }
                if (mRecording) {
                    // Example: 200px of finger travel with RATIO 2 gives pull 100. With a 60px
                    // header (density 1), the padding becomes 40 and the tip switches to
                    // release-to-refresh, since 100 >= 60.
                    int pull = (int) ((event.getY() - mStartY) / RATIO);
                    if (pull > 0) {
                        setHeadPadding(pull - mHeadContentHeight);
                        mTipsTextView.setText(pull >= mHeadContentHeight ? "松开刷新" : "下拉刷新");
                    } else {
                        // Dragging back above the start point collapses the header fully.
                        setHeadPadding(-mHeadContentHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRecording) {
                    mRecording = false;
                    // A padding of 0 or more means the pull reached the header height; without a
                    // listener the header just collapses.
                    if (mHeadView.getPaddingTop() >= 0 && mRefreshListener != null) {
                        mRefreshing = true;
                        // Padding 0 holds the header exactly in view during the refresh, however
                        // far it was pulled.
                        setHeadPadding(0);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mTipsTextView.setText("正在刷新...");
                        mRefreshListener.pullDownRefreshOnRefresh();
                    } else {
                        setHeadPadding(-mHeadContentHeight);
                    }
                }
                break;
            }
        }
        // The event still goes to ListView so normal scrolling keeps working, even while pulling.
        return super.onTouchEvent(event);
    }
}
