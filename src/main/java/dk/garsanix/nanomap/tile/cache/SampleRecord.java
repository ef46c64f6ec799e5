/*
 * Plain holder for one record's geometry type, bounds and record offset.
 */
package dk.garsanix.nanomap.tile.cache;

public class SampleRecord {
    byte type;
    double minX;
    double minY;
    double maxX;
    double maxY;
    int recordOffset;

    double getWidth() {
        return Math.abs(maxX - minX);
    }

    double getHeight() {
        return Math.abs(maxY - minY);
    }

    /**
     * Returns the larger side, not the product: a 3 by 5 box gives 5.
     */
    double getArea() {
        return Math.max(getWidth(), getHeight());
    }

}
