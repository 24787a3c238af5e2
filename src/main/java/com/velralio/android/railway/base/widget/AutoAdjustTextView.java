/*
 * Shrinks the text one sp at a time until it fits the view width, stopping at MIN_TEXTSIZE, where
 * it also forces a single line. The starting size comes from the layout and is kept in sp, and
 * onDraw applies each computed size just before drawing.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 根据view大小自动调整其中文字大小
 *
 */
public class AutoAdjustTextView extends TextView {
    public final static int MIN_TEXTSIZE = 15;

    private float m_originalTextSize;

    public AutoAdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_originalTextSize = getTextSize();
        // Divides by scaledDensity to store the layout size in sp, the unit setTextSize uses in
        // onDraw.
        m_originalTextSize /= context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = adjustTextSize(canvas);
        if (textSize <= MIN_TEXTSIZE) {
            setSingleLine();
        }
        setTextSize(textSize);
        super.onDraw(canvas);
    }

    public float adjustTextSize(Canvas canvas) {
        float textSize;
        if (getText() == null) {
            textSize = m_originalTextSize;
        } else {
            String text = getText().toString();
            if (!TextUtils.isEmpty(text)) {
                int displayWidth = getWidth();
                int textSizeInt = (int) m_originalTextSize;
                float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
                Paint p = new Paint();
                p.setTextSize(textSizeInt * scaledDensity);

                // For example, with a 20 sp start, scaledDensity 2 and a 300 px width: if the text
                // is 360 px at 40 px and scales evenly, 17 sp gives 306 px and 16 sp gives 288 px,
                // so 16 is returned.
                while (p.measureText(text) > displayWidth) {
                    textSizeInt--;

                    // Stops at or below MIN_TEXTSIZE even if the text still overflows.
                    if (textSizeInt <= MIN_TEXTSIZE) {
                        break;
                    }

                    p.setTextSize(textSizeInt * scaledDensity);
                }
                textSize = textSizeInt;
            } else {
                textSize = m_originalTextSize;
            }
        }
        return textSize;
    }
}
