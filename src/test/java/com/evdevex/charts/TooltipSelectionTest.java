/*
 * Checks tooltip placement and selection driven by touches. tooltipAfterTouch sends only a down
 * event, redraws to a RecordingCanvas and reads where the tooltip's text was centred.
 * tooltipHeight rebuilds the tooltip box's height from its font and padding, so the expectations
 * follow the tooltip's own style. The selection tests tap and collect the events the listener
 * receives.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mono.com.evdevex.charts.SfChart_OnSelectionChangedListenerImplementor;

public class TooltipSelectionTest extends ChartTestSupport {
    final ChartTooltipBehavior tooltip = new ChartTooltipBehavior();

    /** The tooltip's text centre after a touch at (x, y), or null when none is drawn. */
    PointF tooltipAfterTouch(float x, float y, String text) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Returns null when no text with that content was drawn, meaning no tooltip appeared.
        return record().texts.get(text);
    }

    float tooltipHeight() {
        android.graphics.Paint.FontMetrics metrics = tooltip.textPaint.getFontMetrics();
        // The text height plus the padding above and below it.
        return metrics.descent - metrics.ascent + 2 * tooltip.padding;
    }

    @Test
    public void aTouchOnAColumnOrALinePointShowsItsValueAboveIt() {
        // Columns 20-180 and 220-380 wide over 0 to 40: 10 reaches y 225; the line's 40 is at (300, 0).
        add(new ColumnSeries(), 10, 20);
        // Values up to 40 set the axis to 0 to 40, so the column's 10 reaches y 225.
        add(new FastLineSeries(), 30, 40);
        chart.setTooltipBehavior(tooltip);
        layout();
        PointF shown = tooltipAfterTouch(100, 270, "10");
        assertEquals(100, shown.x, 0.01);
        // The tooltip is centred above the column's top at 225, by the margin plus half the box
        // height.
        assertEquals(225 - tooltip.margin - tooltipHeight() / 2, shown.y, 0.01);
        // Kept inside the plot area at its top.
        assertEquals(tooltipHeight() / 2, tooltipAfterTouch(305, 10, "40").y, 0.01);
        // y 150 is above column 0's top, so the touch hits nothing and no tooltip is drawn.
        assertNull(tooltipAfterTouch(100, 150, "10"));
    }

    @Test
    public void aTouchOnABarShowsTheTooltipBesideItsEnd() {
        ColumnSeries series = add(new ColumnSeries(), 10, 20);
        series.setTransposed(true);
        ChartDataMarker marker = new ChartDataMarker();
        marker.setShowMarker(true);
        series.setDataMarker(marker);
        chart.setTooltipBehavior(tooltip);
        layout();
        // Bar 0 spans y 165-285 and ends at x 200; half the marker and the margin lie between.
        PointF shown = tooltipAfterTouch(100, 225, "10");
        // The box width is the text width plus padding on both sides.
        float width = tooltip.textPaint.measureText("10") + 2 * tooltip.padding;
        // 5 is half of the 10-pixel marker.
        assertEquals(200 + 5 + tooltip.margin + width / 2, shown.x, 0.01);
        assertEquals(225, shown.y, 0.01);
    }

    @Test
    public void aBarWithoutADataMarkerShowsItsTooltipAndNoLabels() {
        ColumnSeries series = add(new ColumnSeries(), 10, 20);
        series.setTransposed(true);
        chart.setTooltipBehavior(tooltip);
        layout();
        // Without a data marker nothing is drawn before a touch.
        assertTrue(record().texts.isEmpty());
        float width = tooltip.textPaint.measureText("10") + 2 * tooltip.padding;
        // Without a marker the tooltip starts right at the bar's end, 200, plus the margin.
        assertEquals(200 + tooltip.margin + width / 2, tooltipAfterTouch(100, 225, "10").x, 0.01);
        // After the touch, the tooltip's text is the only text drawn.
        assertEquals(1, record().texts.size());
    }

    @Test
    public void aTouchOnADoughnutSegmentShowsItsValueAtItsEdge() {
        DoughnutSeries series = new DoughnutSeries();
        series.setData(new double[]{40, 30, 20, 10});
        chart.addSeries(series);
        chart.setTooltipBehavior(tooltip);
        layout();
        draw();
        // (200, 240) is 90 pixels straight below the centre, at 90 degrees, which lies within
        // segment 0's 0 to 144 degrees.
        PointF shown = tooltipAfterTouch(200, 240, "40");
        PieSegment segment = (PieSegment) series.getChartSegments().get(0);
        assertEquals(segment.tooltipX, shown.x, 0.01);
        // Like the columns, the tooltip is centred above its segment's anchor by the margin plus
        // half its height.
        assertEquals(segment.tooltipY - tooltip.margin - tooltipHeight() / 2, shown.y, 0.01);
    }

    @Test
    public void aTapOnAnotherSegmentSelectsItAndTellsTheListener() {
        final ColumnSeries series = add(new ColumnSeries(), 10, 20);
        final List<int[]> events = new ArrayList<int[]>();
        chart.setOnSelectionChangedListener(new SfChart.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(SfChart source, ChartSelectionEvent e) {
                assertEquals(chart, source);
                assertEquals(series, e.getSeries());
                events.add(new int[]{e.getSelectedIndex(), e.getPreviousSelectedIndex()});
            }
        });
        layout();
        // The first tap selects column 0, with previous -1. The repeat on the same column gives no
        // event. The tap at 300 selects column 1, with previous 0. The tap at (100, 100) is above
        // column 0's top at 150 and gives no event, so two events in all.
        tap(100, 270);
        tap(100, 270);
        tap(300, 270);
        tap(100, 100);
        assertEquals(2, events.size());
        assertEquals("[0, -1]", java.util.Arrays.toString(events.get(0)));
        assertEquals("[1, 0]", java.util.Arrays.toString(events.get(1)));
    }

    @Test
    public void theMonoListenerIsBoundThroughTheStandInsAndForwardsToTheHost() {
        add(new ColumnSeries(), 10, 20);
        SfChart_OnSelectionChangedListenerImplementor listener = new SfChart_OnSelectionChangedListenerImplementor();
        // The method list the implementor registers begins with n_onSelectionChanged.
        assertTrue(SfChart_OnSelectionChangedListenerImplementor.__md_methods.startsWith("n_onSelectionChanged:"));
        chart.setOnSelectionChangedListener(listener);
        layout();
        // The tap reaches the listener's native method, which has no native library under the JVM,
        // so it throws UnsatisfiedLinkError naming that method. Getting past the tap without it
        // fails the test.
        try {
            tap(100, 270);
            throw new AssertionError("the tap reached no native handler");
        } catch (UnsatisfiedLinkError expected) {
            assertTrue(expected.getMessage().contains("n_onSelectionChanged"));
        }
    }
}
