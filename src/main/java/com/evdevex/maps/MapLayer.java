/*
 * Draws the map's shapes and turns taps into selections. Each onDraw builds a scaled Path for
 * every shape in the SfMaps lists. All shapes are filled and stroked, selectable shapes get
 * hit-test Regions in their list order, and selected shapes are filled again in their selection
 * colour, with a tooltip while a finger is down. selectShape matches touches against the Regions
 * from the latest draw, toggles the hit shape in selectedMapShapes and redraws.
 */
package com.evdevex.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class MapLayer extends View {
	/**
	 * Holds every shape list read here; drawing and selection do nothing while it is null.
	 */
	SfMaps maps;
	public boolean isselected;
	int selectedPointX, selectedPointY;
	CustomTooltip customTooltip = new CustomTooltip(); // for tooltip
	static boolean isLoaded = false;
	/**
	 * Selection runs only in NONE; in ZOOM the outline pass and the hit Regions are skipped.
	 */
	int mode = NONE;
	Paint paint = new Paint();
	// Navigation section
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	// Zooming Section
	float scale = 1f;
	/**
	 * Canvas offset for map drawing; touches are shifted back by it before hit-testing.
	 */
	PointF translatePoint = new PointF(0f, 0f);
	/**
	 * Rebuilt on each draw. Index i matches selectedLayerMapShapes when selection is on and
	 * selectedSubLayerMapShapes when it is off, since only one of the two loops adds Regions.
	 */
	List<Region> regions = new ArrayList<Region>();

	public MapLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapLayer(Context context) {
		super(context);
		isLoaded = false;
		// Called for every touch action; returning false lets onTouchEvent run afterwards.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				selectShape(event);
				return false;
			}
		});
	}

	/**
	 * A press at (120, 300) anchors the tooltip at (120, 250) and shows it; ACTION_UP hides it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int e_x = (int) event.getX();
		int e_y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.selectedPointX = e_x;
			this.selectedPointY = e_y - 50;
			this.isselected = true;
			this.invalidate();
			break;

		case MotionEvent.ACTION_UP:
			this.isselected = false;
			this.invalidate();
			break;
		}
		// Returning false leaves the rest of the gesture to the ZoomLayout underneath, which clears
		// isselected when the finger lifts.
		return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		regions.clear();
		super.onDraw(canvas);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		// From here on, shape coordinates are multiplied by scale and offset by translatePoint.
		canvas.translate(translatePoint.x, translatePoint.y);
		paint.setStrokeWidth(1f / scale);
		if (maps != null) {
			for (int mapShapeIndex = 0; mapShapeIndex < this.maps.mapShapes.size(); mapShapeIndex++) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(maps.mapShapes.get(mapShapeIndex).FillColor);
				MapShape shape = maps.mapShapes.get(mapShapeIndex);
				Path mapPath = new Path();
				for (int i = 0; i < shape.points.length; i++) {
					// Where ShapeFileLayer.contains finds i in shape.parts, a new sub-path starts;
					// otherwise the current one continues. At scale 2 a point (10, 20) lands at
					// (20, 40).
					if (ShapeFileLayer.contains(shape.parts, i))
						mapPath.moveTo(shape.points[i][0] * scale,
								shape.points[i][1] * scale);
					else
						mapPath.lineTo(shape.points[i][0] * scale,
								shape.points[i][1] * scale);
				}
				mapPath.close();
				maps.mapShapes.get(mapShapeIndex).Shape = mapPath;
				canvas.drawPath(mapPath, paint);
				// Outlines are drawn only for non-zero thickness and outside ZOOM, using the
				// shape's own unscaled thickness.
				if (maps.mapShapes.get(mapShapeIndex).StrokeThickness != 0) {
					if (mode != ZOOM) {
						paint.setColor(maps.mapShapes.get(mapShapeIndex).StrokeColor);
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth((float) maps.mapShapes
								.get(mapShapeIndex).StrokeThickness);
						canvas.drawPath(mapPath, paint);
					}
				}
			}
			for (int mapShapeIndex = 0; mapShapeIndex < this.maps.selectedLayerMapShapes
					.size(); mapShapeIndex++) {
				MapShape shape = maps.selectedLayerMapShapes.get(mapShapeIndex);
				Path mapPath = new Path();
				for (int i = 0; i < shape.points.length; i++) {

					if (ShapeFileLayer.contains(shape.parts, i))
						mapPath.moveTo(shape.points[i][0] * scale,
								shape.points[i][1] * scale);
					else
						mapPath.lineTo(shape.points[i][0] * scale,
								shape.points[i][1] * scale);
				}
				mapPath.close();
				shape.Shape = mapPath;
				if (maps.enableSelection && mode != ZOOM) {
					RectF r = new RectF();
					mapPath.computeBounds(r, true);
					// The Region is the path's area clipped to its bounds, with the bounds
					// truncated to whole pixels.
					Region region = new Region();
					region.setPath(
							mapPath,
							new Region((int) r.left, (int) r.top,
									(int) r.right, (int) r.bottom));
					regions.add(region);
				}
			}

			// Sub-layer shapes become hit targets only when base-layer selection is off.
			for (int mapShapeIndex = 0; mapShapeIndex < this.maps.selectedSubLayerMapShapes
					.size(); mapShapeIndex++) {
				MapShape shape = maps.selectedSubLayerMapShapes
						.get(mapShapeIndex);
				Path mapPath = new Path();

				for (int i = 0; i < shape.points.length; i++) {

					if (ShapeFileLayer.contains(shape.parts, i))
						mapPath.moveTo(shape.points[i][0] * scale,
								shape.points[i][1] * scale);
					else
						mapPath.lineTo(shape.points[i][0] * scale,
								shape.points[i][1] * scale);
				}
				mapPath.close();
				shape.Shape = mapPath;

				if (!maps.enableSelection && mode != ZOOM) {
					RectF r = new RectF();
					mapPath.computeBounds(r, true);
					Region region = new Region();
					region.setPath(
							mapPath,
							new Region((int) r.left, (int) r.top,
									(int) r.right, (int) r.bottom));
					regions.add(region);
				}
			}

			
			// Selected shapes are filled again in their SelectionColor above the base fill.
			for (int mapShapeIndex = 0; mapShapeIndex < this.maps.selectedMapShapes
					.size(); mapShapeIndex++) {

				paint.setStyle(Paint.Style.FILL);
				MapShape shape = maps.selectedMapShapes.get(mapShapeIndex);
				Path mapPath = new Path();

				for (int i = 0; i < shape.points.length; i++) {
					if (ShapeFileLayer.contains(shape.parts, i))
						mapPath.moveTo(shape.points[i][0] * scale,
								shape.points[i][1] * scale);
					else
						mapPath.lineTo(shape.points[i][0] * scale,
								shape.points[i][1] * scale);
				}
				mapPath.close();
				paint.setColor(maps.selectedMapShapes.get(mapShapeIndex).SelectionColor);
				canvas.drawPath(mapPath, paint);
				
				// Each selected shape draws a tooltip at the same anchor while isselected holds.
				// The text is ShapeValue joined onto an empty string, so a null value gives the
				// text null.
				if (maps.getShowTooltip() && this.isselected) {
					PointF point = new PointF(selectedPointX, selectedPointY);
					String tooltiptext = ""
							+ maps.selectedMapShapes.get(mapShapeIndex).ShapeValue;
					Object obj = maps.selectedMapShapes.get(mapShapeIndex).Data;
					// The point is on the screen, so the tooltip is drawn without the map's
					// translation.
					canvas.translate(-translatePoint.x, -translatePoint.y);
					// A listener replaces the default tooltip and gets the shape's Data rather
					// than text.
					if (maps.tooltipDrawingListener != null) {
						this.maps.TooltipDrawing(point, canvas, obj);
					} else {
						customTooltip.height = this.getHeight();
						customTooltip.width = this.getWidth();
						customTooltip.DrawTooltip(canvas, point, tooltiptext);
					}
					// Restores map space for the next selected shape.
					canvas.translate(translatePoint.x, translatePoint.y);
				}
			}
		}
	}

	/**
	 * Acts only in NONE mode. The first Region holding the touch picks the shape at the same
	 * index. An unselected shape is added, after the others are cleared in Single mode, and
	 * reported through the first layer's ShapeSelected. A shape that is already selected is
	 * removed with no callback. With selection off, the same steps run on
	 * selectedSubLayerMapShapes using the first sub-layer that has selection on.
	 */
	void selectShape(MotionEvent evt) {

		if (mode == NONE) {
			if (maps != null && maps.enableSelection) {
				
				for (int regionIndex = 0; regionIndex < regions.size(); regionIndex++) {
					Region r = regions.get(regionIndex);
					// A tap at (200, 150) with offset (50, 30) is tested at (150, 120).
					if (r.contains(
							(int) (evt.getX() - translatePoint.x),
							(int) (evt.getY() - translatePoint.y))) {
						MapShape shape = maps.selectedLayerMapShapes
								.get(regionIndex);

						if (!maps.selectedMapShapes.contains(shape)) {
							if (maps.getLayers().get(0).getSelectionMode() == SelectionMode.Single)
								maps.selectedMapShapes.clear();
							maps.selectedMapShapes.add(shape);
							maps.getLayers().get(0)
									.ShapeSelected(shape.Data);
						} else {

							maps.selectedMapShapes.remove(shape);

						}
						
						this.invalidate();
						// Only the first matching Region counts.
						break;
					}
				}
			}

			if (maps != null && !maps.enableSelection) {
				for (SubShapeFileLayer subLayer : maps.getLayers().get(0).getSubShapeFileLayers()) {
					if (subLayer.isEnableSelection()) {
						// The regions hold the shapes of every sub-layer with selection on, so they
						// are searched once, with the first such sub-layer's selection mode.
						for (int regionIndex = 0; regionIndex < regions.size(); regionIndex++) {
							Region r = regions.get(regionIndex);
							if (r.contains(
									(int) (evt.getX() - translatePoint.x),
									(int) (evt.getY() - translatePoint.y))) {

								MapShape shape = maps.selectedSubLayerMapShapes
										.get(regionIndex);

								if (!maps.selectedMapShapes.contains(shape)) {
									if (subLayer.getSelectionMode() == SelectionMode.Single)
										maps.selectedMapShapes.clear();
									maps.selectedMapShapes.add(shape);
									maps.getLayers().get(0).ShapeSelected(shape.Data);
								} else {
									maps.selectedMapShapes.remove(shape);
								}

								this.invalidate();
								break;
							}
						}
						break;
					}
				}
			}

		}

	}
}
