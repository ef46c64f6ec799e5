/*
 * A bounding-rectangle shape record reporting LineString as its type; bounds and overlap tests
 * come from BoundedShape.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geometry2.GeometryType;

public class LineStringShape extends BoundedShape {

    public LineStringShape(int recordOffset, double minX, double minY, double maxX, double maxY) {
        super(recordOffset, minX, minY, maxX, maxY);
    }

    @Override
    public GeometryType getShapeType() {
        return GeometryType.LineString;
    }

}
