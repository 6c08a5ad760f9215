/*
 * Draws a map's markers, bubbles and item labels, and turns a touch near a marker into a selection
 * on the first layer. On each draw the canvas is shifted by translatePoint and each stored
 * position is multiplied by scale, so these fields and maps must be set before a redraw. When maps
 * has an adapter, markers are shown as child views at their scaled positions instead of being
 * drawn.
 */
package com.evdevex.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * class used by the sfmaps
 */
class MapElementsRenderer extends FrameLayout {

    public MapElementsRenderer(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; clearing the flag lets the drawing below run.
        setWillNotDraw(false);
    }

    public MapElementsRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MapElementsRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    Paint paint = new Paint();
    SfMaps maps;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (maps != null) {

            canvas.translate(translatePoint.x, translatePoint.y);
            for (int i = 0; i < maps.mapMarkers.size(); i++) {
                MapMarker marker = (maps.mapMarkers.get(i));
                // Marker positions are in unscaled map units. The canvas translation supplies the
                // offset, so only scale is applied here.
                PointF position = new PointF(((float) marker.Position.X) * scale, ((float) marker.Position.Y) * scale);
                if (maps.getAdapter() != null) {
                    if (marker.customView == null) {
                        // The adapter is asked only while the marker has no view, and the returned
                        // view is kept on the marker for later draws.
                        marker.customView = maps.getAdapter().getMarkerView(marker, position);
                    }
                    if (marker.customView != null) {
                        // The view is added once; it keeps its place among the children.
                        if (marker.customView.getParent() != this)
                            this.addView(marker.customView);
                        marker.customView.setX(position.x);
                        marker.customView.setY(position.y);
                    }
                    // With an adapter set, a marker is never drawn here, even when no view comes
                    // back.
                    continue;
                }
                marker.DrawMarker(position, canvas);
            }

            for (int i = 0; i < maps.mapBubbles.size(); i++) {
                Bubble mapBubble = maps.mapBubbles.get(i);
                paint.setColor(mapBubble.Fill);
                paint.setAlpha((int) (255 * mapBubble.alpha));
                // The center scales with the map, but the radius is scaled by screen density only.
                canvas.drawCircle(mapBubble.mPosition.x * scale, mapBubble.mPosition.y * scale, (float) mapBubble.mRadius * SfMaps.DENSITY, paint);
            }

            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            paint.setStrokeWidth(20);
            // paint is recreated at the start of each onDraw, so the text size is the default
            // times density on every draw rather than growing.
            paint.setTextSize(paint.getTextSize() * SfMaps.DENSITY);
            float imageRatio = SfMaps.DENSITY;
            for (int m = 0; m < maps.mapItems.size(); m++) {
                MapItem dataPoint = maps.mapItems.get(m);
                // Labels are offset 10 density pixels left of and 5 below the item's point.
                canvas.drawText(dataPoint.mLabel, dataPoint.mPosition.x * scale - 10 * imageRatio, dataPoint.mPosition.y * scale + 5 * imageRatio, paint);
            }
        }

        // Each call replaces the previous listener, so only one is active.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (maps.mapMarkers.size() > 0) {
                            for (int n = 0; n < maps.mapMarkers.size(); n++) {
                                MapMarker marker = (maps.mapMarkers.get(n));
                                // Unlike drawing, the hit test adds translatePoint by hand,
                                // because touch coordinates are in view space.
                                PointF position = new PointF(((float) marker.Position.X) * scale + translatePoint.x, ((float) marker.Position.Y) * scale + translatePoint.y);
                                // A touch counts as a hit within 30 pixels of the marker on each
                                // axis. Every marker hit calls the first layer.
                                if (((position.x - 30) < event.getX()) && ((position.x + 30) > event.getX()) && ((position.y - 30) < event.getY()) && ((position.y + 30) > event.getY())) {
                                    ShapeFileLayer layer = maps.getLayers().get(0);
                                    layer.MarkerSelected(marker);
                                }
                            }
                        }
                        break;
                }
                // Returning false lets the view's own onTouchEvent handle the event as well.
                return false;
            }
        });
    }


    PointF translatePoint = new PointF(0, 0);
    float scale = 1f;
}
