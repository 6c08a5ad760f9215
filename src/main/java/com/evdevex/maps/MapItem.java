package com.evdevex.maps;

import android.graphics.PointF;

/**
 * class to represent the map items in a map
 */
class MapItem {
    /**
     * Text drawn at the scaled position, offset by density-scaled amounts in MapElementsRenderer.
     */
    String mLabel;
    PointF mPosition;
}
