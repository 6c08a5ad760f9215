/*
 * Draws the whole data set as one line segment: createSegments builds a single FastLineSegment
 * holding all x and y values, and isIndividualSegment returns false. The path effect lives on the
 * series paint. getRenderer keeps the renderer's view so that setPathEffect can switch it to a
 * software layer. Data marker labels are placed with the line helpers in ChartDataMarkerHelper.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PathEffect;
import android.view.View;

/**
 * Represents the line series.
 **/
public class FastLineSeries extends XyDataSeries {
    /** @hide */
    View view;

    /**
     * Gets the path effect for line series.
     */
    public PathEffect getPathEffect() {
        return this.mPaint.getPathEffect();
    }

    /**
     * Sets the path effect for line series.
     */
    public void setPathEffect(PathEffect pathEffect) {
        // Before getRenderer runs, view is null and only the paint changes; getRenderer later sets
        // a software layer if an effect is present.
        if (view != null) {
            if (pathEffect != null)
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            else
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.mPaint.setPathEffect(pathEffect);
    }

    /**
     * Creates instance for line series.
     */
    public FastLineSeries() {
        // Anti-aliasing is turned on when the series is constructed.
        this.mPaint.setAntiAlias(true);
    }

    @Override
    ChartRenderer getRenderer(Context context) {
        ChartRenderer renderer = super.getRenderer(context);

        // The view is switched to a software layer only when a path effect has already been set
        // before the renderer is created.
        if (this.getPathEffect() != null) {
            renderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.view = renderer.getView();
        return renderer;
    }

    @Override
    protected void createSegments() {
        // Only one segment is created, and it holds the full arrays instead of one entry per
        // point.
        FastLineSegment segment = (FastLineSegment) createSegment();
        segment.mSeries = this;
        segment.setData(getXValues(), getYValues());
        this.mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new FastLineSegment();
    }

    @Override
    void drawAutoLabel(int index, Canvas canvas, String label,
                              float x, float y, float width, float height, double value, float padding) {
        ChartDataMarkerHelper.drawLineAutoPosition(this, index, canvas, label, x, y, width, height, padding, this.mArea.mSeriesClipRect);
    }

    @Override
    void drawInnerLabel(int index, Canvas canvas, String label,
                        float x, float y, float width, float height, double value, float padding) {
        ChartDataMarkerHelper.drawLineInnerPosition(this, index, canvas, label, x, y, width, height, padding);
    }

    @Override
    void drawOuterLabel(int index, Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        ChartDataMarkerHelper.drawLineOuterPosition(this, index, canvas, label, x, y, width, height, padding);
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }
}
