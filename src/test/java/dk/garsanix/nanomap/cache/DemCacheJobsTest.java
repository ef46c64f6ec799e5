/*
 * Checks the elevation tile codings (gzipped three-byte, int32 and float64 rasters, and terrain
 * RGB), the feature collection built for an empty model, DemRenderer's layers and renderers, and
 * CompositeTileCache's refusal to take a file. The renderers read from FixedStore, a TileCache
 * stub that returns one elevation everywhere and records the error bound it was given. The
 * constant helper builds the matching single-value sampler.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.download.Task;
import dk.garsanix.nanomap.elevation.FrameModel;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.ImageTile;
import dk.garsanix.nanomap.error.TileImages;
import dk.garsanix.nanomap.geo.TileCoverage;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Gradient;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.proj.MapScale;
import dk.garsanix.nanomap.source.RasterSource;
import dk.garsanix.nanomap.tile.TestGrids;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileRequest;
import dk.garsanix.nanomap.tile.TileSet;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.JsonSettings;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Elevation tile encodings, DEM rendering and DEM cache management. The caches cannot fill
 * themselves here: DTED extensions are blank strings, and a GeoTIFF's georeference and every tile's
 * projection go through ProjectionRegistry, which cannot initialise on its blank CRS codes. DEM rendering
 * is therefore driven from a store that hands out fixed elevations.
 */
class DemCacheJobsTest {

    @TempDir
    File dir;

    /**
     * One 256 by 256 tile; the buffers hold one sample per cell, so cell (x, y) is sample y * 256
     * + x.
     */
    private static final int CELLS = 256 * 256;

    @Test
    void elevationTileEncodingsDecodeToTheirSamplersThroughTheirFormats() throws IOException {
        ByteBuffer three = ByteBuffer.allocate(CELLS * 3);
        // Bytes 3 to 5 are cell (1,0) at three bytes per cell; they give 0x3fff00 = 4194048 only
        // when read lowest byte first.
        three.put(3, (byte) 0x00).put(4, (byte) 0xff).put(5, (byte) 0x3f); // cell (1,0): 4194048 = 0 m
        ByteBuffer ints = ByteBuffer.allocate(CELLS * 4);
        // Offset 4 * 256 is cell (0,1). The 25600 above the zero code is 100 steps of 256, which
        // reads back as 100 m.
        ints.putInt(4 * 256, 4194048 + 256 * 100); // cell (0,1): 100 m
        ByteBuffer doubles = ByteBuffer.allocate(CELLS * 8);
        for (int i = 0; i < CELLS; i++) {
            doubles.putDouble(8 * i, Double.NaN);
        }
        // Offset 8 * 258 is cell (2,1), row 1 times 256 plus column 2; every other cell stays NaN.
        doubles.putDouble(8 * (256 + 2), -12.25); // cell (2,1)

        double[] value = new double[1];
        // Each raster is gzipped and decoded through the format's tile type before it is sampled.
        CellTest threeByte = elevation(ImageFormat.GZ3, FileIo.gzip(three.array())).createSampler();
        assertTrue(threeByte.accept(1, 0, value));
        assertEquals(0.0, value[0]);
        assertFalse(threeByte.accept(0, 0, value), "0 is no data");

        CellTest int32 = elevation(ImageFormat.GZI, FileIo.gzip(ints.array())).createSampler();
        assertTrue(int32.accept(0, 1, value));
        assertEquals(100.0, value[0]);

        CellTest float64 = elevation(ImageFormat.GZD, FileIo.gzip(doubles.array())).createSampler();
        assertTrue(float64.accept(2, 1, value));
        assertEquals(-12.25, value[0]);
        assertFalse(float64.accept(0, 0, value), "NaN is no data");

        // Bytes that fail to decode yield no sampler instead of an exception.
        assertNull(new IntElevation(new byte[] {1, 2, 3}).createSampler(), "bytes that are no gzip");
    }

