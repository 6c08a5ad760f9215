/*
 * Checks doughnut and pie series by sampling pixels at polar points around the chart centre. at
 * turns an angle in degrees and a radius into screen coordinates, with 0 degrees pointing right
 * and angles growing clockwise, since screen y grows downward. Each segment sweeps its value's
 * share of 360 degrees: 40 of 100 spans 0 to 144, with its middle at 72. A pixel of 0 is fully
 * transparent, meaning nothing was drawn there.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

import org.junit.Test;

/**
 * The ring sits in the middle of the 400 x 300 chart: centre (200, 150), outer radius 120
 * (0.8 of 300, halved), hole radius 60.
 */
public class DoughnutTest extends ChartTestSupport {

    <T extends PieSeries> T layOut(T series, double... values) {
        // Only values are given here, not the x and y form used by the other tests.
        series.setData(values);
        chart.addSeries(series);
        layout();
        return series;
    }

    static PointF at(double degrees, double radius) {
        return new PointF((float) (200 + radius * Math.cos(Math.toRadians(degrees))),
                (float) (150 + radius * Math.sin(Math.toRadians(degrees))));
    }

    static int pixel(Bitmap bitmap, PointF point) {
        return bitmap.getPixel((int) point.x, (int) point.y);
    }

    @Test
    public void drawsARingOfProportionalSegmentsAColorEach() {
        DoughnutSeries series = layOut(new DoughnutSeries(), 40, 30, 20, 10);
        Bitmap bitmap = draw();
        // The values give sweeps of 144, 108, 72 and 36 degrees, so the middles fall at 72, 144 +
        // 54 = 198, 252 + 36 = 288 and 324 + 18 = 342. Radius 90 lies midway between the hole at
        // 60 and the edge at 120.
        double[] middles = {72, 198, 288, 342};
        for (int i = 0; i < 4; i++)
            assertEquals("segment " + i, SfChart.PALETTE[i], pixel(bitmap, at(middles[i], 90)));
        // The centre lies in the hole, and radius 125 lies beyond the outer edge.
        assertEquals(0, pixel(bitmap, at(0, 0)));
        assertEquals(0, pixel(bitmap, at(72, 125)));
        // Segment 1 holds 30 percent of the total: 0.3 * 360 = 108.
        assertEquals(108, ((PieSegment) series.getChartSegments().get(1)).mSweepAngle, 0.001);

        // A coefficient of 0.8 widens the hole to 0.8 * 120 = 96, so radius 90 falls inside it.
        series.setDoughnutCoefficient(0.8f);
        assertEquals(0, pixel(draw(), at(72, 90)));
        // Limiting the ring to 90 to 270 degrees leaves 180 degrees. The first segment takes 40
        // percent of that, 72 degrees, spanning 90 to 162 with its middle at 126. Radius 110 lies
        // between the new hole at 96 and the edge at 120.
        series.setStartAngle(90);
        series.setEndAngle(270);
        assertEquals(SfChart.PALETTE[0], pixel(draw(), at(126, 110)));
        assertEquals(0, pixel(draw(), at(0, 110)));
    }

    @Test
    public void explodingPushesSegmentsOutAlongTheirMiddle() {
        DoughnutSeries series = layOut(new DoughnutSeries(), 40, 30, 20, 10);
        // Exploding segment 1 pushes it out along 198 degrees, past radius 130. The unexploded
        // segment 3 leaves radius 125 empty.
        series.setExplodeIndex(1);
        Bitmap bitmap = draw();
        assertEquals(SfChart.PALETTE[1], pixel(bitmap, at(198, 130)));
        assertEquals(0, pixel(bitmap, at(342, 125)));
        series.setExplodeAll(true);
        assertEquals(SfChart.PALETTE[3], pixel(draw(), at(342, 125)));
    }

    @Test
    public void labelsSitMidRingInsideAndBeyondTheRingOutside() {
        DoughnutSeries series = layOut(new DoughnutSeries(), 40, 30, 20, 10);
        ChartDataMarker marker = new ChartDataMarker();
        series.setDataMarker(marker);
        // By default a label sits mid-ring on its segment's middle angle: 72 degrees at radius 90.
        PointF inside = record().texts.get("40");
        assertEquals(at(72, 90).x, inside.x, 0.01);
        assertEquals(at(72, 90).y, inside.y, 0.01);
        series.setDataMarkerPosition(CircularSeriesDataMarkerPosition.Outside);
        PointF outside = record().texts.get("40");
        float padding = marker.labelStyle.padding;
        // Outside labels start at the outer edge, radius 120, and move out by half the label's
        // width plus padding horizontally and half the text size plus padding vertically, each
        // scaled by the cosine or sine of 72 degrees.
        assertEquals(at(72, 120).x + Math.cos(Math.toRadians(72)) * (marker.labelStyle.textPaint.measureText("40") / 2 + padding), outside.x, 0.01);
        assertEquals(at(72, 120).y + Math.sin(Math.toRadians(72)) * (marker.labelStyle.textPaint.getTextSize() / 2 + padding), outside.y, 0.01);
    }

    @Test
    public void onlyAPointOnTheRingHitsItsSegment() {
        DoughnutSeries series = layOut(new DoughnutSeries(), 40, 30, 20, 10);
        draw();
        // hitTest returns the segment index for points on the ring. The hole at radius 50 and the
        // region beyond the edge at 125 both give -1.
        assertEquals(0, series.hitTest(at(72, 90).x, at(72, 90).y));
        assertEquals(2, series.hitTest(at(288, 70).x, at(288, 70).y));
        assertEquals(-1, series.hitTest(at(72, 50).x, at(72, 50).y));
        assertEquals(-1, series.hitTest(at(72, 125).x, at(72, 125).y));
    }

    @Test
    public void aPieDrawsAndHitsWholeWedges() {
        PieSeries series = layOut(new PieSeries(), 40, 30, 20, 10);
        Bitmap bitmap = draw();
        // A pie has no hole, so radius 20, near the centre, still shows segment 0.
        assertEquals(SfChart.PALETTE[0], pixel(bitmap, at(72, 20)));
        assertEquals(SfChart.PALETTE[1], pixel(bitmap, at(198, 100)));
        assertEquals(1, series.hitTest(at(198, 20).x, at(198, 20).y));
        // Beyond the radius of 120 a pie hits nothing either.
        assertEquals(-1, series.hitTest(at(198, 125).x, at(198, 125).y));
    }
}
