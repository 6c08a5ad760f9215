/*
 * Base class for the chart tests. Each test gets a fresh SfChart built on the Robolectric
 * application context. Series are added through add, the chart is sized with layout, and it is
 * then drawn either to a plain bitmap for pixel checks or to a RecordingCanvas that keeps where
 * texts and ovals were placed. Native graphics mode gives real pixels, so colours can be read
 * back. Touches go through dispatchTouchEvent, as a user's would.
 */
package com.evdevex.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A 400 x 300 chart with no padding, so that plot and chart coordinates are the same.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ChartTestSupport {
    /**
     * Both measure specs and every bitmap use these sizes, and the tests derive their expected
     * coordinates from them.
     */
    static final int WIDTH = 400;
    static final int HEIGHT = 300;
    SfChart chart;

    /** Records the centre of each text drawn, by its text, and each oval. */
    static class RecordingCanvas extends Canvas {
        /**
         * Keyed by text, so a text drawn twice keeps only its latest centre. The LinkedHashMap
         * keeps the order in which texts first appeared.
         */
        final Map<String, PointF> texts = new LinkedHashMap<String, PointF>();
        final List<RectF> ovals = new ArrayList<RectF>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so half of ascent plus descent moves the baseline to the glyphs'
            // vertical centre. For example, with ascent -10 and descent 3, a baseline of 100
            // becomes 96.5.
            texts.put(text, new PointF(x, y + (metrics.ascent + metrics.descent) / 2));
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawOval(float left, float top, float right, float bottom, Paint paint) {
            // Ovals are only recorded, never drawn, so markers leave no pixels on this canvas.
            ovals.add(new RectF(left, top, right, bottom));
        }
    }

    @Before
    public void createChart() {
        // Runs before every test, so series and behaviours never carry over from one test to the
        // next.
        chart = new SfChart(RuntimeEnvironment.getApplication());
    }

    <T extends XyDataSeries> T add(T series, double... values) {
        // No x values are passed, and the tests read the points as lying at indexes 0, 1, 2 and so
        // on.
        series.setData(null, values);
        chart.addSeries(series);
        return series;
    }

    void layout() {
        // EXACTLY specs force a 400 x 300 size whatever the chart would ask for. Laying out at the
        // origin makes chart coordinates equal bitmap pixels.
        chart.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, WIDTH, HEIGHT);
    }

    Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    RecordingCanvas record() {
        RecordingCanvas canvas = new RecordingCanvas();
        chart.draw(canvas);
        return canvas;
    }

    /** Whether a pixel at or beside (x, y) is mostly of the color, as anti-aliased lines leave it. */
    static boolean shows(Bitmap bitmap, float x, float y, int color) {
        // Searches a 3 x 3 neighbourhood because anti-aliasing can blend the exact pixel.
        // Coordinates are clamped, so points on the edge do not throw.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++) {
                int px = Math.min(Math.max((int) x + dx, 0), WIDTH - 1);
                int pixel = bitmap.getPixel(px, Math.min(Math.max((int) y + dy, 0), HEIGHT - 1));
                // A match needs a summed RGB difference under 12 and alpha over 100. For example,
                // (250, 0, 0) against (255, 0, 0) differs by 5 and passes.
                if (Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                        + Math.abs(Color.blue(pixel) - Color.blue(color)) < 12 && Color.alpha(pixel) > 100)
                    return true;
            }
        return false;
    }

    void touch(int action, float x, float y) {
        // A single pointer with zero times and meta state. It is recycled after dispatch because
        // obtain draws from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        chart.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        // Down then up at the same spot with no move between, which is what selection reads as a
        // tap.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    static ColumnSegment column(ColumnSeries series, int index) {
        // The cast holds only for a series whose segments are ColumnSegments.
        return (ColumnSegment) series.getChartSegments().get(index);
    }
}
