package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;

/**
 * A view that draws part of a series over the chart's plot area.
 */
interface ChartRenderer {
    /**
     * The view that the chart adds to draw this renderer's part.
     */
    View getView();

    /**
     * Gives the rectangle that this renderer's drawing is limited to.
     */
    void setClipBounds(RectF clipRect);
}
