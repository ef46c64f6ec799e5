package dk.garsanix.nanomap.source;

import java.io.File;

import dk.garsanix.nanomap.geo.Boundables;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.raster.GeoReference;

/**
 * A raster layer read from a file: its size in cells, its georeference and its no-data value.
 */
public class RasterLayer {

    private final GeoReference geoReference;
    private final int width;
    private final int height;
    private final Double noData;
    private File file;

    public RasterLayer(GeoReference geoReference, int width, int height, Double noData) {
        this.geoReference = geoReference;
        this.width = width;
        this.height = height;
        this.noData = noData;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public GeoReference getGeoReference() {
        return geoReference;
    }

    public Projection getProjection() {
        return geoReference.getProjection();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** @return the no-data value of the bands, or null */
    public Double getNoData() {
        return noData;
    }

    /** @return the bounds of the layer in the projection; in its own projection for null */
    public BoundingBox getBounds(Projection projection) {
        BoundingBox own = geoReference.getTransform().transform(new Envelope(0, 0, width, height));
        return Boundables.forProjection(own, geoReference.getProjection()).boundsFor(projection);
    }
}
