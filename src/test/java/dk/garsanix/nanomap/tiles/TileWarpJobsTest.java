package dk.garsanix.nanomap.tiles;

import dk.garsanix.nanomap.tile.TestGrids;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileGrid;
import dk.garsanix.nanomap.tile.TileRequest;
import dk.garsanix.nanomap.util.Rect;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Warping a source grid into a tile. Every tile that meets the source bounds is rendered on a
 * surface keyed by the tile's projection, which cannot load (ProjectionRegistry's blank DatumId
 * constants), so the choice of the tiles to warp is checked, and where a chosen tile stops.
 */
class TileWarpJobsTest {

    @Test
    void tileOutsideTheSourceIsNotWarped_oneInsideStopsAtItsProjection() {
        TileGrid source = new TileGrid(TestGrids.mercator().level(3), Rect.fromCorners(0, 0, 1, 1));
        Tile far = source.getLevel().tileAt(7, 7);
        TileRenderer renderer = new TileRenderer(source, source.getBounds());

        assertNull(renderer.render((request, tile) -> {
            throw new AssertionError("no tile is fetched");
        }, new TileRequest(), far));
        // a tile inside the source is warped on a surface keyed by the tile's projection, which cannot load
        Tile near = source.getLevel().tileAt(0, 0);
        LinkageError stop = assertThrows(LinkageError.class, () -> renderer.render((request, tile) -> {
            throw new AssertionError("the surface comes before any fetch");
        }, new TileRequest(), near));
        assertEquals("getProjection", stop.getStackTrace()[0].getMethodName());
    }
}
