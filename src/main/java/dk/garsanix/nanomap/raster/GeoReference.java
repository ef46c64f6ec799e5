package dk.garsanix.nanomap.raster;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.proj.Projection;

/**
 * Places a raster on the map: its projection and the affine transform from cells (column, row) to map coordinates.
 */
public class GeoReference {

    private final Projection projection;
    private final Affine transform;

    public GeoReference(Projection projection, Affine transform) {
        this.projection = projection;
        this.transform = transform;
    }

    /** Returns the reference that stretches a raster of the given size over the extent, north up. */
    public static GeoReference create(Projection projection, BoundingBox extent, int width, int height) {
        return new GeoReference(projection, new Affine(extent.getWidth() / width, 0, extent.getMinX(), 0, -extent.getHeight() / height, extent.getMaxY()));
    }

    public Projection getProjection() {
        return projection;
    }

    /** Returns the transform from cells to map coordinates. */
    public Affine getTransform() {
        return transform;
    }
}
