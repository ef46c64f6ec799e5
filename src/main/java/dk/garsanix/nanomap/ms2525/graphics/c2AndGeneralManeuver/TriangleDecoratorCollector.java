/*
 * Walks a path while recording its base points and adds a triangle for each decorator. moveTo and
 * lineTo append sampled points to basePoints. addDecorator adds only the two ends of the
 * triangle's base to that list, so the base line runs straight under each triangle, and the
 * triangle itself is appended as a separate path to the segments list of the given ZigzagManeuver.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.DecoratorPathVisitor;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.List;

/**
 * A point collector that draws a triangle decorator for each sampled point.
 */
class TriangleDecoratorCollector extends DecoratorPathVisitor {

	final ZigzagManeuver zigzagManeuver;

	final List basePoints;

	final double decoratorSize;

	TriangleDecoratorCollector(ZigzagManeuver zigzagManeuver, double maxDecoratorLength, double minDecoratorLength,
			double decoratorInterval, List basePoints, double decoratorSize) {
		super(maxDecoratorLength, minDecoratorLength, decoratorInterval);
		this.zigzagManeuver = zigzagManeuver;
		this.basePoints = basePoints;
		this.decoratorSize = decoratorSize;
	}

	public void moveTo(Point point) {
		basePoints.add(point);
	}

	public void lineTo(Point point) {
		basePoints.add(point);
	}

	public void addDecorator(Point point, double distance, double azimuth, double length) {
		// The base spans decoratorSize centred at distance along azimuth, and the length argument
		// is not used, e.g. distance 100 and size 20 run it from 90 to 110.
		Point decoratorStart = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(point, distance - decoratorSize / 2, azimuth);
		Point decoratorTop = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(point, distance + decoratorSize / 2, azimuth);
		GeodesicLine decoratorLine = GeodesicLine.createLine(decoratorStart, decoratorTop);

		// The apex sits decoratorSize out from the midpoint of the base, on the -90 side, so the
		// triangle's height equals its base width.
		Point apex = decoratorLine.getPoint(0.5, decoratorSize, -90);
		basePoints.add(decoratorStart);
		basePoints.add(decoratorTop);
		ParametricPath decoratorTriangle = GeodesicLine.createMultiLine(new Point[]{
				decoratorStart,
				apex,
				decoratorTop});
		zigzagManeuver.segments.add(decoratorTriangle);
	}
}
