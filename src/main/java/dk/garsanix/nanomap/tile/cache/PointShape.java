/*
 * Represents a cached single point whose bounding box collapses onto that point. Every min and max
 * getter returns the same x or y, width and height are zero, and the shape serves as its own
 * bounds.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.Bounded;
import dk.garsanix.nanomap.geometry2.GeometryType;

public class PointShape extends Shape2 implements Bounded {
    private double pointX, pointY;

    PointShape(int recordOffset, double x, double y) {
        super(recordOffset);
        pointX = x;
        pointY = y;
    }

    @Override
    public GeometryType getShapeType() {
        return GeometryType.Point;
    }

    @Override
    public double getMinX() {
        return pointX;
    }

    @Override
    public double getMinY() {
        return pointY;
    }

    @Override
    public double getMaxX() {
        return pointX;
    }

    @Override
    public double getMaxY() {
        return pointY;
    }

    @Override
    public double getWidth() {
        return 0;
    }

    @Override
    public double getHeight() {
        return 0;
    }

    /**
     * Inclusive on every edge, so a point lying exactly on a query border counts as intersecting.
     */
    @Override
    public boolean intersects(double minX, double minY, double maxX, double maxY) {
        return minX <= pointX && pointX <= maxX && minY <= pointY && pointY <= maxY;
    }

    @Override
    public Bounded getBounds() {
        return this;
    }
}
