package com.evdevex.maps;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the class that contains the properties that customize the shapes of a layer
 */
public class ShapeSetting {
    private int shapeFill = Color.parseColor("#A9CCE3");
    private int shapeStroke = Color.DKGRAY;
    private double shapeStrokeThickess = 1;
    private int selectedShapeColor = Color.parseColor("#F5B041");
    private boolean autoFillColors;
    /**
     * Starts as an empty list and is never null unless a caller sets null.
     */
    private List<ColorMapping> colorMapping = new ArrayList<ColorMapping>();
    /**
     * Both paths start as null.
     */
    private String shapeValuePath;
    private String shapeColorValuePath;

    public int getShapeFill() {
        return shapeFill;
    }

    /**
     * Colors are ARGB ints, as android.graphics.Color uses them.
     */
    public void setShapeFill(int shapeFill) {
        this.shapeFill = shapeFill;
    }

    public int getShapeStroke() {
        return shapeStroke;
    }

    public void setShapeStroke(int shapeStroke) {
        this.shapeStroke = shapeStroke;
    }

    public double getShapeStrokeThickess() {
        return shapeStrokeThickess;
    }

    public void setShapeStrokeThickess(double shapeStrokeThickess) {
        this.shapeStrokeThickess = shapeStrokeThickess;
    }

    public int getSelectedShapeColor() {
        return selectedShapeColor;
    }

    public void setSelectedShapeColor(int selectedShapeColor) {
        this.selectedShapeColor = selectedShapeColor;
    }

    /**
     * When true, shapes are filled from a fixed palette by their index, over any color mapping.
     */
    public boolean isAutoFillColors() {
        return autoFillColors;
    }

    public void setAutoFillColors(boolean autoFillColors) {
        this.autoFillColors = autoFillColors;
    }

    public List<ColorMapping> getColorMapping() {
        return colorMapping;
    }

    public void setColorMapping(List<ColorMapping> colorMapping) {
        // Keeps the caller's list itself, so later changes to it show here.
        this.colorMapping = colorMapping;
    }

    /**
     * Path of the data member whose value a shape shows as its item label and tooltip.
     */
    public String getShapeValuePath() {
        return shapeValuePath;
    }

    public void setShapeValuePath(String shapeValuePath) {
        this.shapeValuePath = shapeValuePath;
    }

    /**
     * Path of the data member that the color mappings validate.
     */
    public String getShapeColorValuePath() {
        return shapeColorValuePath;
    }

    public void setShapeColorValuePath(String shapeColorValuePath) {
        this.shapeColorValuePath = shapeColorValuePath;
    }
}
