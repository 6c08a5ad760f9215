package com.evdevex.maps;

/**
 * One shape of a shapefile: its points as {x = longitude, y = latitude} and the index where each
 * part (ring or line) starts.
 */
public class ShapeFileRecord {
    private final double[][] points;
    private final int[] parts;

    ShapeFileRecord(double[][] points, int[] parts) {
        this.points = points;
        // Part i runs from parts[i] to just before parts[i + 1]; the last part runs to the end of
        // points.
        this.parts = parts;
    }

    public int getNumberOfPoints() {
        return points.length;
    }

    /**
     * The stored array, not a copy.
     */
    public double[][] getPoints() {
        return points;
    }

    public int[] getParts() {
        return parts;
    }
}
