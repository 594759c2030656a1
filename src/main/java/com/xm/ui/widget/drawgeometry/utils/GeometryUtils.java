/*
 * Trigonometry for placing points around a centre in screen coordinates.
 */
package com.xm.ui.widget.drawgeometry.utils;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

public class GeometryUtils {
    /**
     * The point at the given angle (degrees, 0 straight up, clockwise) and radius from the centre.
     */
    public static GeometryPoints getSameAngleDifferRadius(float angle, float radius, GeometryPoints center) {
        double rad = Math.toRadians(angle);
        // Screen y grows downward, hence the minus. For example, angle 90, radius 10 and centre
        // (50, 50) give sin 1 and cos 0, so the point is (60, 50), to the right of the centre.
        return new GeometryPoints((float) (center.x + radius * Math.sin(rad)), (float) (center.y - radius * Math.cos(rad)));
    }
}
