/*
 * Builds a top bar with clickable left and right text views and a centre title, all taken from
 * inflated children by id. The fields are set only in onFinishInflate, so the setters work only
 * after inflation of a layout that contains those ids. Each side shows either text or an icon:
 * setting one clears the other. Clicks on the side views reach the listener as TYPE_LEFT or
 * TYPE_RIGHT; the title gets no click handler here.
 */
package com.velralio.framework.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.framework.R;

public class TopBarLayout extends RelativeLayout implements View.OnClickListener {
	private static final String EMPTY_TEXT = "";
	private TextView mLeft;
	private TextView mRight;
	private TextView mCenter;
	private OnTopBarClickListener onTopBarClickListener;

	public interface OnTopBarClickListener {
		/**
		 * These codes are the values passed to onTopBarClick to say which side was tapped.
		 */
		public static final int TYPE_LEFT = 0;
		public static final int TYPE_RIGHT = 1;
		public void onTopBarClick(int clickType);
	}

	public TopBarLayout(Context context) {
		super(context);
	}

	public TopBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTopBarClickListener(OnTopBarClickListener listener) {
		this.onTopBarClickListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The setters and onClick depend on these references, which exist only once inflation has
		// finished.
		mLeft = (TextView) findViewById(R.id.leftText);
		mRight = (TextView) findViewById(R.id.rightText);
		mCenter = (TextView) findViewById(R.id.title);

		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
	}

	public void setLeftText(String text) {
		// Zero resource ids remove any icon set earlier by setLeftIcon, so only the text shows.
		mLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mLeft.setText(text);
	}

	public void setRightText(String text) {
		mRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mRight.setText(text);
	}

	public void setCenterText(String text) {
		mCenter.setText(text);
	}

	public void setLeftIcon(Drawable drawable) {
		// Clearing the text leaves only the drawable, which is drawn at the start (left) edge.
		mLeft.setText(EMPTY_TEXT);
		mLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setRightIcon(Drawable drawable) {
		mRight.setText(EMPTY_TEXT);
		// The icon also goes in the left compound slot of the right view.
		mRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void onClick(View v) {
		if (null == onTopBarClickListener) {
			return;
		}
		// Views are matched by identity; clicks from anything else, such as the title, are
		// ignored.
		if (v == mLeft) {
			onTopBarClickListener.onTopBarClick(OnTopBarClickListener.TYPE_LEFT);
		} else if (v == mRight) {
			onTopBarClickListener.onTopBarClick(OnTopBarClickListener.TYPE_RIGHT);
		}
	}
}
