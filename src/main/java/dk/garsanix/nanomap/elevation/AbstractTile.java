/*
 * Maps a tile's grid of 16-bit samples onto longitude and latitude. The constructor derives the
 * origin and the per-post step from the tile's bounds and size. Subclasses supply raw samples
 * through getSample, and the helpers convert between fractional grid positions and degrees. accept
 * reports false when a sample is the void value -32767.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Wrapper for a tile in some format.  Exposes a grid of short values as doubles.
 */
public abstract class AbstractTile implements CellTest {
    private final Tile tile;
    private final BoundingBox bounds;
    private final int width;
    private final int height;
    private final double minLon;
    private final double minLat;
    private final double lonStep;
    private final double latStep;

    /**
     * Reads a big-endian byte pair as sign and magnitude: a set top bit negates the lower 15 bits,
     * so 0x80,0x05 gives -5 while 0x01,0x02 gives 258.
     */
    static short packSample(int highByte, int lowByte) {
        return highByte < 0 ? (short)-((highByte & 0x7f) << 8 | lowByte & 0xff) : (short)(highByte << 8 | lowByte & 0xff);
    }

    AbstractTile(Tile tile) {
        this.tile = tile;
        bounds = tile.getBounds();

        width = tile.getColumns();
        height = tile.getRows();
        minLon = bounds.getMinX();
        minLat = bounds.getMinY();

        // The step uses only the post count, treating the tile as one unit wide with posts on both
        // edges, so 1201 columns give a step of 1/1200.
        lonStep = 1 / (double)(width - 1);
        latStep = 1 / (double)(height - 1);
    }

    Tile getTile() {
        return tile;
    }

    abstract void dispose();

    int getWidth() { return width; }
    int getHeight() { return height; }

    double columnToLon(int col) {
        return col * lonStep + minLon;
    }

    double rowToLat(int row) {
        return row * latStep + minLat;
    }

    double lonToColumn(double lon) {
        lon = ReferenceEllipsoid.normalizeLonLenient(lon);
        // The result is fractional; callers truncate it to choose a post and keep the remainder as
        // the offset inside the cell.
        return (lon - minLon) / lonStep;
    }

    double latToRow(double lat) {
        lat = ReferenceEllipsoid.normalizeLat(lat);
        return (lat - minLat) / latStep;
    }

    protected abstract short getSample(int col, int row);

    @Override
    public boolean accept(int col, int row, double[] values) {
        values[0] = getSample(col, row);
        return values[0] != -32767;
    }
}
