/*
 * Builds, draws and hit-tests one ring slice of a doughnut chart. setData stores the slice's start
 * angle, sweep and value. On each draw, updateSegmentPath recomputes the square bounds from the
 * series area, applies explode offsets and the animation value, and traces an outer arc forward
 * and an inner arc back to form the ring. It also sets the tooltip and label points, and hitTest
 * checks a touch's distance and angle against the ring and the slice.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

/**
 * Represents doughnut segment for doughnut series.
 */
public class DoughnutSegment extends PieSegment {
	/**
	 * Recomputed in every updateSegmentPath call and read by isPointInSegment.
	 */
	float innerRadius;
	Path segmentPath = new Path();

	/**
	 * Both bounds start empty, and mCurrentBounds is a separate copy so it can be reshaped without
	 * changing mActualBounds.
	 */
	public DoughnutSegment() {
		super();
		mActualBounds = new RectF(0, 0, 0, 0);
		mCurrentBounds = new RectF(mActualBounds);
	}

	@Override
	public void setData(float startAngle, float sweepAngle, float yValue) {
		this.mStartAngle = startAngle;
		this.mSweepAngle = sweepAngle;

		// This is true only when the start angle is 0 (or too small to change the sum). In that
		// case the sweep is reduced by 0.0001.
		if(this.mStartAngle + this.mSweepAngle == this.mSweepAngle)
			this.mSweepAngle -= 0.0001;
		this.yValue = yValue;
	}

