/*
 * Describes one elevation tile file: its grid size, a one-degree box in WGS84 whose lower-left
 * corner is the given origin, and a metric cell size computed once from those. Readers for the
 * samples come from a per-tile pool. acquire reuses the last released reader or makes a new one,
 * picking the file-backed RegionBuilder when memory is low, and releaseAll disposes the pooled
 * readers. The file name is built from the box's lower-left degrees, and writeTo registers the
 * box, reprojected into the coverage's CRS, under the format prefix and cell size.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geo.Boundable;
import dk.garsanix.nanomap.geo.Boundables;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsReprojector;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.TileCoverage;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.StringUtil;

import java.io.File;
import java.util.LinkedList;

/**
 * Tile description.  Supports multiple formats.
 */
public class Tile {
    private final File file;
    private final int columns;
    private final int rows;
    private final double cellSize;
    private final Boundable boundsProvider;
    /**
     * Holds readers handed back by release, guarded by the tile's lock through the synchronized
     * methods. Readers still out with callers are not in it, so releaseAll disposes only those
     * already returned.
     */
    private final LinkedList<AbstractTile> pool = new LinkedList<>(); // Of AbstractTile

    Tile(int columns, int rows, double minLon, double minLat, File file) {
        this.columns = columns;
        this.rows = rows;
        this.file = file;

        boundsProvider = Boundables.forProjection(new Envelope(minLon, minLat, 1, 1), ProjectionRegistry.wgs84);
        // Passes columns-1 and rows-1 because the size is measured between samples: 1201 columns
        // give 1200 intervals across the degree.
        cellSize = Geometry.getMetricPixelSize(getBounds(), columns - 1, rows - 1);
    }

    synchronized AbstractTile acquire() {
        // Last in, first out: the most recently released reader is reused first.
        return pool.isEmpty() ? createTile() : pool.removeLast();
    }

    synchronized void release(AbstractTile tile) {
        pool.addLast(tile);
    }

    synchronized void releaseAll() {
        for (AbstractTile tile : pool) {
            tile.dispose();
        }
        pool.clear();
    }

    AbstractTile createTile() {
        if (Scheduler.isLowMemory()) {
            return RegionBuilder.load(this);
        } else {
            return ShortTile.load(this);
        }
    }

    String fileName() {
        // The extension is formatPrefixes[0] followed by the numeric format code from the file.
        String extension = formatPrefixes[0] + getFormat();
        return FileUtils.join(lonPart(), latPart() + extension);
    }

    private String lonPart() {
        String str = "";
        double fromLon = getBounds().getMinX();
        // The sign is dropped and the value truncated, so origins of -8.0 and 8.0 both give "008".
        if (fromLon < 0) {
            str += StringUtil.padLeft(Integer.toString((int)-fromLon), 3, '0');
        } else {
            str += StringUtil.padLeft(Integer.toString((int)fromLon), 3, '0');
        }
        return str;
    }

    private String latPart() {
        String str = "";
        double fromLat = getBounds().getMinY();
        // Same rule as lonPart with two digits: an origin of -5.0 gives "05".
        if (fromLat < 0) {
            str += StringUtil.padLeft(Integer.toString((int)-fromLat), 2, '0');
        } else {
            str += StringUtil.padLeft(Integer.toString((int)fromLat), 2, '0');
        }
        return str;
    }

    public File getFile() {
        return file;
    }

    byte getFormat() {
        return TileFormat.formatOf(file);
    }

    public BoundingBox getBounds() {
        return boundsProvider.boundsFor(null);
    }

    public BoundingBox getBoundsIn(Projection prj) {
        return boundsProvider.boundsFor(prj);
    }

    public void writeTo(TileCoverage tileCoverage) {
        tileCoverage.addAtScale(
            getPrefix(),
            BoundsReprojector.reprojectBetween(getBounds(), DatumId.defaultEntry, tileCoverage.getCrs()),
            getCellSize());
    }

    int getRows() {
        return rows;
    }

    int getColumns() {
        return columns;
    }

    double getCellSize() {
        return cellSize;
    }

    String getPrefix() {
        return formatPrefixes[1] + getFormat();
    }

    /**
     * Entry 0 begins the file name extension and entry 1 begins the coverage prefix, each followed
     * by the format code.
     */
    private static final String[] formatPrefixes;
    static {
        String[] encoded = {"", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int idx = 0; idx < chars.length; idx++) {
                switch (idx % 5) {
                    case 0:
                        chars[idx] ^= 115;
                        break;
                    case 1:
                        chars[idx] ^= 9;
                        break;
                    case 2:
                        chars[idx] ^= 30;
                        break;
                    case 3:
                        chars[idx] ^= 53;
                        break;
                    default:
                        chars[idx] ^= 59;
                        break;
                }
            }
            encoded[n] = new String(chars).intern();
        }
        formatPrefixes = encoded;
    }
}
