/*
 * Stores the axis-aligned bounding rectangle of one shape record and acts as its own Bounded view.
 * Overlap tests, getters and size queries all work from the four stored limits, and the record
 * offset is handed up to Shape2.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.Bounded;

public abstract class BoundedShape extends Shape2 implements Bounded {

    private double minX;

    private double minY;

    private double maxX;

    private double maxY;

    /**
     * Limits are stored as given, with no check that each min is at most its max; if they are
     * swapped, getWidth and getHeight come out negative.
     */
    BoundedShape(int recordOffset, double minX, double minY, double maxX, double maxY) {
        super(recordOffset);
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    @Override
    public boolean intersects(double minX, double minY, double maxX, double maxY) {
        // Uses closed intervals, so rectangles that only touch count as intersecting; e.g. a query
        // with maxX 5 hits a shape with minX 5.
        return minX <= this.maxX && maxX >= this.minX && minY <= this.maxY && maxY >= this.minY;
    }

    @Override
    public Bounded getBounds() {
        // Returns the shape itself rather than a copy.
        return this;
    }

    @Override
    public double getMinX() {
        return minX;
    }

    @Override
    public double getMinY() {
        return minY;
    }

    @Override
    public double getMaxX() {
        return maxX;
    }

    @Override
    public double getMaxY() {
        return maxY;
    }

    @Override
    public double getWidth() {
        return maxX - minX;
    }

    @Override
    public double getHeight() {
        return maxY - minY;
    }

}
