package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.proj.MapScale;
import dk.garsanix.nanomap.util.JsonSettings;

/**
 * The range of map scales at which a layer or a rule is shown, given by zoom levels.
 */
public class ZoomRange {

	// Setting keys of the lowest and highest level; their text is not in the tree.
	private static final String[] KEYS = { "", "" };

	private final double minScale;
	private final double maxScale;

	private ZoomRange(double minScale, double maxScale) {
		this.minScale = minScale;
		this.maxScale = maxScale;
	}

	/**
	 * @param zoom the lowest level shown, -1 for no lower limit
	 * @param detail the highest level shown, -1 for no upper limit
	 */
	public static ZoomRange fromLevels(int zoom, int detail) {
		double min = zoom >= 0 ? MapScale.zoomToScale(zoom - 0.5) : 0;
		double max = detail >= 0 ? MapScale.zoomToScale(detail + 0.5) : Double.POSITIVE_INFINITY;
		return new ZoomRange(min, max);
	}

	public static ZoomRange fromConfig(JsonSettings settings) {
		return fromLevels(settings.getInt(KEYS[0], -1), settings.getInt(KEYS[1], -1));
	}

	/** Tells whether the map scale lies within the levels of this range. */
	public boolean contains(double scale) {
		return minScale <= scale && scale < maxScale;
	}
}
