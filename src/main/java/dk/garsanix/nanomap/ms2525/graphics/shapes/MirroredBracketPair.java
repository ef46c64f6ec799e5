/*
 * A bracket pair built from the same points in the same order as BracketPair, only as its own
 * type; fewer than four points make create return null.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

public class MirroredBracketPair extends BracketPair {

	public static MirroredBracketPair create(ScoreCalculator scoreCalculator, Point... points) {
		if (points == null || points.length < 4) return null;

		return new MirroredBracketPair(scoreCalculator, points);
	}

	private MirroredBracketPair(ScoreCalculator scoreCalculator, Point... points) {
		super(scoreCalculator, points);
	}
}
