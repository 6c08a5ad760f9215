/*
 * Drives the map control's zoom, pan, pinch, navigation and sub-layers through public calls and
 * synthetic touch events. It then checks where map coordinates land on screen, the scale handed to
 * the drawing layers and the shape layer's mode. Pinches are built from two pointers placed
 * symmetrically about the control's centre, so zooming with them keeps that centre fixed. Mode
 * returns to NONE after every gesture.
 */
package com.evdevex.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MapNavigationTest extends MapTestSupport {

    /** A pinch about the control's centre, its fingers from startSpread to endSpread apart. */
    void pinch(float startSpread, float endSpread) {
        // The first finger goes down alone, at the spot the left pinch finger will occupy.
        touch(maps, MotionEvent.ACTION_DOWN, SIZE / 2f - startSpread / 2, SIZE / 2f);
        // Pointer index 1 in the action bits marks the second finger going down.
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), startSpread);
        fingers(MotionEvent.ACTION_MOVE, endSpread);
        // Mid-pinch the layer is in ZOOM only when zooming is enabled, because a second finger
        // sets NONE otherwise.
        assertEquals(maps.isEnableZooming() ? MapLayer.ZOOM : MapLayer.NONE, maps.shapeRenderingLayer.mode);
        fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), endSpread);
        touch(maps, MotionEvent.ACTION_UP, SIZE / 2f - endSpread / 2, SIZE / 2f);
        assertEquals(MapLayer.NONE, maps.shapeRenderingLayer.mode);
    }

    void fingers(int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            // The fingers sit at the centre plus or minus half the spread, so their spacing equals
            // the spread. Going from 40 to 80 therefore doubles the starting scale.
            coords[i].x = SIZE / 2f + (i == 0 ? -spread / 2 : spread / 2);
            coords[i].y = SIZE / 2f;
        }
        // Two pointers, with zero meta state and buttons and a precision of 1 on both axes.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        maps.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void zoomStepsOneLevelAtATimeAboutTheCentreWithinItsBounds() {
        layer.setEnableSelection(true);
        layout();
        // The on-screen distance between two map coordinates at level 1, used as the reference for
        // scaling.
        float alphaWidth = screen(15, 47).x - screen(10, 47).x;
        RectF fitted = drawnBounds();
        maps.zoomIn();
        maps.zoomIn();
        // Two zoomIn calls from level 1 reach level 3.
        assertEquals(3, maps.getZoomLevel(), 0);
        assertEquals(3 * alphaWidth, screen(15, 47).x - screen(10, 47).x, 0.1);
        // The centre of the control stays where it was.
        RectF bounds = drawnBounds();
        // Zooming about the centre triples each offset from it: a fitted centre 10 pixels right of
        // the control's centre moves to 30 pixels right.
        assertEquals(SIZE / 2f + (fitted.centerX() - SIZE / 2f) * 3, bounds.centerX(), 0.1);
        assertEquals(SIZE / 2f + (fitted.centerY() - SIZE / 2f) * 3, bounds.centerY(), 0.1);
        maps.zoomOut();
        assertEquals(2, maps.getZoomLevel(), 0);
        // The items layer receives the same scale as the shape layer.
        assertEquals(2, maps.itemsLayer.scale, 0);

        // A tap still selects the shape under it.
        draw();
        // Even when zoomed, a tap maps back to the shape under the finger.
        tap(screen(14, 46));
        assertEquals(Collections.singletonList(maps.mapShapes.get(0)), maps.selectedMapShapes);

        // A maximum of 2 caps zoomIn at the current level.
        maps.setMaxZoom(2);
        maps.zoomIn();
        assertEquals(2, maps.getZoomLevel(), 0);
        maps.setZoomLevel(1.5f);
        assertEquals(1.5f, maps.shapeRenderingLayer.scale, 0);
        // Raising the minimum above the current 1.5 moves the scale up to 1.8 at once.
        maps.setMinZoom(1.8f);
        assertEquals(1.8f, maps.shapeRenderingLayer.scale, 0);
        // zoomOut cannot go below the minimum.
        maps.zoomOut();
        assertEquals(1.8f, maps.getZoomLevel(), 0);
    }

    @Test
    public void panAndDragMoveTheMapOnlyWhenPanningIsEnabled() {
        layout();
        PointF start = screen(12, 48);
        maps.pan(PanPosition.Left);
        // A pan step is a tenth of SIZE.
        assertEquals(start.x - SIZE / 10f, screen(12, 48).x, 0.01);
        assertEquals(start.y, screen(12, 48).y, 0.01);
        maps.pan(PanPosition.Down);
        assertEquals(start.y + SIZE / 10f, screen(12, 48).y, 0.01);

        PointF before = screen(12, 48);
        // A drag of (30, 20) is in DRAG mode during the move and shifts the map by exactly that
        // amount.
        touch(maps, MotionEvent.ACTION_DOWN, 100, 100);
        touch(maps, MotionEvent.ACTION_MOVE, 130, 120);
        assertEquals(MapLayer.DRAG, maps.shapeRenderingLayer.mode);
        touch(maps, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(MapLayer.NONE, maps.shapeRenderingLayer.mode);
        assertEquals(new PointF(before.x + 30, before.y + 20), screen(12, 48));

        // With panning disabled, neither the pan button nor the drag moves the map, and the mode
        // stays NONE.
        maps.setEnablePanning(false);
        maps.pan(PanPosition.Right);
        touch(maps, MotionEvent.ACTION_DOWN, 100, 100);
        touch(maps, MotionEvent.ACTION_MOVE, 130, 120);
        assertEquals(MapLayer.NONE, maps.shapeRenderingLayer.mode);
        touch(maps, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(new PointF(before.x + 30, before.y + 20), screen(12, 48));
    }

    @Test
    public void pinchZoomsWithinItsBoundsOnlyWhenZoomingIsEnabled() {
        layout();
        maps.setMaxZoom(3);
        pinch(40, 80);
        // A spread going from 40 to 80 doubles level 1 to level 2.
        assertEquals(2, maps.getZoomLevel(), 0.001);
        assertEquals(2, maps.shapeRenderingLayer.scale, 0.001);
        // Going from 40 to 400 would multiply the scale by 10, but it is capped at the maximum of
        // 3.
        pinch(40, 400);
        assertEquals(3, maps.getZoomLevel(), 0);
        maps.setEnableZooming(false);
        // With zooming disabled, the pinch leaves the level unchanged.
        pinch(80, 40);
        assertEquals(3, maps.getZoomLevel(), 0);
    }

    @Test
    public void navigateToBringsThePlaceToTheCentreAtTheFactor() {
        layout();
        // The place given as (49, 11) shows at screen(11, 49), the control's centre, at level 4.
        layer.navigateTo(49, 11, 4);
        assertEquals(4, maps.getZoomLevel(), 0);
        assertEquals(new PointF(SIZE / 2f, SIZE / 2f), screen(11, 49));
    }

    @Test
    public void aSubLayerLinesUpWithItsBaseInBothProjectionsAndSelectsOnItsOwn() {
        SubShapeFileLayer lakes = new SubShapeFileLayer();
        lakes.setUri("lakes.shp");
        lakes.getShapeSettings().setShapeFill(Color.BLUE);
        lakes.getShapeSettings().setSelectedShapeColor(Color.BLACK);
        lakes.setEnableSelection(true);
        SubShapeFileLayer points = new SubShapeFileLayer();
        points.setUri("mixed.shp");
        points.setEnableSelection(true);
        // Both sub-layers are drawn over the base layer and use its factor and offset.
        layer.setSubShapeFileLayer(Arrays.asList(lakes, points));
        layout();
        Bitmap bitmap = draw();
        RectF alpha = new RectF();
        maps.mapShapes.get(0).Shape.computeBounds(alpha, true);
        // The base shape's right edge matches the conversion of 15, the same conversion the
        // sub-layers use.
        assertEquals(layer.convertLatToPoint(new double[]{15, 45}, layer.factor)[0], alpha.right, 0.01);
        assertEquals(Color.BLUE, pixel(bitmap, screen(12, 47)));
        assertEquals(layer.getShapeSettings().getShapeFill(), pixel(bitmap, screen(14, 49)));
        // The lake's first point matches the base layer's conversion of (11, 46), so the two
        // layers line up.
        assertArrayEquals(layer.convertLatToPoint(new double[]{11, 46}, layer.factor), lakes.getMapShapes().get(0).points[0], 0.01f);

        // The tap selects only the lake shape, not the base shape beneath it, and the selected
        // lake draws black.
        tap(screen(12, 47));
        assertEquals(Collections.singletonList(lakes.getMapShapes().get(0)), maps.selectedMapShapes);
        assertEquals(Color.BLACK, pixel(draw(), screen(12, 47)));

        // After switching projection and refreshing, the lake still matches the base conversion,
        // and that conversion gives a positive y.
        maps.setOSMType(false);
        maps.Refresh();
        assertArrayEquals(layer.convertLatToPoint(new double[]{11, 46}, layer.factor), lakes.getMapShapes().get(0).points[0], 0.01f);
        assertTrue(layer.convertLatToPoint(new double[]{11, 46}, layer.factor)[1] > 0);
    }
}
