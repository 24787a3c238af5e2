/*
 * Shows a horizontal, scrollable strip of tabs built from a BaseTabAdapter and reports clicks on
 * them. setAdapter registers this view as an observer of the adapter and rebuilds the tabs, so any
 * later adapter notification rebuilds them again. The first layoutChilds call after a rebuild
 * (from a layout pass or from update) gives every tab one shared size: the full measured height
 * and an equal share of the measured width. setAdapter must be called before getItemAtPosition,
 * since that method reads the adapter directly.
 */
package com.velralio.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velralio.framework.adapter.BaseTabAdapter;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("NewApi")
public class TabView extends HorizontalScrollView implements Observer {
	/**
	 * One instance is shared by all tabs; null means the current tabs have not been sized yet, so
	 * layoutChilds does its work once per rebuild.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout mTabContainer;
	private OnItemTabClickListener onTabClickListener;
	private BaseTabAdapter adapter;

	private OnClickListener childOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The child index equals the adapter position because resetTabs adds one view per
			// position, in order.
			int position = mTabContainer.indexOfChild(v);
			if (onTabClickListener != null && adapter.isEnable(position)) {
				onTabClickListener.onTabClicked(TabView.this, v, position);
			}
		}
	};

	public TabView(Context context) {
		super(context);
		initViews();
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		mTabContainer = new LinearLayout(getContext());
		// FrameLayout params are used because HorizontalScrollView lays out its child the way a
		// FrameLayout does.
		mTabContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabContainer);
	}

	public void setAdapter(BaseTabAdapter adapter) {
		this.adapter = adapter;
		this.adapter.addObserver(this);
		resetTabs();
	}

	public Object getItemAtPosition(int position) {
		return adapter.getItem(position);
	}

	private void resetTabs() {
		// Clearing the shared params lets the next layoutChilds call size the newly built
		// children.
		layoutParams = null;
		mTabContainer.removeAllViews();

		int count = adapter.getCount();

		if (0 == count) {
			return;
		}

		for (int i = 0; i < count; i++) {
			View child = adapter.getView(mTabContainer, i);
			mTabContainer.addView(child);
			child.setOnClickListener(childOnClickListener);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		layoutChilds();
	}

	private void layoutChilds() {
		if (null != layoutParams) {
			return;
		}
		if (null == adapter) {
			return;
		}
		if (adapter.getCount() == 0) {
			return;
		}
		// Falls back to an unconstrained self-measure when no layout pass has measured this view
		// yet.
		if (0 == getMeasuredHeight() || 0 == getMeasuredWidth()) {
			measureView();
		}

		int h = getMeasuredHeight();
		// Integer division drops the remainder: a width of 100 with 3 tabs gives 33 each, leaving
		// 1 pixel unused.
		int w = getMeasuredWidth() / adapter.getCount();
		layoutParams = new LinearLayout.LayoutParams(w, h);
		int count = mTabContainer.getChildCount();

		for (int i = 0; i < count; i++) {
			mTabContainer.getChildAt(i).setLayoutParams(layoutParams);
		}
	}

	public void setOnItemTabClickListener(OnItemTabClickListener listener) {
		this.onTabClickListener = listener;
	}

	public interface OnItemTabClickListener {
		public void onTabClicked(TabView parent, View v, int position);
	}

	@Override
	public void update(Observable observable, Object data) {
		resetTabs();
		// Sizing straight away means the rebuilt tabs get their widths without waiting for the
		// next layout pass.
		layoutChilds();
	}

	private void measureView() {
		// UNSPECIFIED specs with size 0 let the view report its own desired size.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		measure(widthMeasureSpec, heightMeasureSpec);
	}
}
