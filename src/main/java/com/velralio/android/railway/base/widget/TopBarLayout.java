/*
 * Wires up a top bar whose left, right and title TextViews are found by id after inflation, and
 * forwards taps on the left and right views to one OnTopBarClickListener as TYPE_LEFT or
 * TYPE_RIGHT. Each side shows either text or a single icon, and setting one clears the other.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;

public class TopBarLayout extends RelativeLayout implements View.OnClickListener {

    private static final String EMPTY_TEXT = "";
    private TextView mCenter;
    private TextView mRight;
    private TextView mLeft;

    private OnTopBarClickListener onTopBarClickListener;
    public TopBarLayout(Context context) {
        super(context);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTopBarClickListener(OnTopBarClickListener onTopBarClickListener) {
        this.onTopBarClickListener = onTopBarClickListener;
    }

    /**
     * The children exist only after inflation from XML, so the setters fail if called before this
     * runs or if the layout lacks these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLeft = (TextView) findViewById(R.id.leftText);
        mRight = (TextView) findViewById(R.id.rightText);
        mCenter = (TextView) findViewById(R.id.title);

        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }

    public void setLeftText(String text) {
        // Clears any icon set by setLeftIcon so only the text shows.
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


    public void setLeftIcon(Drawable icon) {
        mLeft.setText(EMPTY_TEXT);
        // The icon is drawn at the left of the view, for both the left and right sides.
        mLeft.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void setRightIcon(Drawable icon) {
        mRight.setText(EMPTY_TEXT);
        mRight.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored; the title is never wired for clicks.
        if (onTopBarClickListener != null) {
            if (v == mLeft) {
                onTopBarClickListener.onTopBarClick(OnTopBarClickListener.TYPE_LEFT);
            } else if (v == mRight) {
                onTopBarClickListener.onTopBarClick(OnTopBarClickListener.TYPE_RIGHT);
            }
        }
    }

    public interface OnTopBarClickListener {
        int TYPE_LEFT = 0;
        int TYPE_RIGHT = 1;
        void onTopBarClick(int code);
    }
}
