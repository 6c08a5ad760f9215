package com.evdevex.charts;

/**
 * An axis of the chart. Its range comes from the series' ranges; a zoom factor below 1 shows that
 * part of the range, from its start.
 */
public class ChartAxis {
    SfChart mArea;
    DoubleRange mRange = new DoubleRange(0, 1);
    boolean mVertical;
    /** Length of the axis in pixels. */
    float mLength;
    private double zoomFactor = 1;

    public double getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(double zoomFactor) {
        this.zoomFactor = zoomFactor;
        if (mArea != null)
            mArea.update();
    }

    /**
     * The pixel of a value along this axis, in plot coordinates; a vertical axis grows upward. A
     * range with no width, such as equal values, puts its values in the middle.
     */
    float valueToPoint(double value) {
        // Example: range 0 to 100, zoom 0.5, length 400: visibleEnd is 50, so value 10 gives 80,
        // or 320 on a vertical axis.
        double visibleEnd = mRange.mStart + (mRange.mEnd - mRange.mStart) * zoomFactor;
        // Guards the division below; a zoom factor of 0 also gives a zero visible width.
        if (visibleEnd == mRange.mStart)
            return mLength / 2;
        float point = (float) ((value - mRange.mStart) / (visibleEnd - mRange.mStart) * mLength);
        return mVertical ? mLength - point : point;
    }
}
