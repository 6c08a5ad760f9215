package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

/**
 * A circular series: one segment a value, each sweeping its share of the angle from the start
 * angle to the end angle, in a color of its own.
 */
public class PieSeries extends ChartSeries {
    /** Centre of the circle in plot coordinates. */
    PointF center = new PointF();
    /** Radius at which the labels sit, set as the segments are drawn. */
    float radius;
    float mStartAngle = 0;
    float mEndAngle = 360;
    /**
     * -1 explodes no segment, since no index matches it.
     */
    int mExplodeIndex = -1;
    boolean mExplodeAll;
    /** How far an exploded segment is pushed out, in pixels. */
    float mExplodeRadius = 20;
    /** Share of the plot area's smaller side that the circle's diameter takes. */
    float mCircularCoefficient = 0.8f;
    CircularSeriesDataMarkerPosition mDataMarkerPosition = CircularSeriesDataMarkerPosition.Inside;

    public void setData(double[] values) {
        setValues(null, values);
    }

    public int getExplodeIndex() {
        return mExplodeIndex;
    }

    public void setExplodeIndex(int explodeIndex) {
        mExplodeIndex = explodeIndex;
        updateArea();
    }

    public void setExplodeAll(boolean explodeAll) {
        mExplodeAll = explodeAll;
        updateArea();
    }

    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
        // Sweeps are fixed when segments are made, so angle changes force the segments to be made
        // again. Explode and label changes need only a new layout.
        mSegmentsCreated = false;
        updateArea();
    }

    public void setEndAngle(float endAngle) {
        mEndAngle = endAngle;
        mSegmentsCreated = false;
        updateArea();
    }

    public void setDataMarkerPosition(CircularSeriesDataMarkerPosition dataMarkerPosition) {
        mDataMarkerPosition = dataMarkerPosition;
        updateArea();
    }

    /** Moves the bounds out by the explode radius along the middle angle of a segment. */
    void explodeBounds(RectF bounds, float midAngle) {
        // Offsets along the middle angle. At 0 radians the bounds move 20 px right; at pi/2 they
        // move 20 px down.
        bounds.offset((float) (mExplodeRadius * Math.cos(midAngle)), (float) (mExplodeRadius * Math.sin(midAngle)));
    }

    @Override
    protected void createSegments() {
        // This is the centre of the plot area; segments take their radius from its smaller side.
        center = new PointF(mArea.mAvailableSize.mWidth / 2, mArea.mAvailableSize.mHeight / 2);
        double total = 0;
        for (double value : mYValues) {
            // Shares go by magnitude: values {1, -3} over 360 degrees give a total of 4 and sweeps
            // of 90 and 270. If every value is 0, the total is 0 and every sweep is NaN.
            total += Math.abs(value);
        }
        float start = mStartAngle;
        for (double value : mYValues) {
            float sweep = (float) ((mEndAngle - mStartAngle) * Math.abs(value) / total);
            PieSegment segment = (PieSegment) createSegment();
            segment.series = this;
            // The segment keeps the signed value; only its sweep uses the magnitude.
            segment.setData(start, sweep, (float) value);
            mChartSegments.add(segment);
            // Each segment starts where the last one ended, so the sweeps fill mStartAngle to
            // mEndAngle in order.
            start += sweep;
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new PieSegment();
    }

    @Override
    void onColorChanged() {
        super.onColorChanged();
        for (int i = 0; i < mChartSegments.size(); i++) {
            // Segments take palette colors by index, wrapping after the last, so the ninth segment
            // reuses the first color.
            mChartSegments.get(i).mColor = SfChart.PALETTE[i % SfChart.PALETTE.length];
        }
    }

    @Override
    protected float getMarkerXPos(int index, double tX) {
        // Label positions come from the segment's last layout; the transformed value is not used.
        return ((PieSegment) mChartSegments.get(index)).labelX;
    }

    @Override
    protected float getMarkerYPos(int index, double tY) {
        return ((PieSegment) mChartSegments.get(index)).labelY;
    }

    /** An outside label is moved out from the ring's edge, clear of it. */
    @Override
    void drawDataMarkerLabel(int index, Canvas canvas, String label, float x, float y) {
        if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Outside) {
            ChartDataMarker.LabelStyle style = dataMarker.labelStyle;
            float angle = ((PieSegment) mChartSegments.get(index)).centerAngle;
            // Moves the label's centre out along the angle by half its width across and half its
            // height up or down, plus padding. At angle 0, a 40 px label with padding 5 moves 25
            // px right.
            x += Math.cos(angle) * (style.textPaint.measureText(label) / 2 + style.padding);
            y += Math.sin(angle) * (style.textPaint.getTextSize() / 2 + style.padding);
        }
        super.drawDataMarkerLabel(index, canvas, label, x, y);
    }

    /** A segment's tooltip points at the middle of its outer edge. */
    @Override
    float[] getTooltipPosition(int index) {
        PieSegment segment = (PieSegment) mChartSegments.get(index);
        // Chart coordinates taken from the segment's last layout.
        return new float[]{segment.tooltipX, segment.tooltipY};
    }
}
