package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geometry2.GeometryKind;
import dk.garsanix.nanomap.geometry2.GeometryType;
import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.vector.layer.Feature;
import dk.garsanix.nanomap.vector.layer.FeatureLayer;

public abstract class Shape2 implements Feature {

    private int kind;

    Shape2(int kind) {
        this.kind = kind;
    }

    @Override
    public Extractor styleFor(FeatureLayer tile) {
        return tile.getStyleOf(this);
    }

    public abstract boolean intersects(double minX, double minY, double maxX, double maxY);

    int getKind2() {
        return kind;
    }

    @Override
    public GeometryKind getKind() {
        return getShapeType().getKind();
    }

    public abstract GeometryType getShapeType();


    @Override
    public boolean equals(Object o) {
        return this == o || o != null && getClass() == o.getClass() && kind == ((Shape2) o).kind;
    }

    @Override
    public int hashCode() {
        return kind;
    }
}
