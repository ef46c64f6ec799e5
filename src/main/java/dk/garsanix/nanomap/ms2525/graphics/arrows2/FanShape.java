/*
 * Draws a fan of arcs around the first point, at the radius given by the second point. Alternate
 * arcs get pointed markers, and a vee joins the centre to the first arc's start. The flag
 * FlankedArrow.toggled is read once at construction; when it is set, only the first arc and the
 * vee are built. All paths go into one list, which visitPaths emits in insertion order: arcs, then
 * markers, then the vee.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.graphics.CircleToPoints;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;

public class FanShape implements PathSource{




	private java.util.List<ParametricPath> paths;

	
	public static FanShape fromGeometry(IGeometry g) {
		if (g instanceof AbstractMultipointGeometry) {
			return fromPoints(((AbstractMultipointGeometry)g).getPoints().toArray());
		}else if (g instanceof CircleGeometry) {
			return fromPoints(CircleToPoints.toPoints((CircleGeometry) g));
		}
		return null;
	}
	
	public static FanShape fromPoints(Point[] points) {
		if (points == null || points.length < 2) return null;
		
		return new FanShape(points[0], points[1]);
	}
	
	private FanShape(Point pt1, Point pt2){
		boolean toggled = FlankedArrow.toggled;
		paths = new ArrayList<ParametricPath>();
		ParametricPath arc;
		double len = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(pt1, pt2, new double[2])[ReferenceEllipsoid.DISTANCE];
		
		int n= 15, i;
		double offset = 0.7;
		double deg = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(pt1, pt2, new double[2])[ReferenceEllipsoid.START_AZIMUTH]);
		// Splitting 330 degrees over 15 arcs gives 22 degrees each; arc i starts at deg+330-22i,
		// so consecutive start angles differ by exactly one arc's span.
		double rayStep = 330.0 / n;

		
		
		for(i=0; i<n; i++){
			arc = EllipsePath.createArc(pt1, len, deg+330-i*rayStep, rayStep);
			paths.add(arc);
			if (toggled)
				break;
		}
		
		// every second arc gets a pointed marker towards the centre
		for(i=1; i < (toggled ? 1 : n); i+=2){
			arc = paths.get(i);
			Point p1 = PathUtils.pointAt(arc, 0.5);
			// The marker tip is taken between the centre and the arc's midpoint with the factor
			// 0.7, and it is joined to both ends of the arc.
			Point p2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(pt1, p1, offset);
			Point p3 = PathUtils.pointAt(arc, 0);
			Point p4 = PathUtils.pointAt(arc, 1);
			paths.add(GeodesicLine.createMultiLine(new Point[]{p3, p2, p4}));
		}
		
		
		// The vee is anchored at the start of the first arc, which exists in both modes.
		Point p1 = PathUtils.pointAt(paths.get(0), 0);
		paths.add(SymbolGeometry.vee(pt1, p1, 0.2));
	}

	public void visitPaths(ItemConsumer<ParametricPath> pathSink) {

		PathCollections.addAll(this.paths, pathSink);
	}
	
	
}
