package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.DatumId;

class GridTileScheme extends AbstractTileScheme {
	private final TileLevel levels[] = new TileLevel[24];
	private final boolean fixed;
	
	GridTileScheme(String key, String aliasName, String name, DatumId crs, BoundingBox bounds, double initialResolution, boolean fixed) {
		super(new SchemeInfo(key, aliasName, name, null, crs, bounds, initialResolution, null));
		this.fixed = fixed;
		for (int i = 0; i < levels.length; ++ i) {
			levels[i] = new GridZoomLevel(this, bounds, i);
		}
	}
	
	@Override
	public TileMapper tileMapper() {
		return null;
	}
	
	@Override
	public boolean isFixed() {
		return true;
	}
	
	@Override
	public int levelCount() {
		return levels.length;
	}
	
	@Override
	public TileLevel level(int index) {
		return 0 <= index && index < levels.length ? levels[index] : null;
	}

	@Override
	public TileLevel levelForScale(double scale) {
		double s = Geometry.getPixelSize(info().getBounds(), 256, 256);
		// Example: if s/scale is 4, log2(6) ≈ 2.58 gives index 2; if it is 6, log2(9) ≈ 3.17 gives
		// 3. The 3/2 factor moves each switch point to two thirds of a power of two.
		int index = (int)Math.floor(MoreMath.log2(s/scale*3/2));
		// A negative index, from a scale much larger than s, and one past 23 are both pulled back
		// into the level range.
		index = MoreMath.clamp(0, index, levels.length - 1);
		return level(index);	
	}
	
	public boolean getFixed() {
		return fixed;
	}
}
