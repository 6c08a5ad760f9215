package com.evdevex.maps;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lies under the map's drawing layers and takes the touches they decline: a one-finger drag pans
 * and a pinch zooms. It owns the view transform that mapLayer and itemsLayer draw with: a map point
 * p, which already carries the fitted offset, shows at (p - centre) * saveScale + centre + panOffset.
 */
class ZoomLayout extends FrameLayout {
    float saveScale = 1f;
    float minScale = 1f;
    float maxScale = 100f;
    boolean enableZoom = true;
    boolean enablePan = true;
    MapLayer mapLayer;
    MapElementsRenderer itemsLayer;
    /** The fitted offset of the map, which its points already carry. */
    PointF baseTranslatePoint = new PointF();
    /** Screen offset of the view from the zoom about the control's centre. */
    PointF panOffset = new PointF();
    private PointF lastTouch = new PointF();
    private float startSpacing;
    private float startScale;

    ZoomLayout(Context context, MapLayer mapLayer) {
        super(context);
        this.mapLayer = mapLayer;
    }

    void zoom(float level) {
        zoomAt(level, centreX(), centreY());
    }

    /** Zooms to the given level, one above the current one when called by SfMaps.zoomIn. */
    void zoomIn(float level) {
        zoom(level);
    }

    /** Zooms to one level below the given (current) level. */
    void zoomOut(float level) {
        zoom(level - 1);
    }

    void pan(PanPosition position) {
        if (!enablePan)
            return;
        // A step is a tenth of the control's width or height.
        float stepX = centreX() / 5f;
        float stepY = centreY() / 5f;
        switch (position) {
            case Left: panOffset.x -= stepX; break;
            case Right: panOffset.x += stepX; break;
            case Up: panOffset.y -= stepY; break;
            case Down: panOffset.y += stepY; break;
        }
        setLayoutMatrix();
    }

    /** Brings the map point (x, y) to the centre of the control at the given scale. */
    void centreOn(float x, float y, float scale) {
        saveScale = Math.min(Math.max(scale, minScale), maxScale);
        panOffset.set((centreX() - x) * saveScale, (centreY() - y) * saveScale);
        setLayoutMatrix();
    }

    /** Zooms to the level, within minScale and maxScale, keeping the point (focusX, focusY) still. */
    private void zoomAt(float level, float focusX, float focusY) {
        float scale = Math.min(Math.max(level, minScale), maxScale);
        float ratio = scale / saveScale;
        panOffset.set(focusX - centreX() - (focusX - centreX() - panOffset.x) * ratio,
                focusY - centreY() - (focusY - centreY() - panOffset.y) * ratio);
        saveScale = scale;
        setLayoutMatrix();
    }

    /**
     * Folds the transform into one translate: (p - c) * s + c + pan equals p * s + c * (1 - s) +
     * pan. With c 200, s 2 and no pan the translate is -200, and p 300 shows at 400. A new PointF
     * each call, so a layer still holding the old one keeps its values.
     */
    void setLayoutMatrix() {
        PointF translate = new PointF(centreX() * (1 - saveScale) + panOffset.x,
                centreY() * (1 - saveScale) + panOffset.y);
        mapLayer.scale = saveScale;
        mapLayer.translatePoint = translate;
        mapLayer.invalidate();
        if (itemsLayer != null) {
            itemsLayer.scale = saveScale;
            itemsLayer.translatePoint = translate;
            itemsLayer.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded even with panning off, so that a later drag starts from the touch
                // point.
                lastTouch.set(event.getX(), event.getY());
                if (enablePan)
                    mapLayer.mode = MapLayer.DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Cleared first so that a second finger always ends a drag, even with zooming off.
                mapLayer.mode = MapLayer.NONE;
                if (enableZoom) {
                    startSpacing = spacing(event);
                    startScale = saveScale;
                    mapLayer.mode = MapLayer.ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mapLayer.mode == MapLayer.ZOOM && event.getPointerCount() > 1) {
                    // Scales from the scale at the second finger's landing, not the current one,
                    // so the zoom does not compound between moves. Fingers going from 40 to 80
                    // pixels apart from scale 1 give 2.
                    zoomAt(startScale * spacing(event) / startSpacing,
                            (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                } else if (mapLayer.mode == MapLayer.DRAG) {
                    panOffset.offset(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    // Moved on with each event so that each move adds only its own delta.
                    lastTouch.set(event.getX(), event.getY());
                    setLayoutMatrix();
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the gesture; the finger left down then neither pans nor
            // zooms until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mapLayer.mode = MapLayer.NONE;
                mapLayer.isselected = false;
                // Redrawn so that the outlines and hit regions skipped while zooming come back and
                // the tooltip goes with the lifted finger.
                mapLayer.invalidate();
                break;
        }
        // Every event is consumed, as the view only receives the rest of a gesture after taking
        // its ACTION_DOWN.
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    // The parent's size is known in its onSizeChanged, where Refresh runs, before this view is laid out.
    private float centreX() {
        return ((View) getParent()).getWidth() / 2f;
    }

    private float centreY() {
        return ((View) getParent()).getHeight() / 2f;
    }
}
