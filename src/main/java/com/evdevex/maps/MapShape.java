/*
 * Per-shape record of ring points, part start indices, colours and data; Shape holds the last
 * scaled path.
 */
package com.evdevex.maps;

import android.graphics.Path;
import android.graphics.PointF;

public class MapShape {


	Object Data;
	Path Shape;
	int FillColor;
	int StrokeColor;
	double StrokeThickness;
	
	Object ShapeValue;
	Object Value;
	Object ColorValue;
	PointF MidPoint;
	int SelectionColor;
	float[][] points;
	int[] parts;
	
}
