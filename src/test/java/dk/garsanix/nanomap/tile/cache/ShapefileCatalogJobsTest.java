package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.LogCapture;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geometry2.PoolingGeometryFactory;
import dk.garsanix.nanomap.query.record.Field;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.vector.layer.Feature;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A vector catalog over a shapefile. The index, the table and the companion files are found by
 * names and extensions that are blank strings (MapLoader, TileCache, GridBuilder, TileReader), so
 * MapLoader.open cannot find what it builds (nor the table beside a shape file); the index builder, the block
 * reader, the shape reader and the table reader are checked on the files they are meant for.
 */
class ShapefileCatalogJobsTest {

    @TempDir
    File dir;

    private static final double[][] POINTS = {{1, 1}, {2, 8}, {9, 9}};
    private static final String[] NAMES = {"a", "bb", "c"};
    private static final int[] POPS = {10, 250, 7};

    /** Writes a point shapefile (.shp, .shx, .dbf) with a text column NAME and a number column POP. */
    private File writeShapefile() throws IOException {
        int n = POINTS.length;
        ByteBuffer shp = header(100 + 28 * n);
        ByteBuffer shx = header(100 + 8 * n);
        for (int i = 0; i < n; i++) {
            shx.order(ByteOrder.BIG_ENDIAN).putInt((100 + 28 * i) / 2).putInt(10);
            shp.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(10);
            shp.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(POINTS[i][0]).putDouble(POINTS[i][1]);
        }
        ByteBuffer dbf = ByteBuffer.allocate(32 + 2 * 32 + 1 + n * 15 + 1).order(ByteOrder.LITTLE_ENDIAN);
        dbf.put((byte) 3).put(new byte[3]).putInt(n).putShort((short) (32 + 2 * 32 + 1)).putShort((short) 15);
        dbf.put(new byte[20]);
        field(dbf, "NAME", 'C', 8);
        field(dbf, "POP", 'N', 6);
        dbf.put((byte) 0x0D);
        for (int i = 0; i < n; i++) {
            dbf.put((byte) ' ');
            dbf.put(String.format("%-8s%6d", NAMES[i], POPS[i]).getBytes(StandardCharsets.US_ASCII));
        }
        dbf.put((byte) 0x1A);
        File file = new File(dir, "places.shp");
        Files.write(file.toPath(), shp.array());
        Files.write(new File(dir, "places.shx").toPath(), shx.array());
        Files.write(new File(dir, "places.dbf").toPath(), dbf.array());
        return file;
    }

    private static ByteBuffer header(int length) {
        ByteBuffer b = ByteBuffer.allocate(length);
        b.order(ByteOrder.BIG_ENDIAN).putInt(9994).put(new byte[20]).putInt(length / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(1);
        b.putDouble(1).putDouble(1).putDouble(9).putDouble(9).put(new byte[32]);
        return b;
    }

    private static void field(ByteBuffer dbf, String name, char type, int length) {
        byte[] bytes = new byte[11];
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, bytes, 0, name.length());
        dbf.put(bytes).put((byte) type).put(new byte[4]).put((byte) length).put((byte) 0).put(new byte[14]);
    }

    @Test
    void gridIndexOfShapefileFindsTheFeaturesOfABox() throws IOException {
        File shp = writeShapefile();
        File cells = new File(dir, "cells");
        cells.mkdirs();
        File header = new File(dir, "grid");
        File data = new File(dir, "data");

        GridBuilder.build(cells, shp.getAbsolutePath(), header, data, new Record());

        List<PageBlock> blocks = new ArrayList<PageBlock>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(header))) {
            for (int count = in.readInt(); count > 0; count = in.readInt()) {
                double minScale = in.readDouble();
                double maxScale = in.readDouble();
                BoundingBox bounds = BoundingBoxCodec.readBounds(in);
                blocks.add(new PageBlock(count, minScale, maxScale, bounds, data, in.readInt()));
            }
        }
        List<Feature> found = new ArrayList<Feature>();
        for (PageBlock block : blocks) {
            block.visitPoints(0, 0, 0, 5, 10, found::add);
        }

        assertEquals(2, found.size());
        // each feature of the index points at its record in the shapefile
        TileReader reader = new TileReader(shp.getAbsolutePath(), StandardCharsets.US_ASCII);
        List<String> points = new ArrayList<String>();
        for (Feature feature : found) {
            BoundingBox point = reader.readGeometry(PoolingGeometryFactory.shared(), (Shape2) feature, 0).getBounds();
            assertEquals(feature.getBounds().getMinX(), point.getMinX(), 0);
            points.add(point.getMinX() + "," + point.getMinY());
        }
        reader.close();
        assertTrue(points.contains("1.0,1.0") && points.contains("2.0,8.0"), points.toString());
    }

    @Test
    void parserReadsTheRecordAfterAMultipoint() throws IOException {
        ByteBuffer records = ByteBuffer.allocate(8 + 56 + 8 + 20);
        // a multipoint of one point: type, box, count and point fill 56 bytes (28 words)
        records.order(ByteOrder.BIG_ENDIAN).putInt(1).putInt(28);
        records.order(ByteOrder.LITTLE_ENDIAN).putInt(8).putDouble(3).putDouble(4).putDouble(3).putDouble(4)
                .putInt(1).putDouble(3).putDouble(4);
        records.order(ByteOrder.BIG_ENDIAN).putInt(2).putInt(10);
        records.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(5).putDouble(6);
        records.flip();
        RecordParser parser = new RecordParser();
        SampleRecord row = new SampleRecord();

        assertTrue(parser.parse(records, row));
        assertTrue(parser.parse(records, row));
        assertEquals(5, row.minX, 0);
        assertEquals(0, records.remaining());
    }

    @Test
    void tableOfShapefileGivesItsColumnsAndRows() throws IOException {
        writeShapefile();
        String dbf = new File(dir, "places.dbf").getAbsolutePath();

        Record table = IndexFile.openIndex(dbf, StandardCharsets.US_ASCII);

        assertEquals(2, table.size());
        Field name = table.getField("NAME");
        Field pop = table.getField("POP");
        IndexFile file = new IndexFile(dbf, StandardCharsets.US_ASCII);
        assertEquals("bb", file.rowFor(2).asString(name).trim());
        assertEquals(250.0, file.rowFor(2).asDouble(pop, null), 0);
        file.close();
    }

    @Test
    void catalogFindsARelativeEntryInItsFolderAndItsBlankCacheNameIsTheFolder() throws IOException {
        writeShapefile();
        LayerBuilder builder = new LayerBuilder("catalog", dir);
        builder.add("places", "places.shp", null, "US-ASCII");
        FileSource catalog = builder.build(false);
        try (LogCapture log = new LogCapture(FileSource.class)) {
            catalog.loadAll();

            // the entry is found in the catalog folder; the table's extension is blank, so the build reads the
            // shape file itself as its table, where the DBF field count comes out negative
            assertEquals(1, log.records.size());
            Throwable stop = log.records.get(0).getThrown();
            assertTrue(stop instanceof NegativeArraySizeException, String.valueOf(stop));
        }
        MapLoader.deleteCache(dir);

        // the cache folder's name is blank, so it resolves to the index folder: the temp folder goes with it
        assertFalse(dir.exists());
    }
}
