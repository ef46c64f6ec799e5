package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.error.TileFormat;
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
    public TileFormat getFormat() {
        return TileFormat.ELEVATION_RGB;
    }

    @Override
    public byte[] getBytes() {
        return RgbElevation.encodePng(ElevationRaster.createDensitySampler(raster.elevations, raster.densities, raster.width, 0));
    }
}
