/*
 * Builds an axis of advance for attack rotary wing from at least three anchor points.
 * ArrowGeometrySupport turns the points into center, left and right outline paths with a tapered
 * shaft. The constructor then derives five decorator paths from the left and right buffer lead
 * paths: two cross lines, a vee and a bar at the middle of the left lead path, and a short cap at
 * one end of that bar. If the support object cannot be built, the outline fields stay null and the
 * decorator array is empty.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.ArrowGeometrySupport;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.math.LinearFunction;
import dk.garsanix.nanomap.math.UnivariateFunction;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

/**
 * Direction + marker landmark for MS2525, used in C2
 * and general maneuver to depict axis of advance for attack rotary wing
 */
@RetainedAnnotation
public class AxisOfAdvanceAttackRotaryWing {
	private ParametricPath centerPath, rightPath, leftPath;
	private ParametricPath[] decoratorPaths;
	/**
	 * This profile is shared by all instances and is passed to ArrowGeometrySupport as the shaft
	 * taper.
	 */
	private static final UnivariateFunction shaftTaper = new LinearFunction(2d, -1d);

	@RetainedAnnotation
	public static AxisOfAdvanceAttackRotaryWing createByMS252AnchorPoint(IGeometry geo) {
		return (geo instanceof AbstractMultipointGeometry) ?
				createByMS252AnchorPoint(AbstractMultipointGeometry.class.cast(geo).
						getPoints().toArray()) :
				null;
	}

	@RetainedAnnotation
	public static AxisOfAdvanceAttackRotaryWing createByMS252AnchorPoint(Point ... points) {
		// Null or fewer than three points gives null, so the constructor can rely on points[0].
		return (points != null && points.length >= 3) ?
				new AxisOfAdvanceAttackRotaryWing(points) :
				null;
	}

	private AxisOfAdvanceAttackRotaryWing(Point ... points) {
		ArrowGeometrySupport aSupport = ArrowGeometrySupport.create(
				points, 0d, 0.5d, true, AxisOfAdvanceAttackRotaryWing.shaftTaper);
		// A null support leaves the outlines null but still sets an empty decorator array, so
		// getDecoratorPaths never returns null.
		if (aSupport != null) {
			ParametricPath lPath, rPath;
			this.centerPath = aSupport.getCenterPath();
			this.rightPath = aSupport.getRightPath();
			this.leftPath = aSupport.getLeftPath();
			lPath = aSupport.getLeftBufferLeadPath();
			rPath = aSupport.getRightBufferLeadPath();
			// The ratio scales the right-hand parameters so that each cross line joins points at
			// equal distances along both leads. For example, with a 1000 m left lead and an 800 m
			// right lead the ratio is 1.25, so 0.4 on the left (400 m) pairs with 0.5 on the right
			// (400 m).
			double lenRatio = lengthRatio(lPath, rPath);
			List<ParametricPath> ancDecorators = new ArrayList<>();
			// The cross lines sit at 0.4 and 0.6 of the left lead, on either side of its midpoint
			// at 0.5.
			GeodesicLine dStart = GeodesicLine.createLine(PathUtils.pointAt(lPath, 0.4d), PathUtils.pointAt(rPath, 0.4d * lenRatio)),
					dEnd = GeodesicLine.createLine(PathUtils.pointAt(lPath, 0.6d), PathUtils.pointAt(rPath, 0.6d * lenRatio));
			
			// two cross lines are added
			Point startMid = PathUtils.pointAt(lPath, 0.5d); 
			ancDecorators.add(dStart);
			ancDecorators.add(dEnd);

			// decorator vee is added at the middle of the left lead path, flanked
			// by points at the shaft width to either side of the line towards the
			// first anchor point
			GeodesicLine traceStart = GeodesicLine.createLine(startMid, points[0]);
			// w is the full shaft width; half of it, r, sets both the vee size and the cap leg
			// length.
			double w = aSupport.getShaftWidth(), r = w / 2d;
			// Both flanking points lie one full shaft width from startMid, perpendicular to the
			// line towards points[0].
			Point aDecoratedLeft = traceStart.getPoint(0d, w, -90d),
					aDecoratedRight = traceStart.getPoint(0d, w, 90d);
			ancDecorators.add(SymbolGeometry.vee(aDecoratedLeft, startMid, 60d, r));
			ancDecorators.add(GeodesicLine.createMultiLine(new Point[]{aDecoratedRight, startMid, aDecoratedLeft}));

			// and a vee is added for the cap
			GeodesicLine endLine = GeodesicLine.createLine(startMid, aDecoratedRight);
			// The two cap ends lie r to either side at the far end of that line, and the cap
			// polyline runs through aDecoratedRight between them.
			Point endLeft = endLine.getPoint(1d, r, -90d),
					endRight = endLine.getPoint(1d, r, 90d);
			ancDecorators.add(GeodesicLine.createMultiLine(new Point[]{endLeft, aDecoratedRight, endRight}));
			
			// The array holds exactly the five decorators, in the order they were added.
			this.decoratorPaths = ancDecorators.toArray(new ParametricPath[ancDecorators.size()]);
		} else {
			this.decoratorPaths = new ParametricPath[0];
		}
	}

	/**
	 * Divides the straight WGS 1984 geodesic distance between pathA's end points by the same
	 * distance for pathB. It measures the chord between the end points, not the length along the
	 * path.
	 */
	private double lengthRatio(ParametricPath pathA, ParametricPath pathB) {
		Point pA0 = PathUtils.startPoint(pathA);
		Point pA1 = PathUtils.endPoint(pathA);
		Point pB0 = PathUtils.startPoint(pathB);
		Point pB1 = PathUtils.endPoint(pathB);
		return ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(pA0, pA1, null)[ReferenceEllipsoid.DISTANCE] /
				ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(pB0, pB1, null)[ReferenceEllipsoid.DISTANCE];
	}

	@RetainedAnnotation
	public ParametricPath getRightPath() {
		return this.rightPath;
	}

	@RetainedAnnotation
	public ParametricPath getLeftPath() {
		return this.leftPath;
	}

	@RetainedAnnotation
	public ParametricPath[] getDecoratorPaths() {
		return this.decoratorPaths;
	}
}
