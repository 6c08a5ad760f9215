/*
 * Holds a mutable axis-aligned extent as six doubles with public getters and setters; nothing
 * checks that each minimum stays at or below its maximum.
 */
package com.evdevex.maps;

public class BoundingBox
{

    public final double getMinX() {
        return MinX;
    }

    public final void setMinX(double value) {
        MinX = value;
    }

    public final double getMinY() {
        return MinY;
    }

    public final void setMinY(double value) {
        MinY = value;
    }

    public final double getMaxX() {
        return MaxX;
    }

    public final void setMaxX(double value) {
        MaxX = value;
    }

    public final double getMaxY() {
        return MaxY;
    }

    public final void setMaxY(double value) {
        MaxY = value;
    }


    public final double getMinZ() {
        return MinZ;
    }

    public final void setMinZ(double value) {
        MinZ = value;
    }

    public final double getMaxZ() {
        return MaxZ;
    }

    public final void setMaxZ(double value) {
        MaxZ = value;
    }

    private double MinX;
    private double MaxX;
    private double MinY;
    private double MaxY;
    private double MinZ;
    private double MaxZ;


    /**
     * Sets only the X and Y bounds, so MinZ and MaxZ keep Java's default of 0.0. The constructors
     * are package-private, so only code in this package can create a box.
     */
    BoundingBox(double minX, double minY, double maxX, double maxY) {
        super();

        MinX = minX;
        MaxX = maxX;
        MinY = minY;
        MaxY = maxY;

    }

    BoundingBox(double minX, double minY, double maxX, double maxY, double minZ, double maxZ) {
        super();

        MinX = minX;
        MaxX = maxX;
        MinY = minY;
        MaxY = maxY;
        MinZ = minZ;
        MaxZ = maxZ;

    }
    /**
     * Leaves all six bounds at 0.0 until the setters fill them.
     */
    BoundingBox() {
        super();

    }

}
