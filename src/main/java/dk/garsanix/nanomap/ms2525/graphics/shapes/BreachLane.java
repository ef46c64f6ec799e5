/*
 * Draws a breach lane from three points. A curved main path runs from the first point to the
 * second and bows towards the side of the third point, and a closed arrow head covers its last
 * tenth. The main path is built at full length, used to place the head, and only then trimmed, so
 * the order of these steps matters.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.GeodesicPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.CubicCoefficients;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

public class BreachLane implements PathSource {
	private ParametricPath mainPath, outline;

	public static BreachLane create(ScoreCalculator scoreCalculator, Point ... points) {
		if (points != null && points.length >= 3) {
			return new BreachLane(scoreCalculator, points[0], points[1], points[2]);
		} else {
			return null;
		}
	}

	private BreachLane(ScoreCalculator s, Point p0, Point p1, Point p2) {
		GeodesicLine orthogonal = GeodesicLine.createLine(p2, 
				PathUtils.pointAt(GeodesicLine.createLine(p0, p1), 0.5d));
		// The head starts at parameter 0.9, so it covers 0.9 to 1 of the untrimmed path.
		double mSpan = 0.9d;
		
		// the main path bends towards the side of the third point
		double[] azimAndSpan = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p0, p1, new double[2]);
		double thirdPointAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p0, p2, new double[2])[ReferenceEllipsoid.START_AZIMUTH];
		// Gives the angle from the p0→p1 direction to the p0→p2 direction, in the range 0 to 360
		// degrees. For example, with p1 at azimuth 90 and p2 at azimuth 30, the offset is 300, so
		// the bend is negated.
		double offset = MoreMath.normalize360(Math.toDegrees(thirdPointAzimuth - azimAndSpan[ReferenceEllipsoid.START_AZIMUTH])); 
		// The bow magnitude is a quarter of the chord; a 2000 m chord gives 500 m.
		double bend = azimAndSpan[ReferenceEllipsoid.DISTANCE] / 4d;
		if (180d < offset) {
			bend = -bend;
		}
		// All profile coefficients scale with the bend, so its sign alone selects the side the
		// path bows to.
		CubicCoefficients p = new CubicCoefficients(4d * bend, -4d * bend, 0d);
		this.mainPath = GeodesicPath.createWithProfile(p0, p1, p);
		
		// the outline is a closed arrow head over the last part of the main path
		Point outlineEye = PathUtils.pointAt(mainPath, mSpan);
		Point outlineHead = PathUtils.pointAt(mainPath, 1d);
		orthogonal = GeodesicLine.createLine(outlineEye, outlineHead);
		// Each head corner sits half the head length to one side of the eye, so the head is as
		// wide as it is long.
		Point headL = orthogonal.getPoint(0d, orthogonal.getLength() / 2d, -90d);
		Point headR = orthogonal.getPoint(0d, orthogonal.getLength() / 2d, 90d);
		// The loop runs tip, left corner, eye, right corner and closes back to the tip.
		this.outline = GeodesicLine.createClosedLine(new Point[]{outlineHead, headL, outlineEye, headR});

		// trim the main path onto the interval [0, mSpan]
		this.mainPath = PathUtils.subPath(mainPath, 0d, mSpan);
	}
	
	public ParametricPath getMainPath() {
		return this.mainPath;
	}

	public ParametricPath getOutline() {
		return this.outline;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> coll) {
		coll.accept(mainPath);
		coll.accept(outline);
	}
}
