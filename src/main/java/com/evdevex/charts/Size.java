package com.evdevex.charts;

/**
 * A width and height in pixels.
 */
class Size {
    /**
     * SfChart.update sets these to the plot area's size, padding excluded.
     */
    float mWidth;
    float mHeight;
}
