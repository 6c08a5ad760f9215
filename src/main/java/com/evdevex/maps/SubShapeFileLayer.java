package com.evdevex.maps;

/**
 * A layer drawn over its base layer (see ShapeFileLayer.setSubShapeFileLayer), with the base
 * layer's factor and offset so that the two line up.
 */
public class SubShapeFileLayer extends ShapeFileLayer {
    public SubShapeFileLayer() {
        // False marks this layer as one placed by its base layer's factor and offset.
        isBaseLayer = false;
    }
}
