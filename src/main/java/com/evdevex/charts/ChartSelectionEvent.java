package com.evdevex.charts;

/**
 * Tells which segment of which series a tap selected, and which one was selected before (-1 for
 * none).
 */
public class ChartSelectionEvent {
    private final ChartSeries series;
    private final int selectedIndex;
    private final int previousSelectedIndex;

    /**
     * Both indices are segment indices within the series; the previous one is -1 when nothing was
     * selected.
     */
    ChartSelectionEvent(ChartSeries series, int selectedIndex, int previousSelectedIndex) {
        this.series = series;
        this.selectedIndex = selectedIndex;
        this.previousSelectedIndex = previousSelectedIndex;
    }

    public ChartSeries getSeries() {
        return series;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getPreviousSelectedIndex() {
        return previousSelectedIndex;
    }
}
