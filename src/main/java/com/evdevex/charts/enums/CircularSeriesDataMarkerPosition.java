package com.evdevex.charts.enums;

/**
 * Whether a circular series' labels sit on the ring or outside it.
 */
public enum CircularSeriesDataMarkerPosition {
    /**
     * Inside puts labels at half the radius; Outside puts them at the edge, pushed clear by the
     * label's size.
     */
    Inside, Outside
}
