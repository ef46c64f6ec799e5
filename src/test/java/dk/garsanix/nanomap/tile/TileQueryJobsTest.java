package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.PointList;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A tile query over a polygon. Counting and listing the tiles per zoom goes through
 * TileSchemes.cachedScheme, which cannot initialise (blank DatumId constants), so the query's region test
 * and bounds are checked: they decide which tiles a zoom level keeps.
 */
class TileQueryJobsTest {

    private static final PointList SQUARE = new PointList(0, 0, 10, 0, 10, 10, 0, 10);

    @Test
    void polygonQueryKeepsTilesInsideOrAcrossItsOutline() {
        TileSet query = TileQueries.queryOf(null, SQUARE);

        assertEquals(0, query.getBounds().getMinX(), 0);
        assertEquals(10, query.getBounds().getMaxY(), 0);
        assertTrue(query.intersects(Envelope.createFrom(4, 4, 6, 6)), "inside");
        assertTrue(query.intersects(Envelope.createFrom(8, 8, 12, 12)), "across the outline");
        assertTrue(query.intersects(Envelope.createFrom(-1, -1, 11, 11)), "around the polygon");
    }

    @Test
    void polygonQueryDropsTilesOutsideOnEverySide() {
        TileSet query = TileQueries.queryOf(null, SQUARE);

        assertFalse(query.intersects(Envelope.createFrom(-5, 4, -3, 6)), "left");
        assertFalse(query.intersects(Envelope.createFrom(12, 4, 14, 6)), "right");
        assertFalse(query.intersects(Envelope.createFrom(4, 12, 6, 14)), "above");
        assertFalse(query.intersects(Envelope.createFrom(4, -6, 6, -4)), "below");
        assertFalse(query.intersects(Envelope.createFrom(4, 4, 4, 6)), "empty box");
    }

    @Test
    void queryNeedsMoreThanTwoPoints() {
        assertNull(TileQueries.queryOf(null, new PointList(0, 0, 10, 0)));
    }
}
