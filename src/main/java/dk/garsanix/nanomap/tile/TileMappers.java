package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.DatumId;

public class TileMappers {
    private static TileMapper wrapMapper(TileScheme scheme) {
        return new WrapTileMapper(scheme);
    }
    
    /**
     * Built during class initialisation, so loading this class also creates and caches the
     * geographic, Mercator and polar schemes in TileSchemes.
     */
    private static final TileMapper geographicMapper =
        wrapMapper(TileSchemes.cachedScheme(DatumId.GEOGRAPHIC));
    
    private static final TileMapper mercatorMapper =
        wrapMapper(TileSchemes.cachedScheme(DatumId.MERCATOR));
    
    private static final TileMapper polarMapper =
        wrapMapper(TileSchemes.cachedScheme(DatumId.POLAR));
    
    /**
     * Only the three shifted CRSs are remapped, and any other tile is returned unchanged. The
     * shifted tile's level index selects the level in the unshifted scheme.
     */
    static Tile mapTile(Tile tile) {
        DatumId crs = tile.getLevel().scheme().info().getCrs();
        if (DatumId.GEOGRAPHIC_SHIFTED.equals(crs)) {
            return geographicMapper.map(tile);
        } else if (DatumId.MERCATOR_SHIFTED.equals(crs)) {
            return mercatorMapper.map(tile);
        } else if (DatumId.POLAR_SHIFTED.equals(crs)) {
            return polarMapper.map(tile);
        } else {
            return tile;
        }
    }
    
    // Falls back to coarser levels while the coverage has too many tiles
    public static TileGrid findCoverage(TileScheme scheme, double areaScale,
        BoundingBox bounds, int levelLimit)
    {
        TileLevel level = scheme.levelForScale(areaScale);
        TileGrid coverage = level.coverage(bounds);
        // Example with levelLimit 9: a coverage whose range area is 16 is rejected. If the next
        // coarser level gives area 4, that grid is returned. A null coverage ends the loop and is
        // returned as it is.
        while (coverage != null && coverage.getRange().area() > levelLimit) {
            level = level.coarser();
            if (level == null) {
                // Running out of coarser levels gives null rather than an oversized grid.
                return null;
            } else {
                coverage = level.coverage(bounds);
            }
        }
        return coverage;
    }
    
    public static TileLevel levelFor(TileScheme scheme, BoundingBox bounds,
        int width, int height)
    {
        // The pixel size of the bounds at this width and height is the scale handed to the scheme.
        double areaScale = Geometry.getPixelSize(bounds, width, height);
        return scheme.levelForScale(areaScale);
    }
    
    public static TileMapper mapperFor(TileScheme scheme) {
        TileScheme mercator = TileSchemes.mercatorScheme;
        // A scheme whose grid matches the Mercator scheme maps tile for tile; every other scheme
        // gets no mapper.
        if (sameGrid(mercator, scheme)) {
            return schemeMapper(scheme);
        } else {
            return null;
        }
    }
    
    private static TileMapper schemeMapper(TileScheme scheme) {
        return new SchemeTileMapper(scheme);
    }
    
    /**
     * Grids match when the CRSs are equal and, for each level index both schemes have, the ranges
     * are equal and the bounds and tile spans agree within 1e-5. Levels beyond the shorter scheme
     * are not compared, so a scheme with no levels matches any scheme of the same CRS.
     */
    public static boolean sameGrid(TileScheme s1, TileScheme s2) {
        if (!s1.info().getCrs().equals(s2.info().getCrs())) {
            return false;
        }
        
        int count = Math.min(s1.levelCount(), s2.levelCount());
        for (int i = 0; i < count; ++ i) {
            TileLevel l1 = s1.level(i);
            TileLevel l2 = s2.level(i);
            
            if (!l1.range().equals(l2.range())) {
                return false;
            }
            
            if (!sameBounds(l1.bounds(), l2.bounds())) {
                return false;
            }
            
            if (!closeEnough(l1.tileSpan(), l2.tileSpan())) {
                return false;
            }
        }
        return true;
    }
    
    private static boolean closeEnough(double a, double b) {
        // The tolerance is absolute: 256.000001 matches 256, while 256.0001 does not.
        return MoreMath.absDiff(a, b) < 1e-5;
    }
    
    private static boolean sameBounds(BoundingBox b1, BoundingBox b2) {
        return
            MoreMath.absDiff(b1.getMinX(), b2.getMinX()) < 1e-5 &&
            MoreMath.absDiff(b1.getMinY(), b2.getMinY()) < 1e-5 &&
            MoreMath.absDiff(b1.getMaxX(), b2.getMaxX()) < 1e-5 &&
            MoreMath.absDiff(b1.getMaxY(), b2.getMaxY()) < 1e-5;
    }
}
