// Stand-in for MagicShow's TwoLineSeekBar: a slider over a range with a default; one line is the
// track, the second runs from the default to the current value. Dragging reports the value while
// moving and again when the finger lifts.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TwoLineSeekBar extends View {
    public interface OnSeekChangeListener {
        /** While moving: the value and where it sits on the track (0..1). */
        void onSeekChanged(float value, float fraction);

        /** When the finger lifts: the same two. */
        void onSeekStopped(float value, float fraction);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float min = 0f;
    private float max = 100f;
    private float defaultValue = 0f;
    private float step = 1f;
    private float value = 0f;
    private OnSeekChangeListener listener;

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setStrokeWidth(3 * density);
    }

    /** Puts the value back to the default. */
    public void reset() {
        value = defaultValue;
        invalidate();
    }

    /** Sets the range, the default (also the current value) and the step values snap to. */
    public void setSeekLength(int min, int max, int defaultValue, float step) {
        this.min = min;
        this.max = max;
        this.defaultValue = defaultValue;
        this.step = step;
        this.value = defaultValue;
        invalidate();
    }

    /** Moves the knob without telling the listener. */
    public void setValue(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float padding() {
        return 12 * density;
    }

    private float xOf(float v) {
        return padding() + (v - min) / (max - min) * (getWidth() - 2 * padding());
    }

    private float fraction() {
        return (value - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(padding(), y, getWidth() - padding(), y, trackPaint);
        canvas.drawLine(xOf(defaultValue), y, xOf(value), y, valuePaint);
        canvas.drawCircle(xOf(value), y, 8 * density, valuePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float raw = min + (event.getX() - padding()) / (getWidth() - 2 * padding()) * (max - min);
        setValue(min + Math.round((raw - min) / step) * step);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onSeekChanged(value, fraction());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSeekStopped(value, fraction());
                }
                break;
        }
        return true;
    }
}
