package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;

/**
 * Test input: grid schemes built as TileSchemes.createScheme builds them, without a CRS (TileSchemes
 * cannot initialise: its DatumId constants are parsed from blank strings).
 */
public final class TestGrids {

    public static final double WORLD = 2 * Math.PI * 6378137.0;

    private TestGrids() {
    }

    /** @return a fixed grid over the square world of the spherical Mercator projection */
    public static TileScheme mercator() {
        BoundingBox bounds = new Envelope(-WORLD / 2, -WORLD / 2, WORLD, WORLD);
        return new GridTileScheme("k", "a", "n", null, bounds, 0.28e-3, true);
    }

    /** @return a level of a fixed grid over -180..180 in both axes */
    public static TileLevel degrees(int zoom) {
        BoundingBox bounds = new Envelope(-180, -180, 360, 360);
        return new GridTileScheme("k", "a", "n", null, bounds, 0.28e-3, true).level(zoom);
    }
}
