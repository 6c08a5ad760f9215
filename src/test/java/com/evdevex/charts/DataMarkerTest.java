/*
 * Checks where data-marker labels land for columns, bars and lines by drawing to a RecordingCanvas
 * and reading each label's centre. withLabels attaches the single marker, derives shift from the
 * label font and padding, and lays out. label sets the label position and redraws, so each
 * assertion sees the marker's settings at that moment. With a top value of 100 on the 300-pixel
 * plot, 50 lies at half height.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;
import com.evdevex.charts.enums.Visibility;

import org.junit.Test;

public class DataMarkerTest extends ChartTestSupport {
    /**
     * JUnit creates a new instance per test, so marker settings never leak between tests.
     */
    final ChartDataMarker marker = new ChartDataMarker();
    /** How far a label's centre sits from its anchor: half its height and the padding. */
    float shift;

    <T extends XyDataSeries> T withLabels(T series, double... values) {
        add(series, values);
        series.setDataMarker(marker);
        Paint.FontMetrics metrics = marker.labelStyle.textPaint.getFontMetrics();
        // Descent minus ascent is the full text height. Half of it plus the padding is the
        // distance from the anchor to the label's centre.
        shift = (metrics.descent - metrics.ascent) / 2 + marker.labelStyle.padding;
        layout();
        return series;
    }

    float width(String label) {
        return marker.labelStyle.textPaint.measureText(label);
    }

    PointF label(String text, DataMarkerLabelPosition position) {
        marker.getLabelStyle().setLabelPosition(position);
        return record().texts.get(text);
    }

    @Test
    public void columnLabelsFollowTheMarkerAndLabelPositions() {
        // Two columns share 400 pixels, so index 0 spans 0 to 200 and its label is centred at x
        // 100.
        ColumnSeries series = withLabels(new ColumnSeries(), 50, 100);
        // Value 50 is at y 150, its centre at 225 and its base at 300.
        Object[][] cases = {
                {DataMarkerPosition.Top, DataMarkerLabelPosition.Auto, 150 - shift},
                {DataMarkerPosition.Top, DataMarkerLabelPosition.Inner, 150 + shift},
                {DataMarkerPosition.Center, DataMarkerLabelPosition.Inner, 225 + shift},
                {DataMarkerPosition.Center, DataMarkerLabelPosition.Outer, 225 - shift},
                {DataMarkerPosition.Bottom, DataMarkerLabelPosition.Auto, 300 - shift},
                {DataMarkerPosition.Bottom, DataMarkerLabelPosition.Inner, 300 - shift},
                {DataMarkerPosition.Bottom, DataMarkerLabelPosition.Outer, 300 + shift}};
        // Each case sets the marker position and then the label position. The message names both,
        // so a failure shows which pair broke.
        for (Object[] c : cases) {
            series.setDataMarkerPosition((DataMarkerPosition) c[0]);
            PointF label = label("50", (DataMarkerLabelPosition) c[1]);
            // c[2] is boxed as a Float because 150 - shift is a float expression.
            assertEquals(c[0] + " " + c[1], (Float) c[2], label.y, 0.01);
            assertEquals(100, label.x, 0.01);
        }

        // The last case left the marker at Bottom, so the 10-pixel oval is centred on (100, 300),
        // 5 pixels each way.
        marker.setShowMarker(true);
        assertEquals(new RectF(95, 295, 105, 305), record().ovals.get(0));
        series.setVisibility(Visibility.Gone);
        // A Gone series draws no labels at all.
        assertFalse(record().texts.containsKey("50"));
    }

    @Test
    public void autoColumnLabelsMoveInsideOrPinWithoutRoomAndOnlyShiftWhenZoomed() {
        // The top value is 100, so 97 sits at 300 - 0.97 * 300 = 9, too near the top for a label
        // above it.
        withLabels(new ColumnSeries(), 50, 97, 100);
        // 97 is at y 9: no room above, so the label goes below the point.
        assertEquals(9 + shift, label("97", DataMarkerLabelPosition.Auto).y, 0.01);
        marker.getConnectorLineStyle().setConnectorHeight(10);
        // With a 10-pixel connector the label is pinned instead: its centre at shift puts its
        // padded top on the plot's top edge.
        assertEquals(shift, label("97", DataMarkerLabelPosition.Auto).y, 0.01);
        chart.getYAxis().setZoomFactor(0.9);
        // A zoom factor of 0.9 leaves 0 to 90 visible, so 97 lies above the plot at 300 - 97 / 90
        // * 300 ≈ -23.3. The label is then only moved by the connector and shift, not pinned.
        assertEquals(300 - 97 / 90.0 * 300 - 10 - shift, label("97", DataMarkerLabelPosition.Auto).y, 0.01);
    }

    @Test
    public void barLabelsFollowTheSameRulesAcross() {
        ColumnSeries series = withLabels(new ColumnSeries(), 50, 100);
        series.setTransposed(true);
        // The horizontal counterpart of shift: half the label's width plus the padding.
        float half = width("50") / 2 + marker.labelStyle.padding;
        // Value 50 ends at x 200, on the row at y 225.
        assertEquals(new PointF(200 + half, 225), label("50", DataMarkerLabelPosition.Auto));
        // 100 reaches the right edge at 400 with no room outside, so its Auto label moves inside,
        // padding away from the edge.
        assertEquals(400 - width("100") / 2 - marker.labelStyle.padding, label("100", DataMarkerLabelPosition.Auto).x, 0.01);
        assertEquals(200 - half, label("50", DataMarkerLabelPosition.Inner).x, 0.01);
        assertEquals(200 + half, label("50", DataMarkerLabelPosition.Outer).x, 0.01);
        marker.getConnectorLineStyle().setConnectorHeight(10);
        // The connector moves an Outer label 10 pixels further out and an Inner label 10 pixels
        // further in.
        assertEquals(210 + half, label("50", DataMarkerLabelPosition.Outer).x, 0.01);
        assertEquals(190 - half, label("50", DataMarkerLabelPosition.Inner).x, 0.01);
        series.setDataMarkerPosition(DataMarkerPosition.Bottom);
        // Bottom anchors at the bar's start, x 0, so the Inner label is centred at 10 + half.
        assertEquals(10 + half, label("50", DataMarkerLabelPosition.Inner).x, 0.01);
    }

    @Test
    public void lineLabelsSitAroundTheirPoints() {
        // Three values over indexes 0 to 2 map to x 0, 200 and 400, and a top of 100 maps to y 0.
        withLabels(new FastLineSeries(), 0, 100, 50);
        // Points at (0, 300), (200, 0) and (400, 150).
        assertEquals(new PointF(200, shift), label("100", DataMarkerLabelPosition.Auto));
        // The point at the right edge keeps its label inside the plot: centred half its width to
        // the left, and above the point for Auto.
        assertEquals(new PointF(400 - width("50") / 2, 150 - shift), label("50", DataMarkerLabelPosition.Auto));
        assertEquals(150 + shift, label("50", DataMarkerLabelPosition.Inner).y, 0.01);
        assertEquals(150 - shift, label("50", DataMarkerLabelPosition.Outer).y, 0.01);
    }
}
