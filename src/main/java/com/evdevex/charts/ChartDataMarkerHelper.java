package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Places data marker labels around their anchors. Inner labels move into the column or bar from
 * the anchor and outer labels away from it; a Bottom anchor sits at the base, which reverses both.
 */
class ChartDataMarkerHelper {

    /**
     * How far down the screen an inner column label moves from its anchor: by half its size and the
     * padding, down for a positive column anchored at its value.
     */
    private static float innerShift(double value, DataMarkerPosition position, float size, float padding) {
        // Example: size 20 and padding 5 give 15; a positive value with a non-Bottom anchor
        // returns +15, moving into the column; a Bottom anchor or a value of 0 or less returns
        // -15.
        float shift = size / 2 + padding;
        return (value > 0) == (position != DataMarkerPosition.Bottom) ? shift : -shift;
    }

    static void drawColumnInnerPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                        float height, double value, float padding, DataMarkerPosition position) {
        series.drawDataMarkerLabel(index, canvas, label, x, y + innerShift(value, position, height, padding));
    }

    static void drawColumnOuterPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                        float height, double value, float padding, DataMarkerPosition position) {
        // An outer shift is the inner one reversed.
        series.drawDataMarkerLabel(index, canvas, label, x, y - innerShift(value, position, height, padding));
    }

    // A bar grows to the right, where a column grows up the screen, so its shifts are the column's reversed.
    static void drawBarInnerPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                     float width, double value, float padding, DataMarkerPosition position) {
        // Subtracting moves a positive bar's inner label left, back into the bar.
        series.drawDataMarkerLabel(index, canvas, label, x - innerShift(value, position, width, padding), y);
    }

    static void drawBarOuterPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                     float width, double value, float padding, DataMarkerPosition position) {
        series.drawDataMarkerLabel(index, canvas, label, x + innerShift(value, position, width, padding), y);
    }

    /**
     * Above the point, or below it when there is no room above; kept across inside the clip
     * rectangle.
     */
    static void drawLineAutoPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                     float width, float height, float padding, RectF clipRect) {
        // Keeps the label inside across; when it is wider than the clip rectangle, max wins and it
        // is placed at the left.
        x = Math.max(clipRect.left + width / 2, Math.min(x, clipRect.right - width / 2));
        // Example: height 14, padding 5, y 10 and a top of 0 leave no room above, so the label's
        // centre goes to 10 + 7 + 5 = 22.
        y = y - height - padding < clipRect.top ? y + height / 2 + padding : y - height / 2 - padding;
        series.drawDataMarkerLabel(index, canvas, label, x, y);
    }

    /** Below the point. */
    static void drawLineInnerPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                      float width, float height, float padding) {
        series.drawDataMarkerLabel(index, canvas, label, x, y + height / 2 + padding);
    }

    /** Above the point. */
    static void drawLineOuterPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                      float width, float height, float padding) {
        series.drawDataMarkerLabel(index, canvas, label, x, y - height / 2 - padding);
    }
}
