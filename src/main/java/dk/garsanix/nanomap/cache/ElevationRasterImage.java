/*
 * Exposes a filled raster as elevation data without copying its arrays: the sampler reads through
 * the margin, while the PNG bytes are encoded with margin 0 and the full padded width as stride,
 * so the encoder's cell (0,0) is the raster's top-left margin pixel.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.CellTest;

class ElevationRasterImage implements ElevationData {
    final ElevationRaster raster;

    ElevationRasterImage(ElevationRaster raster) {
        this.raster = raster;
    }

    @Override
    public CellTest createSampler() {
        return ElevationRaster.createDensitySampler(raster.elevations, raster.densities, raster.width, raster.margin);
    }

    @Override
    public ImageFormat getFormat() {
        return ImageFormat.ELEVATION_RGB;
    }

    @Override
    public byte[] getBytes() {
        return RgbElevation.encodePng(ElevationRaster.createDensitySampler(raster.elevations, raster.densities, raster.width, 0));
    }
}
