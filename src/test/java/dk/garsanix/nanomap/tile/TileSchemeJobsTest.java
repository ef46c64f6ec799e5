/*
 * Tests a fixed grid over the square spherical-Mercator world of side WORLD, always built by
 * TestGrids.mercator. They check how a level maps a column and row to bounds and a box back to a
 * tile range, and how a box's coverage lists tiles in order. They also check how a scale picks a
 * level within range, how columns wrap while rows do not, and how a tile's column, row and zoom
 * become quadkeys.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.util.Rect;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * Tile schemes and URL template variables.
 * TileSchemes and TileMappers cannot initialise: their DatumId constants are parsed from blank strings and
 * ProjectionRegistry cannot load, so the grid scheme is built as TileSchemes.createScheme builds it (TestGrids).
 */
class TileSchemeJobsTest {

    private static final double WORLD = TestGrids.WORLD;
    /**
     * Q is the side of one tile at level 2, where the world is split into 4 columns and 4 rows.
     */
    private static final double Q = WORLD / 4;

    private static TileScheme mercatorGrid() {
        return TestGrids.mercator();
    }

    /**
     * Compares the four edges with a 1e-6 tolerance, because bounds come from divisions of WORLD.
     */
    private static void assertBox(double minX, double minY, double maxX, double maxY, BoundingBox box) {
        assertEquals(minX, box.getMinX(), 1e-6);
        assertEquals(minY, box.getMinY(), 1e-6);
        assertEquals(maxX, box.getMaxX(), 1e-6);
        assertEquals(maxY, box.getMaxY(), 1e-6);
    }

    @Test
    void gridSchemeMapsTilesToBoundsAndBack() {
        // At level 2, tile (1, 2) spans x from -WORLD/2 + Q = -Q to 0. Row 2 counted from the top
        // spans y from -Q to 0.
        TileLevel level = mercatorGrid().level(2);
        Tile tile = level.tileAt(1, 2);

        // row 0 is the top row
        assertBox(-WORLD / 2 + Q, -Q, 0, 0, tile.getBounds());
        // Halving the tile's box keeps it clear of the shared edges, so the range can only be that
        // single tile.
        assertEquals(Rect.fromCorners(1, 2, 1, 2), level.rangeOf(Envelope.scale(tile.getBounds(), 0.5)));
        assertEquals(2, tile.getZoom());

        // a grid twice as wide as high has tiles of that shape
        TileLevel wide = new GridTileScheme("k", "a", "n", null, new Envelope(0, 0, 360, 180), 0.28e-3, true).level(1);
        // At level 1 the 360 by 180 grid has 2 by 2 tiles of 180 by 90. Column 1 in the bottom row
        // is x 180..360, y 0..90.
        assertBox(180, 0, 360, 90, wide.tileAt(1, 1).getBounds());
    }

    @Test
    void coverageOfBoxListsItsTilesAndTheirJoinedBounds() {
        TileLevel level = mercatorGrid().level(2);
        // A box of side Q centred on the origin touches the four tiles that meet there.
        BoundingBox box = Envelope.createFrom(-Q / 2, -Q / 2, Q / 2, Q / 2);

        TileGrid grid = level.coverage(box);

        assertEquals(Rect.fromCorners(1, 1, 2, 2), grid.getRange());
        List<String> tiles = new ArrayList<String>();
        for (Tile tile : grid) {
            tiles.add(tile.getColumn() + "/" + tile.getRow());
        }
        // Tiles come row by row, with the column changing fastest.
        assertEquals(List.of("1/1", "2/1", "1/2", "2/2"), tiles);
        assertBox(-Q, -Q, Q, Q, grid.getBounds());
    }

    @Test
    void levelForScaleFollowsTheScaleAndStaysInRange() {
        TileScheme scheme = mercatorGrid();
        // With 256-pixel tiles, one pixel at level 0 covers WORLD/256, and each level halves it.
        double levelZeroPixel = WORLD / 256;

        assertEquals(0, scheme.levelForScale(levelZeroPixel).level());
        // A pixel a quarter that size is two halvings down, so level 2.
        assertEquals(2, scheme.levelForScale(levelZeroPixel / 4).level());
        // Scales coarser than level 0 or finer than the last level are clamped to the end of the
        // range.
        assertEquals(0, scheme.levelForScale(levelZeroPixel * 1000).level());
        assertEquals(scheme.levelCount() - 1, scheme.levelForScale(1e-9).level());
    }

    @Test
    void fixedGridWrapsColumnsButNotRows() {
        TileLevel level = mercatorGrid().level(2);

        // Columns wrap modulo 4 at level 2, so -1 becomes 3 and 4 becomes 0.
        assertEquals(3, level.tileAt(-1, 0).getColumn());
        assertEquals(0, level.tileAt(4, 0).getColumn());
        assertNull(level.tileAt(0, 4));
        // A box wholly outside the world covers no tile and gives null.
        assertNull(level.coverage(Envelope.createFrom(WORLD, WORLD, 2 * WORLD, 2 * WORLD)));
    }

    /** The template variable names are blank, so only the quadkeys of a tile can be checked. */
    @Test
    void quadKeysOfTileAsTemplateVariablesGiveThem() {
        Tile tile = mercatorGrid().level(3).tileAt(3, 5);
        assertNotNull(tile);

        // At level 3, column 3 is 011 and row 5 is 101 in binary. Each digit is the column bit
        // plus twice the row bit, from the top bit down: 0+2, 1+0, 1+2 gives "213".
        assertEquals("213", QuadKeyEncoder.quadKeyDigits(tile.getColumn(), tile.getRow(), tile.getZoom()));
        assertEquals("ttrs", QuadKeyEncoder.quadKeyLetters(tile.getColumn(), tile.getRow(), tile.getZoom()));
    }
}
