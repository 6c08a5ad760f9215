package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The drawn part of a series: a column, a line or a pie segment.
 */
public abstract class ChartSegment {
    int mColor;
    int mStrokeColor;
    float mStrokeWidth;
    float mAnimationValue = 1;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract void onDraw(Canvas canvas);

    /**
     * The index of the data point at (touchX, touchY) in plot coordinates, or -1.
     */
    protected int hitTest(float touchX, float touchY) {
        return -1;
    }

    /**
     * The paints are reused, and the current colors and width are copied in on each call, so
     * changes to the fields show at the next draw.
     */
    Paint getFillPaint() {
        fillPaint.setColor(mColor);
        return fillPaint;
    }

    Paint getStrokePaint() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(mStrokeColor);
        strokePaint.setStrokeWidth(mStrokeWidth);
        return strokePaint;
    }
}
