/*
 * Vertical index strip that draws the letters A to Z in equal bands. On touch it maps the finger's
 * Y to a band and asks the LetterSelectedListener for that letter's list position. It then scrolls
 * the ListView given by setListView to that position. Touches change nothing until setListView has
 * supplied a listener.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velralio.infrastructure.ui.LetterSelectedListener;

/**
 * 城市列表右侧的字母索引条：竖排画出各索引，手指按住或滑过某个索引时，向 LetterSelectedListener
 * 查询该索引对应的位置并把列表滚到那里。
 */
public class SideBar extends View {

    private String[] mLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    private ListView mListView;
    private LetterSelectedListener mLetterSelectedListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView, LetterSelectedListener listener) {
        mListView = listView;
        mLetterSelectedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: height 520 with 26 letters gives 20px bands; Y 45 gives 45/520*26 = 2.25,
            // so index 2, "C". A finger dragged below the bottom edge gives an index of 26 or
            // more, which the next check ignores.
            int index = (int) (event.getY() / getHeight() * mLetters.length);
            if (index >= 0 && index < mLetters.length && mLetterSelectedListener != null) {
                int position = mLetterSelectedListener.getPositionForSection(mLetters[index]);
                // -1 means the listener has no entry for the letter; the list then stays where it
                // is.
                if (position != -1 && mListView != null) {
                    mListView.setSelection(position);
                }
            }
        }
        // Every touch is consumed, so the strip keeps receiving MOVE events for the whole drag.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            // Centres each letter in its band: subtracting half of ascent plus descent moves the
            // baseline so the glyph's middle sits on the band's middle.
            canvas.drawText(mLetters[i], getWidth() / 2f, itemHeight * (i + 0.5f) - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}
