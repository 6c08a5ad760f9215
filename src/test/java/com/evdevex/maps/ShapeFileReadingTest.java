/*
 * Tests the readers for the shapefile and its dBASE table. It checks the header, the polygon rings
 * of regions.shp, the point, multipoint and PolygonZ records of mixed.shp, the rejection of a type
 * code the format does not define, and the columns and rows of regions.dbf. A missing table is
 * expected to give null fields and rows rather than an error.
 */
package com.evdevex.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ShapeFileReadingTest extends MapTestSupport {

    @Test
    public void readsPolygonRecordsWithTheirRings() {
        ShapeFileReader reader = layer.getReader();
        assertEquals(ShapeType.Polygon, reader.getHeader().getShapeType());
        assertEquals(20, reader.getHeader().getBoundingBox().getMaxX(), 0);
        // The four records are Alpha, Beta, Gamma and Delta, in that order.
        assertEquals(4, reader.getRecords().size());
        ShapeFileRecord gamma = reader.getRecords().get(2);
        assertEquals(10, gamma.getNumberOfPoints());
        // The parts array holds the start index of each ring: the ten points split into two rings
        // of five, and the second ring starts at (16, 40).
        assertArrayEquals(new int[]{0, 5}, gamma.getParts());
        assertArrayEquals(new double[]{16, 40}, gamma.getPoints()[5], 0);
        assertArrayEquals(new double[]{15, 44}, reader.getRecords().get(3).getPoints()[1], 0);
    }

    @Test
    public void readsEachRecordKindAndSkipsNullShapes() {
        ShapeFileReader reader = new ShapeFileReader("mixed.shp");
        // The file's null shape leaves no record, so three remain.
        assertEquals(3, reader.getRecords().size());
        ShapeFileRecord point = reader.getRecords().get(0);
        assertArrayEquals(new double[]{3, 4}, point.getPoints()[0], 0);
        // A single point is still stored as one part that starts at index 0.
        assertArrayEquals(new int[]{0}, point.getParts());
        ShapeFileRecord multiPoint = reader.getRecords().get(1);
        assertEquals(2, multiPoint.getNumberOfPoints());
        assertArrayEquals(new double[]{2, 2}, multiPoint.getPoints()[1], 0);
        // The PolygonZ record's Z values follow its points and are passed over.
        ShapeFileRecord polygonZ = reader.getRecords().get(2);
        assertEquals(4, polygonZ.getNumberOfPoints());
        assertArrayEquals(new double[]{1, 1}, polygonZ.getPoints()[2], 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsAShapeTypeTheFormatDoesNotDefine() {
        // Type code 2 is not defined by the format, so the lookup throws instead of returning a
        // value.
        ShapeType.getShapeType(2);
    }

    @Test
    public void readsDbfFieldsAndRowsAndNothingWhenMissing() {
        DBFFileReader dbf = new DBFFileReader("regions.dbf");
        assertEquals(1, dbf.getFields().length);
        assertEquals("NAME", dbf.getFields()[0].getName());
        assertEquals(4, dbf.getContent().length);
        // Character values keep their trailing spaces to the full field width.
        assertEquals("Gamma     ", dbf.getContent()[2][0]);
        DBFFileReader missing = new DBFFileReader("lakes.dbf");
        // A missing table gives null fields and null rows, not empty arrays.
        assertNull(missing.getFields());
        assertNull(missing.getContent());
    }
}
