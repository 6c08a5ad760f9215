package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * The rules of a transposed column series (bars): the horizontal twins of ColumnSeries'
 * drawColumnAutoLabel and getColumnConnectorLineEndPointY. A bar grows to the right where a column
 * grows up the screen.
 */
class BarSeries {

    /**
     * x and y are the label's anchor in plot coordinates, which run from 0 to the clip rectangle's
     * width and height; width and height are the label's size.
     */
    static void drawBarAutoLabel(CartesianSeries series, DataMarkerPosition position, int index, Canvas canvas,
                                 String label, float x, float y, float width, float height, double value, float padding) {
        float clipWidth = series.mArea.mSeriesClipRect.width();
        float clipHeight = series.mArea.mSeriesClipRect.height();
        boolean connector = series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0;
        if (series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1) {
            // While either axis is zoomed in, the label is only shifted beside the point.
            boolean right = position == DataMarkerPosition.Bottom ? value <= 0 : value > 0;
            x = right ? x + width / 2 + padding : x - width / 2 - padding;
        } else {
            // Keeps the label vertically inside the series clip rectangle.
            if (y - height / 2 <= 0)
                y = height / 2;
            else if (y + height / 2 >= clipHeight)
                y = clipHeight - height / 2;

            // The clip edges are checked first; otherwise a positive value moves the label left of
            // the anchor and any other value moves it right.
            if (position == DataMarkerPosition.Bottom) {
                if (x + width / 2 + padding >= clipWidth)
                    x = clipWidth - width / 2 - padding;
                else if (x - width / 2 - padding <= 0)
                    x = width / 2 + padding;
                else if (value > 0)
                    x = x - width / 2 - padding;
                else
                    x = x + width / 2 + padding;
            } else if (value > 0) {
                // No room right of a positive bar: a label with a connector is pinned to the right
                // edge; without one it moves left of the point into the bar.
                if (x + width + padding >= clipWidth)
                    x = connector ? clipWidth - width / 2 - padding : x - width / 2 - padding;
                else if (x - width / 2 - padding <= 0)
                    x = width / 2;
                else
                    x = x + width / 2 + padding;
            } else {
                // This mirrors the positive branch: near the left edge a label with a connector is
                // pinned there, and one without moves right of the point into the bar.
                if (x + width / 2 >= clipWidth)
                    x = clipWidth - width / 2;
                else if (x - width - padding <= 0)
                    x = connector ? width / 2 + padding : x + width / 2 + padding;
                else
                    x = x - width / 2 - padding;
            }
        }
        series.drawDataMarkerLabel(index, canvas, label, x, y);
    }

    /**
     * Inner labels point the connector back into the bar and outer labels away from it; Bottom
     * reverses both, and so does a value of zero or less.
     */
    static float getBarConnectorLineEndPointX(ChartDataMarker dataMarker, DataMarkerPosition markerPosition, int index,
                                              float startPointX, double value, float connectAngle, float connectorHeight) {
        boolean inner = dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner;
        // Example: a positive value with an Outer label and a non-Bottom anchor gives true ^ false
        // ^ false, so right; Inner flips it to left, and Bottom flips it once more.
        boolean right = (value > 0) ^ inner ^ (markerPosition == DataMarkerPosition.Bottom);
        // A bar's connect angle is 0, so cos gives the full connector height.
        float length = (float) (connectorHeight * Math.cos(connectAngle));
        return right ? startPointX + length : startPointX - length;
    }

    /**
     * Puts the tooltip beside the bar's end, leaving half the marker's width free, and keeps it
     * inside the series bounds.
     */
    static void arrangeBarSeriesTooltip(ChartTooltipBehavior tooltipBehavior, TooltipInfo info, RectF barRect,
                                        RectF seriesBounds, float markerWidth, float markerHeight) {
        float width = info.mTooltipRect.width();
        float height = info.mTooltipRect.height();
        float gap = markerWidth / 2 + tooltipBehavior.margin;
        // The point is at the bar's end: its right edge for a positive value, its left one otherwise.
        float left = info.mXPosition >= barRect.centerX() ? barRect.right + gap : barRect.left - gap - width;
        // Clamped across; when the tooltip is wider than the bounds, max wins and it starts at
        // seriesBounds.left.
        left = Math.max(seriesBounds.left, Math.min(left, seriesBounds.right - width));
        float top = Math.max(seriesBounds.top, Math.min(barRect.centerY() - height / 2, seriesBounds.bottom - height));
        info.mTooltipRect = new RectF(left, top, left + width, top + height);
    }
}
