/*
 * Builds an arrow with a winged tail from at least three points. ArrowGeometrySupport supplies the
 * left and right outlines, a centre path and a shaft width. The constructor then works on the WGS
 * 1984 ellipsoid to derive a take-off point near the first point, a perpendicular tail base and
 * two wings angled 45 degrees outward. It also builds a short shaft and a pair of wing strokes
 * from SymbolGeometry.startWings. A ScoreCalculator scales those strokes, and visitPaths emits
 * five paths in a fixed order.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.ArrowGeometrySupport;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.ConstantFunction;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

public class ArrowWithTail implements PathSource {

	private ParametricPath centerPath;
	private ParametricPath rightPath;
	private ParametricPath leftPath;
	private ParametricPath headPath;
	private ParametricPath shaftPath;
	private ParametricPath arcPath;

	public static ArrowWithTail create(IGeometry geometry) {
		return create(ScoreCalculator.defaultInstance, geometry);
	}

	public static ArrowWithTail create(ScoreCalculator scoreCalculator, IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return create(scoreCalculator, ((AbstractMultipointGeometry) geometry).getPoints().toArray());
		}

		return null;
	}

	/**
	 * Like the other factories, this returns null for a null array or fewer than three points.
	 */
	public static ArrowWithTail create(ScoreCalculator scoreCalculator, Point... points) {
		if ((null == points) || (points.length < 3)) {
			return null;
		}

		// The take-off fraction of 0.1 places the tail 10% of the way from the first to the second
		// point. The 0.15 is passed to ArrowGeometrySupport as its mirrored distance.
		return new ArrowWithTail(scoreCalculator, 0.1d, 0.15d, points);
	}

	private ArrowWithTail(ScoreCalculator scoreCalculator, double takeOffFraction, double mirroredDistance,
			Point[] points) {
		ArrowGeometrySupport agSupport = ArrowGeometrySupport.create(points, mirroredDistance,
				0.5d, true, new ConstantFunction(1d));

		// If the support object is null, every path field stays null and visitPaths emits nulls.
		if (agSupport != null) {
			this.centerPath = agSupport.getCenterPath();
			this.rightPath = agSupport.getRightPath();
			this.leftPath = agSupport.getLeftPath();

			// shaft
			Point start = points[0];
			Point end = points[1];
			// The first centre point from the support object serves as the reference point for
			// both wing length and stroke length.
			Point head = agSupport.getCenterPoints()[0];

			// take-off at 10%
			Point shaftEndPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(start, end, takeOffFraction);

			// the tail base runs perpendicular to the shaft through the take-off point
			double baselineAzimuth = GeodesicLine.getTangentAzimuthDeg(shaftEndPoint, start, 0d);

			// The base points lie one shaft width to each side of the take-off point: +90 degrees
			// from the baseline azimuth gives the left point and -90 the right.
			Point tailBaseLeft = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(shaftEndPoint, agSupport.getShaftWidth(),
					baselineAzimuth + 90);
			Point tailBaseRight = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(shaftEndPoint, agSupport.getShaftWidth(),
					baselineAzimuth - 90);

			// length of the tail wings
			double tailWingLength = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(head, start, new double[] { 0, 0 })[ReferenceEllipsoid.DISTANCE];

			// The tangent at t=1 of the take-off-to-base line points outward at the base point.
			// Adding 45 degrees on the left and subtracting 45 on the right spreads the wings
			// symmetrically.
			Point tailWingLeft = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tailBaseLeft, tailWingLength,
					GeodesicLine.getTangentAzimuthDeg(shaftEndPoint, tailBaseLeft, 1d) + 45d);
			Point tailWingRight = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tailBaseRight, tailWingLength,
					GeodesicLine.getTangentAzimuthDeg(shaftEndPoint, tailBaseRight, 1d) - 45d);

			GeodesicLine wingLeftLine = GeodesicLine.createLine(tailWingLeft, tailBaseLeft);
			GeodesicLine tailLeftLine = GeodesicLine.createLine(tailBaseLeft, shaftEndPoint);
			GeodesicLine tailRightLine = GeodesicLine.createLine(shaftEndPoint, tailBaseRight);
			GeodesicLine wingRightLine = GeodesicLine.createLine(tailBaseRight, tailWingRight);

			// The order matters for concatenation: left wing tip, left base, take-off point, right
			// base, right wing tip. Each line begins where the previous one ends, so the result is
			// one continuous polyline, which is stored in headPath.
			ParametricPath[] tailPaths = new ParametricPath[] { wingLeftLine, tailLeftLine, tailRightLine, wingRightLine };

			this.headPath = JoinedPath.concatenate(tailPaths);

			// The shaft covers only the first 10% of the start–end span, from start to the
			// take-off point.
			this.shaftPath = GeodesicLine.createLine(start, shaftEndPoint);
			// The stroke length is twice the score of the head point to start segment, using the
			// same two points as the tail wing length.
			this.arcPath = SymbolGeometry.startWings(this.shaftPath, 45.0d,
					2 * scoreCalculator.evaluate(new Point[] { head, start }));
		}
	}

	public ParametricPath getRightPath() {
		return this.rightPath;
	}

	public ParametricPath getLeftPath() {
		return this.leftPath;
	}

	public ParametricPath getHeadPath() {
		return this.headPath;
	}

	public ParametricPath getShaftPath() {
		return this.shaftPath;
	}

	public ParametricPath getArcPath() {
		return this.arcPath;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> recipient) {
		recipient.accept(this.rightPath);
		recipient.accept(this.leftPath);
		recipient.accept(this.headPath);
		recipient.accept(this.shaftPath);
		recipient.accept(this.arcPath);
	}
}
