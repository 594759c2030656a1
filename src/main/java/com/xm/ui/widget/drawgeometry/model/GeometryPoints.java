/*
 * A mutable pair of float coordinates; both fields are public and can change after construction.
 */
package com.xm.ui.widget.drawgeometry.model;

/**
 * A point on a view, in pixels.
 */
public class GeometryPoints {
    public float x;
    public float y;

    public GeometryPoints(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
