/*
 * Lays out and draws a chart made of series. Each addSeries call stacks a segment view below every
 * label view and gives the series a palette color. update recomputes the plot area, rebuilds any
 * segments flagged as stale, merges the cartesian series' ranges into the two axes and redraws
 * every child. A size change flags every series as stale before update runs, so segments are
 * rebuilt for the new plot size. Touches work over the same series list: down and move choose the
 * tooltip, up runs hit tests that change selections, and dispatchDraw paints the tooltip over all
 * children.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart control. Its plot area is the control less its padding; over it lie, for each series,
 * the view that draws its segments, and above all of those, one DataMarkerRenderer a series for
 * the labels. A tooltip, when shown, is drawn on top.
 */
public class SfChart extends FrameLayout {
    /** The colors that series, or pie segments, take in turn. */
    static final int[] PALETTE = {Color.parseColor("#5DA5DA"), Color.parseColor("#FAA43A"),
            Color.parseColor("#60BD68"), Color.parseColor("#F17CB0"), Color.parseColor("#B2912F"),
            Color.parseColor("#B276B2"), Color.parseColor("#DECF3F"), Color.parseColor("#F15854")};

    /**
     * Called once for each series whose selected index changes when a touch is released; the event
     * is built before the series' index is updated, so it carries the old index too.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(SfChart chart, ChartSelectionEvent e);
    }

    /**
     * Series in the order they were added. This order sets their palette color, their drawing
     * order and which series' tooltip wins when several have one.
     */
    final List<ChartSeries> mSeries = new ArrayList<ChartSeries>();
    /**
     * Holds, for each series, its segment renderer and then its label renderer, so that update can
     * hand every one of them the plot clip rectangle.
     */
    private final List<ChartRenderer> mRenderers = new ArrayList<ChartRenderer>();
    private final ChartAxis mXAxis = new ChartAxis();
    private final ChartAxis mYAxis = new ChartAxis();
    /** The plot area in the chart. */
    private RectF mSeriesBounds = new RectF();
    /** The plot area in its own coordinates, where series draw. */
    RectF mSeriesClipRect = new RectF();
    /**
     * Plot width and height, read by series that size themselves from it; a pie segment, for
     * example, takes its radius from the smaller side.
     */
    Size mAvailableSize = new Size();
    private ChartTooltipBehavior mTooltipBehavior;
    private TooltipInfo mTooltipInfo;
    private OnSelectionChangedListener mSelectionListener;

    public SfChart(Context context) {
        this(context, null);
    }

