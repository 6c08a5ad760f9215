/*
 * Holds the legend's display options: icon width and height, 20 each by default, a visibility flag
 * that starts false, and a position that starts at (10, 10).
 */
package com.evdevex.maps;

import android.graphics.Point;

/**
 * Represents the class that contains the properties that customize the legend in the map
 */
public class LegendSetting {



    private float iconHeight = 20;

    public void setIconHeight(float value) {
        iconHeight = value;

    }

    public float getIconHeight() {
        return iconHeight;
    }

    private float iconWidth = 20;

    public float getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(float value) {
        iconWidth = value;
    }

    private boolean showLegend;

    public void setShowLegend(boolean value) {
        showLegend = value;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * The getter returns this Point object itself, so changing its fields changes the stored
     * position.
     */
    private Point legendPosition = new Point(10, 10);

    public void setLegendPosition(Point value) {
        legendPosition = value;
    }

    public Point getLegendPosition() {
        return legendPosition;
    }
}
