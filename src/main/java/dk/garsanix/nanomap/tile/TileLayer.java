package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.ImageTile;
import dk.garsanix.nanomap.error.TileImages;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.util.RasterOps;

public class TileLayer {

    private ImageTile tileSource;
    private BoundingBox bounds;
    private Projection projection;

    public TileLayer(ImageTile tileSource, BoundingBox bounds, Projection projection) {
        this.tileSource = tileSource;
        this.bounds = bounds;
        this.projection = projection;
    }

    public ImageTile getTileSource() {
        return tileSource;
    }

    /**
     * Clips this matrixTile layer to the given range and returns the result as a new matrixTile layer.
     * Any pixels falling outside the specified range will be permanently lost.
     *
     * @param mapRange The range to which this matrixTile layer is to be clipped
     * @return A new clipped matrixTile layer (or null if no overlapping area was found)
     */
    public TileLayer clipTo(BoundingBox mapRange) {
        TileLayer layer = null;
        Bitmap raster = tileSource.getBitmap();
        Bitmap clippedRaster = RasterOps.crop(raster, Envelope.mapInto(bounds, mapRange));
        if (clippedRaster != null) {
            ImageTile clippedTile = TileImages.fromRaster(tileSource.getFormat(), clippedRaster);
            layer = new TileLayer(clippedTile, mapRange, projection);
        }
        return layer;
    }

    public ImageFormat getFormat() {
        return tileSource.getFormat();
    }
}
