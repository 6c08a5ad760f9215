/*
 * Holds the look of the bubble markers and sizes each bubble from a data value. FindSizeRatio must
 * run over the data source first. It reads the member at valuePath from each item through
 * ShapeFileLayer.Reflection and stores the smallest and largest values found. GetBubbleSize then
 * places a value linearly between minSize and maxSize by where it falls in that stored range.
 */
package com.evdevex.maps;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the class that contains the properties that customize the bubble marker in the map
 */
public class BubbleMarkerSetting {
    /**
     * Color.parseColor reads the eight hex digits as alpha, then red, green and blue.
     */
    private int fillColor = Color.parseColor("#7FA7CE38");

    /**
     * Sets the bubble fill color
     */
    public void setFillColor(int value) {
        fillColor = value;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    private double minSize = 10;

    /**
     * Sets the minimum bubble size
     */
    public void setMinSize(double value) {
        minSize = value;
    }

    public double getMinSize() {
        return minSize;
    }

    private double maxSize = 20;
    /**
     * Both stay 0 until FindSizeRatio runs, and both become NaN if it finds no non-null value.
     */
    double minDataValue = 0;
    double maxDataValue = 0;

    /**
     * Sets the maximum bubble size
     */
    public void setMaxSize(double value) {
        maxSize = value;
    }

    public double getMaxSize() {
        return maxSize;
    }

    // Path of the data member that determines the bubble size

    private String valuePath;

    public void setValuePath(String textPath) {
        valuePath = textPath;
    }

    public String getValuePath() {
        return valuePath;
    }


    // Path of the data member that determines the bubble color
    private String colorValuePath;

    public void setColorValuePath(String textPath) {
        colorValuePath = textPath;
    }

    public String getColorValuePath() {
        return colorValuePath;
    }

    // Find the SizeRatio for the Bubble
    void FindSizeRatio(Object dataSource) {
        // NaN marks that no value has been seen yet, so the first value sets both ends instead of
        // being compared with a starting 0.
        double MinValue = Double.NaN;
        double MaxValue = Double.NaN;
        double currentvalue;

        // An exact class check: a JSONArray is read by index, and any other source is cast to
        // Iterable, which throws ClassCastException if it is neither.
        if (dataSource.getClass() == JSONArray.class) {
            JSONArray array = (JSONArray) dataSource;
            for (int index = 0; index < array.length(); index++) {
                // An element that is not a JSONObject throws JSONException and is skipped, leaving
                // the range unchanged.
                try {
                    JSONObject data = array.getJSONObject(index);
                    Object value = ShapeFileLayer.Reflection(data, valuePath);

                    if (value != null) {
                        // Values are parsed from their string form, so a non-numeric value throws
                        // NumberFormatException out of this method.
                        currentvalue = Double.parseDouble(value.toString());
                        if (Double.isNaN(MinValue))
                            MinValue = currentvalue;
                        else MinValue = Math.min(MinValue, currentvalue);

                        if (Double.isNaN(MaxValue))
                            MaxValue = currentvalue;
                        else MaxValue = Math.max(MaxValue, currentvalue);

                    }


                } catch (JSONException e) {

                }
            }
        } else {

            Iterator<?> iterator = ((Iterable<?>) dataSource).iterator();
            while (iterator.hasNext()) {
                Object data = iterator.next();
                Object value = ShapeFileLayer.Reflection(data, valuePath);


                if (value != null) {
                    currentvalue = Double.parseDouble(value.toString());
                    if (Double.isNaN(MinValue))
                        MinValue = currentvalue;
                    else MinValue = Math.min(MinValue, currentvalue);

                    if (Double.isNaN(MaxValue))
                        MaxValue = currentvalue;
                    else MaxValue = Math.max(MaxValue, currentvalue);

                }

            }
        }
        // Example: values 5, 20 and 10 give minDataValue 5 and maxDataValue 20.
        minDataValue = MinValue;
        maxDataValue = MaxValue;
    }

    // Find the Bubble Size Ratio for the Shapefile in the Map
    double GetBubbleSize(Object value) {

        double bubbleSize;
        // A null value gets the midpoint of the size range, which is 15 with the default sizes of
        // 10 and 20.
        if (value != null) {

            double collectedValue = Double.parseDouble(value.toString());
            // Gives the value's percent position in the data range. With min 5, max 20 and value
            // 10, (100 / 15) * 5 is about 33.3. When min equals max the divisor is 0, so the
            // result is NaN or infinite.
            double rangeMultiplier = (100.0 / (maxDataValue - minDataValue)) * (collectedValue - minDataValue);

            // Maps the percent into the size range: with sizes 10 and 20, 33.3 percent gives 10 +
            // 0.1 * 33.3, about 13.3.
            bubbleSize = (((getMaxSize() - getMinSize()) / 100) * (rangeMultiplier) + getMinSize());
        } else
            bubbleSize = (((getMaxSize() - getMinSize()) / 2) + getMinSize());

        return bubbleSize;

    }

    private boolean showBubbles = true;

    /**
     * If 'true,' show the bubbles; if 'false,' hide them
     */
    public void setShowBubbles(boolean value) {
        showBubbles = value;
    }

    public boolean isShowBubbles() {
        return showBubbles;
    }

    private List<ColorMapping> colorMapping = new ArrayList<ColorMapping>();

    public void setColorMapping(List<ColorMapping> value) {
        colorMapping = value;
    }

    private boolean autoFillColors;

    /**
     * Sets the value that determines whether the bubble colors should be prepared automatically.
     */
    public void setAutoFillColors(boolean value) {
        autoFillColors = value;
    }

    public boolean isAutoFillColors() {
        return autoFillColors;

    }

    public List<ColorMapping> getColorMapping() {
        return colorMapping;
    }

    private float alpha = 0.8f;

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
