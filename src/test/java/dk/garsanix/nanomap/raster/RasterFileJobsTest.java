/*
 * Writes small single-strip GeoTIFF files into a temporary directory and runs the raster classes
 * on them. RasterFiles turns a file into a map source or rejects it. RasterSampling reads a band
 * window into a sampler that masks no-data. TileSource opens a window as a grid, and
 * SizeInfoReader, OverviewSizes and the overview builders inspect overviews and check levels.
 * Datasets from BandBuffers.openDataset are released with delete in a finally block, and cached
 * state is dropped with RasterFiles.clear or unregister at the end of the tests that fill it.
 */
package dk.garsanix.nanomap.raster;

import dk.garsanix.nanomap.LogCapture;
import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.data.BandSpec;
import dk.garsanix.nanomap.data.DataType;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.GridSpec;
import dk.garsanix.nanomap.geom.ScaledSize;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.shading.Component;
import dk.garsanix.nanomap.source.OpenOptions;
import dk.garsanix.nanomap.source.RasterSource;

import org.gdal.gdal.Dataset;
import org.gdal.gdalconst.gdalconstConstants;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Raster files, on small GeoTIFF files written by the test and read through the GDAL
 * stand-in: opening a file as a map source, reading a band window into a sampler and rendering a tile,
 * and overviews. The georeference itself (GeoLoader) is not reached: every path to it goes through
 * ProjectionRegistry, which cannot initialise on its blank CRS codes.
 */
class RasterFileJobsTest {

    /**
     * JUnit provides a fresh temporary directory for each test, so tests that reuse a file name do
     * not collide.
     */
    @TempDir
    File dir;

    /** Elevations of a 4 x 3 raster, row by row; -9999 is its no-data value. */
    private static final short[] CELLS = {10, 20, 30, 40, 50, -9999, 70, 80, 90, 100, 110, 120};

    @Test
    void rasterFileOpensAsGdalMapSource_openRasterStopsAtBlankCrsCodes() throws IOException {
        // 4 columns by 3 rows of 16-bit cells, with -9999 written as the no-data text.
        File tif = geoTiff("dem.tif", 4, 3, CELLS);
        RasterSource source = RasterFiles.load(tif);
        assertTrue(source instanceof GdalFileSource);
        // the registry cannot initialise on its blank default CRS codes; from here on it says so by name
        assertThrows(LinkageError.class, () -> ProjectionRegistry.wgs84.hashCode());

        // The capture collects Scheduler's log records while the try block is open, so exactly the
        // records from openRaster are counted.
        try (LogCapture log = new LogCapture(Scheduler.class)) {
            FileNotFoundException stop = assertThrows(FileNotFoundException.class, () -> source.openRaster(new OpenOptions()));

            assertEquals(tif.getPath(), stop.getMessage(), "the dataset opened, its georeference did not");
            assertEquals(1, log.records.size());
            assertTrue(log.records.get(0).getMessage().contains(ProjectionRegistry.class.getName()), log.records.get(0).getMessage());
        }
        // Empties the cache that RasterFiles.load filled, so later tests start without entries.
        RasterFiles.clear();
    }

    @Test
    void fileGdalCannotReadIsNoMapSourceNorCacheEntry() throws IOException {
        // The file has a .tif name but text content, so its name alone does not make it loadable.
        File text = new File(dir, "notes.tif");
        Files.write(text.toPath(), "no raster".getBytes(StandardCharsets.UTF_8));

        assertNull(RasterFiles.load(text));
        assertNull(RasterFiles.readEntry(text));
        RasterFiles.clear();
    }

