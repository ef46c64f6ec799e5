/*
 * Draws a curved-arrow symbol around the midpoint of the first two points. A line runs from that
 * midpoint to the third point, with wing strokes at one end. A half circle of short arcs has a
 * radius of half the start–end distance, with a tick pointing inward at each arc joint. The
 * winding of the three points decides which side the half circle sweeps. The shared
 * FlankedArrow.toggled flag, read once at construction, can cut the half circle down to its first
 * arc.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

public class CurvedArrow implements PathSource {

	private List<ParametricPath> paths;

	public static CurvedArrow create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return create(ScoreCalculator.defaultInstance,
					((AbstractMultipointGeometry) geometry).getPoints()
							.toArray());
		}

		return null;
	}

	public static CurvedArrow create(ScoreCalculator scoreCalculator, Point... points) {
		if ((null == points) || (points.length < 3)) {
			return null;
		}

		return new CurvedArrow(scoreCalculator, points[0], points[1], points[2]);
	}

	private CurvedArrow(ScoreCalculator scoreCalculator, Point start, Point end, Point point3) {
		boolean toggled = FlankedArrow.toggled;
		this.paths = new ArrayList<ParametricPath>();

		// The winding of the three input points picks the half-circle side. It adds 180 degrees to
		// the base azimuth when they are counter-clockwise.
		boolean ccw = MultipointGeometrySupport.isCCWOriented(new Point[] { start, end, point3 });

		double[] startEndDistanceAndAzimuth = ReferenceEllipsoid.WGS_1984
				.geodesicDistanceAndAzimuth(start, end, new double[2]);

		double startEndDistance = startEndDistanceAndAzimuth[ReferenceEllipsoid.DISTANCE];
		// The start azimuth entry is converted with Math.toDegrees before use as a heading, so it
		// comes back in radians, while getGeodesicPoint takes degrees here.
		double azimuth = Math.toDegrees(startEndDistanceAndAzimuth[ReferenceEllipsoid.START_AZIMUTH]);

		Point startEndMidPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(start, startEndDistance / 2, azimuth);

		GeodesicLine midPointLine = GeodesicLine.createLine(startEndMidPoint, point3);
		this.paths.add(midPointLine);

		// This wing length is the plain score of start–end, not doubled as in the other arrows.
		ParametricPath midPointLeftWing = SymbolGeometry.startWings(midPointLine, 45,
				scoreCalculator.evaluate(new Point[] { start, end }));
		paths.add(midPointLeftWing);

		double[] midPointStartDistanceAndAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(startEndMidPoint, start, new double[2]);
		double midPointStartAzimuth = Math.toDegrees(midPointStartDistanceAndAzimuth[ReferenceEllipsoid.START_AZIMUTH]);
		double baseAzimuth = midPointStartAzimuth + (ccw ? 180 : 0);
		double angleStep = 18;
		int n = 10;
		double tickInnerFraction = 0.7;
		// The loop runs at least once because n is 10, so arc is set before the closing tick below
		// uses it.
		EllipsePath arc = null;
		// half circle of arc segments around the midpoint, each with a tick line towards the centre
		for (int i = 0; i < n; ++i) {
			// The first arc starts at baseAzimuth + 180, and each next arc starts 18 degrees
			// lower. Ten steps of 18 degrees span 180 degrees. For example, with base 0 the starts
			// are 180, 162, …, 18.
			double arcAzimuth = baseAzimuth + 180 - (i * angleStep);
			arc = EllipsePath.create(startEndMidPoint, startEndDistance / 2, arcAzimuth, angleStep);
			this.paths.add(arc);

			Point intersection = PathUtils.pointAt(arc, 0d);
			// The tick ends 70% of the way from the midpoint to the arc point, so it covers the
			// outer 30% of the radius.
			Point interpolatedPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(startEndMidPoint, intersection, tickInnerFraction);

			GeodesicLine line = GeodesicLine.createLine(intersection, interpolatedPoint);
			this.paths.add(line);

			// When the flag was set at construction, only the first arc and its tick are produced.
			if (toggled) {
				break;
			}
		}

		// Each loop tick sits at parameter 0 of its arc. One more tick at parameter 1 of the last
		// arc closes the far end of the half circle.
		Point intersection = PathUtils.pointAt(arc, 1d);
		Point interpolatedPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(startEndMidPoint, intersection, tickInnerFraction);

		GeodesicLine line = GeodesicLine.createLine(intersection, interpolatedPoint);
		this.paths.add(line);
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> pathRecipient) {
		PathCollections.addAll(this.paths, pathRecipient);
	}

}
