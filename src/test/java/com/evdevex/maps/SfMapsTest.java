/*
 * Tests the map control end to end against regions.shp. Each test sets up the shared layer from
 * MapTestSupport, lays the map out at 320 px, then checks pixels of a drawn bitmap or the
 * control's lists of shapes, items, bubbles, legends, selections and markers. Through bindData the
 * shapes carry populations 120, 45, 80 and 15, in the order Alpha, Beta, Gamma, Delta. When a test
 * changes settings on a map that is already laid out, it calls Refresh before asserting again.
 */
package com.evdevex.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SfMapsTest extends MapTestSupport {

    /**
     * Accepts values in the half-open range [min, max), so 50 falls into mapping(50, 1000) and not
     * into mapping(0, 50). Validate parses the value's text, so a non-numeric value throws
     * NumberFormatException and a null value throws NullPointerException.
     */
    static ColorMapping mapping(final double min, final double max, int color, String label) {
        ColorMapping mapping = new ColorMapping() {
            @Override
            public boolean Validate(Object value) {
                double number = Double.parseDouble(value.toString());
                return number >= min && number < max;
            }
        };
        mapping.setColor(color);
        mapping.setLegendLabel(label);
        return mapping;
    }

    void assertFitted() {
        RectF bounds = drawnBounds();
        // The margins left and right, and the margins top and bottom, must agree within 2 px. The
        // larger side of the bounds must be more than 317 px, so the shapes fill the control along
        // one axis.
        assertEquals("centred across", bounds.left, SIZE - bounds.right, 2);
        assertEquals("centred down", bounds.top, SIZE - bounds.bottom, 2);
        assertTrue("fills the control one way", Math.max(bounds.width(), bounds.height()) > SIZE - 3);
    }

    @Test
    public void drawsTheShapefileFittedWithItsShapeSettings() {
        layer.getShapeSettings().setShapeFill(Color.RED);
        layer.getShapeSettings().setShapeStroke(Color.BLUE);
        layer.getShapeSettings().setShapeStrokeThickess(4);
        layout();
        Bitmap bitmap = draw();
        // Inside Alpha the fill shows. At longitude 15 the 4 px blue stroke must cover the pixel.
        assertEquals(Color.RED, pixel(bitmap, screen(12.5, 47.5)));
        assertEquals(Color.BLUE, pixel(bitmap, screen(15, 47.5)));
        assertEquals(4, maps.mapShapes.size());
        assertFitted();
    }

    @Test
    public void fitsTheSamePlaceOnEveryRefreshInBothProjections() {
        layout();
        // Mercator is the projection from the start. Refreshing must give the same bounds again
        // rather than shift or grow them.
        RectF mercator = drawnBounds();
        maps.Refresh();
        assertEquals(mercator, drawnBounds());
        // With the latitudes stretched, the drawn height must be more than 1.2 times the width.
        assertTrue("Mercator stretches latitudes", mercator.height() > mercator.width() * 1.2f);

        maps.setOSMType(false);
        maps.Refresh();
        assertFitted();
        RectF plain = drawnBounds();
        // In the plain projection the 10 by 10 degree extent draws square, within 1 px.
        assertEquals("ten degrees each way", plain.width(), plain.height(), 1);
        maps.Refresh();
        assertEquals(plain, drawnBounds());
    }

    @Test
    public void bindsDataToColorsItemsBubblesAndLegend() throws Exception {
        bindData();
        layer.getShapeSettings().setColorMapping(Arrays.asList(
                mapping(0, 50, Color.GREEN, "Few"), mapping(50, 1000, Color.MAGENTA, "Many")));
        layer.setShowItems(true);
        BubbleMarkerSetting bubbles = new BubbleMarkerSetting();
        bubbles.setValuePath("pop");
        layer.setBubbleMarkerSetting(bubbles);
        layer.getLegendSetting().setShowLegend(true);
        layer.getLegendSetting().setLegendPosition(new Point(50, 25));
        layout();
        Bitmap bitmap = draw();
        // Alpha (120) falls in [50, 1000) and is drawn magenta. Beta (45) falls in [0, 50) and is
        // drawn green.
        assertEquals(Color.MAGENTA, pixel(bitmap, screen(14.5, 49.5)));
        assertEquals(Color.GREEN, pixel(bitmap, screen(19.5, 49.5)));
        List<String> labels = new ArrayList<String>();
        for (MapItem item : maps.mapItems)
            labels.add(item.mLabel);
        // Item labels are the bound pop values as text, in shape order.
        assertEquals(Arrays.asList("120", "45", "80", "15"), labels);
        // Sized from 10 (the smallest value) to 20 (the largest).
        assertEquals(20, maps.mapBubbles.get(0).mRadius, 1e-9);
        // Radii run linearly from 10 to 20 over the values 15 to 120. For Beta: 10 + 10 * (45 -
        // 15) / (120 - 15) = 12.857.
        assertEquals(10 + 10 * 30 / 105.0, maps.mapBubbles.get(1).mRadius, 1e-9);
        assertEquals(10, maps.mapBubbles.get(3).mRadius, 1e-9);
        // An item without a value gets a bubble halfway between the sizes.
        layer.setDataSource(new JSONArray("[{\"name\":\"Beta\"}]"));
        maps.Refresh();
        // With one entry and no pop value, the first bubble gets the middle radius of 15.
        assertEquals(15, maps.mapBubbles.get(0).mRadius, 1e-9);
        // The legend position is in percent of the control.
        assertEquals(new PointF(160, 80), maps.mapLegends.get(0).mPosition);
        // The second legend entry is the label of the second colour mapping.
        assertEquals("Many", maps.mapLegends.get(1).mLabel);
    }

    @Test
    public void itemsSitOnTheRingWithTheMostPoints() throws Exception {
        // Gamma as rings of 5, 4 and 6 points: its west island, a hole in it, its east island.
        double[][] points = {{10, 40}, {10, 45}, {14, 45}, {14, 40}, {10, 40}, {11, 41}, {12, 41}, {11, 42}, {11, 41},
                {16, 40}, {16, 45}, {18, 45}, {20, 45}, {20, 40}, {16, 40}};
        // Replaces Gamma's record before binding and layout, so the shapes are built from these
        // rings.
        layer.getReader().getRecords().set(2, new ShapeFileRecord(points, new int[]{0, 5, 9}));
        bindData();
        layer.setShowItems(true);
        layout();
        PointF southWest = layer.GetTransformPoint(points[9]);
        PointF northEast = layer.GetTransformPoint(points[12]);
        // The east island is the ring with six points. The item must sit at the centre of the box
        // between its corners (16, 40) and (20, 45), within half a pixel.
        assertEquals((southWest.x + northEast.x) / 2, maps.mapItems.get(2).mPosition.x, 0.5);
        assertEquals((southWest.y + northEast.y) / 2, maps.mapItems.get(2).mPosition.y, 0.5);
    }

    /**
     * The test expects the layer to read name and pop from these public fields, the same as the
     * JSON keys.
     */
    public static class Region {
        public String name;
        public int pop;

        Region(String name, int pop) {
            this.name = name;
            this.pop = pop;
        }
    }

    @Test
    public void bindsAListOfObjectsByTheirPublicFields() {
        layer.setShapeIdTableField("NAME");
        layer.setShapeIdPath("name");
        layer.setDataSource(Collections.singletonList(new Region("Beta", 45)));
        layer.getShapeSettings().setShapeValuePath("pop");
        layer.setShowItems(true);
        layout();
        // Only Beta, the second shape, matches an entry, so it alone takes the value 45.
        assertEquals(45, maps.mapShapes.get(1).ShapeValue);
        // Shapes without bound data get no item.
        assertEquals(1, maps.mapItems.size());
        assertEquals("45", maps.mapItems.get(0).mLabel);
    }

    @Test
    public void fillFallsBackToTheDefaultAndAutoFillTakesThePalette() throws Exception {
        bindData();
        layer.getShapeSettings().setShapeFill(Color.GRAY);
        layer.getShapeSettings().setColorMapping(Collections.singletonList(mapping(100, 1000, Color.MAGENTA, "Many")));
        layout();
        // Alpha (120) matches the only mapping, [100, 1000).
        assertEquals(Color.MAGENTA, maps.mapShapes.get(0).FillColor);
        // Beta (45) matches no mapping and falls back to the plain shape fill.
        assertEquals(Color.GRAY, maps.mapShapes.get(1).FillColor);
        layer.getShapeSettings().setAutoFillColors(true);
        maps.Refresh();
        // With auto fill on, the shape that no mapping matches takes the palette colour for its
        // position instead of the fill.
        assertEquals(Color.parseColor("#7E8F7C"), maps.mapShapes.get(1).FillColor);
    }

    @Test
    public void aLayerWithoutDbfDrawsItsShapesUndecorated() throws Exception {
        // lakes.dbf is absent, so no table row can join to the bound data.
        layer.setUri("lakes.shp");
        bindData();
        layer.setShowItems(true);
        layer.getShapeSettings().setShapeFill(Color.RED);
        layout();
        assertEquals(2, maps.mapShapes.size());
        // Even with items turned on, no shape gets an item, yet the fill is still drawn.
        assertTrue(maps.mapItems.isEmpty());
        assertEquals(Color.RED, pixel(draw(), screen(12, 47)));
    }

    @Test
    public void tapsAndSelectShapeSelectBySelectionMode() throws Exception {
        bindData();
        layer.setEnableSelection(true);
        layer.getShapeSettings().setSelectedShapeColor(Color.BLACK);
        final List<Object> reported = new ArrayList<Object>();
        layer.setShapeSelectedListener(new ShapeFileLayer.ShapeSelectedListener() {
            @Override
            public void ShapeSelected(Object sender) {
                reported.add(sender);
            }
        });
        layout();
        // Draws once before the first tap, as each test that touches the map does.
        draw();
        PointF alpha = screen(12, 48);
        PointF beta = screen(18, 48);
        tap(alpha);
        assertEquals("Alpha", ((JSONObject) reported.get(0)).getString("name"));
        assertEquals(Color.BLACK, pixel(draw(), alpha));
        tap(beta);
        // In the default mode, tapping Beta replaces Alpha as the single selection.
        assertEquals(Collections.singletonList(maps.mapShapes.get(1)), maps.selectedMapShapes);
        tap(beta);
        assertTrue("a second tap deselects", maps.selectedMapShapes.isEmpty());

        layer.setSelectionMode(SelectionMode.Multiple);
        tap(alpha);
        tap(beta);
        assertEquals(2, maps.selectedMapShapes.size());
        maps.ClearSelection();
        assertTrue(maps.selectedMapShapes.isEmpty());
        // Selects by the data object, not by screen position.
        layer.SelectShape(maps.mapShapes.get(2).Data);
        assertEquals(Collections.singletonList(maps.mapShapes.get(2)), maps.selectedMapShapes);
        // Across the six taps and the SelectShape call, the listener is expected to have been
        // called five times.
        assertEquals(5, reported.size());
    }

    @Test
    public void tooltipShowsTheValueOrGoesToTheListener() throws Exception {
        bindData();
        layer.setEnableSelection(true);
        layer.getShapeSettings().setSelectedShapeColor(Color.BLACK);
        maps.setShowTooltip(true);
        layout();
        draw();
        PointF alpha = screen(12.5, 46);
        // A down event on its own is enough to raise the tooltip.
        touch(maps, MotionEvent.ACTION_DOWN, alpha.x, alpha.y);
        Bitmap bitmap = draw();
        // The screen box of Alpha's extent, from 10 to 15 degrees east and 45 to 50 degrees north.
        RectF area = new RectF(screen(10, 50).x, screen(10, 50).y, screen(15, 45).x, screen(15, 45).y);
        int white = 0;
        // Leaves out a one-pixel border so that the stroke is not counted. More than 100 white
        // pixels means the tooltip's bubble covers part of the black selected shape.
        for (int x = (int) area.left + 1; x < area.right - 1; x++)
            for (int y = (int) area.top + 1; y < area.bottom - 1; y++)
                white += bitmap.getPixel(x, y) == Color.WHITE ? 1 : 0;
        assertTrue("the white bubble over the black shape", white > 100);

        final List<Object> drawn = new ArrayList<Object>();
        maps.setTooltipDrawingListener(new SfMaps.TooltipDrawingListener() {
            @Override
            public void TooltipDrawing(PointF point, Canvas canvas, Object data) {
                drawn.add(point);
                drawn.add(data);
            }
        });
        draw();
        // With a listener set, the listener gets the truncated touch point raised 50 px, together
        // with the data of the touched shape.
        assertEquals(new PointF((int) alpha.x, (int) alpha.y - 50), drawn.get(0));
        assertEquals(maps.mapShapes.get(0).Data, drawn.get(1));
        // Zoomed, the bubble still stands over the touch.
        maps.setTooltipDrawingListener(null);
        maps.zoomIn();
        draw();
        PointF beta = screen(16, 46);
        touch(maps, MotionEvent.ACTION_DOWN, beta.x, beta.y);
        // After zooming in, a pixel 5 px right of and 88 px above the touch must be white, so the
        // bubble is still placed from the touch and not from the unzoomed point.
        assertEquals(Color.WHITE, draw().getPixel((int) beta.x + 5, (int) beta.y - 88));
    }

    @Test
    public void markersDrawAtTheirPlaceReportTapsAndTakeAdapterViews() {
        MapMarker marker = new MapMarker();
        marker.setLatitude(47.5);
        marker.setLongitude(12.5);
        marker.setLabel("Here");
        layer.setMarkers(Collections.singletonList(marker));
        final List<MapMarker> tapped = new ArrayList<MapMarker>();
        layer.setMarkerSelectedListener(new ShapeFileLayer.MarkerSelectedListener() {
            @Override
            public void MarkerSelected(MapMarker sender) {
                tapped.add(sender);
            }
        });
        layout();
        PointF at = screen(12.5, 47.5);
        // A marker with no adapter view is drawn green at its position.
        assertEquals(Color.GREEN, pixel(draw(), at));
        // A touch 20 px to the right still hits the marker, but a touch 40 px away does not.
        touch(maps, MotionEvent.ACTION_DOWN, at.x + 20, at.y);
        assertEquals(Collections.singletonList(marker), tapped);
        touch(maps, MotionEvent.ACTION_DOWN, at.x + 40, at.y);
        assertEquals(1, tapped.size());

        final View view = new View(maps.getContext());
        maps.setAdapter(new MapsAdapter() {
            @Override
            public View getMarkerView(MapMarker mapMarker, PointF point) {
                return view;
            }
        });
        draw();
        // The adapter's view is added to itemsLayer. Its x is the marker's screen x less that
        // layer's own translation.
        assertEquals(maps.itemsLayer, view.getParent());
        assertEquals(at.x - maps.itemsLayer.translatePoint.x, view.getX(), 0.01);
        // A marker before it that the adapter gives no view: drawn again, the view stays put.
        layer.setMarkers(Arrays.asList(new MapMarker(), marker));
        maps.setAdapter(new MapsAdapter() {
            @Override
            public View getMarkerView(MapMarker mapMarker, PointF point) {
                return mapMarker == marker ? view : null;
            }
        });
        maps.Refresh();
        draw();
        // The first marker gets no view from the adapter. Drawing again after Refresh must leave
        // the same single view as itemsLayer's only child.
        assertEquals(1, maps.itemsLayer.getChildCount());
    }
}
