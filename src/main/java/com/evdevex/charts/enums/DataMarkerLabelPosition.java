package com.evdevex.charts.enums;

/**
 * Where a data marker label sits around its anchor.
 */
public enum DataMarkerLabelPosition {
    Auto, Inner, Outer
}
