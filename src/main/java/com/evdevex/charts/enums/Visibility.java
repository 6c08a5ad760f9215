package com.evdevex.charts.enums;

/**
 * Whether a series is drawn.
 */
public enum Visibility {
    /**
     * A Gone series is not drawn but still counts toward the axis ranges.
     */
    Visible, Gone
}
