/*
 * A SeekBar drawn and touched vertically. Measurement and size changes are handed to SeekBar with
 * width and height swapped, and onDraw turns the canvas a quarter turn so the horizontal drawing
 * comes out upright. Touches set progress from the vertical coordinate instead of the horizontal
 * one. setProgress runs onSizeChanged again so the thumb is placed again for the new value.
 */
package com.music.equalizer.booster;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Width and height are swapped so the bar is laid out vertically.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are measured swapped, and the result is swapped back, so the parent sees a
		// tall, narrow view.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// SeekBar recomputes its thumb position in onSizeChanged, so passing the current size
		// through again moves the thumb to the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected void onDraw(Canvas c) {
		// After a -90 degree turn, x runs upward; shifting by the height moves the drawing back
		// inside the view, so the track runs from bottom to top.
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super sees every event, but it computes progress from x, which is overwritten below.
		super.onTouchEvent(event);

		if (!isEnabled()) {
			return false;
		} else {
			switch (event.getAction()) {

			// There are no breaks, so DOWN and MOVE fall through to UP's code, and every down,
			// move or up event sets the progress.
			case MotionEvent.ACTION_DOWN:
				Log.d("Pointer", "Action_down x: " + getX() + "  y:" + getY() + "event x: " + event.getX() + "  event y:" + event.getY());
			case MotionEvent.ACTION_MOVE:
				Log.d("Pointer", "Action_Move x: " + getX() + "  y:" + getY() + "event x: " + event.getX() + "  event y:" + event.getY());
			case MotionEvent.ACTION_UP:
				Log.d("Pointer", "Action_up x: " + getX() + "  y:" + getY() + "event x: " + event.getX() + "  event y:" + event.getY());
				// Map the touch position along the height to progress, top being the maximum.
				int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
				Log.d("VerticalSeekBar", "onTOuch UP " + progress + " " + event.getY() + " height " + getHeight());
				// Example: max 100, height 400, y 100 gives 100 - 25 = 75. A touch dragged outside
				// the view gives a value below 0 or above max, which setProgress clamps to that
				// range.
				setProgress(progress);
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;

			// A cancelled gesture keeps the last progress set.
			case MotionEvent.ACTION_CANCEL:
				break;
			}

			return true;
		}
	}

}
