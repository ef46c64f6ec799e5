package org.gdal.gdal;

/**
 * Stand-in for GDAL's Java binding (org.gdal:gdal): one ground control point, a raster position
 * (pixel, line) with its map position (x, y).
 */
public class GCP {

    private final double pixel, line, x, y;

    GCP(double x, double y, double pixel, double line) {
        this.x = x;
        this.y = y;
        this.pixel = pixel;
        this.line = line;
    }

    public double getGCPX() {
        return x;
    }

    public double getGCPY() {
        return y;
    }

    public double getGCPPixel() {
        return pixel;
    }

    public double getGCPLine() {
        return line;
    }
}
