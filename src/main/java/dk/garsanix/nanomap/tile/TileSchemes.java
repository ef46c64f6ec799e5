package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.math.Transforms;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.Rect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TileSchemes {
	private static final String labels[];
	
	static {
		// Each label is decoded once, and the scheme fields below read labels[0] to labels[6] by
		// fixed index.
		String encoded[] = new String[] { "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; ++ i) {
			labels[i] = decode(encoded[i]);
		}
	}
	
	// XOR with a repeating five-value key
	private static String decode(String encoded) {
		char chars[] = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++ i) {
			int key;
			// The key depends only on the position modulo 5, and XOR undoes itself, so the same
			// routine both encodes and decodes.
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 126;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interned, so equal labels share one String instance.
		return new String(chars).intern();
	}
	
	/**
	 * Circumference of the WGS 1984 equator, 2π times the semi-major axis, which gives the extent
	 * of the Mercator bounds.
	 */
	private static final double equatorLength = 2*Math.PI*ReferenceEllipsoid.WGS_1984.getSemiMajorAxis();
    
    private static final BoundingBox degreeBounds =
        new Envelope(-180, -180, 360, 360);
    
    private static final BoundingBox metricBounds =
        new Envelope(-equatorLength/2, -equatorLength/2,
            equatorLength, equatorLength);
    
    public static final TileScheme mercatorScheme =
        new GridTileScheme(labels[4], labels[6], labels[5], DatumId.MERCATOR,
            metricBounds, 0.28e-3, true);
    
    public static final TileScheme geographicScheme = buildGeographicScheme();
    
    /**
     * Builds levels 0 to 18, all with 256×256 tiles anchored at top 90 and left -180. Level i
     * divides the first resolution by 2^i, so level 3 has firstResolution/8.
     */
    private static TileScheme buildGeographicScheme() {
        List<ZoomLevelSpec> levels = new ArrayList<ZoomLevelSpec>();
        int tileWidth = 256;
        int tileHeight = 256;
        double top = 90;
        double left = -180;

        double firstResolution = 5.590822640287178e8;
        Rect firstRange = Rect.fromOriginAndSize(0, 0, 0, 0);
        levels.add(new ZoomLevelSpec("", firstResolution,
            tileWidth, tileHeight, top, left, firstRange));
        
        for (int i = 1; i <= 18; ++ i) {
            double resolution = firstResolution/Math.pow(2, i);
            // Level 1 passes 1 and 0 here, and level 3 passes 7 and 3.
            Rect range = Rect.fromOriginAndSize(0, 0,
                MoreMath.pow2(i) - 1,
                MoreMath.pow2(i - 1) - 1);
            levels.add(new ZoomLevelSpec(Integer.toString(i), resolution,
                tileWidth, tileHeight, top, left, range));
        }
        
        SchemeInfo info = new SchemeInfo(labels[0], labels[2], labels[1],
            null, DatumId.GEOGRAPHIC, null, 0.28e-3, levels);
        
        return new ListTileScheme(info);
    }
    
    /**
     * Reached only through the synchronized cachedScheme. Entries are never removed, so each CRS
     * keeps the one scheme first built for it.
     */
    private static Map<DatumId, TileScheme> schemeCache =
        new HashMap<DatumId, TileScheme>();
    
    /**
     * CRSs whose grid schemes get the fixed flag; any other CRS built by createScheme gets false.
     */
    private static final Set<DatumId> fixedCrs = new HashSet<DatumId>();
    
    static {
        fixedCrs.add(DatumId.GEOGRAPHIC);
        fixedCrs.add(DatumId.MERCATOR);
    }
    
    private static TileScheme createScheme(DatumId crs) {
        Projection projection = ProjectionRegistry.getProjection(crs);
        // The first resolution scales with the projection's pixel scale. The bounds are built from
        // half the world size, negated, and the full world size.
        double firstResolution = 0.0002645833333333333*projection.getPixelScale();
        double worldSize = projection.getWorldSize();
        BoundingBox bounds =
            new Envelope(-worldSize/2, -worldSize/2, worldSize, worldSize);
        String key = crs.getKey();
        // The CRS key serves as both key and alias, and the name is labels[3] followed by the CRS
        // description.
        return new GridTileScheme(key, key,
            labels[3] + crs.describe(),
            crs, bounds, firstResolution, fixedCrs.contains(crs));
    }
    
    /**
     * Synchronized, so concurrent first requests for a CRS share one scheme. The cache is never
     * seeded with mercatorScheme or geographicScheme, so cachedScheme(DatumId.MERCATOR) returns a
     * separate GridTileScheme instance.
     */
    public static synchronized TileScheme cachedScheme(DatumId crs)
    {
        TileScheme scheme = schemeCache.get(crs);
        if (scheme == null) {
            scheme = createScheme(crs);
            schemeCache.put(crs, scheme);
        }
        return scheme;
    }
    
    public static ZoomLevelSpec newLevel(String label, double resolution,
        int tileWidth, int tileHeight, double top, double left, Rect range)
    {
        return new ZoomLevelSpec(label, resolution,
            tileWidth, tileHeight, top, left, range);
    }
    
    public static SchemeInfo newInfo(String key, String aliasKey, String name,
        String description, DatumId crs, BoundingBox bounds,
        double firstResolution, Collection<ZoomLevelSpec> levels)
    {
        return new SchemeInfo(key, aliasKey, name, description,
            crs, bounds, firstResolution, levels);
    }
    
    /**
     * Levels come from the info's level specs and are re-sorted by ListTileScheme.
     */
    public static TileScheme fromInfo(SchemeInfo info) {
        return new ListTileScheme(info);
    }
    
    public static TileGrid tilesFor(DatumId crs, BoundingBox bounds,
        int width, int height)  {

        // The reciprocal of Transforms.areaScale for the view is the scale used to choose the
        // level; the level's coverage is returned as it is, null included.
        double pixelsPerMetre2 =
            Transforms.areaScale(width, height, bounds);
        double scale = 1/pixelsPerMetre2;
        TileScheme scheme = cachedScheme(crs);
        TileLevel level = scheme.levelForScale(scale);

        return level.coverage(bounds);
    }
}