    public SfChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The axes keep a reference back to this chart as their area.
        mXAxis.mArea = this;
        mYAxis.mArea = this;
    }

    public ChartAxis getXAxis() {
        return mXAxis;
    }

    public ChartAxis getYAxis() {
        return mYAxis;
    }

    public void addSeries(ChartSeries series) {
        series.mArea = this;
        // Colors cycle through the palette by series count, so the ninth series added takes the
        // first color again.
        series.mColor = PALETTE[mSeries.size() % PALETTE.length];
        // Segment views go below every label view.
        ChartRenderer renderer = series.getRenderer(getContext());
        // Inserting at index mSeries.size() puts the new segment view after every earlier segment
        // view but before the first label view, because label views are appended. With two series
        // the children are segment, segment, label, label, and later children draw over earlier
        // ones.
        addView(renderer.getView(), mSeries.size());
        DataMarkerRenderer markers = new DataMarkerRenderer(getContext(), series);
        addView(markers);
        mRenderers.add(renderer);
        mRenderers.add(markers);
        mSeries.add(series);
        // Runs only after the series is in mSeries, so getSideBySideSeries already lists it.
        if (series instanceof CartesianSeries && ((CartesianSeries) series).isSideBySide())
            ((CartesianSeries) series).updateSbsSeries();
        update();
    }

    public void setTooltipBehavior(ChartTooltipBehavior tooltipBehavior) {
        mTooltipBehavior = tooltipBehavior;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        mSelectionListener = listener;
    }

    RectF getSeriesBounds() {
        return mSeriesBounds;
    }

    List<CartesianSeries> getSideBySideSeries() {
        // A new list, in the order the series were added, so a caller can change it without
        // touching mSeries.
        List<CartesianSeries> list = new ArrayList<CartesianSeries>();
        for (ChartSeries series : mSeries) {
            if (series instanceof CartesianSeries && ((CartesianSeries) series).isSideBySide())
                list.add((CartesianSeries) series);
        }
        return list;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Segments are made anew for the new plot size.
        for (ChartSeries series : mSeries) {
            series.mSegmentsCreated = false;
        }
        update();
    }

    /**
     * Lays the series out in the plot area: segments made where they are missing, the axes' ranges
     * and lengths, then everything redrawn.
     */
    void update() {
        // The plot area is the view less its padding. A 500 by 300 view with 10 px of padding on
        // each side gives bounds from (10, 10) to (490, 290) and a clip rectangle from (0, 0) to
        // (480, 280).
        mSeriesBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mSeriesClipRect = new RectF(0, 0, mSeriesBounds.width(), mSeriesBounds.height());
        mAvailableSize.mWidth = mSeriesBounds.width();
        mAvailableSize.mHeight = mSeriesBounds.height();
        DoubleRange xRange = null;
        DoubleRange yRange = null;
        boolean transposed = false;
        for (ChartSeries series : mSeries) {
            if (!series.mSegmentsCreated) {
                // Old segments are cleared so the new ones don't add to them, and colors are
                // reapplied afterwards because a pie series colors each new segment by its index.
                series.mChartSegments.clear();
                series.createSegments();
                series.mSegmentsCreated = true;
                series.onColorChanged();
            }
            // Only cartesian series that hold data feed the axis ranges, and the axes span their
            // union: x ranges 0–5 and 2–8 give 0–8.
            if (series instanceof CartesianSeries && series.mDataCount > 0) {
                CartesianSeries cartesian = (CartesianSeries) series;
                cartesian.updateRange();
                xRange = union(xRange, cartesian.mXRange);
                yRange = union(yRange, cartesian.mYRange);
                transposed |= cartesian.isActualTransposed();
            }
        }
        // With no such series, the axes keep whatever ranges they had before.
        if (xRange != null) {
            mXAxis.mRange = xRange;
            mYAxis.mRange = yRange;
        }
        // A single transposed series turns the whole chart: the x axis becomes vertical and takes
        // the plot height as its length, and the y axis takes the width.
        mXAxis.mVertical = transposed;
        mYAxis.mVertical = !transposed;
        mXAxis.mLength = transposed ? mSeriesBounds.height() : mSeriesBounds.width();
        mYAxis.mLength = transposed ? mSeriesBounds.width() : mSeriesBounds.height();
        for (ChartRenderer renderer : mRenderers) {
            renderer.setClipBounds(mSeriesClipRect);
        }
        invalidateSeries();
    }

    private static DoubleRange union(DoubleRange range, DoubleRange other) {
        // A null range means nothing has been merged yet, so the other range is taken as it is.
        return range == null ? other
                : new DoubleRange(Math.min(range.mStart, other.mStart), Math.max(range.mEnd, other.mEnd));
    }

    void invalidateSeries() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
        invalidate();
    }

    /**
     * A touch shows the tooltip of the point under it; a tap on a segment other than the selected
     * one selects it and tells the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mTooltipBehavior != null) {
                    // The tooltip is cleared before the search, so a touch on no point hides it;
                    // when several series report a point, the last one in mSeries wins.
                    mTooltipInfo = null;
                    for (ChartSeries series : mSeries) {
                        TooltipInfo info = series.getTooltipInfo(x, y, mTooltipBehavior);
                        // A NaN position means the series found no point under the touch.
                        if (info != null && !Float.isNaN(info.mXPosition) && !Float.isNaN(info.mYPosition))
                            mTooltipInfo = info;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                for (ChartSeries series : mSeries) {
                    // Taking off the plot's offset in the chart moves the touch into plot
                    // coordinates, the space in which segments hit-test.
                    int index = series.hitTest(x - mSeriesBounds.left, y - mSeriesBounds.top);
                    // A tap on the segment already selected, or on no segment, changes nothing.
                    // Each series is tested on its own, so one tap can change several selections.
                    if (index >= 0 && index != series.mSelectedIndex) {
                        ChartSelectionEvent selection = new ChartSelectionEvent(series, index, series.mSelectedIndex);
                        series.mSelectedIndex = index;
                        if (mSelectionListener != null)
                            mSelectionListener.onSelectionChanged(this, selection);
                    }
                }
                break;
        }
        // Returning true claims the gesture, so the move and up events of the same touch also
        // reach this method.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the tooltip lies above both segments and labels.
        super.dispatchDraw(canvas);
        if (mTooltipInfo != null) {
            Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
            background.setColor(mTooltipBehavior.backgroundColor);
            RectF rect = mTooltipInfo.mTooltipRect;
            canvas.drawRoundRect(rect, 4, 4, background);
            Paint.FontMetrics metrics = mTooltipBehavior.textPaint.getFontMetrics();
            // Moving the baseline down by half the sum of the ascent (which is negative) and the
            // descent centers the text: an ascent of -14 and a descent of 4 put the baseline 5 px
            // below the rectangle's center.
            canvas.drawText(mTooltipInfo.mLabel, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2,
                    mTooltipBehavior.textPaint);
        }
    }
}
