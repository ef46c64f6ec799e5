package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.proj.DatumId;

/**
 * Key of a pooled render surface: its pixel size, coordinate system, bounds and background.
 */
public final class TileSpec {

	private final int width;
	private final int height;
	private final DatumId crs;
	private final BoundingBox bounds;
	private final Color2 background;

	private TileSpec(int width, int height, DatumId crs, BoundingBox bounds, Color2 background) {
		this.width = width;
		this.height = height;
		this.crs = crs;
		this.bounds = bounds;
		this.background = background;
	}

	/**
	 * @param resolution the number of pixels for each pixel of the tile
	 */
	public static TileSpec of(dk.garsanix.nanomap.tile.Tile tile, double resolution, Color2 background) {
		return new TileSpec((int) Math.round(tile.getTileWidth() * resolution), (int) Math.round(tile.getTileHeight() * resolution),
				tile.getProjection().getDatum(), tile.getBounds(), background);
	}

	public static TileSpec ofSize(int width, int height, DatumId crs, BoundingBox bounds, Color2 background) {
		return new TileSpec(width, height, crs, bounds, background);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public DatumId getCrs() {
		return crs;
	}

	public BoundingBox getBounds() {
		return bounds;
	}

	/** Returns the background colour, null for a transparent surface. */
	public Color2 getBackground() {
		return background;
	}

	/** Returns the pixels per map unit. */
	public double getResolution() {
		return width / bounds.getWidth();
	}

	/** Returns the map units per pixel. */
	public double getInvResolution() {
		return bounds.getWidth() / width;
	}

	/** Returns the transform from map coordinates to pixels counted from the centre of the surface, y up. */
	public AffineTransform2 getInverseTransform() {
		double res = getResolution();
		double cx = (bounds.getMinX() + bounds.getMaxX()) / 2;
		double cy = (bounds.getMinY() + bounds.getMaxY()) / 2;
		return new AffineTransform2(new Affine(res, 0, -res * cx, 0, -res, res * cy));
	}

	/** Returns the transform from pixels (origin top left) to map coordinates. */
	public AffineTransform2 getForwardTransform() {
		double inv = getInvResolution();
		return new AffineTransform2(new Affine(inv, 0, bounds.getMinX(), 0, -inv, bounds.getMaxY()));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof TileSpec))
			return false;
		TileSpec other = (TileSpec) o;
		return width == other.width && height == other.height && crs.equals(other.crs)
				&& bounds.getMinX() == other.bounds.getMinX() && bounds.getMinY() == other.bounds.getMinY()
				&& bounds.getMaxX() == other.bounds.getMaxX() && bounds.getMaxY() == other.bounds.getMaxY()
				&& (background == null ? other.background == null : background.equals(other.background));
	}

	@Override
	public int hashCode() {
		int h = 31 * width + height;
		h = 31 * h + crs.hashCode();
		h = 31 * h + Double.hashCode(bounds.getMinX());
		h = 31 * h + Double.hashCode(bounds.getMinY());
		h = 31 * h + Double.hashCode(bounds.getMaxX());
		h = 31 * h + Double.hashCode(bounds.getMaxY());
		return 31 * h + (background == null ? 0 : background.hashCode());
	}
}
