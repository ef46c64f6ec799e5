/*
 * Holds a whole tile as a column-major short array, read in one pass from the tile's file. load
 * reads the file into a byte array, skips a fixed header and the framing bytes of each column, and
 * packs each byte pair into a sample. dispose drops the array, after which getSample must not be
 * called. The static block builds the log message pieces before the logger.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.util.FileIo;

/**
 * Tile whose samples are read completely into memory.
 */
class ShortTile extends AbstractTile {
    private static final Log LOG;
    private short[][] samples;
    private static final String[] messages;

    static {
        String[] encoded = {"", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int idx = 0; idx < chars.length; idx++) {
                // Each character is XORed with one of five keys, chosen by its index modulo 5.
                switch (idx % 5) {
                    case 0:
                        chars[idx] ^= 29;
                        break;
                    case 1:
                        chars[idx] ^= 54;
                        break;
                    case 2:
                        chars[idx] ^= 50;
                        break;
                    case 3:
                        chars[idx] ^= 31;
                        break;
                    default:
                        chars[idx] ^= 10;
                        break;
                }
            }
            encoded[n] = new String(chars).intern();
        }
        messages = encoded;
        LOG = Scheduler.getLogger(ShortTile.class);
    }

    static ShortTile load(Tile tile) {
        int cols = tile.getColumns();
        int rows = tile.getRows();
        short[][] samples = new short[cols][rows];
        // The layout is 3428 header bytes, then for each column 8 leading bytes, two bytes per row
        // and 4 trailing bytes; 3 columns of 2 rows need 3428 + 3*16 = 3476 bytes.
        byte[] dump = new byte[3428 + cols * (8 + rows * 2 + 4)];
        try {
            int offset = 0;
            FileIo.readFully(tile.getFile(), dump);
            offset += 3428;
            for (int i = 0; i < cols; i++) {
                offset += 8;
                for (int j = 0; j < rows; j++) {
                    try {
                        // Java evaluates arguments left to right, so the first byte read becomes
                        // the high byte.
                        samples[i][j] = packSample(dump[offset++], dump[offset++]);
                    } catch (Exception e) {
                        throw e;
                    }
                }
                offset += 4;
            }
        } catch (Exception e) {
            LOG.severe(messages[0] + tile.getFile().getAbsolutePath() + messages[1] + e.getMessage(), e);
        }
        return new ShortTile(tile, samples);
    }

    private ShortTile(Tile tile, short[][] samples) {
        super(tile);

        this.samples = samples;
    }

    @Override
    public void dispose() {
        samples = null;
    }

    @Override
    protected short getSample(int col, int row) {
        return samples[col][row];
    }
}
