package com.evdevex.charts;

import android.graphics.RectF;

/**
 * The point a tooltip shows: its position in the chart (NaN when there is none), its index, its
 * text and the rectangle the tooltip is drawn in.
 */
class TooltipInfo {
    float mXPosition = Float.NaN;
    float mYPosition = Float.NaN;
    int mDataPointIndex = -1;
    String mLabel;
    /**
     * In chart coordinates; SfChart fills it and centres mLabel in it.
     */
    RectF mTooltipRect;
}
