/*
 * Builds a 320 by 320 map control over regions.shp for Robolectric tests with native graphics, so
 * the bitmaps drawn here hold real pixels. Each test gets a new map and layer from createMap. A
 * test may change the layer's settings or bind the data, then calls layout before drawing or
 * touching the map. toScreen repeats the rendering layer's scale and translation, so screen and
 * drawnBounds find pixels and touch points from map coordinates instead of fixed numbers.
 */
package com.evdevex.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A 320 x 320 map of example/assets/regions.shp (Alpha, Beta on top; Gamma's two islands and
 * the Delta triangle below), with helpers to lay it out, draw it and touch it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MapTestSupport {
    /**
     * Measure, layout and the bitmap all use this size, so view coordinates and bitmap pixels
     * match one to one.
     */
    static final int SIZE = 320;
    /**
     * The entries are in the same order as the shapes, and their names are the values that
     * bindData joins on; pop supplies both the shape value and the colour value.
     */
    static final String DATA = "[{\"name\":\"Alpha\",\"pop\":120},{\"name\":\"Beta\",\"pop\":45},"
            + "{\"name\":\"Gamma\",\"pop\":80},{\"name\":\"Delta\",\"pop\":15}]";
    SfMaps maps;
    ShapeFileLayer layer;

    @Before
    public void createMap() {
        // Runs before each test, so no selection, listener or setting carries over from one test
        // to the next.
        maps = new SfMaps(RuntimeEnvironment.getApplication());
        layer = new ShapeFileLayer();
        layer.setUri("regions.shp");
        maps.getLayers().add(layer);
    }

    void bindData() throws Exception {
        // Joins the dbf NAME column to each JSON entry's "name" key; bound shapes take pop as
        // their value and as the input to their colour mapping.
        layer.setShapeIdTableField("NAME");
        layer.setShapeIdPath("name");
        layer.setDataSource(new JSONArray(DATA));
        layer.getShapeSettings().setShapeValuePath("pop");
        layer.getShapeSettings().setShapeColorValuePath("pop");
    }

    void layout() {
        // EXACTLY specs force the measured size to SIZE whatever the control would ask for, so the
        // fit to the view is always computed for 320 px.
        maps.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        maps.layout(0, 0, SIZE, SIZE);
    }

    Bitmap draw() {
        // Drawing into a fresh ARGB_8888 bitmap needs no window, and any pixel the map leaves
        // untouched stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        maps.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int pixel(Bitmap bitmap, PointF point) {
        // The casts truncate the fraction, so 12.9 reads pixel 12; a point outside the bitmap
        // makes getPixel throw IllegalArgumentException.
        return bitmap.getPixel((int) point.x, (int) point.y);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all zero. The event goes back to the pool after
        // dispatch, so the view must not keep it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(PointF point) {
        // A tap is a down followed by an up at the same place, with no move between them.
        touch(maps, MotionEvent.ACTION_DOWN, point.x, point.y);
        touch(maps, MotionEvent.ACTION_UP, point.x, point.y);
    }

    /** Where the map shows a map-coordinate point, given the view's scale and translation. */
    PointF toScreen(float[] point) {
        MapLayer view = maps.shapeRenderingLayer;
        // For example, with scale 2 and translation (10, 5), the map point (3, 4) lands at
        // (3*2+10, 4*2+5) = (16, 13).
        return new PointF(point[0] * view.scale + view.translatePoint.x, point[1] * view.scale + view.translatePoint.y);
    }

    /** Where the map shows a longitude and latitude. */
    PointF screen(double longitude, double latitude) {
        // Projects through the layer's own conversion and factor, so the result follows whichever
        // projection the map is set to use.
        return toScreen(layer.convertLatToPoint(new double[]{longitude, latitude}, layer.factor));
    }

    /** The screen bounds of every shape drawn. */
    RectF drawnBounds() {
        // Stays null until the first point is seen, so a map with no points returns null. Seeding
        // the rectangle with the first point keeps (0, 0) from being joined into the bounds.
        RectF bounds = null;
        for (MapShape shape : maps.mapShapes) {
            for (float[] point : shape.points) {
                PointF p = toScreen(point);
                if (bounds == null)
                    bounds = new RectF(p.x, p.y, p.x, p.y);
                bounds.union(p.x, p.y);
            }
        }
        return bounds;
    }
}
