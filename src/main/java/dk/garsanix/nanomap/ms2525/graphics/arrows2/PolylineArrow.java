/*
 * Builds a polyline arrow. Each pair of consecutive points becomes a sampled segment, and the
 * segments are joined into one path. 45-degree wing strokes are added from the first segment,
 * sized by the score of the first two points. The shared FlankedArrow.toggled flag, read once at
 * construction, can limit the polyline to its first segment.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

public class PolylineArrow implements PathSource {

	private ParametricPath polylinePath;
	private ParametricPath arcPath;

	public static PolylineArrow create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return create(ScoreCalculator.defaultInstance,
					((AbstractMultipointGeometry) geometry).getPoints().toArray());
		}

		return null;
	}

	public static PolylineArrow create(ScoreCalculator scoreCalculator, Point... points) {
		// Two points are the minimum, one segment, and fewer return null.
		if (points.length < 2) {
			return null;
		}

		return new PolylineArrow(scoreCalculator, points);
	}

	private PolylineArrow(ScoreCalculator scoreCalculator, Point... points) {
		boolean toggled = FlankedArrow.toggled;
		List<ParametricPath> polylineItemPaths = new ArrayList<ParametricPath>();

		for (int i = 0; i < points.length - 1; ++i) {
			// Each segment is sampled between its two points with the count 11, as passed to
			// PathUtils.sampleBetween.
			polylineItemPaths.add(PathUtils.sampleBetween(points[i], points[i + 1], 11));
			// When the flag was set at construction, only the first segment is kept.
			if (toggled) {
				break;
			}
		}

		// one sampled segment per pair of consecutive points
		this.polylinePath = JoinedPath.concatenateList(polylineItemPaths);

		// The wing strokes always attach to the first two points, whatever the number of points.
		// Their length is twice that segment's score.
		double wingLength = 2 * scoreCalculator.evaluate(new Point[] { points[0], points[1] });
		this.arcPath = SymbolGeometry.startWings(GeodesicLine.createLine(points[0], points[1]), 45, wingLength);
	}

	public ParametricPath getPolylinePath() {
		return polylinePath;
	}

	public ParametricPath getArcPath() {
		return arcPath;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> recipient) {
		recipient.accept(this.polylinePath);
		recipient.accept(this.arcPath);
	}
}
