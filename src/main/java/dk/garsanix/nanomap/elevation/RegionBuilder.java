package dk.garsanix.nanomap.elevation;

import java.io.IOException;
import java.io.RandomAccessFile;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;

/**
 * Tile whose samples are read from its file one at a time, for when memory is low. The layout is the
 * one ShortTile reads: a 3428-byte header, then per column 8 bytes, two bytes per row and 4 bytes.
 */
class RegionBuilder extends AbstractTile {
    private static final Log LOG = Scheduler.getLogger(RegionBuilder.class);

    private RandomAccessFile file;

    static AbstractTile load(Tile tile) {
        return new RegionBuilder(tile);
    }

    private RegionBuilder(Tile tile) {
        super(tile);
    }

    @Override
    synchronized void dispose() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                LOG.warning(e.getMessage());
            }
            file = null;
        }
    }

    /** @return the sample, or the void value -32767 when the file cannot be read */
    @Override
    protected synchronized short getSample(int col, int row) {
        try {
            if (file == null) {
                file = new RandomAccessFile(getTile().getFile(), "r");
            }
            file.seek(3428L + (long) col * (8 + getHeight() * 2 + 4) + 8 + row * 2L);
            int high = file.readByte();
            int low = file.readByte();
            return packSample(high, low);
        } catch (IOException e) {
            LOG.warning(getTile().getFile().getAbsolutePath() + " " + e.getMessage());
            return -32767;
        }
    }
}
