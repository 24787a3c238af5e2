/*
 * Draws a calendar day cell. A background that is neither null nor a ColorDrawable is painted as
 * the largest square centred in the view rather than stretched. setBackgroundDrawable keeps such a
 * drawable in mCircle and clears the view's real background. onDraw then sizes mCircle and paints
 * it before the text is drawn on top.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 日历中的一天。选中时设置的圆形背景画在居中的正方形里，格子不是正方形时也保持正圆；纯色背景照常铺满。
 */
public class CalendarCircleTextView extends TextView {

    /**
     * Drawable painted in onDraw in place of the real background; null when the last background
     * set was null or a ColorDrawable.
     */
    private Drawable mCircle;

    public CalendarCircleTextView(Context context) {
        super(context);
    }

    public CalendarCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (background == null || background instanceof ColorDrawable) {
            mCircle = null;
            super.setBackgroundDrawable(background);
        } else {
            mCircle = background;
            super.setBackgroundDrawable(null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircle != null) {
            // Example: a 120x80 cell gives side 80, left 20 and top 0, so the drawable spans x
            // 20..100 and the full height.
            int side = Math.min(getWidth(), getHeight());
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            mCircle.setBounds(left, top, left + side, top + side);
            mCircle.draw(canvas);
        }
        // Called after the drawable is painted, so the text lands over the circle.
        super.onDraw(canvas);
    }
}
