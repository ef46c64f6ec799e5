/*
 * Builds a circular head symbol centred on the first point: an arc whose radius is the geodesic
 * distance to the second point, plus cross lines from the centre to the arc's start. Circle
 * geometries are first converted to points, while multipoint geometries are used as they are. The
 * constructor sets both fields, and visitPaths emits the arc followed by the side paths.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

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

import java.util.List;

public class CircleHeadShape implements PathSource{


	private ParametricPath head;
	private List<ParametricPath> sidePaths;
	
	
	public static CircleHeadShape fromGeometry(IGeometry g) {
		if (g instanceof AbstractMultipointGeometry) {
			// Any geometry that is neither multipoint nor a circle falls through to null.
			return fromPoints(((AbstractMultipointGeometry)g).getPoints().toArray());
		} else if (g instanceof CircleGeometry){
			
			return fromPoints(CircleToPoints.toPoints((CircleGeometry)g));
		}
		return null;
	}
	
	public static CircleHeadShape fromPoints(Point[] points) {
		// Fewer than two points yields null; only the first two are used.
		if (points == null || points.length < 2) return null;
		
		return new CircleHeadShape(points[0], points[1]);
	}
	
	private CircleHeadShape(Point pt1, Point pt2){
		// Distance and azimuth come from two separate calls, each on a fresh array; the start
		// azimuth is converted to degrees for the arc.
		double len = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(pt1, pt2, new double[2])[ReferenceEllipsoid.DISTANCE];
		double deg = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(pt1, pt2, new double[2])[ReferenceEllipsoid.START_AZIMUTH]);
		// The arc starts 330 degrees past the pt1-to-pt2 azimuth and spans 330 degrees, which
		// leaves a 30-degree gap in the circle.
		head = EllipsePath.createArc(pt1, len, deg+330, 330);
		// The cross lines run between the centre and the arc's start point, using the factor 0.2.
		sidePaths = SymbolGeometry.crossLines(pt1, PathUtils.pointAt(head, 0), 0.2);
	}

	
	/**
	 * @return the head
	 */
	public ParametricPath getHead() {
		return head;
	}

	/**
	 * @return the sidePaths
	 */
	public List<ParametricPath> getSidePaths() {
		// Returns the stored list itself, so changes made by callers show up in visitPaths.
		return sidePaths;
	}

	
	public void visitPaths(ItemConsumer<ParametricPath> pathSink) {
		pathSink.accept(head);
		PathCollections.addAll(this.sidePaths, pathSink);
	}
	
}
