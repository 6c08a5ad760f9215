package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The base of all series: its data, its segments, and its data marker labels.
 */
public abstract class ChartSeries {
    SfChart mArea;
    double[] mXValues;
    /**
     * Starting empty, mDataCount is 0 and the drawing and range loops do nothing until data is
     * given.
     */
    double[] mYValues = new double[0];
    int mDataCount;
    ChartDataMarker dataMarker;
    Visibility mVisibility = Visibility.Visible;
    /** The series' color; the chart gives each series one from its palette. */
    int mColor;
    int strokeColor;
    float strokeWidth = 2;
    Paint mPaint = new Paint();
    ArrayList<ChartSegment> mChartSegments = new ArrayList<ChartSegment>();
    boolean mSegmentsCreated;
    /** Index of the selected segment, or -1. */
    int mSelectedIndex = -1;

    ChartSeries() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * The arrays are stored as given. A null yValues throws at length, and a non-null xValues
     * needs at least as many entries as yValues.
     */
    void setValues(double[] xValues, double[] yValues) {
        mXValues = xValues;
        mYValues = yValues;
        mDataCount = yValues.length;
        mSegmentsCreated = false;
        updateArea();
    }

    double getXValue(int index) {
        // Null x values place each point at its index.
        return mXValues == null ? index : mXValues[index];
    }

    /** The data marker given; without one, a default marker that is not attached to the series. */
    public ChartDataMarker getDataMarker() {
        // The default marker is new on each call, so setting anything on it has no effect on the
        // series.
        return dataMarker != null ? dataMarker : new ChartDataMarker();
    }

    public void setDataMarker(ChartDataMarker dataMarker) {
        // A null marker throws NullPointerException here; a marker belongs to the series it was
        // last given to.
        this.dataMarker = dataMarker;
        dataMarker.series = this;
        updateArea();
    }

    public void setVisibility(Visibility visibility) {
        mVisibility = visibility;
        updateArea();
    }

    ArrayList<ChartSegment> getChartSegments() {
        return mChartSegments;
    }

    /** Fills mChartSegments from the data. */
    protected abstract void createSegments();

    protected abstract ChartSegment createSegment();

    ChartRenderer getRenderer(Context context) {
        return new SeriesRenderer(context, this);
    }

    /** Whether each data point has a segment of its own. */
    boolean isIndividualSegment() {
        return true;
    }

    boolean isActualTransposed() {
        return false;
    }

    /** The chart lays out and redraws this series. */
    void updateArea() {
        if (mArea != null)
            mArea.update();
    }

    /** Gives the segments the series' colors, then redraws them. */
    void onColorChanged() {
        mPaint.setColor(mColor);
        for (ChartSegment segment : mChartSegments) {
            segment.mColor = mColor;
            segment.mStrokeColor = strokeColor;
            segment.mStrokeWidth = strokeWidth;
        }
        if (mArea != null)
            mArea.invalidateSeries();
    }

    /** Position of point index's marker along the x axis, in plot pixels. */
    protected abstract float getMarkerXPos(int index, double tX);

    /** Position of point index's marker along the y axis, in plot pixels. */
    protected abstract float getMarkerYPos(int index, double tY);

    /** Marker position of point index in plot pixels: x across, y down. */
    private float[] getMarkerPosition(int index) {
        float x = getMarkerXPos(index, getXValue(index));
        float y = getMarkerYPos(index, mYValues[index]);
        // Transposed, the x value's position becomes the vertical one.
        return isActualTransposed() ? new float[]{y, x} : new float[]{x, y};
    }

    static String formatValue(double value) {
        // Up to two decimals, without trailing zeros: 3.0 gives "3" and 1.234 gives "1.23". The
        // decimal separator follows the default locale.
        return new DecimalFormat("0.##").format(value);
    }

