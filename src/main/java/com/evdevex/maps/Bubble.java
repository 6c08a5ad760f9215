package com.evdevex.maps;

import android.graphics.PointF;

/**
 * class to represent single bubble in a map
 */
class Bubble
{
    /**
     * Position in unscaled map coordinates; the renderer multiplies it by its scale when drawing.
     */
    PointF mPosition;

    Object bubbleColorValue = null;

    // determines bubble size

    double mRadius;
    Object bubbleValue = null;

    // determines bubble color

    int Fill;

    /**
     * Opacity from 0 to 1; the renderer multiplies it by 255 for the paint alpha.
     */
    float alpha;
}
