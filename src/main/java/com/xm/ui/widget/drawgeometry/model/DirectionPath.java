/*
 * Each subclass implements one protected hit test, which receives the point count, the point array
 * and the query point.
 */
package com.xm.ui.widget.drawgeometry.model;

/**
 * A drawn geometry; each kind decides whether a point lies inside it.
 */
public abstract class DirectionPath {
    protected abstract boolean isPointInGeometry(int pointsCount, GeometryPoints[] geometryPoints, GeometryPoints point);
}
