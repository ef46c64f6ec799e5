/*
 * Turns cached elevation into 256 by 256 PNG tile images, either as a banded color map of height
 * or as a color ramp blended with hillshading, and builds the TileProvider layers that reuse the
 * same path. Each render path obtains a per-cell sampler from the TileCache, wraps it in coloring
 * samplers and hands the result to renderSampler. renderHillshade and HillshadeLayer read the
 * raster with sampleRaster(tile, 0.0) and shade it at a resolution from resolutionFor. When the
 * cache has no data, renderElevation and renderHillshade return TileImages.tinyImage, while
 * HillshadeLayer returns null.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.TileImages;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.Gradient;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.render.TileRasterizer;
import dk.garsanix.nanomap.shading.Hillshades;
import dk.garsanix.nanomap.shading.Samplers;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.util.IntRegion;

public class DemRenderer {
    /**
     * Ten colors indexed by banded height, with index 0 for the lowest band and index 9 for the
     * highest.
     */
    static final Color2[] palette = new Color2[]{
            Color2.fromRgb(0, 0, 255),
            Color2.fromRgb(0, 141, 255),
            Color2.fromRgb(0, 255, 226),
            Color2.fromRgb(0, 255, 85),
            Color2.fromRgb(56, 255, 0),
            Color2.fromRgb(198, 255, 0),
            Color2.fromRgb(255, 170, 0),
            Color2.fromRgb(255, 28, 0),
            Color2.fromRgb(255, 0, 113),
            Color2.fromRgb(255, 0, 255)
    };

    /**
     * Grows with zoom as 0.05 + 2^zoom * 0.0001. For example, zoom 0 gives 0.0501 and zoom 10
     * gives 0.05 + 1024 * 0.0001 = 0.1524.
     */
    static double resolutionFor(Tile tile) {
        int zoom = tile.getZoom();
        double scale = Math.pow(2.0D, (double) zoom);
        return 0.05D + scale * 1.0E-4D;
    }

    public static TileProvider createElevationLayer(TileCache store) {
        return new ScaledDemLayer(store);
    }

    public static TileProvider createHillshadeLayer(TileCache store, boolean hillshadeEnabled, Gradient gradient,
                                                    double hillshadeZenith, double hillshadeAzimuth) {
        return new HillshadeLayer(store, hillshadeEnabled, gradient, hillshadeZenith, hillshadeAzimuth);
    }

    public static EncodedImage renderElevation(TileCache store, Tile tile) {
        CellTest sampler = store.visit(tile);
        // A null sampler from visit means the tile has no data, so the small placeholder image is
        // returned.
        return sampler != null ? renderSampler(renderElevationLayer(sampler)) : TileImages.tinyImage;
    }

    public static EncodedImage renderHillshade(TileCache store, Tile tile) {
        ElevationData elevationData = store.sampleRaster(tile, 0.0D);
        if (elevationData != null) {
            CellTest sampler = elevationData.createSampler();
            double resolution = resolutionFor(tile);
            // Shading is always on here, with the fixed ramp, zenith 80 and azimuth 45, whereas
            // HillshadeLayer uses the values it was constructed with.
            sampler = renderHillshadeLayer(sampler, true, Gradient.ramp, 80.0D, 45.0D, resolution);
            return renderSampler(sampler);
        } else {
            return TileImages.tinyImage;
        }
    }

    static EncodedImage renderSampler(CellTest renderer) {
        // The region runs from corner 0,0 to 256,256, which matches the 256-cell row stride the
        // decoded samplers use.
        IntRegion boundsToRender = IntRegion.fromCorners(0, 0, 256, 256);
        return TileImages.fromPngRaster(TileRasterizer.renderTile(renderer, boundsToRender, true));
    }

    static CellTest renderHillshadeLayer(final CellTest elevationSource, boolean enabled, Gradient colorRamp,
                                          double zenith, double azimuth, double resolution) {
        CellTest shadedHillshade;
        // When enabled, a grayscale hillshade and a ramp-colored elevation are built from the same
        // source and merged by hsbBlend. When disabled, only the ramp coloring is applied.
        if (enabled) {
            CellTest hillshade = createHillshade(elevationSource, zenith, azimuth, resolution);
            CellTest elevation = colorizeElevation(elevationSource, colorRamp);
            shadedHillshade = Samplers.hsbBlend(elevation, hillshade, 0.0F, 0.0F, 1.0F);
        } else {
            shadedHillshade = Samplers.encodeTerrain(elevationSource, colorRamp);
        }

        return shadedHillshade;
    }

    private static CellTest createHillshade(CellTest elevationSource, double zenith, double azimuth, double resolution) {
        CellTest hillshadeGray = Hillshades.hillshade(elevationSource, zenith, azimuth, resolution);
        return Samplers.encodeTerrain(hillshadeGray, Gradient.grayscale);
    }

    private static CellTest colorizeElevation(CellTest elevationSource, Gradient colorRamp) {
        return Samplers.encodeTerrain(elevationSource, colorRamp);
    }

    private static CellTest renderElevationLayer(final CellTest elevationSource) {
        // This one-element buffer is allocated once and reused by every call on the returned
        // sampler, so all of those calls share it.
        final double[] elevationBuffer = new double[1];
        return new CellTest() {
            @Override
            public boolean accept(int x, int y, double[] rgbaBuffer) {
                boolean sampled = elevationSource.accept(x, y, elevationBuffer);
                // Cells without data return false and leave rgbaBuffer unwritten.
                if (!sampled) return false;
                double elevation = elevationBuffer[0];
                if (Double.isNaN(elevation)) return false;

                // Choose RGB color from visualization palette by normalizing 620 m range into color indexes
                double normalized = (elevation - 100.0) / 620.0;
                // Indexes are clamped to 0 through 9 and then rounded. For example, 410 gives
                // (410-100)/620*10 = 5, which is (198,255,0). Any height of 100 or below gets
                // blue, and any height of 627 or above rounds to index 9, which is magenta.
                double colorIndex = MoreMath.clamp(0.0, normalized * DemRenderer.palette.length, (double)(DemRenderer.palette.length - 1));
                Color2 color = DemRenderer.palette[(int)Math.round(colorIndex)];
                rgbaBuffer[0] = color.getRed();
                rgbaBuffer[1] = color.getGreen();
                rgbaBuffer[2] = color.getBlue();
                // Every sampled cell is fully opaque.
                rgbaBuffer[3] = 255.0;
                return true;
            }
        };
    }
}
