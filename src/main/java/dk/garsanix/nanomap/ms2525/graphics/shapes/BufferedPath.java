/*
 * Widens a polyline of at least three points into a fixed outline path. An oriented corner walker
 * feeds each corner to an OffsetStroker sized by the score calculator's value, and the stroker's
 * finished path is stored once for the getter.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

/**
 * Creates a static line buffer from a path, at the appropriate MS2525 scale.
 * 
 */
public class BufferedPath {
	private ParametricPath path;
	
	public static BufferedPath create(ScoreCalculator scoreCalculator, Point... points) {
		if (points == null || points.length < 3) return null;
		
		return new BufferedPath(scoreCalculator, points);
	}
	
	private BufferedPath(ScoreCalculator scoreCalculator, Point... points) {
		MultipointGeometrySupport mgs = MultipointGeometrySupport.createOriented(true, points);

		double scale = scoreCalculator.evaluate(true, points);

		OffsetStroker os = new OffsetStroker(scale, true);
		mgs.applyCorners(os);
		// getPath is read only after applyCorners has fed every corner.
		this.path = os.getPath();
	}
	
	public ParametricPath getPath() {
		return path;
	}

}
