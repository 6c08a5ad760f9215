package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Draws the segments of a series, under the data marker renderers of the chart.
 */
class SeriesRenderer extends DataMarkerRenderer {
    SeriesRenderer(Context context, ChartSeries series) {
        super(context, series);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping first keeps segments inside the plot area.
        if (mClipRect != null) {
            canvas.clipRect(mClipRect);
        }
        // Only a Visible series draws; a Gone series keeps its segments.
        if (mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
            for (ChartSegment segment : mSeries.getChartSegments()) {
                segment.onDraw(canvas);
            }
        }
    }
}
