package com.evdevex.charts;

/**
 * A pie series with a hole: its segments are rings.
 */
public class DoughnutSeries extends PieSeries {
    /** The hole's radius as a share of the outer radius. */
    float mDoughnutCoefficient = 0.5f;

    /**
     * Stored as given, with no range check, and then the area is laid out again.
     */
    public void setDoughnutCoefficient(float doughnutCoefficient) {
        mDoughnutCoefficient = doughnutCoefficient;
        updateArea();
    }

    @Override
    protected ChartSegment createSegment() {
        return new DoughnutSegment();
    }
}
