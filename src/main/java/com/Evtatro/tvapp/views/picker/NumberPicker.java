package com.Evtatro.tvapp.views.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Shows a value between min and max with its neighbours above and below; a vertical drag of one
 * row (a third of the height) steps it by one, an upward drag to the next value.
 */
public class NumberPicker extends View {
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private boolean wrapSelectorWheel = false;
    private boolean scrollerEnabled = true;
    private String format = "%d";
    private Locale locale = Locale.getDefault();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private float downY;
    private int downValue;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);
        selectedPaint.setTextSize(40);
        textPaint.setColor(Color.BLACK);
        selectedPaint.setColor(Color.BLUE);
        dividerPaint.setColor(Color.BLACK);
        setFocusable(true);
    }

    public void setDividerColorResource(int colorId) {
        dividerPaint.setColor(getContext().getColor(colorId));
    }

    public void setFormatter(String format) {
        this.format = format;
    }

    public void setSelectedTextColorResource(int colorId) {
        selectedPaint.setColor(getContext().getColor(colorId));
    }

    public void setTextColorResource(int colorId) {
        textPaint.setColor(getContext().getColor(colorId));
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setSelectedTextSize(float size) {
        selectedPaint.setTextSize(size);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setTypeface(String family, int style) {
        Typeface typeface = Typeface.create(family, style);
        textPaint.setTypeface(typeface);
        selectedPaint.setTypeface(typeface);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setFadingEdgeEnabled(boolean enabled) {
        setVerticalFadingEdgeEnabled(enabled);
    }

    public void setScrollerEnabled(boolean enabled) {
        this.scrollerEnabled = enabled;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        this.wrapSelectorWheel = wrap;
    }

    /** Height of one row: a third of the view. */
    public int getSelectorElementSize() {
        return Math.max(1, getHeight() / 3);
    }

    private int step(int from, int steps) {
        int count = maxValue - minValue + 1;
        int target = from + steps;
        if (wrapSelectorWheel && count > 0) {
            return minValue + (((target - minValue) % count) + count) % count;
        }
        return Math.max(minValue, Math.min(maxValue, target));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollerEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downValue = value;
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = Math.round((downY - event.getY()) / getSelectorElementSize());
                setValue(step(downValue, steps));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int row = getSelectorElementSize();
        float x = getWidth() / 2f;
        for (int i = -1; i <= 1; i++) {
            if (!wrapSelectorWheel && (value + i < minValue || value + i > maxValue)) {
                continue;
            }
            Paint paint = i == 0 ? selectedPaint : textPaint;
            float y = row * (i + 1) + row / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.format(locale, format, step(value, i)), x, y, paint);
        }
        canvas.drawLine(0, row, getWidth(), row, dividerPaint);
        canvas.drawLine(0, row * 2, getWidth(), row * 2, dividerPaint);
    }
}
