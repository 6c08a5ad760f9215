/*
 * Draws a data series as columns, or as bars when the chart is transposed. Each data point becomes
 * a ColumnSegment that spans its x value plus the side-by-side offsets in sbsInfo and runs from
 * zero to its y value. updateRange widens the y range to reach zero, and the width and spacing
 * setters feed the side-by-side layout before the segments are rebuilt. Marker positions, auto,
 * inner and outer label placement and connector line end points depend on DataMarkerPosition and
 * on the sign of the value. When the chart is transposed, these hand over to BarSeries or
 * ChartDataMarkerHelper, and tooltips are placed against the hit segment's clipped rectangle.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Represents the column series.
 **/

public class ColumnSeries extends XyDataSeries
{
    /** @hide */
    private double mSpacing = 0;

    /** @hide */
    private double mWidth = 0.8;

    /** @hide */
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

    /**
     * Gets the data marker position of a column series.
     */
    public DataMarkerPosition getDataMarkerPosition() {
        return dataMarkerPosition;
    }

    /**
     * Sets the data marker position of a column series.
     */
    public void setDataMarkerPosition(DataMarkerPosition dataMarkerPosition) {
        // Only a real change invalidates the marker, so setting the same position again causes no
        // redraw; with a null dataMarker the value is just stored.
        if(this.dataMarkerPosition != dataMarkerPosition)
        {
            this.dataMarkerPosition = dataMarkerPosition;
            if(dataMarker != null)
                dataMarker.invalidate();
        }

    }

    /**
     * Sets the stroke color of the column series.
     **/
    public void setStrokeColor(int color) {
        // onColorChanged runs only when the color differs, so setting the same color repeatedly
        // does not trigger it.
        if(this.strokeColor != color)
        {
            this.strokeColor = color;
            onColorChanged();
        }
    }

    /**
     * Gets the stroke color of the column series.
     **/
    public int getStrokeColor()
    {
        return strokeColor;
    }

    /**
     * Gets the spacing between the neighborhood columns/bars.
     */
    public double getSpacing() {
        return this.mSpacing;
    }

    public void setSpacing(double spacing) {
        if (this.mSpacing != spacing) {
            this.mSpacing = spacing;
            // Clearing mSegmentsCreated marks the segments as stale so they are rebuilt with new
            // offsets; the side-by-side values are recomputed before the area update.
            this.mSegmentsCreated = false;
            updateSbsValues();
            updateArea();
        }
    }

    /**
     * These overrides hand the stored spacing and width unchanged to the inherited side-by-side
     * calculation.
     */
    @Override
    double getActualSpacing() {
        return this.mSpacing;
    }

    /**
     * Gets the width of the columns/bars.
     */
    public double getWidth() {
        return this.mWidth;
    }

