package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * One path through all the points of a fast line series. A point without an x value sits at its
 * index.
 */
class FastLineSegment extends ChartSegment {
    /** How near, in pixels, a touch must be to a point to hit it. */
    private static final float HIT_RADIUS = 20;
    /**
     * Must be set before drawing or hit testing. Its paint strokes the path.
     */
    FastLineSeries mSeries;
    private double[] xValues;
    private double[] yValues;

    void setData(double[] xValues, double[] yValues) {
        this.xValues = xValues;
        this.yValues = yValues;
    }

    private PointF point(int index) {
        // xValues, when present, must have at least yValues.length entries. A null xValues puts
        // point i at x = i.
        return mSeries.transform(xValues == null ? index : xValues[index], yValues[index]);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < yValues.length; i++) {
            PointF point = point(i);
            // The first point opens the path. An empty yValues leaves the path empty.
            if (i == 0)
                path.moveTo(point.x, point.y);
            else
                path.lineTo(point.x, point.y);
        }
        canvas.drawPath(path, mSeries.mPaint);
    }

    /** The nearest point within HIT_RADIUS, or -1. */
    @Override
    protected int hitTest(float touchX, float touchY) {
        int index = -1;
        // Starting at HIT_RADIUS admits only points within 20 px. With <=, a tie goes to the later
        // point. The result is a point index, not a segment index.
        double nearest = HIT_RADIUS;
        for (int i = 0; i < yValues.length; i++) {
            PointF point = point(i);
            double distance = Math.hypot(point.x - touchX, point.y - touchY);
            if (distance <= nearest) {
                nearest = distance;
                index = i;
            }
        }
        return index;
    }
}
