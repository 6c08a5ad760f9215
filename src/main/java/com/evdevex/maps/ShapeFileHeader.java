package com.evdevex.maps;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The primary job of the file header is to provide a quick test of file format
 * and providing summary information about the shapes contained in the file.
 */
public class ShapeFileHeader {

    // Fields
    private BoundingBox boundingBox;
    private double[] ranges;
    private ShapeType shapeType;
    private int fileLength;
    private int shapeTypeIndex;

    // Constructor
    public ShapeFileHeader() {
        this.boundingBox = new BoundingBox();
        this.ranges = new double[2];
        this.shapeType = null;
    }

    /**
     * Reads the fixed 100-byte shapefile header by absolute offsets, then leaves the buffer
     * positioned at 100 so record reading starts after it.
     */
    void read(ByteBuffer bb) throws Exception {
        bb.order(ByteOrder.BIG_ENDIAN);
        // File code, read but not used
        bb.getInt(0);
        this.fileLength = bb.getInt(24);
        // File length is big-endian at offset 24; everything from offset 28 on is little-endian,
        // so the order must switch here before reading.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Version, read but not used
        bb.getInt(28);
        this.shapeTypeIndex = bb.getInt(32);
        try {
            // An unknown type index is only printed, leaving the shape type null for callers.
            this.shapeType = ShapeType.getShapeType(shapeTypeIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Bounding Box
        this.boundingBox.setMinX(bb.getDouble(36));
        this.boundingBox.setMinY(bb.getDouble(44));
        this.boundingBox.setMaxX(bb.getDouble(52));
        this.boundingBox.setMaxY(bb.getDouble(60));
        this.boundingBox.setMinZ(bb.getDouble(68));
        this.boundingBox.setMaxZ(bb.getDouble(76));

        //Ranges
        this.ranges[0] = bb.getDouble(84);
        this.ranges[1] = bb.getDouble(92);
        ((Buffer) bb).position(100);
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
