package com.evdevex.maps;

/**
 * The shape types of the ESRI shapefile format, with their type codes.
 */
public enum ShapeType {
    NullShape(0),
    Point(1),
    PolyLine(3),
    Polygon(5),
    MultiPoint(8),
    PointZ(11),
    PolyLineZ(13),
    PolygonZ(15),
    MultiPointZ(18),
    PointM(21),
    PolyLineM(23),
    PolygonM(25),
    MultiPointM(28),
    MultiPatch(31);

    /**
     * The code as stored in the shapefile header and records, not the enum's ordinal.
     */
    private final int index;

    ShapeType(int index) {
        this.index = index;
    }

    /**
     * Throws IllegalArgumentException for a code that the format does not define.
     */
    public static ShapeType getShapeType(int index) {
        // A linear search over the fourteen constants; undefined codes such as 2 or 4 reach the
        // exception.
        for (ShapeType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown shape type " + index);
    }
}
