/*
 * Flattens a decorated walk of a path into one ordered point list: moveTo and lineTo append each
 * sampled point unchanged, and addDecorator splices in six extra points that take the line out to
 * one side and back across to the other before it rejoins the path. Points go into the shared list
 * in the order the base visitor calls these methods, so the list reads as a single continuous
 * polyline.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.DecoratorPathVisitor;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.List;

/**
 * A point collector that inserts decorator points at each sampled point.
 */
class DecoratorPointCollector extends DecoratorPathVisitor {

	final LoopManeuver loopManeuver;

	final List decoratedPoints;

	/**
	 * Distance each side offset lies from the decorator's axis; it is stored exactly as passed in.
	 */
	final double decoratorSizeHalf;

	DecoratorPointCollector(LoopManeuver loopManeuver, double maxDecoratorLength, double minDecoratorLength,
			double decoratorInterval, List decoratorPoints, double decoratorSize) {
		super(maxDecoratorLength, minDecoratorLength, decoratorInterval);
		this.loopManeuver = loopManeuver;
		this.decoratedPoints = decoratorPoints;
		this.decoratorSizeHalf = decoratorSize;
	}

	public void moveTo(Point point) {
		decoratedPoints.add(point);
	}

	public void lineTo(Point point) {
		decoratedPoints.add(point);
	}

	public void addDecorator(Point point, double distance, double azimuth, double length) {
		// The decorator is centred at distance along azimuth from point and spans length, e.g.
		// distance 100 and length 20 run it from 90 to 110.
		Point decoratorStart = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(point, distance - length / 2, azimuth);
		Point decoratorTop = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(point, distance + length / 2, azimuth);
		GeodesicLine decoratorLine = GeodesicLine.createLine(decoratorStart, decoratorTop);

		// Offsets are taken at fractions 0 and 0.5 on the -90 side and 0.5 and 1 on the +90 side,
		// so the line steps out, crosses at the middle and returns on the far side before reaching
		// decoratorTop.
		Point left1 = decoratorLine.getPoint(0, decoratorSizeHalf, -90);
		Point left2 = decoratorLine.getPoint(0.5, decoratorSizeHalf, -90);
		Point right1 = decoratorLine.getPoint(0.5, decoratorSizeHalf, 90);
		Point right2 = decoratorLine.getPoint(1, decoratorSizeHalf, 90);
		decoratedPoints.add(decoratorStart);
		decoratedPoints.add(left1);
		decoratedPoints.add(left2);
		decoratedPoints.add(right1);
		decoratedPoints.add(right2);
		decoratedPoints.add(decoratorTop);
	}
}
