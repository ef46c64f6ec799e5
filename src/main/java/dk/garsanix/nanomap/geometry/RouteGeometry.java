/*
 * Stores a route as a list of route points and answers distance, path and bounds queries on it.
 * Distance goes to PolylineDistance as an open polyline. toPath joins the points with geodesic
 * lines, and getShape converts that path to a line shape once and caches it for getGeoBounds.
 * Equality and hash codes depend only on the point list.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.geometry2.Paths;

/**
 * A route is defined as a number of route points.
 */
@RetainedAnnotation
public class RouteGeometry extends AbstractGeometry implements GeometryMarker {

	/** Array of route points. */
	private PointList points;

	private MultiLineString shape;

	@RetainedAnnotation
	public static RouteGeometry create(RoutePoint... routePoints) {
		// Only a null array is rejected. An empty array yields a route with no points, whose
		// bounds are null and whose shortest distance is NaN.
		if (routePoints != null) {
			return new RouteGeometry(routePoints);
		} else {
			return null;
		}
	}

	/**
	 * Constructs a route from route points.
	 *
	 * @param points Coordinates of route points.
	 */
	private RouteGeometry(RoutePoint... points) {
		this.points = new PointList(points);
	}

	/** Gets number of points on route. */
	@RetainedAnnotation
	public int getPointCount() {
		return points.length();
	}

	/** Gets information about route point. */
	@RetainedAnnotation
	public RoutePoint getPoint(int index) {
		return (RoutePoint) points.get(index);
	}

	@Override
	public int hashCode() { return points != null ? points.hashCode() : 0; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RouteGeometry other = (RouteGeometry) o;

		return points != null ? points.equals(other.points) : other.points == null;
	}

	@RetainedAnnotation
	public double getShortestDistance(Point p) {
		return PolylineDistance.distance(points, false, p);
	}

	public ParametricPath toPath() {
		return GeodesicLine.createMultiLine(points);
	}

	@Override
	public BoundingBox getGeoBounds() {
		// Two or more points use the bounds of the projected line, while a single point serves as
		// its own bounds, since a Point is a BoundingBox here.
		if (points.length() > 1) {
			return Paths.boundsOf(getShape());
		} else if (points.length() == 1) {
			return points.get(0);
		} else {
			return null;
		}
	}

	private MultiLineString getShape() {
		if (shape == null) {
			shape = ShapeFactory.lineFrom(toPath(), ProjectionRegistry.wgs84, ProjectionRegistry.wgs84);
		}
		return shape;
	}
}
