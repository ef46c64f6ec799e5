/*
 * Builds a split arrow from three points. SymbolGeometry.lineAndArc turns them into two side
 * paths, and 45-degree wing strokes are added on the first of them. The stroke length is twice the
 * score of the first two points. visitPaths emits both side paths, then the strokes.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

public class SplitArrow implements PathSource {

	private ParametricPath[] sidePaths;
	private ParametricPath shaftPath;

	public static SplitArrow create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return create(ScoreCalculator.defaultInstance,
					((AbstractMultipointGeometry) geometry).getPoints().toArray());
		}

		return null;
	}

	public static SplitArrow create(ScoreCalculator scoreCalculator, Point... points) {
		if ((null == points) || (points.length < 3)) {
			return null;
		}

		return new SplitArrow(scoreCalculator, points[0], points[1], points[2]);
	}

	private SplitArrow(ScoreCalculator scoreCalculator, Point point0, Point point1, Point point2) {
		// Only indexes 0 and 1 of the returned array are used here and by the getters and
		// visitPaths.
		this.sidePaths = SymbolGeometry.lineAndArc(point0, point1, point2);

		double sideWingLength = 2d
				* scoreCalculator.evaluate(new Point[] { point0, point1 });
		// The field named shaftPath holds the wing strokes derived from the first side path, not a
		// separate shaft line.
		this.shaftPath = SymbolGeometry.startWings(sidePaths[0], 45d, sideWingLength);
	}

	public ParametricPath getFirstSidePath() {
		return this.sidePaths[0];
	}

	public ParametricPath getSecondSidePath() {
		return this.sidePaths[1];
	}

	public ParametricPath getShaftPath() {
		return this.shaftPath;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> recipient) {
		recipient.accept(this.sidePaths[0]);
		recipient.accept(this.sidePaths[1]);
		recipient.accept(this.shaftPath);
	}
}
