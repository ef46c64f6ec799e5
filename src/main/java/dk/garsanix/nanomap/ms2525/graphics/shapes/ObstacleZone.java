package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * Obstacle zone built from three control points: a main line from p0 to p1, three arrowheads with
 * tails, and a short tail from the quarter point.
 */
public class ObstacleZone implements PathSource {
	private ParametricPath MAIN_LINE, START_TAIL, UPPER_TAIL, LOWER_TAIL, START_ARC, UPPER_ARC, LOWER_ARC, TAIL;

	/**
	 * Only multipoint geometries are accepted, scored with the default calculator. Any other
	 * geometry, or null, gives null.
	 */
	public static ObstacleZone create(IGeometry geo) {
		if (geo instanceof AbstractMultipointGeometry) {
			return create(ScoreCalculator.defaultInstance,
					AbstractMultipointGeometry.class.cast(geo).getPoints().toArray());
		} else {
			return null;
		}
	}

	/**
	 * Create an obstacle zone symbol based on the first 3 control points given; if the
	 * points are null or fewer than 3 the factory method returns null.
	 */
	public static ObstacleZone create(ScoreCalculator scoreCalculator, Point ... points) {
		if (points != null && points.length >= 3) {
			return new ObstacleZone(scoreCalculator, points[0], points[1], points[2]);
		} else {
			return null;
		}
	}

	private ObstacleZone(ScoreCalculator s, Point p0, Point p1, Point p2) {
		this.MAIN_LINE = GeodesicLine.createLine(p0, p1);
		// the tails are constructed relative to the main line
		double endCurve = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p0, p2, new double[2])[0];
		double centerAz = GeodesicLine.getTangentAzimuthDeg(p0, p1, 0.25);
		double azEast = GeodesicLine.getTangentAzimuthDeg(p0, p1, 0.5);
		double azEndSouth = GeodesicLine.getTangentAzimuthDeg(p0, p1, 1d);
		double azSouth = GeodesicLine.getTangentAzimuthDeg(p0, p2, 0d);
		Point midPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p0, p1, 0.5);
		Point mainPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p0, p1, 0.25);
		// This is the turn from the main line's middle tangent to the p0 to p2 direction. Adding
		// it to each local tangent keeps the tails at the same angle to the line. For example, 150
		// minus 60 gives 90, so the tails leave at right angles.
		double ssAzvertDiff = azSouth - azEast;
		Point tailEndW = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(midPoint, endCurve * 0.8d, azEast + ssAzvertDiff);
		Point tailEndE = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p1, endCurve * 0.6d, azEndSouth + ssAzvertDiff);
		// The extra 180 degrees sends this short tail to the opposite side of the main line.
		Point tailEndS = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(mainPoint, endCurve * 0.1d, centerAz + ssAzvertDiff + 180d);
		
		// arrow heads at the start, middle and end of the main line
		double width = 2d * Math.min(s.evaluate(new Point[]{p0, p1}), s.evaluate(new Point[]{p0, p2}));
		Point[] parallels = SymbolGeometry.cornerPoints(p2, p0, 40d, width);
		Point[] upperParallels = SymbolGeometry.cornerPoints(tailEndW, midPoint, 40d, width);
		Point[] lowerParallels = SymbolGeometry.cornerPoints(tailEndE, p1, 40d, width);
		this.START_ARC = GeodesicLine.createMultiLine(MultipointGeometrySupport.toLinePoints(parallels));
		this.UPPER_ARC = GeodesicLine.createMultiLine(MultipointGeometrySupport.toLinePoints(upperParallels));
		this.LOWER_ARC = GeodesicLine.createMultiLine(MultipointGeometrySupport.toLinePoints(lowerParallels));
		// Each tail runs from corner point 0 of its arrowhead to the arrowhead's tip.
		this.START_TAIL = GeodesicLine.createLine(parallels[0], p0);
		this.UPPER_TAIL = GeodesicLine.createLine(upperParallels[0], midPoint);
		this.LOWER_TAIL = GeodesicLine.createLine(lowerParallels[0], p1);
		this.TAIL = GeodesicLine.createLine(mainPoint, tailEndS);
	}
	
	public ParametricPath getMainLine() {
		return MAIN_LINE;
	}

	public ParametricPath getStartTail() {
		return START_TAIL;
	}

	public ParametricPath getUpperTail() {
		return UPPER_TAIL;
	}

	public ParametricPath getLowerTail() {
		return LOWER_TAIL;
	}

	public ParametricPath getStartArc() {
		return START_ARC;
	}

	public ParametricPath getUpperArc() {
		return UPPER_ARC;
	}

	public ParametricPath getLowerArc() {
		return LOWER_ARC;
	}

	public ParametricPath getTailLine() {
		return TAIL;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> coll) {
		// Paths are handed over in a fixed order: main line, tails, arcs, quarter-point tail.
		coll.accept(MAIN_LINE);
		coll.accept(START_TAIL);
		coll.accept(UPPER_TAIL);
		coll.accept(LOWER_TAIL);
		coll.accept(START_ARC);
		coll.accept(UPPER_ARC);
		coll.accept(LOWER_ARC);
		coll.accept(TAIL);
	}
}
