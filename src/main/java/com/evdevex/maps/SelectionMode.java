package com.evdevex.maps;

public enum SelectionMode
{
	/** Selecting multiple shapes by tap gesture in the shape layer is restricted.*/
	Single,
	/** Allows selecting or deselecting multiple shapes in the layer.*/
	Multiple;
}
