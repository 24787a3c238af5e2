/*
 * Draws a translucent white circle that grows from the touch point over the text. onTouchEvent
 * stores the press point and time on ACTION_DOWN and clears them on UP or CANCEL. onDraw draws
 * from those fields, widens the radius and calls invalidate for the next frame until a limit ends
 * the ripple.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AndroidLWavesTextView extends TextView {

	public AndroidLWavesTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int rgb = Color.argb(0x33, 0xff, 0xff, 0xff);
		paint.setColor(rgb);
		paint.setAntiAlias(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled()) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				// Negative coordinates mean no ripple is active, so a down during a running ripple
				// is ignored.
				if (circlex < 0 && circley < 0 && isEnabled()) {
					circlex = event.getX();
					circley = event.getY();
					isPress = true;
					lastTime = System.currentTimeMillis();
					invalidate();
				}
			} else if (MotionEvent.ACTION_CANCEL == action) {
				isPress = false;
				reset();
				invalidate();
			} else if (MotionEvent.ACTION_UP == action) {
				isPress = false;
				reset();
				invalidate();
			}
			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isEnabled()) {
			width = getWidth();
			height = getHeight();
			int maxWH = Math.max(height, width);
			// Each frame adds one eighteenth of the larger side: a 360 x 48 view grows by 20 px
			// per frame.
			int circleParam = maxWH / 18;
			if (radius < maxWH && isPress && circlex > 0 && circley > 0
					&& System.currentTimeMillis() - lastTime < 400) {
				canvas.drawCircle(circlex, circley, radius, paint);
				radius += circleParam;
				lastTime = System.currentTimeMillis();
				invalidate();
			} else {
				if (isPress)
					canvas.drawCircle(circlex, circley, radius, paint);
				reset();
			}
		}
	}

	private float circlex = -1, circley = -1;
	Paint paint = new Paint();
	int width;
	int height;
	private long lastTime;
	int radius = 5;
	boolean isPress = false;

	private void reset() {
		radius = 0;
		circlex = -1;
		circley = -1;
		isPress = false;
		lastTime = 0;
	}

	public void resetDraw() {
		reset();
		invalidate();
	}
}
