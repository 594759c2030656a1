// Stand-in for the dewarp library's fish-eye centre (image size, centre and radius).
package com.vatics.dewarp;

public class FecCenter {
    public final int width, height, x, y, radius;

    public FecCenter(int width, int height, int x, int y, int radius) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