    public void setWidth(double width) {
        if (this.mWidth != width) {
            this.mWidth = width;
            // Unlike setSpacing, a width change goes through updateSbsSeries and does not clear
            // mSegmentsCreated here.
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth() {
        return this.mWidth;
    }

    /**
     * Marks the series as side-by-side; createSegments takes each column's left and right edges
     * from the sbsInfo offsets.
     */
    @Override
    boolean isSideBySide() {
        return true;
    }

    @Override
    void updateRange() {
        // The base range is computed first, and the zero adjustment below is skipped while mYRange
        // is null.
        super.updateRange();

        // Adjust y if necessary, column/bar should start with 0
        if (mYRange != null) {
            // Columns grow from zero, so a range lying wholly above or below zero is widened to
            // zero; a range that already holds zero is kept. Example: data 5..20 gives a range
            // 0..20, and data -20..-5 a range -20..0.
            double yStart = mYRange.mStart > 0 ? 0 : mYRange.mStart;
            double yEnd = mYRange.mEnd < 0 ? 0 : mYRange.mEnd;

            // Update data range
            mYRange = new DoubleRange(yStart, yEnd);
        }
    }

    /** @hide */
    @Override
    protected void createSegments() {
        // Each column's data is {left, value, right, baseline 0, center}, so every column runs
        // from its y value down or up to zero.
        double[] xData = getXValues();
        double[] yData = getYValues();
        // mDataCount bounds both loops, so yData, and xData when it is used, must hold at least
        // that many values.
        int count = mDataCount;

        if (isIndexed() || xData == null) {
            for (int i = 0; i < count; i++) {
                // With indexed data or no x array, the point index serves as x: point 2 with
                // offsets -0.4..0.4 spans 1.6 to 2.4 and has center 2.
                createColumnSegment(i + sbsInfo.mStart, yData[i], i + sbsInfo.mEnd, 0, i);
            }
        } else {
            for (int i = 0; i < count; i++) {
                double x = xData[i];
                // Otherwise the real x value is the center, so x = 10 with the same offsets spans
                // 9.6 to 10.4.
                createColumnSegment(x + sbsInfo.mStart, yData[i], x + sbsInfo.mEnd, 0, x);
            }
        }
    }

    /** @hide */
    private final void createColumnSegment(double x1, double y1, double x2, double y2, double center) {
        // The cast relies on createSegment returning a ColumnSegment, so a subclass that overrides
        // createSegment must keep that type.
        ColumnSegment segment = (ColumnSegment) createSegment();
        segment.columnSeries = this;
        segment.setData(new double[]{x1, y1, x2, y2, center});
        this.mChartSegments.add(segment);
    }

    /**
     * Creates a column segment.
     * @return The created segment.
     */
    @Override
    protected ChartSegment createSegment() {
        return new ColumnSegment();
    }

    /**
     * Gets the vertical position of marker in a column series.
     *
     * @param index
     * @param tY
     */
    @Override
    protected float getMarkerYPos(int index, double tY) {
        // Bottom pins the marker at the zero baseline and Center at half the value (value 40 maps
        // to the y-axis point for 20). Top and any other position fall back to the base class.
        if (dataMarkerPosition == DataMarkerPosition.Bottom)
            return this.getActualYAxis().valueToPoint(0);
        else if (dataMarkerPosition == DataMarkerPosition.Center)
            return this.getActualYAxis().valueToPoint(tY / 2);
        else
            return super.getMarkerYPos(index, tY);
    }

    @Override
    protected float getMarkerXPos(int index, double tX) {
        // The x passed in is replaced by the segment's center, so the marker sits at the middle of
        // the column. This requires index to match the segment order built by createSegments.
        ColumnSegment segment = (ColumnSegment) this.mChartSegments.get(index);
        tX = segment.center;
        return super.getMarkerXPos(index, tX);
    }

    // Draw auto positioning data marker label for column series
    static void drawColumnAutoLabel(CartesianSeries series, DataMarkerPosition position, int index,
                                            Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        // The label is shifted from its anchor by half its height plus padding: above the anchor
        // for positive values and below it for zero or negative ones, and clamped inside
        // mSeriesClipRect.
        if (position == DataMarkerPosition.Top || position == DataMarkerPosition.Center) {
            if (value > 0) {
                // While either axis is zoomed in (zoom factor below 1), the label is only shifted
                // and is not clamped to the clip rect.
                if (series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1) {
                    y = y - height / 2 - padding;
                } else
                {
                    // Horizontal clamp: a label whose half-width would cross an edge is pinned to
                    // touch that edge, so a label 40 wide at x = 10 moves to x = 20.
                    if (x - width / 2 <= 0)
                        x = width / 2;
                    else if (x + width / 2 >= series.mArea.mSeriesClipRect.width())
                        x = series.mArea.mSeriesClipRect.width() - width / 2;

                    // A label that would run above the top goes below the anchor instead, or to a
                    // fixed spot inside the top when there is a connector line. For example, with
                    // height 20, padding 4 and y = 15, 15-20-4 ≤ 0, so y becomes 29 without a
                    // connector or 14 with one.
                    if (y - height - padding <= 0)
                    {
                        if (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0)
                            y = height / 2 + padding;
                        else
                            y = y + height / 2 + padding;
                    }
                    else if (y + height / 2 + padding >= series.mArea.mSeriesClipRect.height())
                        y = series.mArea.mSeriesClipRect.height() - height / 2;
                    else
                        y = y - height / 2 - padding;
                }
            } else {
                // Zero and negative values mirror the positive case: labels go below the anchor,
                // and the bottom edge decides whether they flip upward.
                if (series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1) {
                    y = y + height / 2 + padding;
                } else
                {
                    if (x - width / 2 <= 0)
                        x = width / 2;
                    else if (x + width / 2 >= series.mArea.mSeriesClipRect.width())
                        x = series.mArea.mSeriesClipRect.width() - width / 2;

                    if (y - height / 2 <= 0)
                        y = height / 2;
                    else if (y + height + padding >= series.mArea.mSeriesClipRect.height())
                    {
                        // Near the bottom, a connector pins the label just above the bottom edge;
                        // without a connector the label flips above the anchor.
                        if (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0)
                            y = series.mArea.mSeriesClipRect.height() -height / 2 - padding;
                        else
                            y = y - height / 2 - padding;
                    }
                    else
                        y = y + height / 2 + padding;
                }
            }
        } else {
            // For other positions, such as Bottom, a positive value's label moves down and a
            // negative one's moves up, the reverse of Top and Center.
            if (series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1) {
                y = value > 0 ? y + height / 2 + padding : y - height / 2 - padding;
            } else
            {
                if (x - width / 2 <= 0)
                    x = width / 2;
                else if (x + width / 2 >= series.mArea.mSeriesClipRect.width())
                    x = series.mArea.mSeriesClipRect.width() - width / 2;

                // Here the edge checks come before the sign test, so a label near either edge is
                // pinned inside with padding whatever the value.
                if (y - height / 2 - padding <= 0)
                    y = height / 2 + padding;
                else if (y + height / 2 + padding >= series.mArea.mSeriesClipRect.height())
                    y = series.mArea.mSeriesClipRect.height() - height / 2 - padding;
                else if (value > 0)
                    y = y + height / 2 + padding;
                else
                    y = y - height / 2 - padding;
            }
        }

        // Every branch ends here with the adjusted x and y.
        series.drawDataMarkerLabel(index, canvas, label, x, y);
    }

    // Draw autopositioning data marker label for column series
    @Override
    void drawAutoLabel(int index, Canvas canvas,
                       String label, float x, float y, float width, float height, double value, float padding) {
        // A transposed chart draws columns horizontally, so the bar placement rules apply.
        if (this.isActualTransposed()) {
            BarSeries.drawBarAutoLabel(this, this.getDataMarkerPosition(), index, canvas, label, x, y, width, height, value, padding);
        } else {
            drawColumnAutoLabel(this, this.getDataMarkerPosition(), index, canvas, label, x, y, width, height, value, padding);
        }
    }

    @Override
    void drawInnerLabel(int index, Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        // Bar placement uses the label width and column placement uses its height, along the axis
        // in which the column grows.
        if (this.isActualTransposed())
            ChartDataMarkerHelper.drawBarInnerPosition(this, index, canvas, label, x, y, width, value, padding, this.getDataMarkerPosition());
        else
            ChartDataMarkerHelper.drawColumnInnerPosition(this, index, canvas, label, x, y, height, value, padding, this.getDataMarkerPosition());
    }

    @Override
    void drawOuterLabel(int index, Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        if (this.isActualTransposed())
            ChartDataMarkerHelper.drawBarOuterPosition(this, index, canvas, label, x, y, width, value, padding, this.getDataMarkerPosition());
        else
            ChartDataMarkerHelper.drawColumnOuterPosition(this, index, canvas, label, x, y, height, value, padding, this.getDataMarkerPosition());
    }

    @Override
    float getConnectorLineEndPointX(int index, float startPointX, double value, float connectAngle, float connectorHeight) {
        if (this.isActualTransposed()) {
            return BarSeries.getBarConnectorLineEndPointX(this.getDataMarker(), this.getDataMarkerPosition(), index, startPointX, value, connectAngle, connectorHeight);
        } else {
            // For columns, the x end point is the start plus height·cos(angle), with the angle in
            // radians; a height of 10 at angle 0 gives start + 10.
            return (float) (startPointX + connectorHeight * Math.cos(connectAngle));
        }
    }

    @Override
    float getConnectorLineEndPointY(int index, float startPointY, double value, float connectAngle, float connectorHeight) {
        if (this.isActualTransposed()) {
            // A transposed chart subtracts height·sin(angle), so a positive angle moves the end
            // point up the screen.
            return (float) (startPointY - connectorHeight * Math.sin(connectAngle));
        } else {

            return getColumnConnectorLineEndPointY(this.getDataMarker(), this.getDataMarkerPosition(), index, startPointY, value, connectAngle, connectorHeight);
        }
    }

    static float getColumnConnectorLineEndPointY(ChartDataMarker dataMarker, DataMarkerPosition markerPosition, int index, float startPointY, double value, float connectAngle, float connectorHeight) {
        // Three things flip the direction of the vertical offset: Bottom against the other
        // positions, Inner against Outer, and a value of zero or less. Top, Outer with value 5
        // gives start - h·sin(angle), upward; Top, Inner with value 5 points downward into the
        // column.
        if (markerPosition == DataMarkerPosition.Bottom) {
            return dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner ?
                    (value > 0 ? (float) (startPointY - connectorHeight * Math.sin(connectAngle)) : (float) (startPointY + connectorHeight * Math.sin(connectAngle))) :
                    (value > 0 ? (float) (startPointY + connectorHeight * Math.sin(connectAngle)) : (float) (startPointY - connectorHeight * Math.sin(connectAngle)));
        } else {
            return dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner ?
                    (value > 0 ? (float) (startPointY + connectorHeight * Math.sin(connectAngle)) : (float) (startPointY - connectorHeight * Math.sin(connectAngle))) :
                    (value > 0 ? (float) (startPointY - connectorHeight * Math.sin(connectAngle)) : (float) (startPointY + connectorHeight * Math.sin(connectAngle)));
        }

    }

    @Override
    TooltipInfo getTooltipInfo(float touchX, float touchY, ChartTooltipBehavior tooltipBehavior) {
        TooltipInfo info = null;

        // Only transposed series get custom tooltip placement; otherwise the base result is
        // returned unchanged.
        if (this.isTransposed()) {
            RectF seriesBounds = this.mArea.getSeriesBounds();

            info = super.getTooltipInfo(touchX, touchY, tooltipBehavior);

            // A tooltip whose x or y position is NaN is turned into null rather than shown.
            if (info != null && !Double.isNaN(info.mYPosition) && !Double.isNaN(info.mXPosition)) {
                this.calculateTooltipRect(info, tooltipBehavior);

                // info.mDataPointIndex indexes the segment list directly, which relies on one
                // segment per data point.
                ColumnSegment segment = (ColumnSegment) this.getChartSegments().get(info.mDataPointIndex);

                // Segment edges are relative to the series area, so adding the bounds' left and
                // top gives view coordinates, which are then clipped to the bounds.
                float xPos1 = segment.getLeft() + seriesBounds.left;
                float xPos2 = segment.getRight() + seriesBounds.left;
                float yPos1 = segment.getTop() + seriesBounds.top;
                float yPos2 = segment.getBottom() + seriesBounds.top;

                // keep it inside the series bounds
                xPos1 = xPos1 < seriesBounds.left ? seriesBounds.left : xPos1;
                xPos2 = xPos2 > seriesBounds.right ? seriesBounds.right : xPos2;
                yPos1 = yPos1 < seriesBounds.top ? seriesBounds.top : yPos1;
                yPos2 = yPos2 > seriesBounds.bottom ? seriesBounds.bottom : yPos2;

                // The marker size counts only when markers are shown at Top; otherwise it is zero,
                // and the tooltip reserves no room for a marker.
                float markerWidth = this.getDataMarker().isShowMarker() && this.getDataMarkerPosition() == DataMarkerPosition.Top ? this.getDataMarker().markerWidth : 0;
                float markerHeight = this.getDataMarker().isShowMarker() && this.getDataMarkerPosition() == DataMarkerPosition.Top ? this.getDataMarker().markerHeight : 0;

                BarSeries.arrangeBarSeriesTooltip(tooltipBehavior, info, new RectF(xPos1, yPos1, xPos2, yPos2), seriesBounds,markerWidth,markerHeight);
            } else {
                info = null;
            }
        } else {
            info = super.getTooltipInfo(touchX, touchY, tooltipBehavior);
        }

        return info;
    }
}
