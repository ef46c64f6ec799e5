/*
 * Turns three points into map paths: a geodesic line from the first point to the second and, when
 * the third point lies off that line, a joined link-and-arc path plus a short cross line through
 * the third point's foot on the line. All paths are built once in the constructor and kept in
 * order in one list, which is handed out either whole or one by one through visitPaths.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.proj.SphereUtil;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * An arc with a cross line when the third point lies off the line, otherwise the plain line
 * 
 */
public class ArcPathSet implements PathSource {
	private List<ParametricPath> paths = new ArrayList<ParametricPath>();

	public static ArcPathSet create(Point... points) {
		// Points past the third are ignored, and fewer than three give null rather than an
		// exception.
		if (points == null || points.length < 3) return null;

		return new ArcPathSet(points);
	}
	
	private ArcPathSet(Point... points) {
		GeodesicLine line = GeodesicLine.createLine(points[0], points[1]);
		
		DefaultPoint point = new DefaultPoint();
		// closestPointOnGeodesic fills point with the foot of the third point on the A-B geodesic
		// and returns an angle, which is converted to meters on WGS 1984; a third point on the
		// line gives 0, and the arc is skipped.
		double arcDist = SphereUtil.angleToMeters(ReferenceEllipsoid.WGS_1984, 
				SphereUtil.closestPointOnGeodesic(points[0], points[1], points[2], true, point));
				
		if (arcDist > 0) {
			GeodesicLine pointLine = GeodesicLine.createLine(points[0], point);
			
			// The cross line's ends lie arcDist to each side of the foot, so it is 2 * arcDist
			// long; a third point 500 m off the line gives a 1000 m cross line.
			Point pointEast = pointLine.getPoint(1, arcDist, 90);
			Point pointWest = pointLine.getPoint(1, arcDist, -90);
			
			// The arc's radius equals the third point's distance from the line, and its sweep is
			// 90 degrees.
			EllipsePath arc = EllipsePath.create(line.getPoint(1, arcDist, -90), arcDist, line.getAzimuth() + 90, 90);			
			Point firstArcPoint = PathUtils.pointAt(arc, 0);
			
			// The link joins the first point to where the arc starts, so the joined path has no
			// gap.
			GeodesicLine link = GeodesicLine.createLine(points[0], firstArcPoint);
			paths.add(JoinedPath.concatenate(new ParametricPath[] { link, arc }));
			paths.add(GeodesicLine.createLine(pointEast, pointWest));
			// With the toggle clear, an off-line third point yields only the arc path and the
			// cross line; with the toggle set, the plain line is appended as a third path.
			if (!TwoPathShape.toggle) return;
		}

		paths.add(line);
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by callers also show up in
	 * visitPaths.
	 */
	public List<ParametricPath> getPaths() {
		return paths;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> out) {
		PathCollections.addAll(paths, out);
	}
}