    /**
     * Builds the tile through TileImages, so the format must be kept and must map to an
     * ElevationData type, or the cast fails.
     */
    private static ElevationData elevation(ImageFormat format, byte[] bytes) {
        EncodedImage tile = TileImages.createTile(format, bytes);
        assertEquals(format, tile.getFormat());
        return (ElevationData) tile;
    }

    @Test
    void terrainRgbCodesElevationInSteps256thOfAMetre() {
        CellTest rgb = RgbElevation.elevationToRgb(constant(1234.5));
        double[] pixel = new double[4];
        assertTrue(rgb.accept(0, 0, pixel));
        // Rebuilds the code from the channels, red lowest, green times 256, blue times 65536; it
        // must equal encodeElevation of the same height.
        assertEquals(RgbElevation.encodeElevation(1234.5), (int) pixel[0] + ((int) pixel[1] << 8) + ((int) pixel[2] << 16));

        double[] value = new double[1];
        assertTrue(RgbElevation.rgbToElevation(rgb).accept(0, 0, value));
        // The round trip may lose up to one step of 1/256 m.
        assertEquals(1234.5, value[0], 1 / 256.0);

        CellTest none = RgbElevation.elevationToRgb((x, y, v) -> false);
        assertFalse(RgbElevation.rgbToElevation(none).accept(0, 0, value), "missing elevation is black, no data");
        assertEquals(1, RgbElevation.encodeElevation(-20000), "clamped above the no-data code");
    }

    @Test
    void elevationSamplesOfEmptyModelAreFeaturesWithoutElevation_keyedByBlankStrings() {
        FrameModel model = new FrameModel(dir);

        // The points come as longitude, latitude pairs; the empty model has no elevation to add to
        // them.
        JsonSettings features = ElevationSamples.toFeatureCollection(model, new double[] {10.5, 55.5, 11, 56});

        // the feature keys are blank strings: latitude overwrites longitude, and so do the collection keys
        assertEquals("{\"\":[{\"\":55.5},{\"\":56.0}]}", features.toJson());
        // An odd-length array cannot form pairs and is refused.
        assertThrows(IllegalArgumentException.class, () -> ElevationSamples.toFeatureCollection(model, new double[] {10.5}));
    }

    @Test
    void elevationLayerServesTheStoresRasterAtNineTenthsOfTheZoomsDensity() {
        Tile tile = TestGrids.degrees(3).tileAt(1, 1);
        FixedStore store = new FixedStore(100);

        // assertSame shows the layer hands the store's raster through unchanged and only chooses
        // the error bound.
        EncodedImage image = DemRenderer.createElevationLayer(store).fetch(new TileRequest(), tile);

        assertSame(store.data, image);
        // For zoom 3 the bound given to the store is the zoom's pixel density times 0.9.
        assertEquals(MapScale.zoomToPixelDensity(3) * 0.9, store.maxError, 1e-12);
    }

    @Test
    void hillshadeLayerWithShadingOffColoursElevationsByItsGradient() {
        Tile tile = TestGrids.degrees(3).tileAt(1, 1);
        Gradient gradient = Gradient.fromStops(Gradient.createStop(0, Color2.black), Gradient.createStop(1, Color2.white));

        // With shading off, the constant 0.5 is coloured by the black-to-white gradient alone.
        ImageTile image = (ImageTile) DemRenderer.createHillshadeLayer(new FixedStore(0.5), false, gradient, 45, 315)
                .fetch(new TileRequest(), tile);

        double[] expected = new double[4];
        // The expected colour is the gradient's own encoding of 0.5, compared per channel within
        // one unit.
        gradient.encode(0.5, expected);
        double[] pixel = new double[4];
        assertTrue(image.getBitmap().getSampler().accept(10, 20, pixel));
        assertEquals(expected[0], pixel[0], 1.0);
        assertEquals(expected[1], pixel[1], 1.0);
        assertEquals(expected[2], pixel[2], 1.0);
    }

