package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

/**
 * One wedge of a pie series, from mStartAngle sweeping mSweepAngle degrees.
 */
public class PieSegment extends ChartSegment {
    /**
     * Set by PieSeries.createSegments; every layout value below is read through it.
     */
    PieSeries series;
    RectF mActualBounds = new RectF();
    RectF mCurrentBounds = new RectF();
    float mStartAngle;
    /** The sweep of the segment, in degrees. */
    float mSweepAngle;
    float yValue;
    float mRadius;
    float centerX;
    float centerY;
    /** Middle angle of the segment, in radians. */
    float centerAngle;
    /** Where the tooltip points, in chart coordinates. */
    float tooltipX;
    float tooltipY;
    /** Where the label sits, in plot coordinates. */
    float labelX;
    float labelY;

    public void setData(float startAngle, float sweepAngle, float yValue) {
        this.mStartAngle = startAngle;
        this.mSweepAngle = sweepAngle;
        this.yValue = yValue;
    }

    /** Computes the wedge's bounds and where its tooltip and label go. */
    void updateSegmentPath() {
        // The radius is half the smaller side of the plot times the coefficient. For example, a
        // 400 x 300 plot at 0.8 gives 120 px.
        mRadius = Math.min(series.mArea.mAvailableSize.mWidth, series.mArea.mAvailableSize.mHeight) * series.mCircularCoefficient / 2;
        // mActualBounds is rebuilt from the centre on every call, so an explode offset never
        // builds up across draws.
        mActualBounds.set(series.center.x - mRadius, series.center.y - mRadius, series.center.x + mRadius, series.center.y + mRadius);
        // Angles are in degrees, as Canvas.drawArc takes them. The middle angle is turned into
        // radians for cos and sin.
        centerAngle = (float) Math.toRadians(mStartAngle + mSweepAngle / 2);
        // The segment is exploded when all segments are, or when its index in the series matches
        // the explode index.
        boolean exploded = series.mExplodeAll || series.getExplodeIndex() == series.mChartSegments.indexOf(this);
        if (exploded)
            series.explodeBounds(mActualBounds, centerAngle);
        mCurrentBounds = new RectF(mActualBounds);
        centerX = mCurrentBounds.centerX();
        centerY = mCurrentBounds.centerY();
        RectF bounds = series.mArea.getSeriesBounds();
        // Tooltip points are shifted by the plot's offset into chart coordinates. Labels stay in
        // plot coordinates.
        tooltipX = centerX + mRadius * (float) Math.cos(centerAngle) + bounds.left;
        tooltipY = centerY + mRadius * (float) Math.sin(centerAngle) + bounds.top;
        // Inside labels sit halfway out from the centre; outside labels at the edge.
        series.radius = series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside ? mRadius / 2 : mRadius;
        labelX = centerX + series.radius * (float) Math.cos(centerAngle);
        labelY = centerY + series.radius * (float) Math.sin(centerAngle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A NaN value is neither drawn nor laid out, so its tooltip, label and hit centre keep
        // whatever they held.
        if (!Float.isNaN(yValue)) {
            updateSegmentPath();
            // The drawn sweep is scaled by mAnimationValue, but hit testing uses the full sweep.
            canvas.drawArc(mCurrentBounds, mStartAngle, mSweepAngle * mAnimationValue, true, getFillPaint());
            if (mStrokeWidth > 0 && mStrokeColor != 0)
                canvas.drawArc(mCurrentBounds, mStartAngle, mSweepAngle * mAnimationValue, true, getStrokePaint());
        }
    }

    /**
     * Works in plot coordinates and uses the centre and radius from the last layout.
     */
    @Override
    protected int hitTest(float touchX, float touchY) {
        double angle = Math.toDegrees(Math.atan2(touchY - centerY, touchX - centerX)) - mStartAngle;
        // Java's % keeps the sign, so adding 360 and taking % again gives 0 to 360. For example,
        // -30 becomes 330.
        angle = ((angle % 360) + 360) % 360;
        // The end edge is excluded, so a touch on a shared edge belongs to the next segment.
        boolean inside = Math.hypot(touchX - centerX, touchY - centerY) <= mRadius && angle < mSweepAngle;
        return inside ? series.getChartSegments().indexOf(this) : -1;
    }
}
