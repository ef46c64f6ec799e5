/*
 * Models a tile level whose grid comes from a ZoomLevelSpec: an origin (left, top), tile pixel
 * sizes, a resolution and a valid tile range. One tile step in map units is resolution times the
 * scheme's scale factor times the projection's pixel scale times the tile's pixel size; tileCorner
 * turns indices into points with it and computeTileRange inverts it. GeoUtils.isEastingFirst on
 * the scheme's CRS picks which spec values drive each axis.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.support.GeoUtils;
import dk.garsanix.nanomap.util.Rect;

class ProjectedZoomLevel implements TileLevel {

    private ListTileScheme tileScheme;
    private ZoomLevelSpec matrix;
    private BoundingBox bounds;

    ProjectedZoomLevel(ListTileScheme tileScheme, ZoomLevelSpec matrix) {
        this.tileScheme = tileScheme;
        this.matrix = matrix;
        // Must follow the two assignments above, because boundsOf reaches matrix, tileScheme and
        // its projection through tileCorner.
        this.bounds = boundsOf(matrix.range());
    }

    @Override
    public TileScheme scheme() {
        return tileScheme;
    }

    @Override
    public int level() {
        // The level number is this level's position in the scheme, looked up by tileScheme.indexOf
        // on every call.
        return tileScheme.indexOf(this);
    }

    @Override
    public Rect range() {
        return matrix.range();
    }

    @Override
    public BoundingBox bounds() {
        return bounds;
    }

    @Override
    public BoundingBox boundsOf(Rect range) {
        BoundsAccumulator accumulator = new BoundsAccumulator();
        accumulator.addPoint(tileCorner(range.getMinX(), range.getMinY()));
        // Tile corners are top-left, so the far corner uses max+1: for columns 0..1 and row 0 the
        // corners are (0,0) and (2,1).
        accumulator.addPoint(tileCorner(range.getMaxX() + 1, range.getMaxY() + 1));
        return accumulator.build();
    }

    /**
     * Floors each edge's distance from the origin over one tile's span; rows count down from
     * originY, so the box's max Y gives the lowest row. Example: origin 0, scale 2 and 256-pixel
     * tiles give a 512 span, so x from 600 to 1100 yields columns 1 to 2.
     */
    private static Rect computeTileRange(BoundingBox box, double scale, double originX, double originY, int divX, int divY) {
        return Rect.fromCorners(
                (int) Math.floor((box.getMinX() - originX) / (divX * scale) + 0.0),
                (int) Math.floor((originY - box.getMaxY()) / (divY * scale) + 0.0),
                (int) Math.floor((box.getMaxX() - originX) / (divX * scale) - 0.0),
                (int) Math.floor((originY - box.getMinY()) / (divY * scale) - 0.0)
        );
    }

    @Override
    public Rect rangeOf(BoundingBox box) {
        double scale = matrix.resolution() * tileScheme.info().getScaleFactor() * projection().getPixelScale();

        Rect range;
        if (GeoUtils.isEastingFirst(scheme().info().getCrs())) {
            range = computeTileRange(box, scale, matrix.left(), matrix.top(),
                    matrix.tileHeight(), matrix.tileWidth());
        } else {
            range = computeTileRange(box, scale, matrix.top(), matrix.left(),
                    matrix.tileWidth(), matrix.tileHeight());
        }
        // Clipping keeps only tiles inside the spec's range; coverage treats a null or empty
        // result as no tiles.
        return matrix.range().intersect(range);
    }

    private Point tileCorner(int column, int row) {
        double scale = matrix.resolution() * tileScheme.info().getScaleFactor() * projection().getPixelScale();
        // Uses the same axis choice as rangeOf so corners and ranges stay consistent, with rows
        // stepping down from the row origin.
        if (GeoUtils.isEastingFirst(scheme().info().getCrs())) {
            return new DefaultPoint(
                    matrix.left() + scale * column * matrix.tileHeight(),
                    matrix.top() - scale * row * matrix.tileWidth()
            );
        } else {
            return new DefaultPoint(
                    matrix.top() + scale * column * matrix.tileWidth(),
                    matrix.left() - scale * row * matrix.tileHeight()
            );
        }
    }

    @Override
    public String label() {
        return matrix.name();
    }

    @Override
    public double resolution() {
        return matrix.resolution() * tileScheme.info().getScaleFactor();
    }

    @Override
    public double tileSpan() {
        return matrix.resolution();
    }

    @Override
    public int width() {
        return matrix.tileWidth();
    }

    @Override
    public int height() {
        return matrix.tileHeight();
    }

    @Override
    public Projection projection() {
        return tileScheme.getProjection();
    }

    @Override
    public TileLevel coarser() {
        return tileScheme.level(level() - 1);
    }

    @Override
    public Tile tileAt(int column, int row) {
        Tile result;
        // Tiles outside the spec's range give null; columns never wrap here.
        if (!range().contains(column, row)) {
            result = null;
        } else {
            result = new Tile(this, column, row);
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
}
