/*
 * Draws an obstacle zone from three control points. It has a geodesic main line from p0 to p1,
 * three head-and-tail pairs anchored at p0, the main line's midpoint and p1, and a short tail at
 * one quarter of the main line. The tail directions come from the angle between the main line and
 * p0→p2, the tail lengths from the p0→p2 distance, and the head width from the ScoreCalculator.
 * The constructor builds all eight paths once, and visitPaths reports every one of them.
 */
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

public class ObstacleZone implements PathSource {
	private ParametricPath mainLine, startTail, upperTail, lowerTail, startArc, upperArc, lowerArc, tail;

	public static ObstacleZone create(IGeometry geo) {
		// Any non-multipoint geometry, including null, gives null. Otherwise the default
		// ScoreCalculator is used.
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
		this.mainLine = GeodesicLine.createLine(p0, p1);
		// the tails are constructed relative to the main line
		double tailLength = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p0, p2, new double[2])[ReferenceEllipsoid.DISTANCE];
		// Azimuths are read at 0.25, 0.5 and 1 of the main line because a geodesic's heading
		// changes along its length, and each tail is rotated from its own local heading.
		double centerAz = GeodesicLine.getTangentAzimuthDeg(p0, p1, 0.25);
		double azEast = GeodesicLine.getTangentAzimuthDeg(p0, p1, 0.5);
		double azEndSouth = GeodesicLine.getTangentAzimuthDeg(p0, p1, 1d);
		double azSouth = GeodesicLine.getTangentAzimuthDeg(p0, p2, 0d);
		Point midPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p0, p1, 0.5);
		Point mainPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p0, p1, 0.25);
		// This is the turn from the main line's heading at its middle to the p0→p2 heading. For
		// example, azEast 90 and azSouth 180 give 90, so the midpoint tail heads 180 and the p1
		// tail heads azEndSouth + 90.
		double tailTurn = azSouth - azEast;
		// Tail lengths are 0.8, 0.6 and 0.1 of tailLength; with 1000 m that is 800 m, 600 m and
		// 100 m.
		Point tailEndW = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(midPoint, tailLength * 0.8d, azEast + tailTurn);
		Point tailEndE = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p1, tailLength * 0.6d, azEndSouth + tailTurn);
		// The added 180 degrees sends the quarter-point tail the opposite way from the turned
		// heading.
		Point tailEndS = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(mainPoint, tailLength * 0.1d, centerAz + tailTurn + 180d);
		
		// arrow heads at the start, middle and end of the main line
		double width = 2d * Math.min(s.evaluate(new Point[]{p0, p1}), s.evaluate(new Point[]{p0, p2}));
		// Heads are placed at p2, tailEndW and tailEndE, each aimed from p0, midPoint and p1
		// respectively, with a 40-degree angle.
		Point[] parallels = SymbolGeometry.cornerPoints(p2, p0, 40d, width);
		Point[] upperParallels = SymbolGeometry.cornerPoints(tailEndW, midPoint, 40d, width);
		Point[] lowerParallels = SymbolGeometry.cornerPoints(tailEndE, p1, 40d, width);
		this.startArc = GeodesicLine.createMultiLine(MultipointGeometrySupport.toLinePoints(parallels));
		this.upperArc = GeodesicLine.createMultiLine(MultipointGeometrySupport.toLinePoints(upperParallels));
		this.lowerArc = GeodesicLine.createMultiLine(MultipointGeometrySupport.toLinePoints(lowerParallels));
		// Each tail joins corner 0 of its head back to the main line point it grows from.
		this.startTail = GeodesicLine.createLine(parallels[0], p0);
		this.upperTail = GeodesicLine.createLine(upperParallels[0], midPoint);
		this.lowerTail = GeodesicLine.createLine(lowerParallels[0], p1);
		this.tail = GeodesicLine.createLine(mainPoint, tailEndS);
	}
	
	public ParametricPath getMainLine() {
		return mainLine;
	}

	public ParametricPath getStartTail() {
		return startTail;
	}

	public ParametricPath getUpperTail() {
		return upperTail;
	}

	public ParametricPath getLowerTail() {
		return lowerTail;
	}

	public ParametricPath getStartArc() {
		return startArc;
	}

	public ParametricPath getUpperArc() {
		return upperArc;
	}

	public ParametricPath getLowerArc() {
		return lowerArc;
	}

	public ParametricPath getTailLine() {
		return tail;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> coll) {
		// Paths are reported in the order main line, the three tails, the three heads, then the
		// quarter-point tail.
		coll.accept(mainLine);
		coll.accept(startTail);
		coll.accept(upperTail);
		coll.accept(lowerTail);
		coll.accept(startArc);
		coll.accept(upperArc);
		coll.accept(lowerArc);
		coll.accept(tail);
	}
}
