package com.evdevex.charts;

/**
 * A cartesian series of (x, y) points.
 */
public abstract class XyDataSeries extends CartesianSeries {

    /**
     * Gives the series its points. xValues may be null: each point then sits at its index.
     */
    public void setData(double[] xValues, double[] yValues) {
        setValues(xValues, yValues);
    }

    double[] getXValues() {
        // The stored array itself, not a copy. It is null for an indexed series.
        return mXValues;
    }

    double[] getYValues() {
        return mYValues;
    }

    /** Whether the points sit at their indexes rather than at x values. */
    boolean isIndexed() {
        // Only a null x array counts as indexed; an empty one does not.
        return mXValues == null;
    }
}
