package com.evdevex.maps;

/**
 * A position (X, Y) with a width and height, all in pixels.
 */
class Size {
    /**
     * X and Y have no getters and are read as fields.
     */
    double X;
    double Y;
    double mWidth;
    double mHeight;

    Size(double x, double y, double width, double height) {
        X = x;
        Y = y;
        mWidth = width;
        mHeight = height;
    }

    double getWidth() {
        return mWidth;
    }

    double getHeight() {
        return mHeight;
    }
}