	void updateSegmentPath() {
		segmentPath.reset();
		int explodeIndex = series.mExplodeIndex;
		// The index is found by scanning the series segment list on each update.
		int segmentIndex = series.mChartSegments.indexOf(this);
		boolean explodeAll = series.mExplodeAll;


		// controlSize is the side of the square holding the ring: the smaller available dimension
		// times the circular coefficient. For example, 400×300 with 0.8 gives 240 and a radius of
		// 120, centred on series.center.
		float controlSize = Math.min(series.mArea.mAvailableSize.mWidth, series.mArea.mAvailableSize.mHeight) * series.mCircularCoefficient;
		float left = (series.center.x * 2 - controlSize) / 2;
		float top = (series.center.y * 2 - controlSize) / 2;
		mRadius = controlSize / 2;

		mActualBounds.set(left, top, left + controlSize, top + controlSize);
		mCurrentBounds.set(mActualBounds.left,
				mActualBounds.top,
				mActualBounds.right,
				mActualBounds.bottom);
		centerX = mCurrentBounds.centerX();
		centerY = mCurrentBounds.centerY();


		// The animation value scales the start angle from the series start toward its own start,
		// and scales the sweep from zero.
		float fromAngle = series.mStartAngle + (mStartAngle - series.mStartAngle) * mAnimationValue;
		float sweepAngle = mSweepAngle * mAnimationValue;

		if (explodeIndex == segmentIndex || explodeAll) {
			// The angles are converted to radians (0.0174532925 ≈ π/180), and midAngle, the middle
			// of the slice, is passed to explodeBounds.
			float newFromAngle = fromAngle * 0.0174532925f;
			float newSweepAngle = sweepAngle * 0.0174532925f;
			float midAngle = (newFromAngle * 2 + newSweepAngle) / 2;
			series.explodeBounds(mActualBounds, midAngle);
			mCurrentBounds = new RectF(mActualBounds);
		}
		// Computed after exploding, so the hole follows the moved bounds; a coefficient of 0.5
		// with side 240 gives 60.
		innerRadius = ((DoughnutSeries) series).mDoughnutCoefficient * (Math.min(mActualBounds.width(), mActualBounds.height()) / 2);

		segmentPath.moveTo(
				(float) (mCurrentBounds.centerX() + innerRadius * Math.cos(Math.toRadians(fromAngle))),
				(float) (mCurrentBounds.centerY() + innerRadius * Math.sin(Math.toRadians(fromAngle))));

		// The outer arc is added with forceMoveTo true. The inner arc then runs backwards with
		// forceMoveTo false, so a line joins the two arcs.
		segmentPath.arcTo(mActualBounds, fromAngle, sweepAngle, true);

		// mCurrentBounds is reshaped to the hole's square and no longer equals the outer bounds,
		// though its center, which hit testing reads, is unchanged.
		mCurrentBounds.set(
				mCurrentBounds.centerX() - innerRadius,
				mCurrentBounds.centerY() - innerRadius,
				mCurrentBounds.centerX() + innerRadius,
				mCurrentBounds.centerY() + innerRadius);

		segmentPath.arcTo(mCurrentBounds, fromAngle + sweepAngle, -sweepAngle, false);
		// centerAngle uses the unanimated start and sweep, so tooltips and labels sit at the
		// slice's final middle.
		centerAngle = (mStartAngle + mSweepAngle / 2) * 0.0174532925f;

		float radius;
		// series.radius is shared state that each segment overwrites: first the outer radius for
		// the tooltip, then possibly a mid-ring radius for the label.
		series.radius = controlSize / 2;
		if (segmentIndex == series.getExplodeIndex() || explodeAll) {
			radius = series.radius + series.mExplodeRadius;
		} else {
			radius = series.radius;
		}
		RectF bounds = series.mArea.getSeriesBounds();

		// Tooltip points are shifted by the series bounds into view coordinates; label points are
		// not.
		tooltipX = centerX + radius * (float) Math.cos(centerAngle) + bounds.left;
		tooltipY = centerY + radius * (float) Math.sin(centerAngle) + bounds.top;

		if (series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
			// Inside labels sit midway through the ring: controlSize 240 and innerRadius 60 give
			// 60 + 30 = 90, halfway between 60 and 120.
			series.radius = controlSize / 4 + innerRadius / 2;
		}
		if (segmentIndex == series.getExplodeIndex() || explodeAll) {
			radius = series.radius + series.mExplodeRadius;
		} else {
			radius = series.radius;
		}
		labelX = centerX + radius * (float) Math.cos(centerAngle);
		labelY = centerY + radius * (float) Math.sin(centerAngle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// A NaN value draws nothing and also skips the path update.
		if(!Double.isNaN(yValue))
		{
			updateSegmentPath();
			segmentPath.close();
			canvas.drawPath(segmentPath, this.getFillPaint());

			// The stroke is drawn only with a positive width and a non-zero color.
			if (mStrokeWidth > 0 && mStrokeColor != 0) {
				canvas.drawPath(segmentPath, this.getStrokePaint());
			}
		}
	}

	@Override
	protected int hitTest(float touchX, float touchY) {
		int index = -1;
		if (isPointInSegment(mRadius, touchX, touchY)) {
			index = series.getChartSegments().indexOf(this);
		}

		return index;
	}

	boolean isPointInSegment(double radius, double currentX, double currentY) {

		double xDiff = currentX - mCurrentBounds.centerX();
		double yDiff = currentY - mCurrentBounds.centerY();

		// The touch angle is brought into 0..360. Then 360 is added when the series runs past 360
		// or backwards, so it is compared on the same turn as the slice.
		double angle = Math.toDegrees(Math.atan2(yDiff, xDiff));

		if (angle < 0) {
			angle += 360;
		}
		double distance = (xDiff * xDiff) + (yDiff * yDiff);
		double endAngle = Math.abs(mStartAngle) + Math.abs(mSweepAngle);

		// if series have start and end angle greater than 360
		if (series.mStartAngle < series.mEndAngle) {
			if (series.mStartAngle > 0 && endAngle > 360
					&& (angle < series.mStartAngle)) {
				angle += 360;
			}
		} else {
			if (mSweepAngle > 0 && endAngle < 360
					&& (angle > mStartAngle)) {
				angle += 360;
			}
		}
		// Distances are compared as squares, so no square root is needed.
		if (distance >= (innerRadius * innerRadius) && distance <= (radius * radius)) {
			// When the series runs from a larger angle to a smaller one, the angle test is
			// reversed.
			if (series.mStartAngle > series.mEndAngle) {
				if (mStartAngle > angle && angle > endAngle) {
					return true;
				}
			} else {
				if (Math.abs(mStartAngle) < angle && angle < endAngle) {
					return true;
				}
			}
		}
		return false;
	}
}
