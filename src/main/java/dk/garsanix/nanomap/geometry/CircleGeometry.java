/*
 * Models a circle on the WGS 1984 ellipsoid as a center and a periphery point, with the radius
 * computed once as the geodesic distance between them. Containment and bounds use a polygon built
 * lazily from CirclePath. A zero radius reduces both checks to the center point.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.geometry2.MultiPolygon;
import dk.garsanix.nanomap.geometry2.Paths;

@RetainedAnnotation
public class CircleGeometry extends AbstractGeometry implements GeometryMarker {

	private double radius;
	private Point center;
	private Point peripheryPoint;
    private MultiPolygon circleShape;

    @RetainedAnnotation
	public static CircleGeometry create(Point center, Point peripheryPoint) {
		return new CircleGeometry(center, peripheryPoint);
	}

    @RetainedAnnotation
    public static CircleGeometry create(PointList points) {
        // A single point gives a zero-radius circle; an empty list gives null.
        if (points.length() >= 2)
            return new CircleGeometry(points.get(0),points.get(1));
        else  if (points.length() == 1)
            return new CircleGeometry(points.get(0),points.get(0));
        else
            return null;
    }

    @RetainedAnnotation
    public static CircleGeometry create(double radius, Point center) {
        // The periphery point is placed at azimuth 0 from the center.
        Point peripheryPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(center, radius, 0);
        return new CircleGeometry(center, peripheryPoint);
    }

	private CircleGeometry(Point center, Point peripheryPoint) {
		this.center = center;
		this.peripheryPoint = peripheryPoint;
        // A null or coincident periphery point leaves the radius at 0.
        if (center != null && peripheryPoint != null && !center.equals(peripheryPoint))
            this.radius = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(center, peripheryPoint, new double[2])[0];
        else
            this.radius = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CircleGeometry g = (CircleGeometry) o;

		// The periphery point is ignored, so circles with the same center and radius are equal
		// whichever edge point defined them.
		return Double.compare(g.radius, radius)==0 && center.equals(g.center);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares.
		long temp = radius != 0.0d ? Double.doubleToLongBits(radius) : 0L;
		int result = center.hashCode();
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

    @RetainedAnnotation
    public Point getCenter() {
		return center;
	}

    @RetainedAnnotation
    public Point getPeripheryPoint() {
		return peripheryPoint;
	}

    @RetainedAnnotation
    public double getRadius() {
		return radius;
	}

    @Override
	public boolean containsPoint(double x, double y) {
        // With radius 0, only an exact match of the center coordinates counts.
        return radius > 0 ? Paths.containsPoint(getCircleShape(), x, y) : center.getX() == x && center.getY() == y;
	}

	@Override
	public BoundingBox getGeoBounds() {
		// A zero-radius circle reports the center point itself as its bounds.
		return radius > 0 ? Paths.boundsOf(getCircleShape()) : center;
	}

    public ParametricPath getCirclePath() {
        return new CirclePath(ReferenceEllipsoid.WGS_1984, center, radius);
    }

    private MultiPolygon getCircleShape() {
        if (circleShape == null) {
            // WGS 1984 is used as both projections, so the polygon stays in geographic
            // coordinates.
            circleShape = ShapeFactory.buildShape(getCirclePath(), ProjectionRegistry.wgs84, ProjectionRegistry.wgs84);
        }
        return circleShape;
    }

}
