/*
 * A bounding-rectangle shape record reporting MultiPoint as its type; all rectangle and
 * intersection logic is inherited from BoundedShape.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geometry2.GeometryType;

public class MultiPointShape extends BoundedShape {

    public MultiPointShape(int recordOffset, double minX, double minY, double maxX, double maxY) {
        super(recordOffset, minX, minY, maxX, maxY);
    }

    @Override
    public GeometryType getShapeType() {
        return GeometryType.MultiPoint;
    }

}
