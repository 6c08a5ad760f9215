/*
 * Builds the whole screen in code: a map in the top half and, in the bottom half, a row with a
 * column-and-line chart beside a doughnut chart. createMap binds a shapefile layer to the JSON in
 * DATA and colors its shapes by population through three RangeColorMapping ranges. onCreate calls
 * the three create methods, each returning a fresh view, and the only state they share is DATA and
 * the activity title, which the column chart's selection listener rewrites.
 */
package com.evdevex.example;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evdevex.charts.ChartDataMarker;
import com.evdevex.charts.ChartSelectionEvent;
import com.evdevex.charts.ChartTooltipBehavior;
import com.evdevex.charts.ColumnSeries;
import com.evdevex.charts.DoughnutSeries;
import com.evdevex.charts.FastLineSeries;
import com.evdevex.charts.SfChart;
import com.evdevex.maps.BubbleMarkerSetting;
import com.evdevex.maps.ColorMapping;
import com.evdevex.maps.MapMarker;
import com.evdevex.maps.ShapeFileLayer;
import com.evdevex.maps.SfMaps;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;
import java.util.Collections;

/**
 * Shows an SfMaps of the example shapefile bound to JSON data, and under it an SfChart of two
 * column series and a fast line series beside a doughnut chart.
 */
public class ExampleActivity extends Activity {
    /**
     * Four objects, each with a name and a numeric population; the name and population paths set
     * in createMap refer to these keys.
     */
    static final String DATA = "[{\"name\":\"Alpha\",\"population\":120},{\"name\":\"Beta\",\"population\":45},"
            + "{\"name\":\"Gamma\",\"population\":80},{\"name\":\"Delta\",\"population\":15}]";

    /** Colors a shape whose value lies from min up to max. */
    static class RangeColorMapping extends ColorMapping {
        private final double min;
        /**
         * Exclusive, so neighbouring ranges that share a bound never both match.
         */
        private final double max;

        RangeColorMapping(double min, double max, int color, String label) {
            this.min = min;
            this.max = max;
            setColor(color);
            setLegendLabel(label);
        }

        @Override
        public boolean Validate(Object value) {
            // A non-numeric value throws NumberFormatException here and a null value throws
            // NullPointerException. With createMap's ranges, 50 matches only "50 to 100", and a
            // value below 0 or of 1000 or more matches none.
            double number = Double.parseDouble(value.toString());
            return number >= min && number < max;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1, here and for the chart row, gives the map and the charts equal
        // halves of the height.
        root.addView(createMap(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout charts = new LinearLayout(this);
        // Weights 3 and 2 split the row three to two: a row 480 wide gives 288 to this chart and
        // 192 to the doughnut.
        charts.addView(createChart(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3));
        charts.addView(createDoughnut(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        root.addView(charts, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
    }

    private View createMap() {
        SfMaps maps = new SfMaps(this);
        ShapeFileLayer layer = new ShapeFileLayer();
        layer.setUri("regions.shp");
        layer.setShapeIdTableField("NAME");
        layer.setShapeIdPath("name");
        // JSONException is checked and onCreate cannot throw it, so a malformed DATA fails
        // creation as an IllegalStateException.
        try {
            layer.setDataSource(new JSONArray(DATA));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        layer.getShapeSettings().setShapeValuePath("population");
        layer.getShapeSettings().setShapeColorValuePath("population");
        // With DATA's populations, Delta (15) and Beta (45) fall in the first range, Gamma (80) in
        // the second and Alpha (120) in the third.
        layer.getShapeSettings().setColorMapping(Arrays.<ColorMapping>asList(
                new RangeColorMapping(0, 50, Color.parseColor("#AED6F1"), "Under 50"),
                new RangeColorMapping(50, 100, Color.parseColor("#5DADE2"), "50 to 100"),
                new RangeColorMapping(100, 1000, Color.parseColor("#2874A6"), "100 and over")));
        layer.setShowItems(true);
        BubbleMarkerSetting bubbles = new BubbleMarkerSetting();
        bubbles.setValuePath("population");
        layer.setBubbleMarkerSetting(bubbles);
        layer.getLegendSetting().setShowLegend(true);
        layer.getLegendSetting().setLegendPosition(new Point(2, 88));
        MapMarker marker = new MapMarker();
        marker.setLatitude(48.5);
        marker.setLongitude(17.5);
        marker.setLabel("Capital");
        layer.setMarkers(Collections.singletonList(marker));
        layer.setEnableSelection(true);
        maps.setShowTooltip(true);
        maps.getLayers().add(layer);
        return maps;
    }

    private View createChart() {
        SfChart chart = new SfChart(this);
        chart.setPadding(10, 10, 10, 10);
        ColumnSeries sales = new ColumnSeries();
        sales.setData(null, new double[]{30, 45, 25, 60});
        // A default ChartDataMarker has its marker off, Auto labels and connector height 0, so it
        // asks only for value labels.
        sales.setDataMarker(new ChartDataMarker());
        ColumnSeries costs = new ColumnSeries();
        costs.setData(null, new double[]{20, 35, 30, 40});
        costs.setStrokeColor(Color.DKGRAY);
        FastLineSeries trend = new FastLineSeries();
        trend.setData(null, new double[]{25, 40, 28, 50});
        trend.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
        ChartDataMarker trendMarker = new ChartDataMarker();
        // invalidate does nothing yet because the marker has no series; setDataMarker then
        // attaches it, and its updateArea skips the update while the series' mArea is still null.
        trendMarker.setShowMarker(true);
        trend.setDataMarker(trendMarker);
        chart.addSeries(sales);
        chart.addSeries(costs);
        chart.addSeries(trend);
        chart.setTooltipBehavior(new ChartTooltipBehavior());
        // A selection at index 2 reads the same whichever series it came from.
        chart.setOnSelectionChangedListener(new SfChart.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(SfChart chart, ChartSelectionEvent e) {
                setTitle("Selected point " + e.getSelectedIndex());
            }
        });
        return chart;
    }

    private View createDoughnut() {
        SfChart chart = new SfChart(this);
        chart.setPadding(10, 10, 10, 10);
        DoughnutSeries shares = new DoughnutSeries();
        shares.setData(new double[]{40, 25, 20, 15});
        shares.setDataMarker(new ChartDataMarker());
        // Index 0 is the first value, 40.
        shares.setExplodeIndex(0);
        chart.addSeries(shares);
        chart.setTooltipBehavior(new ChartTooltipBehavior());
        return chart;
    }
}
