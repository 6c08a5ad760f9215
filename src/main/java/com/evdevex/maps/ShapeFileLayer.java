/*
 * Turns the records of a shapefile into on-screen Android Paths and binds an external data source
 * to them, so that each shape gets fill colours, labels, bubbles and legend entries. The calls run
 * in a set order: setUri creates the shape and DBF readers, then GeneratePath projects every
 * record point through convertLatToPoint using factor and translatePoint, then RenderMapElements
 * matches data items to shapes by DBF row position and computes centroids for bubbles and labels.
 * Projection is either normalised Mercator (isOSMType) or a plain scale with Y flipped. A base
 * layer works out factor and translatePoint itself, while a non-base layer takes them from
 * baseLayer so both overlay exactly. Selection state lives in the shared SfMaps instance, and
 * registered listeners hear about marker and shape selections.
 */
package com.evdevex.maps;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShapeFileLayer {

    /**
     * Name of the DBF column whose values identify each shape; GetShapeData matches it by exact,
     * case-sensitive name.
     */
    private String shapeIdTableField;
    /**
     * Either a JSONArray or any Iterable; RenderMapElements casts every other non-null value to
     * Iterable, so other types fail with ClassCastException.
     */
    private Object dataSource;
    private ShapeFileReader reader;
    private DBFFileReader dbfFileReader;
    /**
     * JSON key or public field name read from each data item, whose value must equal a trimmed DBF
     * id string to bind that item to a shape.
     */
    private String shapeIdPath;
    /**
     * Null until GeneratePath runs and rebuilt on each call; entry k comes from reader record k,
     * which parseObject pairs with DBF row k.
     */
    private ArrayList<MapShape> mapShapes;
    private boolean showItems;
    private boolean enableSelection;
    /**
     * In Single mode SelectShape drops earlier selections before adding a new one.
     */
    SelectionMode selectionMode = SelectionMode.Single;
    private List<MapMarker> markers = new ArrayList<MapMarker>();
    /**
     * Rebuilt by GenerateMarkers from the same MapMarker objects held in markers, so positions
     * written there show through both lists.
     */
    List<MapMarker> mapMarkers = new ArrayList<MapMarker>();
    MarkerSetting markersetting = new MarkerSetting();
    private LegendSetting legendSetting = new LegendSetting();
    private ShapeSetting shapeSettings = new ShapeSetting();
    private BubbleMarkerSetting bubbleMarkerSetting;
    private String uri;
    /**
     * Screen offset added to every projected point. A non-base layer holds the base layer's own
     * PointF after GeneratePath, so later changes to it move both layers.
     */
    PointF translatePoint = new PointF(0, 0);
    /**
     * Zoom multiplier from GetFactor; stays 1.0 until a base layer runs GeneratePath.
     */
    double factor = 1.0;
    /**
     * Divides the limits in CalculateMinMax, so it must not be zero.
     */
    double scale = 1.0;
    /**
     * Must be set before projecting in Mercator mode or laying out legends, since both read it
     * directly; GeneratePath builds nothing while it is null.
     */
    Size ControlSize;
    /**
     * Integer screen position of the projected bounding box's left and top edges, written by
     * calculateContainerSize and read by CalculateMinMax.
     */
    Point groupBorder = new Point(0, 0);
    ShapeFileLayer baseLayer;
    SfMaps maps;
    /**
     * Projected width and height of the bounding box at the current factor.
     */
    double containerWidth, containerHeight;

    /**
     * True selects the Mercator branch of convertLatToPoint; false selects the planar one.
     */
    boolean isOSMType = true;
    List<MapItem> mapItems = new ArrayList<MapItem>();
    List<Legend> legends = new ArrayList<Legend>();
    List<Bubble> bubbles = new ArrayList<Bubble>();
    boolean isBaseLayer = true;
    List<SubShapeFileLayer> subShapeFileLayer = new ArrayList<SubShapeFileLayer>();
    MapLayer mapLayer;
    ZoomLayout zoomLayout;

    /**
     * Gets the shape file reader object
     */
    public ShapeFileReader getReader() {
        return this.reader;
    }

    /**
     * Gets the collection of map shapes
     */
    public ArrayList<MapShape> getMapShapes() {
        return this.mapShapes;
    }

    /**
     * Gets a value whether to enable selection
     */
    public boolean isEnableSelection() {
        return enableSelection;
    }

    /**
     * Sets a value whether to enable selection
     */
    public void setEnableSelection(boolean enableSelection) {
        this.enableSelection = enableSelection;
    }

    /**
     * Sets the selection mode
     */
    public void setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * Sets the collection of map marker(s) in the layer
     */
    public void setMarkers(List<MapMarker> markers) {
        this.markers = markers;
    }

    /**
     * Gets the collection of map markers in the layer
     */
    public List<MapMarker> getMarkers() {

        return markers;

    }

    /**
     * Gets a value whether items are visible
     */
    public boolean isShowItems() {
        return showItems;
    }

    /**
     * Sets the marker setting
     */
    public void setMarkerSetting(MarkerSetting markerSetting) {
        markersetting = markerSetting;
    }

    public MarkerSetting getMarkerSetting() {
        return markersetting;
    }

    /**
     * Sets a value whether items are visible
     */
    public void setShowItems(boolean showItems) {
        this.showItems = showItems;
    }

    /**
     * Sets an value specifies the shape file URI
     */
    public void setUri(String uri) {
        this.uri = uri;
        // Both readers are created here, so the URI must be set before any path generation. The
        // DBF path comes from replacing every ".shp" substring, e.g. "maps/world.shp" becomes
        // "maps/world.dbf".
        reader = new ShapeFileReader(getUri());
        dbfFileReader = new DBFFileReader(getUri().replace(".shp", ".dbf"));
    }

    /**
     * Gets an value specifies the shape file URI
     */
    public String getUri() {
        return this.uri;
    }

    /**
     * Sets the path of the shape id in the data source
     */
    public void setShapeIdPath(String shapeIdPath) {
        this.shapeIdPath = shapeIdPath;
    }

    /**
     * Gets the path of the shape id in the data source
     */
    public String getShapeIdPath() {
        return this.shapeIdPath;
    }

    /**
     * Sets the shape id field of the DBF table
     */
    public void setShapeIdTableField(String shapeIdTableField) {
        this.shapeIdTableField = shapeIdTableField;
    }

    /**
     * Gets the shape id field of the DBF table
     */
    public String getShapeIdTableField() {
        return this.shapeIdTableField;
    }

    /**
     * Sets the legend property for the layer
     */
    public void setLegendSetting(LegendSetting legendSetting) {
        this.legendSetting = legendSetting;
    }

    /**
     * Gets the legend property for the layer
     */
    public LegendSetting getLegendSetting() {
        return this.legendSetting;
    }

    /**
     * Sets the shape settings for the shape file
     */
    public void setShapeSettings(ShapeSetting shapeSettings) {
        this.shapeSettings = shapeSettings;
    }

    /**
     * Gets the shape settings for the shape file
     */
    public ShapeSetting getShapeSettings() {
        return this.shapeSettings;
    }

    /**
     * Sets the bubble marker setting
     */
    public void setBubbleMarkerSetting(BubbleMarkerSetting bubbleMarkerSetting) {
        this.bubbleMarkerSetting = bubbleMarkerSetting;
    }


    /**
     * Gets the bubble marker setting
     */
    public BubbleMarkerSetting getBubbleMarkerSetting() {
        return this.bubbleMarkerSetting;
    }

    /**
     * Sets the sub shape file.
     */
    public void setSubShapeFileLayer(List<SubShapeFileLayer> subShapeFileLayer) {
        this.subShapeFileLayer = subShapeFileLayer;
    }

    /**
     * Gets the sub shape file.
     */
    public List<SubShapeFileLayer> getSubShapeFileLayers() {
        return this.subShapeFileLayer;
    }

    /**
     * Sets the data src for the shape file
     */
    public void setDataSource(Object dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Gets the data src for the shape file
     */
    public Object getDataSource() {
        return this.dataSource;
    }

    public interface ShapeSelectedListener {
        void ShapeSelected(Object sender);
    }

    /**
     * Clamps n into [minValue, maxValue]; e.g. Clip(520.5, 0, 399) gives 399 and Clip(-3, 0, 399)
     * gives 0.
     */
    private double Clip(double n, double minValue, double maxValue) {
        return Math.min(Math.max(n, minValue), maxValue);
    }

    /**
     * Projects with a factor of 1.0, not the layer's current factor.
     */
    public float[] convertLatToPoint(double[] points) {
        return convertLatToPoint(points, 1.0);
    }

    /**
     * Generates the path collection of shape file.
     */
    void GeneratePath() {

        Path mapPath;
        mapShapes = new ArrayList<MapShape>();

        // Without a reader or a control size, mapShapes is left as a new empty list rather than
        // null.
        if (this.getReader() != null && ControlSize != null) {
            if (isBaseLayer) {
                // The offset is found anew from points that carry none yet.
                translatePoint.set(0, 0);
                // Order matters: calculateContainerSize projects with the new factor, and
                // ResizingContainer reads the containerWidth, containerHeight and groupBorder that
                // it writes.
                factor = GetFactor(this.getReader().getHeader().getBoundingBox());
                calculateContainerSize(this.getReader().getHeader().getBoundingBox(), factor);

                ResizingContainer();
            } else {
                // Needs baseLayer set and already processed; otherwise this layer would use stale
                // or default values.
                factor = baseLayer.factor;
                translatePoint = baseLayer.translatePoint;
            }

            for (int i = 0; i < this.getReader().getRecords().size(); i++) {
                ShapeFileRecord record = this.getReader().getRecords().get(i);
                mapPath = new Path();
                MapShape mapShape = new MapShape();
                // Sized from the record's declared point count, while the loop below walks the
                // actual points array.
                mapShape.points = new float[record.getNumberOfPoints()][];
                for (int k = 0; k < record.getPoints().length; k++) {
                    float[] interPoint = convertLatToPoint(record.getPoints()[k], factor);
                    // Each index listed in parts starts a new ring with moveTo, so separate rings
                    // are not joined by a line; e.g. parts {0, 5} makes points 0 and 5 moveTo and
                    // the rest lineTo.
                    if (ShapeFileLayer.contains(record.getParts(), k)) {
                        mapPath.moveTo(interPoint[0], interPoint[1]);
                    } else {
                        mapPath.lineTo(interPoint[0], interPoint[1]);
                    }
                    mapShape.points[k] = interPoint;
                }
                mapShape.parts = record.getParts();

                // Path.close closes only the current, that is the last, contour.
                mapPath.close();
                mapShape.Shape = mapPath;
                // Styling is read from the shape settings at generation time, so changed settings
                // take effect only after GeneratePath runs again.
                mapShape.SelectionColor = getShapeSettings().getSelectedShapeColor();
                mapShape.StrokeColor = getShapeSettings().getShapeStroke();
                mapShape.StrokeThickness = getShapeSettings().getShapeStrokeThickess();
                mapShapes.add(mapShape);
            }
        }
    }

    /**
     * Calculates middle point of polygon using factor.
     */
    PointF FindMidPointOfPolygon(int index, ShapeFileLayer layer) {
        float signedArea = 0;
        float x0 = 0; // Current vertex X
        float y0 = 0; // Current vertex Y
        float x1 = 0; // Next vertex X
        float y1 = 0; // Next vertex Y
        float a = 0;  // Partial signed area

        ArrayList<ShapeFileRecord> records = layer.getReader().getRecords();

        // The range is half-open [Min, Max) and defaults to the whole record, used as is when
        // there is a single part.
        ShapeFileLayer.MaxMin maxMin = new ShapeFileLayer.MaxMin(records.get(index).getPoints().length, 0);
        // Picks the ring with the most points; e.g. parts {0, 10, 14} with 20 points gives gaps 10
        // and 4, then a last ring of 6, so Min = 0 and Max = 10. Ties keep the earlier ring
        // because the test is strict.
        if (records.get(index).getParts().length > 1) {
            int diff = 0;
            int[] parts = records.get(index).getParts();
            for (int i = 0; i < parts.length - 1; i++) {
                if (diff < parts[i + 1] - parts[i]) {
                    maxMin.Min = parts[i];
                    maxMin.Max = parts[i + 1];
                    diff = parts[i + 1] - parts[i];
                }
            }
            // The gap loop never measures the last ring, so it is compared here.
            if (diff < records.get(index).getPoints().length - parts[parts.length - 1]) {
                maxMin.Min = parts[parts.length - 1];
                maxMin.Max = records.get(index).getPoints().length;
            }
        }

        // For all vertices in the loop
        for (int i = maxMin.Min; i <= maxMin.Max - 1; i++) {
            PointF pt = GetTransformPoint(records.get(index).getPoints()[i]);
            x0 = pt.x;
            y0 = pt.y;

            PointF pt1 = new PointF(0, 0);
            if (i == maxMin.Max - 1) {
                pt1 = GetTransformPoint(records.get(index).getPoints()[maxMin.Min]);
            } else {
                pt1 = GetTransformPoint(records.get(index).getPoints()[i + 1]);
            }
            x1 = pt1.x;
            y1 = pt1.y;

            //(x[i]*y[i+1] - x[i+1]*y[i])
            a = x0 * y1 - x1 * y0;
            signedArea += a;
        }

        /// <summary>
        /// Area = ½ * ∑ (x[i]*y[i+1] - x[i+1]*y[i]) 
        /// </summary>
        signedArea *= 0.5f;

        float x = 0.0f;
        float y = 0.0f;

        // For all vertices in the loop
        for (int i = maxMin.Min; i <= maxMin.Max - 1; i++) {
            PointF pt = GetTransformPoint(records.get(index).getPoints()[i]);
            x0 = pt.x;
            y0 = pt.y;

            PointF pt1 = new PointF(0, 0);
            if (i == maxMin.Max - 1) {
                pt1 = GetTransformPoint(records.get(index).getPoints()[maxMin.Min]);
            } else {
                pt1 = GetTransformPoint(records.get(index).getPoints()[i + 1]);
            }
            x1 = pt1.x;
            y1 = pt1.y;

            /// <summary>
            /// Summary for x : ((x[i]+x[i+1]) * (x[i]*y[i+1] - x[i+1]*y[i])
            /// </summary>
            x += (x0 + x1) * (a = x0 * y1 - x1 * y0);

            /// <summary>
            /// Summary for y : ((y[i]+y[i+1]) * (x[i]*y[i+1] - x[i+1]*y[i])
            /// </summary>
            y += (y0 + y1) * a;
        }

        /// <summary>
        /// Cx : X coordinate of centroid = 1 / 6A ( ∑ (x[i]+x[i+1]) * (x[i]*y[i+1] - x[i+1]*y[i]) )
        /// </summary>
        x *= 1 / (6.0f * signedArea);

        /// <summary>
        /// Cy : Y coordinate of centroid = 1 / 6A ( ∑ (y[i]+y[i+1]) * (x[i]*y[i+1] - x[i+1]*y[i]) )
        /// </summary>
        y *= 1 / (6.0f * signedArea);
        // Example: a square (0,0), (2,0), (2,2), (0,2) gives area 8 × 0.5 = 4, x sum 24 and y sum
        // 24, so the centroid is 24 / 24 = 1 on each axis, i.e. (1, 1).
        return new PointF(x, y);
    }

    PointF GetTransformPoint(double[] point) {
        // Uses the field factor, so results change once GeneratePath updates it.
        float[] screenPoint = convertLatToPoint(point, factor);
        return new PointF(screenPoint[0], screenPoint[1]);

    }

    /**
     * Generates the legend symbol.
     */
    void GenerateLegend(List<ColorMapping> mapping) {
        // Text is measured at 18 scaled by a third of the platform density, which keeps the
        // measured widths consistent with that text size.
        float density = SfMaps.DENSITY / 1.5f;
        this.legends.clear();
        float X = 0;
        float Y = 0;
        double LegendXPosition = 0;
        double legendYPosition = 0;
        double maximumLength = 0;
        // Legend position is given as percentages of the control; e.g. (10, 90) in a 400 × 800
        // control starts at X = 40, Y = 720.
        X = getLegendSetting().getLegendPosition().x / 100f * (float) ControlSize.mWidth;
        Y = getLegendSetting().getLegendPosition().y / 100f * (float) ControlSize.mHeight;
        LegendXPosition = X;
        legendYPosition = Y;
        Paint p = new Paint();
        p.setTextSize((18 * density));
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < mapping.size(); i++) {
            ColorMapping item = mapping.get(i);
            Legend itm = new Legend();
            itm.mFillColor = item.getColor();
            itm.mapping = item;
            itm.mLabel = item.getLegendLabel();
            itm.mIconheight = getLegendSetting().getIconHeight();
            itm.mIconwidth = getLegendSetting().getIconWidth();
            // Keeps the widest label so every legend cell gets the same width and columns line up.
            if (p.measureText(itm.mLabel) > maximumLength) {
                maximumLength = p.measureText(itm.mLabel);
            }
            this.legends.add(itm);
        }

        // Cell width is icon + widest label + a 30 px gap; e.g. icon 20 and label 50 give 100.
        double singleLegendSize = getLegendSetting().getIconWidth() + maximumLength + 30;

        for (int i = 0; i < mapping.size(); i++) {
            Legend itm = this.legends.get(i);
            // Wraps before placing an item that would overflow. With X starting at 40, cell 100
            // and width 400, items sit at 40, 140 and 240, and the fourth moves to X = 40 one row
            // down, since 340 + 100 > 400.
            if (X + singleLegendSize > ControlSize.mWidth) {
                X = (float) LegendXPosition;
                Y = (float) (Y + getLegendSetting().getIconHeight() + 30);
            }

            itm.mPosition = new PointF(X, Y);
            X = (float) (X + singleLegendSize);
        }
    }

    /**
     * Calculates fill color for map shapes.
     */
    void FillColor(MapShape shape) {
        // A non-empty colour mapping takes precedence; the mapped value is the item's colour value
        // set in parseObject.
        if (getShapeSettings().getColorMapping().size() > 0) {
            shape.FillColor = GetColor(getShapeSettings().getColorMapping(), shape.ColorValue);
        } else {
            shape.FillColor = getShapeSettings().getShapeFill();
        }
    }

    /**
     * The first mapping whose Validate accepts the value wins; a null value or no match falls back
     * to the shape fill, bubble colours included.
     */
    int GetColor(List<ColorMapping> colorMapping, Object value) {
        if (value != null) {
            for (int index = 0; index < colorMapping.size(); index++) {
                if (colorMapping.get(index).Validate(value)) {
                    return colorMapping.get(index).getColor();
                }
            }
        }
        return getShapeSettings().getShapeFill();
    }


    public void navigateTo(double latitude, double longitude, double factor) {
        // Longitude goes first, as convertLatToPoint expects. The point is projected at the
        // layer's current factor, while the factor argument only sets the zoom that zoomLayout
        // centres with, and zoomLayout must be set.
        float[] screen = convertLatToPoint(new double[]{longitude, latitude}, this.factor);
        zoomLayout.centreOn(screen[0], screen[1], (float) factor);
    }

    //Different points
    float[] convertLatToPoint(double[] points, double factor) {
        double longitude = 0;
        double latitude = 0;
        float[] screenPoint = new float[2];
        double x = 0;
        double y = 0;
        // points[0] is longitude (x) and points[1] is latitude (y).
        latitude = points[1];
        longitude = points[0];


        // Longitude and latitude map to a 0..1 square sized by the smaller control side times
        // factor; e.g. (0, 0) in a 400 × 600 control at factor 1 gives x = y = 0.5 and a point of
        // 200.5 before the offset. Clipping pins extreme latitudes to the map edge.
        if (isOSMType) {
            x = (longitude + 180) / 360;
            double sinLatitude = Math.sin(latitude * Math.PI / 180);
            y = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);
            double mapSize = Math.min(ControlSize.getHeight(), ControlSize.getWidth()) * factor;
            screenPoint[0] = ((float) Clip(x * mapSize + 0.5, 0, mapSize - 1) + translatePoint.x);
            screenPoint[1] = ((float) Clip(y * mapSize + 0.5, 0, mapSize - 1) + translatePoint.y);
        } else {
            // Coordinates are scaled directly; Y is negated because screen y grows downward.
            screenPoint[0] = ((float) points[0]) * (float) factor + translatePoint.x;
            screenPoint[1] = -((float) points[1]) * (float) factor + translatePoint.y;
        }
        return screenPoint;
    }

    /**
     * Find factor of shape file.
     */
    double GetFactor(BoundingBox box) {
        // Projects the bounding box corners at factor 1 and finds the scale that fits them into
        // the control, preserving aspect ratio. Example: an extent of 100 × 50 in a 400 × 300
        // control gives width 4 and height 6, so 4. An axis already at or beyond the control size
        // keeps 1, so the result is never below 1.
        float[] startpoint = convertLatToPoint(new double[]{box.getMaxX(), box.getMaxY()}, 1);
        float[] endpoint = convertLatToPoint(new double[]{box.getMinX(), box.getMinY()}, 1);
        double widthfactor = 1.0;
        double heightfactor = 1.0;
        double contHeight = Math.abs(endpoint[1] - startpoint[1]);
        double contWidth = Math.abs(endpoint[0] - startpoint[0]);
        if (contHeight < ControlSize.getHeight()) {
            heightfactor = Math.abs((ControlSize.getHeight() / contHeight));
        }
        if (contWidth < ControlSize.getWidth()) {
            widthfactor = Math.abs((ControlSize.getWidth() / contWidth));
        }
        return Math.min(widthfactor, heightfactor);
    }

    /**
     * Resize container whenever Navigation background image cross view port.
     */
    void ResizingContainer() {

        // Clamps each axis of translatePoint into the range CalculateMinMax returns, y first and
        // then x; a value already inside the range is left unchanged.
        BoundingBox trans = CalculateMinMax();

        if ((translatePoint.y) > trans.getMaxY()) {
            translatePoint.y = ((float) trans.getMaxY());
        } else if ((translatePoint.y) < trans.getMinY()) {
            translatePoint.y = ((float) trans.getMinY());
        }

        if ((translatePoint.x) > trans.getMaxX()) {
            translatePoint.x = ((float) trans.getMaxX());
        } else if ((translatePoint.x) < trans.getMinX()) {
            translatePoint.x = (float) trans.getMinX();
        }
    }

    /**
     * Calculate width and height of the container using factor.
     */
    void calculateContainerSize(BoundingBox box, double factor) {
        // Uses the same corner pairing as GetFactor. Example: start (300, 50) and end (100, 250)
        // give a 200 × 200 container and groupBorder (100, 50), the left x and the top y after the
        // Y flip.
        float[] startpoint = convertLatToPoint(new double[]{box.getMaxX(), box.getMaxY()}, factor);
        float[] endpoint = convertLatToPoint(new double[]{box.getMinX(), box.getMinY()}, factor);
        containerHeight = Math.abs(endpoint[1] - startpoint[1]);
        containerWidth = Math.abs(endpoint[0] - startpoint[0]);

        groupBorder.x = (int) endpoint[0];
        groupBorder.y = (int) startpoint[1];
    }

    /**
     * Linear scan used once per point in GeneratePath; returns false for an empty array.
     */
    static boolean contains(int[] array, int key) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads one value from a data item. JSONObject keys go through getString, which gives a
     * String, and a missing key gives null. Other objects are searched by exact name among the
     * public fields of getFields, and a null path gives null. Because ids are compared with DBF
     * strings by equals, a non-String id field never matches.
     */
    static Object Reflection(Object item, String path) {
        Object value = null;
        if (item.getClass() == JSONObject.class) {
            try {
                value = ((JSONObject) item).getString(path);
            } catch (JSONException e) {

            }
        } else {
            if (path != null) {
                Field[] fields = item.getClass().getFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getName().equals(path)) {
                        try {
                            value = field.get(item);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * Half-open point index range [Min, Max) of a ring; the constructor takes max before min.
     */
    class MaxMin {
        public MaxMin(int max, int min) {
            Max = max;
            Min = min;
        }

        int Max;
        int Min;
    }

    /**
     * Generate markers with in the shape file layer.
     */
    void GenerateMarkers() {

        mapMarkers.clear();
        for (int markerIndex = 0; markerIndex < getMarkers().size(); markerIndex++) {
            MapMarker mapMarker = getMarkers().get(markerIndex);
            mapMarker.markerSetting = getMarkerSetting();
            float[] position = convertLatToPoint(new double[]{mapMarker.getLongitude(), mapMarker.getLatitude()}, factor);
            mapMarker.Position = new Size(position[0], position[1], 0, 0);
            mapMarkers.add(mapMarker);
        }

    }

    /**
     * Returns the trimmed value of the shpId column for every DBF row, in row order. The exit sets
     * index to fields.length to stop at the first match; when no column matches, recordIndex stays
     * 0 and the first column is used.
     */
    List<String> GetShapeData(DBF_Field[] fields, String[][] records, String shpId) {
        List<String> strings = new ArrayList<String>();
        int recordIndex = 0;
        for (int index = 0; index < fields.length; index++) {
            if (fields[index].getName().equals(shpId)) {
                recordIndex = index;
                index = fields.length;
            }
        }
        for (int index = 0; index < records.length; index++) {
            // Trimming removes the padding of fixed-width DBF fields so values compare equal to
            // data ids.
            strings.add(records[index][recordIndex].trim());
        }

        return strings;
    }

    /**
     * Find Maximum and Minimum MinX, MinY, MaxX and MaxY values with adoption of factor.
     */
    BoundingBox CalculateMinMax() {
        double min;
        double max;
        double controlHeight = this.ControlSize.getHeight();
        double controlWidth = this.ControlSize.getWidth();
        double top;
        double bottom;
        double height = this.containerHeight;
        double width = this.containerWidth;
        if (height * scale <= controlHeight) {
            top = ((controlHeight - (height * scale)) / (2 * scale)) - groupBorder.y;
            bottom = (((controlHeight - (height * scale)) / (2 * scale)) - groupBorder.y);
        } else {
            top = -groupBorder.y + 1;
            bottom = (controlHeight - (height * scale)) / scale - 1;
        }
        if (Math.round(width) * scale <= controlWidth) {
            min = ((controlWidth - (width * scale)) / (2 * scale)) - groupBorder.x;
            max = (((controlWidth - (width * scale)) / (2 * scale)) - groupBorder.x);
        } else {
            min = -groupBorder.x + 1;
            max = ((controlWidth - (width * scale)) / scale) - 1;
        }

        return (new BoundingBox(max, bottom, min, top));
    }

    /**
     * Generate map item from data values.
     */
    void RenderMapElements() {
        String shpID = this.getShapeIdTableField();
        List<String> selectedData = new ArrayList<String>();
        bubbles.clear();
        mapItems.clear();
        if (getDataSource() != null && dbfFileReader != null && dbfFileReader.getFields() != null && dbfFileReader.getFields().length > 0) {
            selectedData = GetShapeData(dbfFileReader.getFields(), dbfFileReader.getContent(), shpID);
            if (bubbleMarkerSetting != null) {
                // The size ratio is taken over the whole source before any bubble is sized.
                bubbleMarkerSetting.FindSizeRatio(getDataSource());
            }
            if (getDataSource().getClass() == JSONArray.class) {
                JSONArray jsonArray = (JSONArray) getDataSource();
                for (int index = 0; index < jsonArray.length(); index++) {
                    try {
                        JSONObject object = jsonArray.getJSONObject(index);
                        // Array entries that are not objects throw JSONException and are skipped
                        // without a trace.
                        parseObject(object, selectedData);
                    } catch (JSONException e) {
                    }
                }
            } else {
                Iterable iterable = (Iterable) getDataSource();
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    parseObject(object, selectedData);
                }
            }
        }
        for (int index = 0; index < getMapShapes().size(); index++) {
            if (getShapeSettings().isAutoFillColors()) {
                // Auto colours cycle by shape index; e.g. shape 10 with nine colours gets
                // colors[1].
                getMapShapes().get(index).FillColor = Color.parseColor(colors[index % colors.length]);
            } else {
                FillColor(getMapShapes().get(index));
            }
        }

        if (getLegendSetting().isShowLegend()) {
            GenerateLegend(getShapeSettings().getColorMapping());
        }
    }

    String[] colors = {"#C63D0F", "#7E8F7C", "#A8CD1B", "#558C89", "#7D1935", "#4A96AD", "#67BCDB", "#3d0fc6", "#c6990f"};

    /**
     * Binds one data item to the shape whose DBF id equals the item's id. indexOf finds the first
     * match, so a duplicated DBF id binds only its first row, and a repeated data id overwrites
     * that shape's values and adds another bubble or label.
     */
    void parseObject(Object object, List<String> selectedData) {

        Object shapeValue;
        Object shapeColorValue;
        Object bubbleValue = null;
        Object bubbleColorValue = null;
        Object shapeId = ShapeFileLayer.Reflection(object, this.getShapeIdPath());
        shapeValue = ShapeFileLayer.Reflection(object, shapeSettings.getShapeValuePath());
        shapeColorValue = ShapeFileLayer.Reflection(object, shapeSettings.getShapeColorValuePath());
        if (bubbleMarkerSetting != null) {
            bubbleValue = ShapeFileLayer.Reflection(object, bubbleMarkerSetting.getValuePath());
            bubbleColorValue = ShapeFileLayer.Reflection(object, bubbleMarkerSetting.getColorValuePath());
        }
        if (shapeId != null && selectedData.contains(shapeId)) {
            int index = selectedData.indexOf(shapeId);

            // The DBF row index is used as the shape index, relying on the shapefile rule that
            // .dbf rows follow .shp record order.
            getMapShapes().get(index).ShapeValue = shapeValue;
            getMapShapes().get(index).Data = object;
            getMapShapes().get(index).ColorValue = shapeColorValue;
            getMapShapes().get(index).MidPoint = FindMidPointOfPolygon(index, this);
            if (bubbleMarkerSetting != null && bubbleMarkerSetting.isShowBubbles()) {

                Bubble bubble = new Bubble();
                bubble.bubbleValue = bubbleValue;
                bubble.bubbleColorValue = bubbleColorValue;
                // The bubble and the label below share the same centroid PointF instance.
                bubble.mPosition = getMapShapes().get(index).MidPoint;
                bubble.mRadius = bubbleMarkerSetting.GetBubbleSize(bubbleValue);
                // Bubble colour precedence: colour mapping, then auto colours by shape index, then
                // the fixed fill.
                if (bubbleMarkerSetting.getColorMapping().size() > 0) {
                    bubble.Fill = GetColor(bubbleMarkerSetting.getColorMapping(), bubbleColorValue);
                } else if (getBubbleMarkerSetting().isAutoFillColors()) {
                    bubble.Fill = Color.parseColor(colors[index % colors.length]);
                } else {
                    bubble.Fill = getBubbleMarkerSetting().getFillColor();
                }
                bubble.alpha = getBubbleMarkerSetting().getAlpha();
                bubbles.add(bubble);
            }
            // A label is added only for a non-null value while items are shown, and its text is
            // the value's toString.
            if (shapeValue != null && isShowItems()) {
                MapItem item = new MapItem();
                item.mLabel = shapeValue.toString();
                item.mPosition = getMapShapes().get(index).MidPoint;
                mapItems.add(item);
            }
        }
    }

    MarkerSelectedListener markerSelectedListener;
    ShapeSelectedListener shapeSelectedListener;

    /**
     * To trigger when the marker is selected.
     */
    public void setMarkerSelectedListener(MarkerSelectedListener val) {
        markerSelectedListener = val;
    }

    /**
     * Does nothing when no listener is registered; ShapeSelected follows the same rule.
     */
    void MarkerSelected(MapMarker sender) {
        if (markerSelectedListener != null) {
            markerSelectedListener.MarkerSelected(sender);
        }
    }

    /**
     * To trigger whenever the shape is selected
     */
    public void setShapeSelectedListener(ShapeSelectedListener val) {
        shapeSelectedListener = val;
    }

    void ShapeSelected(Object sender) {
        if (shapeSelectedListener != null) {
            shapeSelectedListener.ShapeSelected(sender);
        }

    }

    /**
     * Select shape using data object
     */
    public void SelectShape(Object object) {
        // Controlled by the shared maps flag, not this layer's enableSelection field. Shapes match
        // by reference to the Data object set in parseObject, and a repeat call toggles the shape
        // off. The listener fires only on selection, and mapLayer is invalidated once after the
        // scan, even when nothing matched.
        if (maps.enableSelection) {
            for (int index = 0; index < getMapShapes().size(); index++) {
                MapShape mapShape = getMapShapes().get(index);
                if (mapShape.Data == object) {
                    if (!maps.selectedMapShapes.contains(mapShape)) {
                        if (getSelectionMode() == SelectionMode.Single) {
                            maps.selectedMapShapes.clear();
                        }
                        maps.selectedMapShapes.add(mapShape);
                        ShapeSelected(mapShape.Data);
                    } else {
                        maps.selectedMapShapes.remove(mapShape);
                    }
                }
            }
            mapLayer.invalidate();
        }
    }

    public interface MarkerSelectedListener {
        void MarkerSelected(MapMarker sender);
    }
}
