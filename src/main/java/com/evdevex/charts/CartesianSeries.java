package com.evdevex.charts;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

/**
 * A series drawn against the chart's x and y axes; transposed, the x axis runs upward and the y
 * axis across.
 */
public abstract class CartesianSeries extends ChartSeries {
    private boolean transposed;
    DoubleRange mXRange;
    DoubleRange mYRange;
    /** This series' slot among the side-by-side series, as offsets from the x centre. */
    DoubleRange sbsInfo = new DoubleRange(-0.5, 0.5);

    ChartAxis getXAxis() {
        return mArea.getXAxis();
    }

    ChartAxis getYAxis() {
        return mArea.getYAxis();
    }

    ChartAxis getActualYAxis() {
        return getYAxis();
    }

    public boolean isTransposed() {
        return transposed;
    }

    public void setTransposed(boolean transposed) {
        this.transposed = transposed;
        updateArea();
    }

    @Override
    boolean isActualTransposed() {
        return isTransposed();
    }

    /** Whether the series shares each x value's width with the other side-by-side series. */
    boolean isSideBySide() {
        return false;
    }

    /** Spacing between side-by-side slots, as a fraction of a slot. */
    double getActualSpacing() {
        return 0;
    }

    /** Width that the side-by-side series share, as a fraction of the distance between x values. */
    double getActualWidth() {
        return 1;
    }

    /** The ranges of the x and y values; side-by-side series leave room for half a slot on both ends. */
    void updateRange() {
        // Example: x values 0 to 3 give an x range of -0.5 to 3.5 for a side-by-side series, so
        // the outer columns are not cut off.
        double xPadding = isSideBySide() ? 0.5 : 0;
        // With no data points the loop never runs and both ranges stay inverted, from
        // Double.MAX_VALUE down to -Double.MAX_VALUE.
        mXRange = new DoubleRange(Double.MAX_VALUE, -Double.MAX_VALUE);
        mYRange = new DoubleRange(Double.MAX_VALUE, -Double.MAX_VALUE);
        for (int i = 0; i < mDataCount; i++) {
            mXRange.mStart = Math.min(mXRange.mStart, getXValue(i) - xPadding);
            mXRange.mEnd = Math.max(mXRange.mEnd, getXValue(i) + xPadding);
            mYRange.mStart = Math.min(mYRange.mStart, mYValues[i]);
            mYRange.mEnd = Math.max(mYRange.mEnd, mYValues[i]);
        }
    }

    /** Recomputes this series' slot from its place among the chart's side-by-side series. */
    void updateSbsValues() {
        List<CartesianSeries> all = mArea != null ? mArea.getSideBySideSeries() : Collections.singletonList(this);
        // Example: width 1, spacing 0.2 and the second of three series: slot 1/3, start -1/6, gap
        // 1/30, so the slot runs from about -0.133 to 0.133.
        double slot = getActualWidth() / all.size();
        double start = -getActualWidth() / 2 + all.indexOf(this) * slot;
        double gap = slot * getActualSpacing() / 2;
        sbsInfo = new DoubleRange(start + gap, start + slot - gap);
    }

    /** Recomputes the slots of every side-by-side series of the chart. */
    void updateSbsSeries() {
        if (mArea != null) {
            for (CartesianSeries series : mArea.getSideBySideSeries()) {
                // Segments are marked stale so they are rebuilt at the new slot widths.
                series.mSegmentsCreated = false;
                series.updateSbsValues();
            }
        }
        updateArea();
    }

    /** The plot pixel of the value (x, y). */
    PointF transform(double x, double y) {
        float xPoint = getXAxis().valueToPoint(x);
        float yPoint = getYAxis().valueToPoint(y);
        // Transposed, the x value runs along the vertical and the y value across, so the pixels
        // swap places.
        return isActualTransposed() ? new PointF(yPoint, xPoint) : new PointF(xPoint, yPoint);
    }

    @Override
    protected float getMarkerXPos(int index, double tX) {
        return getXAxis().valueToPoint(tX);
    }

    @Override
    protected float getMarkerYPos(int index, double tY) {
        // Goes through getActualYAxis, not getYAxis, so a subclass can override which axis places
        // the marker.
        return getActualYAxis().valueToPoint(tY);
    }
}
