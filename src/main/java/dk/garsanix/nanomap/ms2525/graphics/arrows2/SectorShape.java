/*
 * Draws a sector symbol around the first point: arcs at the radius given by the second point,
 * short ticks from arc ends towards the centre, and a vee at the first arc's start.
 * FlankedArrow.toggled is read once in the constructor; when set, it cuts each loop after its
 * first pass, leaving one arc, one tick and the vee. Arcs, ticks and vee share one list, which
 * visitPaths emits in that order.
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

public class SectorShape implements PathSource{

	private java.util.List<ParametricPath> arcs;

	
	public static SectorShape fromGeometry(IGeometry g) {
		if (g instanceof AbstractMultipointGeometry) {
			return fromPoints(((AbstractMultipointGeometry)g).getPoints().toArray());
		}else if (g instanceof CircleGeometry) {
			return fromPoints(CircleToPoints.toPoints((CircleGeometry) g));
		}
		return null;
	}
	
	public static SectorShape fromPoints(Point ... points) {
		if (points == null || points.length < 2) return null;
		
		return new SectorShape(points[0], points[1]);
	}
	
	private SectorShape(Point pt1, Point pt2){
		boolean toggled = FlankedArrow.toggled;
		arcs = new ArrayList<ParametricPath>();
		double len = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(pt1, pt2, new double[2])[ReferenceEllipsoid.DISTANCE];
		double deg = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(pt1, pt2, new double[2])[ReferenceEllipsoid.START_AZIMUTH]);
		
		int n= 25, i;
		double gap = 0.2;
		// Spreading 330 degrees over 25 arcs gives 13.2 degrees per arc; arc i starts at
		// deg+330-13.2i.
		double rayStep = 330.0 / n;
		
		for(i=0; i<n; i++){
			arcs.add(EllipsePath.createArc(pt1, len, deg+330-i*rayStep, rayStep));
			if (toggled)
				break;
		}
		
		// a short tick towards the centre at the end of each arc but the last
		for(i=0; i <n-1; i++){
			ParametricPath arc = arcs.get(i);
			Point p1 = PathUtils.pointAt(arc, 1);
			// Each tick goes from the arc's end towards pt1, using the factor 0.2 between them.
			Point p2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p1, pt1, gap);
			arcs.add(GeodesicLine.createLine(p1, p2));
			if (toggled)
				break;
		}
		
		
		// The vee needs at least one arc, and the first loop adds one in both modes.
		Point p1 = PathUtils.pointAt(arcs.get(0), 0);
		arcs.add(SymbolGeometry.vee(pt1, p1, 0.2));
	}

	public void visitPaths(ItemConsumer<ParametricPath> pathSink) {
		
		PathCollections.addAll(this.arcs, pathSink);
	}
	
	
}
