/*
 * A map view that gathers shapes, markers, bubbles, legends and items from its ShapeFileLayers and
 * their sub-layers into shared lists that its child views read when drawing. Construction inflates
 * the layout and adds a ZoomLayout holding the shape layer, then the shape layer itself, an
 * element layer and a legend layer. Each size change records the new size and calls Refresh, which
 * regenerates every layer and invalidates the children. The zoom and pan setters write through to
 * the ZoomLayout. The static DENSITY and applicationContext are shared by all instances and hold
 * the last constructed instance's values.
 */
package com.evdevex.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SfMaps extends FrameLayout {

	private MapsAdapter adapter;
	Size ControlSize;

	List<Bubble> mapBubbles = new ArrayList<Bubble>();
	List<MapShape> mapShapes = new ArrayList<MapShape>();
	List<Legend> mapLegends = new ArrayList<Legend>();
	List<MapMarker> mapMarkers = new ArrayList<MapMarker>();
	List<MapItem> mapItems = new ArrayList<MapItem>();
	/**
	 * Shapes the user has picked; MapLayer fills them in their selection colour, and Refresh
	 * leaves this list as it is.
	 */
	List<MapShape> selectedMapShapes = new ArrayList<MapShape>();
	/**
	 * Shapes hit-tested when enableSelection is true; MapLayer builds its Regions in this list's
	 * order.
	 */
	List<MapShape> selectedLayerMapShapes = new ArrayList<MapShape>();
	/**
	 * Shapes of sub-layers with selection on, hit-tested when enableSelection is false.
	 */
	List<MapShape> selectedSubLayerMapShapes = new ArrayList<MapShape>();
	/**
	 * Taken from the last layer Refresh processes; it chooses between base-layer and sub-layer
	 * selection.
	 */
	boolean enableSelection;
	boolean enableSubLayerSelection;
	PointF translatePoint = new PointF(0f, 0f);
	/**
	 * Display density, set by init and -1 until the first instance is built; legend and marker
	 * text scale by DENSITY / 1.5.
	 */
	static float DENSITY = -1.0f;
	/** The application context, which reads the same assets and outlives each activity. */
	static Context applicationContext;

	// Layers
	MapLayer shapeRenderingLayer;
	private List<ShapeFileLayer> layers = new ArrayList<ShapeFileLayer>();

	// Legends Renderer
	MapLegendRenderer legendRenderer;

	// Zooming and Panning layer
	ZoomLayout zoomLayout;
	private boolean isOSMType = true;
	private float minZoom = 1f;
	private float maxZoom = 100f;
	boolean enableZooming = true;
	boolean enablePanning = true;
	 /**
	  * The level last asked for; the level shown is the ZoomLayout's scale.
	  */
	 private float zoomLevel = 1f;
	boolean mShowTooltip = false;

	public SfMaps(Context context) {
		super(context);
		SfMaps.applicationContext = context.getApplicationContext();
		this.init();
	}

	public SfMaps(Context context, AttributeSet attrs) {
		super(context, attrs);
		SfMaps.applicationContext = context.getApplicationContext();
		this.init();
	}

	public SfMaps(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		SfMaps.applicationContext = context.getApplicationContext();
		this.init();
	}

	public void setAdapter(MapsAdapter adapter) {
		this.adapter = adapter;
	}

	public MapsAdapter getAdapter() {

		return adapter;
	}

	public List<ShapeFileLayer> getLayers() {

		return this.layers;
	}

	public void setLayers(List<ShapeFileLayer> layers) {

		this.layers = layers;
	}

	public float getMinZoom() {

		return minZoom;
	}

	/**
	 * Raising the minimum above the level shown zooms there first: at level 1, setMinZoom(3) zooms
	 * to 3. Lowering it leaves the level alone.
	 */
	public void setMinZoom(float minZoom) {
		this.minZoom = minZoom;
		if (zoomLayout != null) {
			if (minZoom > getZoomLevel())
				{
				zoomLevel = minZoom;
				zoomLayout.zoom(minZoom);
				}
			zoomLayout.minScale = minZoom;
		}
	}

	public float getMaxZoom() {

		return maxZoom;
	}

	/**
	 * Only the bound changes; the current level is not clamped.
	 */
	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
		if (zoomLayout != null)
			zoomLayout.maxScale = maxZoom;
	}

	public boolean isEnableZooming() {

		return enableZooming;
	}

	public void setEnableZooming(boolean enableZooming) {
		this.enableZooming = enableZooming;
		if (zoomLayout != null)
			zoomLayout.enableZoom = enableZooming;
	}

	public boolean isEnablePanning() {
		return enablePanning;
	}


    /**
	 *  Sets the state of panning upon zooming for shapeLayer.
	 * @param enablePanning Boolean value specifies the state of panning. If it is false, then it will disable panning (maps can't be dragged), otherwise, maps can be dragged.
	 *   <br><b>Default value :</b>true.
     */
	public void setEnablePanning(boolean enablePanning) {
		this.enablePanning = enablePanning;
		if (zoomLayout != null)
			zoomLayout.enablePan = enablePanning;
	}

	/**
	 * Sets zoom level to the maps component.

	 * <br><b>Default value :</b>1.
	 */
	public void setZoomLevel(float zoomLevel) {
		 this.zoomLevel = zoomLevel;
		 zoom(zoomLevel);
	}

	/**
	 * Every constructor runs init, which sets zoomLayout, so the ZoomLayout's scale is what is
	 * returned.
	 */
	public float getZoomLevel() {
		return zoomLayout != null ? zoomLayout.saveScale : zoomLevel;
	}

	public void setOSMType(boolean isOSMType) {

		this.isOSMType = isOSMType;
	}

	public boolean getOSMType() {

		return isOSMType;
	}

	/**
	 * The order of the children sets the drawing order, since a FrameLayout draws later children
	 * above earlier ones: the legend ends on top, then the items, then the shapes, then the
	 * ZoomLayout.
	 */
	private final void init() {

		DENSITY = this.getContext().getResources()
				.getDisplayMetrics().density;
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_maps, this, true);

		shapeRenderingLayer = new MapLayer(this.getContext());
		itemsLayer = new MapElementsRenderer(this.getContext());

		zoomLayout = new ZoomLayout(this.getContext(), shapeRenderingLayer);
		this.addView(zoomLayout);

		zoomLayout.minScale = this.getMinZoom();
		zoomLayout.maxScale = this.getMaxZoom();
		zoomLayout.saveScale = this.getZoomLevel();
		zoomLayout.mapLayer = shapeRenderingLayer;
		
		legendRenderer = new MapLegendRenderer(this.getContext());
		this.addView(shapeRenderingLayer);
		this.addView(itemsLayer);
		this.addView(legendRenderer);

	}
	
	
	public void zoom(float zoomlevel)
	{
		if (zoomLayout != null)
			zoomLayout.zoom(zoomlevel);
	}
	

	public void zoomIn() {
		 float zoomlevel = this.getZoomLevel();
		if (zoomLayout != null){
			// Zooms to one level above the level shown.
			zoomlevel = zoomlevel + 1;
			zoomLayout.zoomIn(zoomlevel);
		}
	}

	/**
	 * Unlike zoomIn, this passes the level shown unchanged to ZoomLayout.zoomOut.
	 */
	public void zoomOut() {
		float zoomlevel = this.getZoomLevel();
		if (zoomLayout != null)
			zoomLayout.zoomOut(zoomlevel);
	}

	public void pan(PanPosition position) {
		if (zoomLayout != null)
			zoomLayout.pan(position);
	}

	MapElementsRenderer itemsLayer;

	/**
	 * Rebuilds all shared lists from the layers. The lists are cleared either way, but nothing is
	 * regenerated or redrawn unless there is a shape layer and at least one layer.
	 */
	public void Refresh() {
		mapShapes.clear();
		mapBubbles.clear();
		mapMarkers.clear();
		mapLegends.clear();
		mapItems.clear();
		selectedLayerMapShapes.clear();
		selectedSubLayerMapShapes.clear();
		if (shapeRenderingLayer != null && this.getLayers().size() > 0) {

			translatePoint = new PointF();
			for (int layerIndex = 0; layerIndex < this.getLayers().size(); layerIndex++) {
				ShapeFileLayer layer = this.getLayers()
						.get(layerIndex);
				// Each layer gets its back-references before GeneratePath, GenerateMarkers and
				// RenderMapElements, and its shapes are read only after those calls.
				layer.maps = this;
				layer.ControlSize = ControlSize;
				layer.mapLayer = shapeRenderingLayer;
				layer.zoomLayout = zoomLayout;
				layer.isOSMType = isOSMType;
				layer.GeneratePath();
				layer.GenerateMarkers();
				layer.RenderMapElements();
				// These two values are overwritten for each layer, so the last layer's values win.
				enableSelection = layer.isEnableSelection();
				translatePoint = layer.translatePoint;
				mapShapes.addAll(layer.getMapShapes());
				selectedLayerMapShapes.addAll(layer.getMapShapes());
				mapMarkers.addAll(layer.getMarkers());
				mapBubbles.addAll(layer.bubbles);
				mapLegends.addAll(layer.legends);
				mapItems.addAll(layer.mapItems);
				
				for (int subLayerIndex = 0; subLayerIndex < layer.getSubShapeFileLayers().size(); subLayerIndex++) {
					SubShapeFileLayer subShapeFileLayer = layer.getSubShapeFileLayers().get(subLayerIndex);
					subShapeFileLayer.baseLayer = layer;
					subShapeFileLayer.maps = this;
					subShapeFileLayer.ControlSize = ControlSize;
					subShapeFileLayer.isOSMType = isOSMType;
					enableSubLayerSelection = subShapeFileLayer.isEnableSelection();
					subShapeFileLayer.GeneratePath();
					subShapeFileLayer.GenerateMarkers();
					subShapeFileLayer.RenderMapElements();
					// Every sub-layer's shapes are drawn, but only sub-layers with selection on
					// add hit targets.
					if(enableSubLayerSelection)
					selectedSubLayerMapShapes.addAll(subShapeFileLayer.getMapShapes());
					mapShapes.addAll(subShapeFileLayer.getMapShapes());
					mapMarkers.addAll(subShapeFileLayer.getMarkers());
					mapBubbles.addAll(subShapeFileLayer.bubbles);
					mapLegends.addAll(subShapeFileLayer.legends);
					mapItems.addAll(subShapeFileLayer.mapItems);
					
				}
			}

			shapeRenderingLayer.maps = this;
			itemsLayer.maps = this;
			legendRenderer.maps = this;

			// ZoomLayout takes the last layer's translation as its base before its matrix is set.
			zoomLayout.itemsLayer = itemsLayer;
			zoomLayout.baseTranslatePoint = translatePoint;
			shapeRenderingLayer.invalidate();
			legendRenderer.invalidate();
			itemsLayer.invalidate();
			zoomLayout.setLayoutMatrix();
		}
	}

	public void ClearSelection() {

		// Only base-layer selection is cleared here; with enableSelection false this does nothing.
		if (enableSelection) {
			selectedMapShapes.clear();
			shapeRenderingLayer.invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// Every resize regenerates all layers for the new size.
		ControlSize = new Size(0, 0, w, h);
		this.Refresh();
		super.onSizeChanged(w, h, oldw, oldh);

	}
	
	TooltipDrawingListener tooltipDrawingListener;
	
	public void setTooltipDrawingListener(TooltipDrawingListener tooltipDrawingListener) {
		this.tooltipDrawingListener = tooltipDrawingListener;
	}

	public interface TooltipDrawingListener {
		void TooltipDrawing(PointF point, Canvas canvas, Object Obj);
	}
	
	/**
	 * Forwards to the listener when one is set; MapLayer checks for the listener first and
	 * otherwise draws its own tooltip.
	 */
	void TooltipDrawing(PointF point, Canvas canvas, Object Obj){
		if(tooltipDrawingListener != null){ 
			tooltipDrawingListener.TooltipDrawing(point, canvas, Obj);
		}
		
	}
	public boolean getShowTooltip() {

		return mShowTooltip;
	}

	public void setShowTooltip(boolean showtip) {

		this.mShowTooltip = showtip;
	}

}
