package com.evdevex.maps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Reads a .shp file from the app's assets: the header, then every record that is not a null shape.
 */
public class ShapeFileReader {
    private final ShapeFileHeader header = new ShapeFileHeader();
    private final ArrayList<ShapeFileRecord> records = new ArrayList<ShapeFileRecord>();

    public ShapeFileReader(String uri) {
        try {
            ByteBuffer bb = ByteBuffer.wrap(readAsset(uri));
            header.read(bb);
            // Fewer than 8 bytes cannot hold a record header, so any trailing bytes are ignored.
            while (bb.remaining() >= 8) {
                // Record header: number and content length (in 16-bit words), big-endian.
                bb.order(ByteOrder.BIG_ENDIAN);
                bb.getInt();
                // The content length is in 16-bit words and is doubled to get bytes: 10 words are
                // 20 bytes.
                int length = bb.getInt() * 2;
                // Taken just after the record header, so end marks the end of this record's
                // content.
                int end = bb.position() + length;
                // The record content, starting with its shape type, is little-endian.
                bb.order(ByteOrder.LITTLE_ENDIAN);
                ShapeFileRecord record = readRecord(bb, ShapeType.getShapeType(bb.getInt()));
                if (record != null) {
                    records.add(record);
                }
                // Jumps to the record's end whatever readRecord consumed. This skips Z and M data
                // and the kinds that give no record.
                bb.position(end);
            }
        } catch (Exception e) {
            // Any failure, including a missing asset or a truncated record, comes out as
            // IllegalArgumentException.
            throw new IllegalArgumentException("Cannot read shapefile " + uri, e);
        }
    }

    public ShapeFileHeader getHeader() {
        return header;
    }

    public ArrayList<ShapeFileRecord> getRecords() {
        return records;
    }

    static byte[] readAsset(String path) throws IOException {
        // SfMaps.applicationContext must be set first.
        InputStream stream = SfMaps.applicationContext.getAssets().open(path);
        try {
            // Read in blocks: InputStream.readAllBytes is there only from API 33.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = stream.read(buffer)) != -1; )
                bytes.write(buffer, 0, count);
            return bytes.toByteArray();
        } finally {
            // The stream is closed even when a read fails.
            stream.close();
        }
    }

    /**
     * Reads the XY part of a record; the Z and M kinds lay it out as their plain kinds do.
     */
    private static ShapeFileRecord readRecord(ByteBuffer bb, ShapeType type) {
        // Point kinds keep one part, starting at index 0, and one point.
        int[] parts = {0};
        int numPoints = 1;
        switch (type) {
            case Point:
            case PointZ:
            case PointM:
                break;
            case MultiPoint:
            case MultiPointZ:
            case MultiPointM:
                // Four doubles of 32 bytes in all are skipped.
                bb.position(bb.position() + 32); // bounding box
                numPoints = bb.getInt();
                break;
            case PolyLine:
            case PolyLineZ:
            case PolyLineM:
            case Polygon:
            case PolygonZ:
            case PolygonM:
                bb.position(bb.position() + 32); // bounding box
                // The order is fixed: part count, point count, then the part starts, then the
                // points.
                parts = new int[bb.getInt()];
                numPoints = bb.getInt();
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = bb.getInt();
                }
                break;
            default:
                // Null shapes and any other kind give no record.
                return null;
        }
        double[][] points = new double[numPoints][];
        for (int i = 0; i < numPoints; i++) {
            // Each point is x then y, as little-endian doubles.
            points[i] = new double[]{bb.getDouble(), bb.getDouble()};
        }
        return new ShapeFileRecord(points, parts);
    }
}
