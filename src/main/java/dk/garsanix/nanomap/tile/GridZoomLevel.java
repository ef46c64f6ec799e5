/*
 * Models one zoom level of a square grid over a fixed extent, with MoreMath.powerOfTwo(zoom) tiles
 * per axis and 256-pixel tiles. Tile width and height are the extent's size divided by that count,
 * and both mappings use them: boundsOf turns a tile rectangle into map coordinates, while
 * toTileCoord and rangeOf turn map coordinates back into indices, counting rows down from the
 * extent's top. Columns wrap when the scheme is fixed.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.util.Point2;
import dk.garsanix.nanomap.util.Rect;

class GridZoomLevel implements TileLevel {

    private final GridTileScheme scheme;
    private final String zoomLabel;
    private final BoundingBox extent;
    private final int zoom;
    private final double resolution;
    private final double worldSize;
    private final Rect tileRange;
    private final double tileWidth;
    private final double tileHeight;

    GridZoomLevel(GridTileScheme scheme, BoundingBox extent, int zoom) {
        this.scheme = scheme;
        zoomLabel = Integer.toString(zoom);
        this.extent = extent;
        this.zoom = zoom;

        int side = MoreMath.powerOfTwo(zoom);
        tileRange = Rect.fromOriginAndSize(0, 0, side - 1, side - 1);

        tileWidth = this.extent.getWidth() / side;
        tileHeight = this.extent.getHeight() / side;

        // Must run after tileRange, tileWidth and tileHeight are set, because boundsOf reads them;
        // it measures the single tile (0,0) at 256 by 256 pixels.
        worldSize = Geometry.getPixelSize(boundsOf(Rect.fromCorners(0, 0, 0, 0)), 256, 256);
        resolution = worldSize / scheme.info().getScaleFactor();
    }

    @Override
    public TileScheme scheme() {
        return scheme;
    }

    @Override
    public int level() {
        return zoom;
    }

    @Override
    public BoundingBox boundsOf(Rect range) {
        double minX = tileRange.getMinX() + range.getMinX() * tileWidth + extent.getMinX();
        // Rows count downward from the top, so the bottom edge comes from subtracting the range's
        // highest row from the grid's highest row before scaling by tileHeight.
        double minY = (tileRange.getMaxY() - range.getMaxY()) * tileHeight + extent.getMinY();
        return new Envelope(minX, minY, range.getColumnCount() * tileWidth, range.getRowCount() * tileHeight);
    }

    @Override
    public Projection projection() {
        return scheme.getProjection();
    }

    private Point2 toTileCoord(double x, double y) {
        double xx = x;
        xx -= extent.getMinX();
        xx /= tileWidth;

        double yy = y;
        yy = extent.getMaxY() - yy;
        yy /= tileHeight;

        // Floor, rather than a cast, keeps points left of or above the extent at negative indices:
        // with minX 0 and tileWidth 10, x 25 gives column 2 and x -5 gives -1.
        return new Point2((int) Math.floor(xx), (int) Math.floor(yy));
    }

    @Override
    public Rect rangeOf(BoundingBox box) {
        Point2 topLeft = toTileCoord(box.getMinX(), box.getMinY());
        Point2 bottomRight = toTileCoord(box.getMaxX(), box.getMaxY());
        // Clipping to tileRange drops indices outside the grid; coverage treats a null or empty
        // result as no tiles.
        Rect candidateRange = Rect.fromPoints(topLeft, bottomRight);
        return tileRange.intersect(candidateRange);
    }

    @Override
    public String label() {
        return zoomLabel;
    }

    @Override
    public double resolution() {
        return worldSize;
    }

    @Override
    public double tileSpan() {
        return resolution;
    }

    @Override
    public int width() {
        return 256;
    }

    @Override
    public int height() {
        return 256;
    }

    @Override
    public TileLevel coarser() {
        return scheme.level(level() - 1);
    }

    @Override
    public Tile tileAt(int column, int row) {
        Tile result;
        int col = column;
        if (scheme.getFixed()) {
            int colCount = tileRange.getColumnCount();
            // Java's % keeps the dividend's sign, so negative columns need colCount added: with 4
            // columns, -1 becomes 3 and 5 becomes 1. Rows never wrap.
            col = column % colCount;
            if (col < 0) {
                col += colCount;
            }
        }
        if (0 <= col && col < tileRange.getColumnCount() && 0 <= row && row < tileRange.getRowCount()) {
            result = new Tile(this, col, row);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public TileGrid coverage(BoundingBox box) {
        TileGrid grid;
        Rect range = rangeOf(box);
        if (range == null || range.area() <= 0) {
            grid = null;
        } else {
            grid = new TileGrid(this, range);
        }
        return grid;
    }

    @Override
    public BoundingBox bounds() {
        return extent;
    }

    @Override
    public Rect range() {
        return tileRange;
    }
}
