package com.evdevex.charts;

/**
 * A range of values from mStart to mEnd.
 */
class DoubleRange {
    double mStart;
    double mEnd;

    /**
     * The bounds are stored as given; nothing checks that mStart <= mEnd.
     */
    DoubleRange(double start, double end) {
        mStart = start;
        mEnd = end;
    }
}
