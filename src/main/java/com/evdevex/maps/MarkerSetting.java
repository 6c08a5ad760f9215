/*
 * Styling for a marker's icon shape, colour and size, and for its label's colour, size and
 * typeface. Defaults are a green Circle of size 0, drawn with radius 5, and a blue label at size
 * 12 in Helvetica.
 */
package com.evdevex.maps;

import android.graphics.Color;
import android.graphics.Typeface;

public class MarkerSetting  {
	private int  markerColor = Color.GREEN;
	/**
	 * Public, and also set by setIconSize; both change the same value.
	 */
	public float size = 0.0f;
	MarkerIcon marker = MarkerIcon.Circle;
	private int labelcolor = Color.BLUE;
	private int labelsize = 12;
	private Typeface  fontstyle = Typeface.create("Helvetica", Typeface.NORMAL);
	
	public void setMarkerIconColor(int color) {
		markerColor = color ;
	}

	public int getMarkerIconColor() {
		return markerColor;
	}
	
	public void setLabelFontStyle(Typeface fontstyle) {
		this.fontstyle = fontstyle ;
	}

	
	public Typeface getLabelFontStyle() {
		return fontstyle;
	}
	
	public void setLabelColor(int color) {
		labelcolor = color ;
	}

	
	public int getLabelColor() {
		return labelcolor;
	}

	public void setLabelsize(int size) {
		labelsize = size ;
	}
	
	public int getLabelsize() {
		return labelsize;
	}

	public void setMarkerIcon(MarkerIcon marker) {
		this.marker = marker;
	}

	public MarkerIcon getMarkerIcon() {
		return marker;
	}

	public void setIconSize(float size) {
		this.size = size;
	}

	public float getIconSize() {
		return size;
	}
	
	

}