    @Test
    void elevationRenderingPicksThePaletteBandOfTheHeight() {
        // With a null gradient the colours come from the renderer itself: 50 m gives red 0 and
        // blue 255, 1000 m gives red and blue 255 with green 0.
        ImageTile low = (ImageTile) DemRenderer.renderElevation(new FixedStore(50), null);
        ImageTile high = (ImageTile) DemRenderer.renderElevation(new FixedStore(1000), null);

        double[] pixel = new double[4];
        assertTrue(low.getBitmap().getSampler().accept(5, 5, pixel));
        assertEquals(0, pixel[0], 1.0);
        assertEquals(255, pixel[2], 1.0);
        assertTrue(high.getBitmap().getSampler().accept(5, 5, pixel));
        assertEquals(255, pixel[0], 1.0);
        assertEquals(0, pixel[1], 1.0);
        assertEquals(255, pixel[2], 1.0);
        // FixedStore gives no sampler for NaN, and the renderer answers with the shared tiny image
        // instead of a bitmap.
        assertSame(TileImages.tinyImage, DemRenderer.renderElevation(new FixedStore(Double.NaN), null), "no data");
    }

    @Test
    void cacheTakesNoFileSinceDtedExtensionsAreBlankAndTheGeoTiffGeoreferenceNeedsBlankCrsCodes() throws IOException {
        // A DTED-style name with text content; the cache must refuse it and stay empty.
        File text = new File(dir, "n55.dt0");
        Files.write(text.toPath(), "no elevation".getBytes(StandardCharsets.US_ASCII));
        CompositeTileCache cache = new CompositeTileCache(dir);

        assertFalse(cache.addTile(text));
        assertTrue(cache.listTiles().isEmpty());
        assertNull(cache.getTile(text));
        // Clearing an empty cache must not throw.
        cache.clear();
    }

    /**
     * Writes the value even when it is NaN but reports NaN as no data, matching FixedStore.visit.
     */
    private static CellTest constant(final double elevation) {
        return (x, y, values) -> {
            values[0] = elevation;
            return !Double.isNaN(elevation);
        };
    }

    /** A store whose every tile is one elevation: its raster is a float64 tile of it. */
    private static final class FixedStore implements TileCache {
        final double elevation;
        final ElevationData data;
        /**
         * Stays -1 until sampleRaster runs, so a test can see which bound was passed.
         */
        double maxError = -1;

        FixedStore(double elevation) {
            this.elevation = elevation;
            // Fills every cell, NaN included, and gzips once, so each fetch returns the same
            // object.
            ByteBuffer doubles = ByteBuffer.allocate(CELLS * 8);
            for (int i = 0; i < CELLS; i++) {
                doubles.putDouble(8 * i, elevation);
            }
            try {
                this.data = new DoubleElevation(FileIo.gzip(doubles.array()));
            } catch (IOException e) {
                // gzip declares IOException; the constructor rethrows it unchecked.
                throw new IllegalStateException(e);
            }
        }

        public void clear() {
        }

        public File getFile() {
            return null;
        }

        public RasterSource getTile(File tile) {
            return null;
        }

        public boolean addTile(File file) {
            return false;
        }

        public List<String> listTiles() {
            return Collections.emptyList();
        }

        public double elevationAt(double lon, double lat) {
            return elevation;
        }

        public ElevationData sampleRaster(Tile tile, double maxError) {
            this.maxError = maxError;
            return data;
        }

        public CellTest visit(Tile tile) {
            // A NaN store hands out no sampler, so renderers see a tile without data.
            return Double.isNaN(elevation) ? null : constant(elevation);
        }

        public Task createRenderer(TileSet tiles, File cacheFile) {
            return null;
        }

        public void visit(TileCoverage coverage) {
        }
    }
}