    @Test
    void bandWindowIsReadAtScaledSizeWithNoDataMasked() throws IOException {
        Dataset dataset = BandBuffers.openDataset(geoTiff("dem.tif", 4, 3, CELLS), false);
        try {
            // The full window at full size, masking -9999. The value array holds one band, written
            // at offset 0.
            Component full = RasterSampling.readSampler(dataset, new BandSpec(1), ScaledSize.of(0, 0, 4, 3), -9999.0);
            double[] value = new double[1];
            // Column 3, row 2 is index 2 * 4 + 3 = 11 in CELLS, which is 120.
            assertTrue(full.sample(3, 2, value, 0));
            assertEquals(120, value[0]);
            // Column 1, row 1 is index 5, the -9999 cell, so sample returns false and leaves the
            // value unused.
            assertFalse(full.sample(1, 1, value, 0), "no-data cell");

            // the right half of the lower two rows at half size: one cell per 2 x 2 block, the one
            // under the block's centre (nearest neighbour, as GDAL picks it)
            Component half = RasterSampling.readSampler(dataset, new BandSpec(1), ScaledSize.of(2, 1, 2, 2, 0.5), null);
            // The 2 x 2 block starting at column 2, row 1 holds 70, 80, 110 and 120. At scale 0.5
            // it becomes one cell, and the cell read is 120.
            assertTrue(half.sample(0, 0, value, 0));
            assertEquals(120, value[0]);
        } finally {
            dataset.delete();
        }
    }

    @Test
    void nanNoDataMasksNanCellsOfFloatRaster() throws IOException {
        // Two float cells, the second NaN, with the no-data text nan.
        Dataset dataset = BandBuffers.openDataset(floatTiff("f.tif", new float[] {1.5f, Float.NaN}), false);
        try {
            // NaN never equals itself, so masking with a NaN no-data value needs a NaN check
            // rather than equality; this case covers that path.
            Component cells = RasterSampling.readSampler(dataset, new BandSpec(1), ScaledSize.of(0, 0, 2, 1), Double.NaN);
            double[] value = new double[1];
            assertTrue(cells.sample(0, 0, value, 0));
            assertEquals(1.5, value[0]);
            assertFalse(cells.sample(1, 0, value, 0));
        } finally {
            dataset.delete();
        }
    }

    @Test
    void int32TypeCodeMapsToInt32() {
        assertEquals(DataType.Int32, RasterSampling.dataTypeOf(gdalconstConstants.GDT_Int32));
    }

    @Test
    void rasterTileOpensAsGridThroughDatasetPool() throws IOException {
        File tif = geoTiff("dem.tif", 4, 3, CELLS);
        // Reads band 1, masking -9999.
        TileSource tile = new TileSource(tif, null, null, new BandReader(new BandSpec(1), -9999.0), 0);

        // The whole 4 x 3 window at scale 0.5: 4 * 0.5 = 2 columns, and 3 * 0.5 = 1.5 becomes 2
        // rows.
        GridSpec grid = tile.openTile(ScaledSize.of(0, 0, 4, 3, 0.5));
        assertEquals(2, grid.getWidth());
        assertEquals(2, grid.getHeight());
        CellTest cells = grid.getSampler();
        double[] value = new double[1];
        // Cell (1, 1) of the half-size grid is the lower-right one, and it reads 120.
        assertTrue(cells.accept(1, 1, value));
        assertEquals(120, value[0]);
        // A window of zero width gives no grid at all.
        assertNull(tile.openTile(ScaledSize.of(0, 0, 0, 3)), "empty window");
        tile.unregister();
    }

    @Test
    void overviewsAreInspectedAndLevelsCheckedButNotBuiltSinceTheResamplingNameIsBlank() throws IOException {
        // An all-zero raster, 1100 cells wide and 2 rows high. The level checks below depend on
        // its width.
        Dataset dataset = BandBuffers.openDataset(geoTiff("wide.tif", 1100, 2, new short[2200]), false);
        try {
            OverviewSizes sizes = new SizeInfoReader().apply(dataset);
            assertEquals(1100, sizes.getWidth());
            assertFalse(sizes.isVirtual());
            assertFalse(sizes.hasOverviews());
            // Level 4 leaves 275 cells across and level 2 leaves 550. These two checks place the
            // size limit, beyond which an overview is needed, between those numbers.
            assertTrue(sizes.supportsLevels(new int[] {4}), "1100 / 4 cells need no overview");
            assertFalse(sizes.supportsLevels(new int[] {2}), "1100 / 2 cells need one");

            // Level 2 needs an overview; apply returns false and none is added.
            assertFalse(new OverviewBuilder(new int[] {2}).apply(dataset));
            // With no levels, apply clears overviews and returns true. The inspection that follows
            // confirms none remain.
            assertTrue(new DefaultOverviewBuilder().apply(dataset), "no levels: overviews cleared");
            assertFalse(new SizeInfoReader().apply(dataset).hasOverviews());
        } finally {
            dataset.delete();
        }
    }

