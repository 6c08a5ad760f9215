package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One column (or bar, when transposed) from (x1, y1) to (x2, y2) in data values.
 */
class ColumnSegment extends ChartSegment {
    /**
     * Must be set before getRect, onDraw or hitTest use it.
     */
    ColumnSeries columnSeries;
    double x1, y1, x2, y2, center;

    /**
     * data is {x1, y1, x2, y2, center}.
     */
    void setData(double[] data) {
        x1 = data[0];
        y1 = data[1];
        x2 = data[2];
        y2 = data[3];
        center = data[4];
    }

    /** The column's rectangle in plot pixels. */
    RectF getRect() {
        // Min and max order the corners whichever way transform maps them. This keeps left <=
        // right and top <= bottom for rising, falling or transposed columns.
        PointF start = columnSeries.transform(x1, y1);
        PointF end = columnSeries.transform(x2, y2);
        return new RectF(Math.min(start.x, end.x), Math.min(start.y, end.y),
                Math.max(start.x, end.x), Math.max(start.y, end.y));
    }

    /**
     * Each edge getter transforms both corners again.
     */
    float getLeft() {
        return getRect().left;
    }

    float getRight() {
        return getRect().right;
    }

    float getTop() {
        return getRect().top;
    }

    float getBottom() {
        return getRect().bottom;
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rect = getRect();
        canvas.drawRect(rect, getFillPaint());
        // A zero stroke width or a fully transparent stroke color skips the outline pass.
        if (mStrokeWidth > 0 && mStrokeColor != 0)
            canvas.drawRect(rect, getStrokePaint());
    }

    /**
     * A touch inside the rectangle gives this column's index in the series, found by a linear
     * search. Any other touch gives -1.
     */
    @Override
    protected int hitTest(float touchX, float touchY) {
        return getRect().contains(touchX, touchY) ? columnSeries.getChartSegments().indexOf(this) : -1;
    }
}
