/*
 * Subclass of FlankedArrow with its own factory methods that return FlankedArrowAlt. They need at
 * least three points and otherwise return null. Construction and the emitted paths come unchanged
 * from FlankedArrow, including its effect on the shared static flags.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

public class FlankedArrowAlt extends FlankedArrow {

	public static FlankedArrowAlt create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return create(ScoreCalculator.defaultInstance,
					((AbstractMultipointGeometry) geometry).getPoints().toArray());
		}

		return null;
	}

	public static FlankedArrowAlt create(ScoreCalculator scoreCalculator, Point... points) {
		if ((null == points) || (points.length < 3)) {
			return null;
		}

		return new FlankedArrowAlt(scoreCalculator, points[0], points[1], points[2]);
	}

	/**
	 * Only the first three points reach the inherited constructor.
	 */
	private FlankedArrowAlt(ScoreCalculator scoreCalculator, Point start, Point end, Point width) {
		super(scoreCalculator, start, end, width);
	}

}
