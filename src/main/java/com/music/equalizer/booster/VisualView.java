/*
 * Draws an audio waveform as a connected line across the view. setWaveform stores a byte array and
 * invalidates the view; onDraw turns each pair of neighboring samples into one line segment,
 * spread evenly over the width and placed around the vertical middle. After each draw the paint's
 * stroke width steps through strokeWidths and its color is set to a fixed red, so these take
 * effect from the next frame on.
 */
package com.music.equalizer.booster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

class VisualView extends View
{
	private Rect		bounds				= new Rect();
	private Paint		linePaint			= new Paint();
	private Paint		secondaryPaint		= new Paint();
	private Paint		tertiaryPaint		= new Paint();
	private float[]		points;

	/**
	 * Despite its name, this indexes strokeWidths; it wraps to 0 once it reaches colors.length.
	 */
	int colorIndex;
	/**
	 * Only the length of this array is read, to wrap colorIndex; it matches strokeWidths at seven
	 * entries.
	 */
	int[] colors = { Color.BLUE, Color.CYAN, Color.RED, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.RED };
	int[] strokeWidths = { 1, 2, 3, 4, 3, 2, 1 };


	private byte[]		waveform			= null;

	public VisualView(Context context) {
		super(context);
        linePaint.setStrokeWidth(1f);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.rgb(0, 128, 255));
	}

	public final void setWaveform(byte[] waveform) {
		this.waveform = waveform;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        // Until a waveform is set, nothing is drawn.
        if (waveform != null) {
            // The buffer only ever grows, so only this waveform's segments are drawn. Each segment
            // takes four floats: x0, y0, x1 and y1.
            if (points == null || points.length < waveform.length * 4) {
                points = new float[waveform.length * 4];
            }

            bounds.set(0, 0, getWidth(), getHeight());

            for (int i = 0; i < waveform.length - 1; i++) {
                // All of this is integer arithmetic: width 1000 with 5 samples puts sample 1 at x
                // 250.
                points[i * 4] = bounds.width() * i / (waveform.length - 1);
                // Adding 128 and casting back to byte flips the sign bit. With height 200: a byte
                // of -128 maps to 100 (the middle), 0 to 0 (the top), and -1 to 199 (near the
                // bottom).
                points[i * 4 + 1] = bounds.height() / 2 + ((byte) (waveform[i] + 128)) * (bounds.height() / 2) / 128;
                points[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
                points[i * 4 + 3] = bounds.height() / 2 + ((byte) (waveform[i + 1] + 128)) * (bounds.height() / 2) / 128;
            }

            if(colorIndex >= colors.length)
                colorIndex = 0;


            // The count is in floats, four per segment; a waveform of one sample draws nothing.
            canvas.drawLines(points, 0, (waveform.length - 1) * 4, linePaint);
            linePaint.setStrokeWidth(strokeWidths[colorIndex]);
            linePaint.setColor(Color.parseColor("#e0483e"));

            colorIndex ++;
        }
	}
}
