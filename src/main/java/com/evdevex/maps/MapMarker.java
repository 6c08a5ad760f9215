/*
 * A map marker: a geographic position with a label, drawn by DrawMarker using its MarkerSetting.
 * DrawMarker paints the chosen icon around a screen point, then the label to its right.
 * markerSetting must be set first, as it is read without a null check.
 */
package com.evdevex.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

public class MapMarker {
Size Position;
private double latitude;
private double longitude;
private String label ;
View customView;
MarkerSetting markerSetting;


public void setLatitude(double latitude) {
	this.latitude = latitude ;
}

public double getLatitude() {
	return latitude;
}

public void setLongitude(double longitude) {
	this.longitude = longitude ;
}

public double getLongitude() {
	return longitude;
}

public void setLabel(String label) {
	this.label = label ;
}

public String getLabel() {
	return label;
}



/**
 * Icon extents grow with markerSetting.size. At size 10 the circle has radius 15, and the
 * diamond's corners lie 15 px from the point along each axis.
 */
public void DrawMarker(PointF point, Canvas canvas)
{
	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	p.setAntiAlias(true);
	p.setColor(markerSetting.getMarkerIconColor());

	switch ( markerSetting.getMarkerIcon() )
	{
	case Circle:
		canvas.drawCircle(point.x, point.y,markerSetting.size +5 , p);
		break;
	case Diamond:
		 Path path = new Path();
	     path.moveTo( point.x, point.y-(5+markerSetting.size) );
	     path.lineTo( point.x + markerSetting.size + 5, point.y );
	     path.lineTo( point.x, point.y + markerSetting.size + 5);
	     path.lineTo( point.x-  (5+markerSetting.size), point.y );
	     path.lineTo( point.x, point.y-  (5+markerSetting.size));
	     canvas.drawPath(path, p);
		break;
	case Square:
		canvas.drawRect( point.x - 5,  point.y -5,point.x + markerSetting.size + 5, point.y + markerSetting.size + 5, p);
		break;
	case Rectangle:
		canvas.drawRect((point.x-14),  point.y -5,((point.x+markerSetting.size) + 7), ((point.y +  markerSetting.size) + 1.5f), p);
		break;
	}
	
	// Label size is labelsize × DENSITY / 1.5, so 12 at density 3 gives 24 px; the text starts
	// size + 10 px right of the point.
	float scale = SfMaps.DENSITY / 1.5f;
	p.setColor(markerSetting.getLabelColor());
	p.setTextSize(markerSetting.getLabelsize() * scale);
	p.setTypeface(markerSetting.getLabelFontStyle());
	canvas.drawText(this.getLabel(), point.x + (markerSetting.size) +10, point.y+4.5f, p);
	
}

}