    @Test
    void overviewCloseToRequestedLevelSupportsIt() {
        // A 4000 x 3000 base with one 1000 x 750 overview, a reduction by 4 in both directions.
        OverviewSizes sizes = new OverviewSizes(4000, 3000, false);
        sizes.addOverview(1000, 750);

        // 4 * 1.25 = 5 is still held by the factor-4 overview. 2 and 6 = 4 * 1.5 are not held.
        assertTrue(sizes.supportsLevels(new int[] {4, 5}), "factor 4 held; 5 is within a quarter of it");
        assertFalse(sizes.supportsLevels(new int[] {2}));
        assertFalse(sizes.supportsLevels(new int[] {6}), "6 is half again past 4");
    }

    // ---- GeoTIFF files written by hand: one strip, little-endian, GeoKeys for EPSG:4326

    private File geoTiff(String name, int width, int height, short[] cells) throws IOException {
        // Packs cells as little-endian 16-bit values, two bytes each, in the row-by-row order
        // given.
        ByteBuffer data = ByteBuffer.allocate(cells.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short cell : cells) {
            data.putShort(cell);
        }
        return tiff(name, width, height, 16, 2, data.array(), "-9999");
    }

    /**
     * One row of 32-bit floats, as wide as the array, with the no-data text nan.
     */
    private File floatTiff(String name, float[] cells) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(cells.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float cell : cells) {
            data.putFloat(cell);
        }
        return tiff(name, cells.length, 1, 32, 3, data.array(), "nan");
    }

    /**
     * Assembles a whole little-endian TIFF in memory: an 8-byte header, one directory of 12-byte
     * entries, the out-of-line values in the order they were added, then the pixel strip. Each
     * entry is tag, type and count, followed either by inline values from index 4 or by an index
     * into extras. The offsets exist only once every entry is known, so the layout is computed
     * before anything is written.
     */
    private File tiff(String name, int width, int height, int bits, int sampleFormat, byte[] pixels, String noData) throws IOException {
        List<long[]> entries = new ArrayList<long[]>();
        List<byte[]> extras = new ArrayList<byte[]>();
        entry(entries, extras, 256, 4, new long[] {width});
        entry(entries, extras, 257, 4, new long[] {height});
        entry(entries, extras, 258, 3, new long[] {bits});
        entry(entries, extras, 259, 3, new long[] {1});
        entry(entries, extras, 262, 3, new long[] {1});
        // Placeholder 0. For tag 273 the writer puts in the pixel data's offset once the layout is
        // known.
        entry(entries, extras, 273, 4, new long[] {0});
        entry(entries, extras, 277, 3, new long[] {1});
        entry(entries, extras, 278, 4, new long[] {height});
        entry(entries, extras, 279, 4, new long[] {pixels.length});
        entry(entries, extras, 339, 3, new long[] {sampleFormat});
        doubles(entries, extras, 33550, new double[] {0.25, 0.25, 0});
        doubles(entries, extras, 33922, new double[] {0, 0, 0, 10, 56, 0});
        entry(entries, extras, 34735, 3, new long[] {1, 1, 0, 2, 1024, 0, 1, 2, 2048, 0, 1, 4326});
        // The no-data text is stored as ASCII with a terminating NUL, out of line. Its entry is
        // built here because entry handles only 2- and 4-byte integers.
        byte[] text = (noData + "\0").getBytes(StandardCharsets.US_ASCII);
        entries.add(new long[] {42113, 2, text.length, extras.size()});
        extras.add(text);

        // The directory is a 2-byte entry count, 12 bytes per entry and a 4-byte next-directory
        // offset. With the 14 entries here that is 2 + 168 + 4 = 174, so extras start at 8 + 174 =
        // 182.
        int ifdSize = 2 + 12 * entries.size() + 4;
        int extraAt = 8 + ifdSize;
        int[] offsets = new int[extras.size()];
        // Extras are placed back to back, and each offset is where that block's bytes will land.
        int at = extraAt;
        for (int i = 0; i < extras.size(); i++) {
            offsets[i] = at;
            at += extras.get(i).length;
        }
        int pixelsAt = at;
        ByteBuffer b = ByteBuffer.allocate(pixelsAt + pixels.length).order(ByteOrder.LITTLE_ENDIAN);
        // "II" marks little-endian, 42 is the TIFF magic number, and 8 is the offset of the
        // directory, right after the header.
        b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        b.putShort((short) entries.size());
        for (long[] e : entries) {
            // The entry's first eight bytes: tag and type as shorts, then count as an int. The
            // last four are the value field.
            b.putShort((short) e[0]).putShort((short) e[1]).putInt((int) e[2]);
            if (e[0] == 273) {
                b.putInt(pixelsAt);
            } else if (e.length > 4) {
                // Inline values: shorts are packed two to the field, or one int fills it. The
                // position is then set to start + 4, so the field is exactly four bytes whether
                // one short or two were written.
                int start = b.position();
                if (e[1] == 3) {
                    for (int k = 4; k < e.length; k++) {
                        b.putShort((short) e[k]);
                    }
                } else {
                    b.putInt((int) e[4]);
                }
                b.position(start + 4);
            } else {
                // Out-of-line: e[3] indexes extras, and the field holds that block's file offset.
                b.putInt(offsets[(int) e[3]]);
            }
        }
        // A next-directory offset of 0 means the file has one directory.
        b.putInt(0);
        for (byte[] extra : extras) {
            b.put(extra);
        }
        b.put(pixels);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** Adds a SHORT or LONG entry: inline when it fits in 4 bytes, else as extra data. */
    private static void entry(List<long[]> entries, List<byte[]> extras, int tag, int type, long[] values) {
        // Type 3 values take 2 bytes, and the others passed here take 4. Values fit inline up to 4
        // bytes: one or two shorts, or one int.
        int size = type == 3 ? 2 : 4;
        if (values.length * size <= 4) {
            // Inline entries carry the values from index 4, so they are longer than 4. The writer
            // tells them apart from out-of-line entries by that length.
            long[] e = new long[4 + values.length];
            e[0] = tag;
            e[1] = type;
            e[2] = values.length;
            System.arraycopy(values, 0, e, 4, values.length);
            entries.add(e);
        } else {
            ByteBuffer extra = ByteBuffer.allocate(values.length * size).order(ByteOrder.LITTLE_ENDIAN);
            for (long v : values) {
                if (size == 2) {
                    extra.putShort((short) v);
                } else {
                    extra.putInt((int) v);
                }
            }
            // Out-of-line entries are exactly four long, the last element being the index of their
            // bytes in extras. Twelve shorts, for example, take 24 bytes here.
            entries.add(new long[] {tag, type, values.length, extras.size()});
            extras.add(extra.array());
        }
    }

    /**
     * Doubles never fit in four bytes, so they always go to extras, as 8-byte values under type
     * 12.
     */
    private static void doubles(List<long[]> entries, List<byte[]> extras, int tag, double[] values) {
        ByteBuffer extra = ByteBuffer.allocate(values.length * 8).order(ByteOrder.LITTLE_ENDIAN);
        for (double v : values) {
            extra.putDouble(v);
        }
        entries.add(new long[] {tag, 12, values.length, extras.size()});
        extras.add(extra.array());
    }
}
