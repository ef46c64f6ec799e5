/*
 * Serves elevation tiles colored by a ramp, with optional hillshading, using the ramp and sun
 * angles fixed at construction. fetch reads the tile raster from the cache with a 0.0 argument,
 * decodes it into a sampler and derives the shading resolution from the tile's zoom. It then
 * colors the sampler through DemRenderer.renderHillshadeLayer and encodes it with
 * DemRenderer.renderSampler. When no raster is cached, fetch returns null instead of the
 * placeholder image.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.Gradient;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileRequest;

final class HillshadeLayer implements TileProvider {
    final TileCache tileCache;
    /**
     * When false, tiles get the ramp coloring only, and the zenith and azimuth are not used.
     */
    final boolean hillshadeEnabled;
    final Gradient colorRamp;
    final double hillshadeZenith;
    final double hillshadeAzimuth;

    HillshadeLayer(TileCache tileCache, boolean hillshadeEnabled, Gradient colorRamp, double hillshadeZenith, double hillshadeAzimuth) {
        this.tileCache = tileCache;
        this.hillshadeEnabled = hillshadeEnabled;
        this.colorRamp = colorRamp;
        this.hillshadeZenith = hillshadeZenith;
        this.hillshadeAzimuth = hillshadeAzimuth;
    }

    @Override
    public EncodedImage fetch(TileRequest request, Tile tile) {
        ElevationData elevationData = tileCache.sampleRaster(tile, 0.0D);
        if (elevationData != null) {
            CellTest hillshadeSampler = elevationData.createSampler();
            double resolution = DemRenderer.resolutionFor(tile);
            hillshadeSampler = DemRenderer.renderHillshadeLayer(hillshadeSampler, hillshadeEnabled, colorRamp, hillshadeZenith, hillshadeAzimuth, resolution);
            return DemRenderer.renderSampler(hillshadeSampler);
        } else {
            return null;
        }
    }
}
