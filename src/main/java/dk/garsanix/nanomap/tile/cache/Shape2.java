/*
 * Base for cached features that are identified by a byte offset into a tile data file. Style
 * lookups go to the owning layer, and the geometry kind comes from the subclass's shape type.
 * Equality and hashing rest only on that offset and the concrete class.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geometry2.GeometryKind;
import dk.garsanix.nanomap.geometry2.GeometryType;
import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.vector.layer.Feature;
import dk.garsanix.nanomap.vector.layer.FeatureLayer;

public abstract class Shape2 implements Feature {

    private int recordOffset;

    Shape2(int recordOffset) {
        this.recordOffset = recordOffset;
    }

    @Override
    public Extractor styleFor(FeatureLayer tile) {
        return tile.getStyleOf(this);
    }

    public abstract boolean intersects(double minX, double minY, double maxX, double maxY);

    int getRecordOffset() {
        return recordOffset;
    }

    @Override
    public GeometryKind getKind() {
        return getShapeType().getKind();
    }

    public abstract GeometryType getShapeType();


    @Override
    public boolean equals(Object o) {
        // Two shapes are equal only when they share both the concrete class and the record offset,
        // so subclasses at the same offset never match.
        return this == o || o != null && getClass() == o.getClass() && recordOffset == ((Shape2) o).recordOffset;
    }

    @Override
    public int hashCode() {
        return recordOffset;
    }
}
