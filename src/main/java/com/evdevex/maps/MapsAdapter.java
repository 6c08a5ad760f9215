/*
 * Supplies a custom view for a marker; this base version returns null.
 */
package com.evdevex.maps;

import android.graphics.PointF;
import android.view.View;

public class MapsAdapter {
	public View getMarkerView(MapMarker marker, PointF point){
		return null;
	}

}
