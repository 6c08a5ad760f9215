/*
 * Icon shapes that MapMarker.DrawMarker switches on.
 */
package com.evdevex.maps;

public enum MarkerIcon {
	Rectangle,
	Diamond,
	Square,
	Circle;
}
