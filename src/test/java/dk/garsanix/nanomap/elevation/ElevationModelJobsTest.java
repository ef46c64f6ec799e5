package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.download.Task;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.tile.TileGrid;
import dk.garsanix.nanomap.tile.TileSet;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.Sequence;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The elevation model of DTED files. The DTED extensions of elevation.TileFormat are blank
 * strings, so no file of a real DTED name is taken into the model, and the model file name is blank too,
 * so the model file is the source folder itself. The header parser, the sample coding, the scan of the
 * folders (which must leave the folder whole) and the height and export of an empty model are checked.
 */
class ElevationModelJobsTest {

    @TempDir
    File dir;

    @Test
    void dtedHeaderGivesOriginAndPostCounts() throws IOException {
        File file = dted(new File(dir, "s34.dt0"), "0583000W", "0341500S", 3, 2, new short[] {1, 2, 3, 4, 5, 6});

        TileHeader header = TileHeader.parse(ByteBuffer.wrap(FileIo.readFully(file, new byte[80])));

        assertEquals(-58.5, header.getMinLon());
        assertEquals(-34.25, header.getMinLat());
        assertEquals(3, header.getColumns());
        assertEquals(2, header.getRows());
    }

    @Test
    void samplesAreSignAndMagnitude() {
        assertEquals(258, AbstractTile.packSample(0x01, 0x02));
        assertEquals(-258, AbstractTile.packSample((byte) 0x81, 0x02));
        assertEquals(-32767, AbstractTile.packSample((byte) 0xff, (byte) 0xff), "void post");
    }

    @Test
    void modelScanTakesNoDtedFileSinceTheExtensionsAreBlank_keepsTheSourceFolderAndExportsNothing() throws IOException {
        File cells = new File(dir, "e010");
        cells.mkdirs();
        File file = dted(new File(cells, "n55.dt0"), "0100000E", "0550000N", 3, 2, new short[] {1, 2, 3, 4, 5, 6});

        FrameModel model = FrameModel.openOrBuild(dir, "e010");

        assertTrue(model.listTiles().isEmpty());
        assertTrue(Double.isNaN(model.elevationAt(10.5, 55.5)));
        // the blank model file name is the folder: reading it fails and its delete must not empty it
        assertTrue(dir.isDirectory());
        assertTrue(file.isFile());

        // so the export of an area around the file has no frame to copy and writes nothing
        File dest = new File(dir, "export");
        Task task = model.createRenderer(area(Envelope.createFrom(9, 54, 12, 57)), dest);
        task.onStart();
        while (task.advance()) {
        }
        task.onStop();
        assertFalse(dest.exists());
        model.clear();
    }

    private static TileSet area(final BoundingBox bounds) {
        return new TileSet() {
            public DatumId getCrs() {
                return null;
            }

            public BoundingBox getBounds() {
                return bounds;
            }

            public int countTiles(int zoom) {
                return 0;
            }

            public Sequence<dk.garsanix.nanomap.tile.Tile> tiles(int zoom) {
                return null;
            }

            public TileGrid coverage(int zoom) {
                return null;
            }

            public boolean intersects(BoundingBox box) {
                return bounds.intersects(box);
            }
        };
    }

    /** Writes a DTED file: UHL, DSI and ACC records (3428 bytes), then per column a block of its posts. */
    private static File dted(File file, String lon, String lat, int columns, int rows, short[] posts) throws IOException {
        byte[] header = new byte[3428];
        Arrays.fill(header, (byte) ' ');
        String uhl = "UHL1" + lon + lat + "0300" + "0300" + "NA  " + "U  " + "            "
                + String.format("%04d%04d", columns, rows) + "0";
        System.arraycopy(uhl.getBytes(StandardCharsets.US_ASCII), 0, header, 0, uhl.length());
        ByteBuffer body = ByteBuffer.allocate(columns * (8 + rows * 2 + 4));
        for (int c = 0; c < columns; c++) {
            body.put((byte) 0xaa).put(new byte[3]).putShort((short) c).putShort((short) 0);
            for (int r = 0; r < rows; r++) {
                short v = posts[c * rows + r];
                body.putShort(v < 0 ? (short) (0x8000 | -v) : v);
            }
            body.putInt(0);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
            out.write(body.array());
        }
        return file;
    }
}
