package com.evdevex.charts;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Given to a chart (SfChart.setTooltipBehavior), it shows the value of the point under a touch in
 * a tooltip drawn over the chart.
 */
public class ChartTooltipBehavior {
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int backgroundColor = Color.parseColor("#404040");
    /** Space between the point and the tooltip. */
    float margin = 6;
    /** Space between the tooltip's edge and its text. */
    float padding = 6;

    public ChartTooltipBehavior() {
        textPaint.setColor(Color.WHITE);
        // Centred alignment lets SfChart draw the label at the horizontal middle of the tooltip
        // rectangle.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text is 14 density-independent pixels, taken from the system display metrics. For
        // example, at density 2 it is 28 px.
        textPaint.setTextSize(14 * Resources.getSystem().getDisplayMetrics().density);
    }
}
