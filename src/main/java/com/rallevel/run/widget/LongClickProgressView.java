/*
 * Draws a round red button with a white ring that fills clockwise while it is held, and reports
 * progress through LongClickListener. ACTION_DOWN records the start time and posts a tick. The
 * tick turns elapsed time into rate, redraws, reports, and reposts itself until the ring is full
 * or the press ends. The fields pressing, pressStart and rate are touched only from touch events,
 * posted runnables and onDraw, all on the UI thread.
 */
package com.rallevel.run.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hold-to-finish button: while pressed, a ring fills over HOLD_MILLIS; a full ring calls onFinish
 * once, lifting the finger earlier calls onCancel and empties the ring.
 */
public class LongClickProgressView extends View {
    private static final long HOLD_MILLIS = 1500;
    private static final long FRAME_MILLIS = 16;

    public interface LongClickListener {
        void onFinish();

        void onProgress(float rate);

        void onCancel();
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private LongClickListener listener;
    private long pressStart;
    private float rate;
    private boolean pressing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!pressing) {
                return;
            }
            // Rate is elapsed time over HOLD_MILLIS, clamped to 1. After 750 ms rate is 0.5, and
            // after 1600 ms it is 1.
            rate = Math.min(1f, (float) (System.currentTimeMillis() - pressStart) / HOLD_MILLIS);
            invalidate();
            if (listener != null) {
                listener.onProgress(rate);
            }
            if (rate >= 1f) {
                // Clearing pressing first means a later ACTION_UP skips onCancel.
                pressing = false;
                rate = 0f;
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                // Reposting every 16 ms gives about one update per 60 Hz frame.
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public LongClickProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLongClickStateListener(LongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressing = true;
                pressStart = System.currentTimeMillis();
                rate = 0f;
                post(tick);
                // Returning true claims the gesture, so the matching UP or CANCEL is delivered
                // here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressing) {
                    pressing = false;
                    // Drops the pending tick so no progress is reported after release.
                    removeCallbacks(tick);
                    rate = 0f;
                    invalidate();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2f, circlePaint);
        ringPaint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the ring inside the circle: size 120 gives stroke 10
        // and radius 55.
        float r = size / 2f - stroke / 2f;
        ringBounds.set(cx - r, cy - r, cx + r, cy + r);
        // The arc starts at the top and sweeps 360 degrees times rate, clockwise.
        canvas.drawArc(ringBounds, -90f, 360f * rate, false, ringPaint);
        textPaint.setTextSize(size / 6f);
        canvas.drawText("长按暂停", cx, cy + textPaint.getTextSize() / 3f, textPaint);
    }
}
