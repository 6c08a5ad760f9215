/*
 * Checks the geometry and pixels of column and fast-line series. Column rectangles come from
 * getRect, line points from transform, and colours are read from the drawn bitmap. Series are
 * coloured from SfChart.PALETTE in the order they were added, unless a test sets a colour. In
 * these tests the value axis runs from the lower of 0 and the smallest value to the higher of 0
 * and the largest value, across all series.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import org.junit.Test;

public class SfChartTest extends ChartTestSupport {

    @Test
    public void drawsSideBySideColumnsFromZeroAndALineThroughEveryPoint() {
        ColumnSeries sales = add(new ColumnSeries(), 10, 20, 30, 15);
        ColumnSeries costs = add(new ColumnSeries(), 5, 25, 10, 20);
        costs.setStrokeColor(Color.BLACK);
        // With the trend line added, the largest value is 45, so the value axis spans 0 to 45 for
        // every series.
        FastLineSeries trend = add(new FastLineSeries(), 35, 40, 45, 38);
        layout();
        Bitmap bitmap = draw();

        // Four indexes over 400 pixels: index 2 spans 200 to 300, its columns 210-250 and 250-290.
        RectF salesColumn = column(sales, 2).getRect();
        // 30 maps to 300 - 30 * 300 / 45 = 100, and a column reaches from there down to the
        // bottom, value 0.
        assertEquals(new RectF(210, chart.getYAxis().valueToPoint(30), 250, HEIGHT), salesColumn);
        assertEquals(HEIGHT - 30 * HEIGHT / 45f, salesColumn.top, 0.01);
        assertEquals(SfChart.PALETTE[0], bitmap.getPixel(230, 250));
        assertEquals(SfChart.PALETTE[1], bitmap.getPixel(270, 250));
        // The black stroke of the costs column shows just inside its right edge at 290.
        assertEquals(Color.BLACK, bitmap.getPixel(289, 250));
        // Five pixels above the column's top nothing is drawn.
        assertEquals(0, bitmap.getPixel(230, (int) salesColumn.top - 5));
        for (int i = 0; i < 4; i++) {
            PointF point = trend.transform(i, trend.getYValues()[i]);
            assertTrue("line at point " + i, shows(bitmap, point.x, point.y, SfChart.PALETTE[2]));
        }
        // Halfway between the first two points, where 35 and 40 average to 37.5, the straight line
        // still shows.
        PointF between = trend.transform(0.5, 37.5);
        assertTrue(shows(bitmap, between.x, between.y, SfChart.PALETTE[2]));
    }

    @Test
    public void widthAndSpacingNarrowTheSlots() {
        ColumnSeries first = add(new ColumnSeries(), 10, 20);
        ColumnSeries second = add(new ColumnSeries(), 10, 20);
        layout();
        // Two series share each index: the first column starts 0.4 before the index and the second
        // starts at it.
        assertEquals(-0.4, column(first, 1).x1 - 1, 1e-9);
        assertEquals(0.0, column(second, 1).x1 - 1, 1e-9);
        // Width 0.4 narrows the first column to run from 0.2 before the index up to the index.
        first.setWidth(0.4);
        assertEquals(-0.2, column(first, 1).x1 - 1, 1e-9);
        assertEquals(0.0, column(first, 1).x2 - 1, 1e-9);
        second.setSpacing(0.5);
        // Spacing 0.5 narrows the second column to 0.1 to 0.3 past the index, while center stays
        // at the x value.
        assertEquals(0.1, column(second, 1).x1 - 1, 1e-9);
        assertEquals(0.3, column(second, 1).x2 - 1, 1e-9);
        assertEquals(1.0, column(second, 1).center, 1e-9);
    }

    @Test
    public void columnsStartAtZeroAndXValuesPlaceThem() {
        ColumnSeries series = new ColumnSeries();
        // The x values place the columns at 10, 20 and 40. With values from -10 to 30, zero lies
        // three quarters of the way down, at 225.
        series.setData(new double[]{10, 20, 40}, new double[]{-10, 20, 30});
        chart.addSeries(series);
        layout();
        float zero = chart.getYAxis().valueToPoint(0);
        assertEquals(HEIGHT * 30 / 40f, zero, 0.01);
        // The column for -10 hangs from the zero line down to the bottom edge.
        assertEquals(new RectF(column(series, 0).getLeft(), zero, column(series, 0).getRight(), HEIGHT), column(series, 0).getRect());
        assertEquals(40, column(series, 2).center, 0);
        // WIDTH / 31 is the pixel width of one x unit, so the last column ends 0.1 unit short of
        // the right edge.
        assertEquals(WIDTH, column(series, 2).getRight() + WIDTH * 0.1f / 31, 0.01);
    }

    @Test
    public void negativeColumnsHangFromZeroAtTheTop() {
        ColumnSeries series = add(new ColumnSeries(), -10, -20);
        layout();
        // With -20 as the lowest value and 0 at the top, -10 spans from the top down to half
        // height.
        assertEquals(new RectF(column(series, 0).getLeft(), 0, column(series, 0).getRight(), HEIGHT / 2f), column(series, 0).getRect());
    }

    @Test
    public void transposedColumnsAreBarsFromTheLeft() {
        ColumnSeries series = add(new ColumnSeries(), 10, 20);
        series.setTransposed(true);
        layout();
        // Index 1 is the upper half; 20 reaches across the whole width.
        assertEquals(new RectF(0, 15, WIDTH, 135), column(series, 1).getRect());
        assertEquals(new RectF(0, 165, WIDTH / 2f, 285), column(series, 0).getRect());
        // The point (100, 200) lies inside bar 0, which spans x 0 to 200.
        assertEquals(SfChart.PALETTE[0], draw().getPixel(100, 200));
    }

    @Test
    public void aZoomFactorBelowOneShowsTheStartOfTheRange() {
        ColumnSeries series = add(new ColumnSeries(), 10, 20, 30, 40);
        layout();
        // Zooming the category axis to half makes each remaining index twice as wide on screen.
        chart.getXAxis().setZoomFactor(0.5);
        // Half the range, -0.5 to 1.5, now spans the width.
        assertEquals(new RectF(20, HEIGHT * 3 / 4f, 180, HEIGHT), column(series, 0).getRect());
        // Column 2 is pushed past the right edge of the plot.
        assertTrue(column(series, 2).getLeft() > WIDTH);
    }

    @Test
    public void aPathEffectDashesTheLine() {
        FastLineSeries line = add(new FastLineSeries(), 0, 1, 0);
        // Dashes of 20 pixels alternate with gaps of 20 pixels.
        line.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
        layout();
        Bitmap bitmap = draw();
        // Along the line from (0, 300) to (200, 0): dashes every 20 pixels of its length.
        assertTrue(shows(bitmap, 4, 294, SfChart.PALETTE[0]));
        assertFalse(shows(bitmap, 17, 275, SfChart.PALETTE[0]));
    }

    @Test
    public void aLineOfEqualValuesDrawsAcrossTheMiddleWithItsMarkers() {
        // With all values equal, the line is drawn across the middle of the plot, at y 150.
        FastLineSeries line = add(new FastLineSeries(), 5, 5, 5);
        ChartDataMarker marker = new ChartDataMarker();
        marker.setShowMarker(true);
        line.setDataMarker(marker);
        layout();
        Bitmap bitmap = draw();
        for (int x = 10; x < WIDTH; x += 95)
            assertTrue("line at x " + x, shows(bitmap, x, HEIGHT / 2f, SfChart.PALETTE[0]));
        // The second oval is index 1's marker at (200, 150), 10 pixels across.
        assertEquals(new RectF(195, 145, 205, 155), record().ovals.get(1));
    }
}
