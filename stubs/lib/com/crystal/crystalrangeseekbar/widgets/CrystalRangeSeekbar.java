// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar, not served by the registries
// here): a range bar with two thumbs between a minimum and a maximum. The bar and the thumbs are
// drawn plainly (grey track, coloured range, two round thumbs); a touch moves the nearer thumb,
// never past the other, and the listener hears each change of the selected range.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private float minValue = 0f;
    private float maxValue = 100f;
    private float minStartValue = 0f;
    private float maxStartValue = 100f;
    private float selectedMin = 0f;
    private float selectedMax = 100f;
    private OnRangeSeekbarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float value) { minValue = value; return this; }

    public CrystalRangeSeekbar setMaxValue(float value) { maxValue = value; return this; }

    public CrystalRangeSeekbar setMinStartValue(float value) { minStartValue = value; return this; }

    public CrystalRangeSeekbar setMaxStartValue(float value) { maxStartValue = value; return this; }

    /** Takes the values set: the selection starts at the start values, kept within the bounds. */
    public void apply() {
        selectedMin = clamp(minStartValue, minValue, maxValue);
        selectedMax = clamp(maxStartValue, selectedMin, maxValue);
        notifyChanged();
        invalidate();
    }

    public Number getSelectedMinValue() { return selectedMin; }

    public Number getSelectedMaxValue() { return selectedMax; }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyChanged();
    }

    private static float clamp(float value, float low, float high) { return Math.max(low, Math.min(high, value)); }

    private void notifyChanged() {
        if (listener != null) listener.valueChanged(selectedMin, selectedMax);
    }

    private float radius() { return getHeight() / 2f; }

    private float xOf(float value) {
        float span = maxValue - minValue;
        float fraction = span == 0f ? 0f : (value - minValue) / span;
        return radius() + fraction * (getWidth() - 2 * radius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 2f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(Color.rgb(0, 120, 215));
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, radius(), paint);
        canvas.drawCircle(xOf(selectedMax), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 2 * radius()) return false;
        float fraction = clamp((event.getX() - radius()) / (getWidth() - 2 * radius()), 0f, 1f);
        float value = minValue + fraction * (maxValue - minValue);
        if (Math.abs(value - selectedMin) <= Math.abs(value - selectedMax)) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        notifyChanged();
        invalidate();
        return true;
    }
}
