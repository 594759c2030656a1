/*
 * Tests whether a point lies inside the polygon made by the first pointsCount vertices. It counts
 * the edges that a vertical ray from the point crosses on the side of larger y, and an odd count
 * means inside.
 */
package com.xm.ui.widget.drawgeometry.model;

public class AreaDirectionPath extends DirectionPath{



    @Override
    protected boolean isPointInGeometry(int pointsCount, GeometryPoints[] geometryPoints, GeometryPoints point) {
        int nCross = 0;
        for (int i = 0, j; i < pointsCount; i++) { // 求解 x = p.x 射线与 point_array 的交点个数
            j = (i + 1) == pointsCount ? 0 : i + 1;
            double k = 0;
            if (geometryPoints[j].x != geometryPoints[i].x) {
                k = (geometryPoints[j].y - geometryPoints[i].y) / (geometryPoints[j].x - geometryPoints[i].x);
            }
            // 求交点个数
            boolean isCrossLeft = (geometryPoints[i].x <= point.x && point.x < geometryPoints[j].x);
            // The half-open x range keeps vertical edges out of the count. For the square
            // (0,0),(10,0),(10,10),(0,10) and the point (5,5), only edge (10,10)-(0,10) counts, so
            // nCross is 1.
            boolean isCrossRight = (geometryPoints[j].x <= point.x && point.x < geometryPoints[i].x);
            boolean isCrossUp = (point.y < (k * (point.x - geometryPoints[i].x) + geometryPoints[i].y));
            if ((isCrossLeft || isCrossRight) && isCrossUp) {
                nCross++;
            }
        }
        // 单边交点个数为奇数，点在区域内
        if ((nCross % 2) != 0) {
            return true;
        }
        return false;
    }
}
