package dk.garsanix.nanomap.raster;

import dk.garsanix.nanomap.geo.Boundable;
import dk.garsanix.nanomap.geo.Boundables;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.SamplerFactory;
import dk.garsanix.nanomap.geom.SamplingMode;
import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.render.RenderContext;
import dk.garsanix.nanomap.render.TileSource;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.IntRegion;

import java.io.File;

/**
 * An image overlay item of a raster layer: a picture read from a file and placed on the map by a geo-reference.
 */
public class RasterImage implements Boundable {

    private final File file;
    private Bitmap bitmap;
    private GeoReference geoReference;

    public RasterImage(File file, Bitmap bitmap, GeoReference geoReference) {
        this.file = file;
        this.bitmap = bitmap;
        this.geoReference = geoReference;
    }

    /** Returns the path of the image file relative to the layer folder. */
    public String getPath(File layerFile) {
        return FileUtils.relativePath(layerFile, file);
    }

    /** Returns the picture; the id is not used by image items. */
    public Bitmap getBitmap(int id) {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public GeoReference getGeoReference() {
        return geoReference;
    }

    public void setGeoReference(GeoReference geoReference) {
        this.geoReference = geoReference;
    }

    /** Replaces the picture and its size, keeping the extent on the map. */
    void setBitmap(Bitmap bitmap) {
        BoundingBox extent = getNativeBounds();
        this.bitmap = bitmap;
        if (extent != null) {
            this.geoReference = GeoReference.create(geoReference.getProjection(), extent, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /** Crops the picture to the region (in cells); the kept cells stay where they were on the map. */
    public void edit(IntRegion region) {
        IntRegion kept = region.intersect(IntRegion.fromOriginAndSize(0, 0, getWidth(), getHeight()));
        if (kept == null || kept.getWidth() <= 0 || kept.getHeight() <= 0) {
            return;
        }
        if (geoReference != null) {
            geoReference = new GeoReference(geoReference.getProjection(),
                    geoReference.getTransform().multiply(new dk.garsanix.nanomap.geom.Affine(1, 0, kept.getMinX(), 0, 1, kept.getMinY())));
        }
        bitmap = bitmap.crop(kept.getMinX(), kept.getMinY(), kept.getWidth(), kept.getHeight());
    }

    /** Draws the picture into the tile. */
    public void render(RenderContext context, TileSource target) {
        if (geoReference == null) {
            return;
        }
        BoundingBox window = boundsFor(context.getProjection());
        target.drawInto(geoReference.getProjection(), window, new AffineTransform2(geoReference.getTransform().invert()), getResolution(),
                SamplerFactory.createForMode(SamplingMode.NearestNeighbour, bitmap));
    }

    /** Returns the size of a cell in map units. */
    public double getResolution() {
        return geoReference != null ? Math.abs(geoReference.getTransform().getScaleX()) : 0;
    }

    /** Items with finer cells score higher. */
    public double getScore() {
        double resolution = getResolution();
        return resolution > 0 ? 1 / resolution : 0;
    }

    /** Returns the key of the projection the item is drawn in, or null without a geo-reference. */
    public String getProjection() {
        return geoReference != null ? geoReference.getProjection().getDatum().getKey() : null;
    }

    private BoundingBox getNativeBounds() {
        return geoReference != null ? geoReference.getTransform().transform(new Envelope(0, 0, getWidth(), getHeight())) : null;
    }

    @Override
    public BoundingBox boundsFor(Projection projection) {
        if (geoReference == null) {
            return null;
        }
        return Boundables.forProjection(getNativeBounds(), geoReference.getProjection()).boundsFor(projection);
    }

    public void dispose() {
        bitmap = null;
    }
}
