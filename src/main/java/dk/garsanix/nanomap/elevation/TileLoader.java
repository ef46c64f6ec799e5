/*
 * Turns a tile file into a Tile descriptor by reading its header. A file with an unsupported
 * extension is rejected without being read. Otherwise the header bytes go into a shared 80-byte
 * buffer and are parsed. The grid size and the minimum longitude and latitude are then copied into
 * a new Tile.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.util.FileIo;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Loads tiles from disk files.
 */
public class TileLoader {
    private static final Log LOG = Scheduler.getLogger(TileLoader.class);

    private static final byte[] buffer = new byte[80];

    private TileLoader() {
    }

    /**
     * Synchronized because every call reads into the same static buffer. An unsupported file
     * yields null, and so does any read or parse failure, which is also logged as a warning with
     * the file path.
     */
    public static synchronized Tile load(File file) {
        if (TileFormat.formatOf(file) < 0) return null;

        try {
            TileHeader header = TileHeader.parse(ByteBuffer.wrap(FileIo.readFully(file, buffer)));
            return new Tile(header.getColumns(), header.getRows(), header.getMinLon(), header.getMinLat(), file);
        } catch (Exception e) {
            LOG.warning((errorPrefix) + file.getAbsolutePath() + " " + e.getMessage());
            return null;
        }
    }

    static {
        // errorPrefix is built here by position-keyed XOR; class initialisation finishes before
        // load can run, so the prefix is set in time.
        String generated = "";
        char[] chars = generated.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            char ch = chars[idx];
            switch (idx % 5) {
                case 0:
                    ch ^= 27;
                    break;
                case 1:
                    ch ^= 11;
                    break;
                case 2:
                    ch ^= 123;
                    break;
                case 3:
                    ch ^= 96;
                    break;
                default:
                    ch ^= 111;
                    break;
            }
            chars[idx] = ch;
        }
        errorPrefix = new String(chars).intern();
    }
    private static final String errorPrefix;
}
