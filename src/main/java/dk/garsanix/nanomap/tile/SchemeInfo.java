package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.DatumId;

import java.util.Collection;

/**
 * Description of a tile scheme: its names, CRS, bounds, the size of one pixel
 * in metres (scale factor) and, for list schemes, its zoom levels.
 */
public class SchemeInfo {
	private final String name;
	private final DatumId crs;
	private final BoundingBox bounds;
	private final double scaleFactor;
	private final Collection<ZoomLevelSpec> levels;
	
	public SchemeInfo(String key, String alias, String name, String description, DatumId crs,
			BoundingBox bounds, double scaleFactor, Collection<ZoomLevelSpec> levels) {
		this.name = name;
		this.crs = crs;
		this.bounds = bounds;
		this.scaleFactor = scaleFactor;
		this.levels = levels;
	}
	
	public String getName() { return name; }
	public DatumId getCrs() { return crs; }
	public BoundingBox getBounds() { return bounds; }
	public double getScaleFactor() { return scaleFactor; }
	public Iterable<ZoomLevelSpec> getLevels() { return levels; }
}
