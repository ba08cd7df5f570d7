/*
 * Turns an ImageView into a rotary knob whose stored angle stays between 0 and 180 degrees. A
 * touch listener converts each finger position into an angle around the view's centre. On every
 * move it nudges the stored angle by a fixed 3 degrees in the direction the finger turned, clamps
 * it, and notifies the listener when the result is in range. onDraw rotates the canvas by that
 * angle, and the ring image is swapped for a pressed variant while touched.
 */
package com.music.equalizer.booster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CircularKnobView extends ImageView {

    /**
     * Knob rotation in degrees, kept within 0..180 by the move handling; onDraw turns the image by
     * this amount.
     */
    private float angle = 0;
    /**
     * Touch angle from the previous down or move event, used only to tell which way the finger
     * turned.
     */
    private float lastTouchAngle = 0;
    private KnobListener knobListener;

    public CircularKnobView(Context context) {
        super(context);
        initView();
    }

    public CircularKnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircularKnobView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Only stores the value; the image reflects it on the next draw.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setKnobListener(KnobListener knobListener) {
        this.knobListener = knobListener;
    }

    public interface KnobListener {
        void onAngleChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initView() {
        setImageResource(R.drawable.graphic_ring);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX(0);
                float y = event.getY(0);
                // Shift coordinates so the origin is the view centre; since screen y grows
                // downward, a touch right of centre gives 0 degrees, below gives 90, left 180 and
                // above 270.
                x = x - CircularKnobView.this.getWidth() / 2.0f;
                y = y - CircularKnobView.this.getHeight() / 2.0f;
                float touchAngle;

                // angle of the touch point around the knob centre, in degrees 0..360
                float vectorLength = (float) Math.sqrt(x * x + y * y);

                float angleMathDot = x / vectorLength;
                float angleMathDet = y / vectorLength;
                float angleRadian = (float) Math.atan2(angleMathDet, angleMathDot);
                float angleDegrees = angleRadian * 57.29578f;
                if (angleDegrees < 0) {
                    angleDegrees += 360;
                }
                touchAngle = angleDegrees;
                CircularKnobView.this.getParent().requestDisallowInterceptTouchEvent(true); // keep the parent from intercepting touches while the knob is turned
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        setImageResource(R.drawable.graphic_ring_click);
                        invalidate();
                        // Down only records the starting angle so the first move has a reference;
                        // the knob itself does not turn yet.
                        lastTouchAngle = touchAngle;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        setImageResource(R.drawable.graphic_ring_click);
                        invalidate();
                        lastTouchAngle = touchAngle;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setImageResource(R.drawable.graphic_ring_click);
                        invalidate();
                        float delta = touchAngle - lastTouchAngle; // rotate by 3 degree , clockwise and anticlockwise
                        lastTouchAngle = touchAngle;
                        int offset = 3;
                        // Only the sign of delta matters: a finger moving from 40 to 45 degrees
                        // turns the knob +3, any drop turns it -3, and a delta of exactly zero
                        // also counts as -3.
                        int offsetMultiplier = delta > 0 ? 1 : -1; // rotate it anticlock or clockwise
                        angle += (offset * offsetMultiplier);
                        // From 90, one step gives 93 and the listener fires; from 180, a step
                        // gives 183, which is clamped back to 180 without notifying.
                        if (angle >= 0 && angle <= 180) { //set rotation
                            if (knobListener != null) {
                                knobListener.onAngleChanged();
                            }
                        } else {
                            if (angle < 0) { // dont go less than 0 i.e. 180 range is fixed
                                angle = 0;
                            } else if (angle > 180) { // dont go more than 180 degree
                                angle = 180;
                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        setImageResource(R.drawable.graphic_ring);
                        invalidate();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotate about the view centre before the superclass draws, so the drawable itself appears
        // turned.
        canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
        Log.d("RotaryKnobView", " angle " + angle);
        super.onDraw(canvas);
    }

}
