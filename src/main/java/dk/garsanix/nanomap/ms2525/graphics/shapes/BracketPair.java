/*
 * Builds two bracket-shaped polylines from four points, the first over segment 0-1 and the second
 * over segment 2-3, each with end ticks at 45 degrees whose length is twice the score calculator's
 * value. The side each bracket's ticks point to depends on where the second segment's midpoint
 * lies relative to the first segment and on whether the two segments run in opposite directions;
 * the static TwoPathShape.toggle also changes the outcome. fromGeometry and create are the entry
 * points, and visitPaths hands out the two polylines in order.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

public class BracketPair implements PathSource {
	private ParametricPath firstPath, secondPath;
	
	/**
	 * Geometries that are not multipoint give null, and ScoreCalculator.defaultInstance supplies
	 * the scale.
	 */
	public static BracketPair fromGeometry(IGeometry geo) {
		if (geo instanceof AbstractMultipointGeometry) {
			return BracketPair.create(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry) geo).getPoints().toArray());
		}
		
		return null;
	}

	public static BracketPair create(ScoreCalculator scoreCalculator, Point... points) {
		// Only the first four points are used.
		if (points == null || points.length < 4) return null;

		return new BracketPair(scoreCalculator, points);
	}
	
	protected BracketPair(ScoreCalculator scoreCalculator, Point... points) {
		boolean toggle = TwoPathShape.toggle;
		double scale = scoreCalculator.evaluate(points);
		double width = scale * 2;

		GeodesicLine firstLine = GeodesicLine.createLine(points[0], points[1]);
		GeodesicLine secondLine = GeodesicLine.createLine(points[2], points[3]);
		
		Point midA = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(points[0], points[1], 0.5);
		Point midB = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(points[2], points[3], 0.5);
		
		double distA[] = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(midA, points[1], new double[2]);
		double distB[] = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(midA, midB, new double[2]);
		
		//get the azimuth of the second line, relative to the first
		double azim12 = MoreMath.normalize360(Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(midB, points[3], new double[2])[ReferenceEllipsoid.START_AZIMUTH] - distA[ReferenceEllipsoid.START_AZIMUTH]));
		// crossed means the second segment heads roughly opposite the first: a first heading of 0
		// and a second of 180 give azim12 = 180, so crossed is true, while a second heading of 30
		// gives 30 and false.
		boolean crossed = 90 < azim12 && azim12 <= 270;
		
		Point ax1, ax2, bx1, bx2;

		// Ticks at +135 and +45 lean to one side of a segment, and ticks at -135 and -45 lean to
		// the other. With the toggle clear, the outcomes are: left and crossed, both brackets
		// positive; left and not crossed, first positive and second negative; not left and
		// crossed, both negative; otherwise first negative and second positive. With the toggle
		// set no break is taken, so the block always ends with the first bracket negative and the
		// second positive.
		sides: {
			// Example: a first segment heading 90 with midB due north gives 90 - 0 = 90, which is
			// left; with midB due south it gives 270, which is not left.
			if (MoreMath.normalize360(Math.toDegrees(distA[ReferenceEllipsoid.START_AZIMUTH] - distB[ReferenceEllipsoid.START_AZIMUTH])) <= 180) { // is distB to the "left" of distA, as seen from distA?
				ax1 = firstLine.getPoint(0.0, width, 45 + 90);
				ax2 = firstLine.getPoint(1.0, width, 45);	
				
				if (crossed) {
					bx1 = secondLine.getPoint(0.0, width, 45 + 90);
					bx2 = secondLine.getPoint(1.0, width, 45);	
					
					if (!toggle) break sides;
				}
				bx1 = secondLine.getPoint(0.0, width, -(45 + 90));
				bx2 = secondLine.getPoint(1.0, width, -45);	
				if (!toggle) break sides;
			}
			ax1 = firstLine.getPoint(0.0, width, -(45 + 90));
			ax2 = firstLine.getPoint(1.0, width, -45);	

			if (crossed) {
				bx1 = secondLine.getPoint(0.0, width, -(45 + 90));
				bx2 = secondLine.getPoint(1.0, width, -45);	
				
				if (toggle) {
					bx1 = secondLine.getPoint(0.0, width, 45 + 90);
					bx2 = secondLine.getPoint(1.0, width, 45);	
				}
			}
			else {
				bx1 = secondLine.getPoint(0.0, width, 45 + 90);
				bx2 = secondLine.getPoint(1.0, width, 45);	
			}
		}
		
		// Each polyline runs tick end, segment start, segment end, tick end, giving an open
		// bracket.
		this.firstPath = GeodesicLine.createMultiLine(new Point[] { ax1, points[0], points[1], ax2 });
		
		this.secondPath = GeodesicLine.createMultiLine(new Point[] { bx1, points[2], points[3], bx2 });
	}

	public ParametricPath getFirstPath() {
		return firstPath;
	}

	public ParametricPath getSecondPath() {
		return secondPath;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> out) {
		out.accept(firstPath);
		out.accept(secondPath);
	}
}
