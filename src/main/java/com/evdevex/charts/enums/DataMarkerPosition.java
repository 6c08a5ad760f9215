package com.evdevex.charts.enums;

/**
 * Where a column's data marker sits: at its value, halfway, or at its base.
 */
public enum DataMarkerPosition {
    Top, Center, Bottom
}
