/*
 * Directions that SfMaps.pan passes to the ZoomLayout.
 */
package com.evdevex.maps;

public enum PanPosition {
	Left,
	Right,
	Up,
	Down;
}