    void drawMarkerAndLabel(Canvas canvas) {
        ChartDataMarker.LabelStyle style = dataMarker.labelStyle;
        Paint.FontMetrics metrics = style.textPaint.getFontMetrics();
        // Full text height from ascent to descent; the label rules treat it as the label's height.
        float height = metrics.descent - metrics.ascent;
        float connectorHeight = dataMarker.getConnectorLineStyle().getConnectorHeight();
        // A connector goes up from a column's value and sideways from a bar's.
        float connectAngle = (float) (isActualTransposed() ? 0 : Math.PI / 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mColor);
        for (int i = 0; i < mDataCount; i++) {
            double value = mYValues[i];
            float[] position = getMarkerPosition(i);
            float x = position[0];
            float y = position[1];
            // The marker is drawn before its label, so the label lies on top.
            if (dataMarker.isShowMarker()) {
                canvas.drawOval(x - dataMarker.markerWidth / 2, y - dataMarker.markerHeight / 2,
                        x + dataMarker.markerWidth / 2, y + dataMarker.markerHeight / 2, paint);
            }
            String label = formatValue(value);
            float width = style.textPaint.measureText(label);
            if (connectorHeight > 0) {
                // Example: with height 10, a column's end is about (x, y - 10), since the angle is
                // π/2; a bar's end is (x + 10, y), since the angle is 0.
                float endX = getConnectorLineEndPointX(i, x, value, connectAngle, connectorHeight);
                float endY = getConnectorLineEndPointY(i, y, value, connectAngle, connectorHeight);
                canvas.drawLine(x, y, endX, endY, paint);
                // The label is then placed from the connector's end, not from the point.
                x = endX;
                y = endY;
            }
            // There is no default case, so any other position draws no label.
            switch (style.labelPosition) {
                case Auto:
                    drawAutoLabel(i, canvas, label, x, y, width, height, value, style.padding);
                    break;
                case Inner:
                    drawInnerLabel(i, canvas, label, x, y, width, height, value, style.padding);
                    break;
                case Outer:
                    drawOuterLabel(i, canvas, label, x, y, width, height, value, style.padding);
                    break;
            }
        }
    }

    /**
     * By default all three placements centre the label on its anchor; subclasses override them.
     */
    void drawAutoLabel(int index, Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        drawDataMarkerLabel(index, canvas, label, x, y);
    }

    void drawInnerLabel(int index, Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        drawDataMarkerLabel(index, canvas, label, x, y);
    }

    void drawOuterLabel(int index, Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        drawDataMarkerLabel(index, canvas, label, x, y);
    }

    float getConnectorLineEndPointX(int index, float startPointX, double value, float connectAngle, float connectorHeight) {
        return (float) (startPointX + connectorHeight * Math.cos(connectAngle));
    }

    float getConnectorLineEndPointY(int index, float startPointY, double value, float connectAngle, float connectorHeight) {
        return (float) (startPointY - connectorHeight * Math.sin(connectAngle));
    }

    /** Draws the label centred at (x, y). */
    void drawDataMarkerLabel(int index, Canvas canvas, String label, float x, float y) {
        Paint paint = dataMarker.labelStyle.textPaint;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this moves the baseline down to centre the text: with ascent -11
        // and descent 3, the baseline is y + 4.
        canvas.drawText(label, x, y - (metrics.ascent + metrics.descent) / 2, paint);
    }

    /** The index of the data point at (x, y) in plot coordinates, or -1. */
    int hitTest(float x, float y) {
        for (ChartSegment segment : mChartSegments) {
            int index = segment.hitTest(x, y);
            // The first segment in list order that reports a hit wins.
            if (index >= 0)
                return index;
        }
        return -1;
    }

    /** The point under a touch (in chart coordinates) with its tooltip, or null. */
    TooltipInfo getTooltipInfo(float touchX, float touchY, ChartTooltipBehavior tooltipBehavior) {
        RectF bounds = mArea.getSeriesBounds();
        // Touches are in chart coordinates and hit tests work in plot coordinates, so the series
        // bounds' offset is removed here and added back in getTooltipPosition.
        int index = hitTest(touchX - bounds.left, touchY - bounds.top);
        if (index < 0)
            return null;
        float[] position = getTooltipPosition(index);
        TooltipInfo info = new TooltipInfo();
        info.mDataPointIndex = index;
        info.mLabel = formatValue(mYValues[index]);
        info.mXPosition = position[0];
        info.mYPosition = position[1];
        calculateTooltipRect(info, tooltipBehavior);
        return info;
    }

    /** Where the tooltip of point index points, in chart coordinates: at its marker. */
    float[] getTooltipPosition(int index) {
        float[] position = getMarkerPosition(index);
        RectF bounds = mArea.getSeriesBounds();
        return new float[]{position[0] + bounds.left, position[1] + bounds.top};
    }

    /** Places the tooltip above its point, inside the plot area. */
    void calculateTooltipRect(TooltipInfo info, ChartTooltipBehavior tooltipBehavior) {
        Paint.FontMetrics metrics = tooltipBehavior.textPaint.getFontMetrics();
        float width = tooltipBehavior.textPaint.measureText(info.mLabel) + 2 * tooltipBehavior.padding;
        float height = metrics.descent - metrics.ascent + 2 * tooltipBehavior.padding;
        RectF bounds = mArea.getSeriesBounds();
        // Example: bounds from 0 to 300, width 60 and a point at 290 give min(260, 240), so the
        // tooltip starts at 240.
        float left = Math.max(bounds.left, Math.min(info.mXPosition - width / 2, bounds.right - width));
        // Placed margin above the point; with no room above it is clamped to the top and can cover
        // the point.
        float top = Math.max(bounds.top, Math.min(info.mYPosition - tooltipBehavior.margin - height, bounds.bottom - height));
        info.mTooltipRect = new RectF(left, top, left + width, top + height);
    }
}
