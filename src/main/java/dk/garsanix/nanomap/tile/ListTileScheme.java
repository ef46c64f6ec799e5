package dk.garsanix.nanomap.tile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ListTileScheme extends AbstractTileScheme {
	private static Comparator<TileLevel> comparator = new ResolutionDescComparator();
	private List<TileLevel> levels = new ArrayList<>();
	private double thresholds[];
	
	ListTileScheme(SchemeInfo info) {
		super(info);
		for (ZoomLevelSpec spec : info.getLevels()) {
			levels.add(new ProjectedZoomLevel(this, spec));
		}
		Collections.sort(levels, comparator);
		
		// Scale thresholds lie midway between neighbouring levels
		thresholds = new double[levels.size()];
		// Only the first size − 1 slots are filled, each using the projection's pixel scale. The
		// last slot keeps its default of 0.
		for (int i = 0; i < levels.size() - 1; ++ i) {
			double r1 = levels.get(i).resolution() * getProjection().getPixelScale();
			double r2 = levels.get(i + 1).resolution() * getProjection().getPixelScale();
			thresholds[i] = (r1 + r2) / 2;
		}
	}
	
	@Override
	public TileMapper tileMapper() {
		return TileMappers.mapperFor(this);
	}
	
	@Override
	public boolean isFixed() {
		return false;
	}
	
	@Override
	public int levelCount() {
		return levels.size();
	}
	
	@Override
	public TileLevel level(int index) {
		return 0 <= index && index < levels.size() ? levels.get(index) : null;
	}
	
	int indexOf(TileLevel level) {
		return levels.indexOf(level);
	}
	
	@Override
	public TileLevel levelForScale(double scale) {
		// Example: scaled resolutions 100, 50 and 25 in list order give thresholds 75, 37.5 and 0.
		// A scale of 60 fails 75 and passes 37.5, so level 1 is chosen. Any scale of 0 or more
		// passes the final 0.
		for (int i = 0; i < thresholds.length; ++ i) {
			if (scale >= thresholds[i]) {
				return level(i);
			}
		}
		// Reached only when the scale is below every threshold, as with a negative value or NaN,
		// or when there are no levels, in which case level(-1) returns null.
		return level(levels.size() - 1);
	}
}
