package com.evdevex.maps;

import android.graphics.PointF;

/**
 * class to represent single color category in a map
 */
class Legend {
    /**
     * Holds the data for one legend entry, such as its label, icon position and size, and fill
     * color.
     */
    String mLabel;
    PointF mPosition;

    float mIconheight;
    float mIconwidth;

    int mFillColor;

    ColorMapping mapping;
}
