package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.GeoPosition;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Defines an arbitrary rectangular shape to be drawn at a specific position on a
 * map.
 * </p><p>
 * The <code>create</code> functions take rectangle size and position specified
 * as <code>PointList</code> or <code>GeoPosition</code>. There's also a
 * "meters" variant of the <code>create</code> function that takes rectangle
 * center position and size specified in meters.
 * </p>
 */
@RetainedAnnotation
public class RectangleGeometry extends AbstractGeometry implements GeometryMarker {

	/** Null value that can be used instead of Java null: geometry is false for
	 * all inclusion tests. */
	@RetainedAnnotation
	public static final RectangleGeometry NULL = new RectangleGeometry(
																new DefaultPoint(),
																0,0,0);

	/** Creates a rectangle geometry shape based on simple point list data: one point
	 * used as center; second point used to determine width and height; rotation
	 * always zero.
	 * @param points List of points specifying position, width and height.
	 */
	@RetainedAnnotation
	public static RectangleGeometry create(PointList points) {
		// A missing or empty list gives Java null here, while createDegrees and createMeters give
		// NULL for a missing center.
		if (points == null || points.length() == 0) {
			return null;
		} else if (points.length() == 1) {
			// A single point gives a rectangle of zero size at that point, built without any
			// degree-to-meter conversion.
			return new RectangleGeometry(points.get(0), 0, 0, 0);
		} else {
			// The size is the coordinate offset from the first point to the second, so point order
			// does not matter. For example, (10, 55) and (12, 56) give width 2 and height 1, read
			// as degrees.
			double width = Math.abs(points.get(1).getX() - points.get(0).getX());
			double height = Math.abs(points.get(1).getY() - points.get(0).getY());
			// The first point is the center. The sizes are narrowed to float, so fine differences
			// are lost.
			return RectangleGeometry.createDegrees(new GeoPosition(points.get(0)),
														(float) width,
														(float) height, 0);
		}
	}

	/**
	 * Creates a rectangle geometry shape based on the inherently spherical
	 * coordinates of a geographical coordinate specification.
	 *
	 * <p>Note that the "height" correspondent in this case is of course the
	 * "width" in meters of a north-south orientated rectangle - the rotation
	 * parameter can be used to orient the rectangle in any other orientation.
	 * </p>
	 *
	 * @param center Rectangle center point geo position.
	 * @param width Rectangle width in degrees.
	 * @param height Rectangle height in degrees.
	 * @param rotation Rotation angle in degrees.
	 * @return Rectangle geometry data object.
	 */
	@RetainedAnnotation
	public static RectangleGeometry createDegrees(GeoPosition center,
											float width, float height,
											float rotation) {
		// This tests identity with GeoPosition.NULL, so an equal but different position is still
		// converted.
		if (center == null || center  == GeoPosition.NULL) {
			return NULL;
		} else {
			// Width is the geodesic distance from the center to a point width degrees east on the
			// same latitude. Height is the distance to a point height degrees north. The same
			// width in degrees therefore gives fewer meters at higher latitudes.
			double widthMeters = ReferenceEllipsoid.WGS_1984.geodesicDistance(center.getLongitude(), center.getLatitude(), center.getLongitude()+width, center.getLatitude());
			double heightMeters = ReferenceEllipsoid.WGS_1984.geodesicDistance(center.getLongitude(), center.getLatitude(), center.getLongitude(), center.getLatitude()+height);
			return new RectangleGeometry(center.getPoint(), widthMeters, heightMeters, rotation);
		}
	}

	/**
	 * Creates a rectangle geometry shape based on the inherently spherical
	 * coordinates of a geographical coordinate specification.
	 *
	 * <p>Note that the "height" correspondent in this case is of course the
	 * "width" in meters of a north-south orientated rectangle - the rotation
	 * parameter can be used to orient the rectangle in any other orientation.
	 * </p>
	 *
	 * @param center Rectangle center point geo position.
	 * @param width Rectangle width in degrees.
	 * @param height Rectangle height in degrees.
	 * @param rotation Rotation angle in degrees.
	 * @return Rectangle geometry data object.
	 */
	@RetainedAnnotation
	public static RectangleGeometry createDegrees(Point center,
											double width, double height,
											double rotation) {
		// X is used as longitude and Y as latitude.
		if (center != null) {
			double widthMeters = ReferenceEllipsoid.WGS_1984.geodesicDistance(center.getX(), center.getY(), center.getX()+width, center.getY());
			double heightMeters = ReferenceEllipsoid.WGS_1984.geodesicDistance(center.getX(), center.getY(), center.getX(), center.getY()+height);
			return new RectangleGeometry(center, widthMeters, heightMeters, rotation);
		} else {
			return NULL;
		}
	}

	/**
	 * Variant of createDegrees() based on the least abstract of all map
	 * measuring units: the meter.
	 *
	 * <p>Note that the "height" correspondent in this case is of course the
	 * "width" in meters of a north-south orientated rectangle - the rotation
	 * parameter can be used to orient the rectangle in any other orientation.
	 * </p>
	 *
	 * @param center Rectangle center point geo position.
	 * @param widthMeters Rectangle width in meters.
	 * @param heightMeters Rectangle height in meters.
	 * @param rotation Rotation angle in degrees.
	 * @return Rectangle geometry data object.
	 */
	@RetainedAnnotation
	public static RectangleGeometry createMeters(Point center,
		double widthMeters, double heightMeters, double rotation) {
		if (center != null) {
			return new RectangleGeometry(center, widthMeters, heightMeters, rotation);
		} else {
			return NULL;
		}
	}

	/**
	 * Builds a rectangle whose length runs from c1 to c2 and whose width is 2 * halfWidth.
	 * Returns null if either end is missing.
	 */
	@RetainedAnnotation
	public static RectangleGeometry createFromCorridor(Point c1, Point c2, double halfWidth) {
		if (c1 == null || c2 == null) {
			return null;
		} else {
			// The result holds the distance in [0] and the azimuth in [1].
			double[] distanceAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(c1, c2, new double[2]);

			double rot = MoreMath.toAzimuthDegrees(distanceAzimuth[1]);
			// The center is taken half the distance from c1 along rot. Because outline() extends
			// symmetrically along rotation and rotation + 180, the axis direction only has to be
			// right up to a half turn.
			Point center = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(c1, distanceAzimuth[0]/2, rot);
			return new RectangleGeometry(center, 2*halfWidth, distanceAzimuth[0], rot);
		}
	}

	/** Center position. */
	private Point center;

	/** Width in meters. */
	private double width;

	/** General height in meters. */
	private double length;

	/** Rotation in degrees clockwise from north. */
	private double rotation;

	/**
	 * Constructs rectangle from center point, size and rotation.
	 */
	private RectangleGeometry(Point center, double width, double length, double rotation) {
		// The point is stored as given, and getCenterPoint returns this same reference.
		this.center = center;
		this.width = width;
		this.length = length;
		// Normalizing lets headings that differ by whole turns store the same value, which equals
		// and hashCode rely on.
		this.rotation = MoreMath.normalize360(rotation);
	}

	/**
	 * Gets the rectangle center point in geo coordinates.
	 */
	@RetainedAnnotation
	public GeoPosition getCenter() {
		// Each call returns a new GeoPosition wrapping the center.
		return new GeoPosition(center);
	}

	/**
	 * Gets Point representation of center position.
	 */
	@RetainedAnnotation
	public Point getCenterPoint() {
		return center;
	}

	@RetainedAnnotation
	public double getWidth() {
		return width;
	}

	/**
	 * Same value as getLength.
	 */
	@RetainedAnnotation
	@Deprecated
	public double getHeight() {
		return length;
	}

	@RetainedAnnotation
	public double getLength() {
		return length;
	}

	@RetainedAnnotation
	public double getRotation() {
		return rotation;
	}
	
	/**
	 * Moves the full width, not half, due east from the center and ignores rotation. The result is
	 * a longitude difference in degrees.
	 */
	@RetainedAnnotation
	public float getLongitudeExtent() {
		Point ctr = getCenterPoint();
		Point pt = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(ctr, width, 90);
		return (float) Math.abs(pt.getX() - ctr.getX());
	}

	/**
	 * Moves the full length due south from the center and ignores rotation. The result is a
	 * latitude difference in degrees.
	 */
	@RetainedAnnotation
	public float getLatitudeExtent() {
		Point ctr = getCenterPoint();
		Point pt = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(ctr, length, 180);
		return (float) Math.abs(pt.getY() - ctr.getY());
	}

	@Override
	public BoundingBox getGeoBounds() {
		// The center point alone serves as the bounds.
		return center;
	}

	/**
	 * ArrowGeometry2.create returns null when width is not positive or l1 and l2 coincide. This
	 * method therefore needs a positive width and length.
	 */
	public ParametricPath outline() {
		Point l1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(center, length/2, rotation);
		Point l2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(center, length/2, rotation+180);
		return ArrowGeometry2.create(width/2, l1, l2).getOutline();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RectangleGeometry that = (RectangleGeometry) o;

		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
		// Double.hashCode below.
		if (Double.compare(that.length, length) != 0) return false;
		if (Double.compare(that.rotation, rotation) != 0) return false;
		if (Double.compare(that.width, width) != 0) return false;
		// Center must be non-null; NULL uses a DefaultPoint for this reason.
		return center.equals(that.center);
	}

	@Override
	public int hashCode() {
		int result;
		// Uses the same fields as equals, so equal rectangles hash equally.
		result = center.hashCode();
		result = 31 * result + Double.hashCode(width);
		result = 31 * result + Double.hashCode(length);
		result = 31 * result + Double.hashCode(rotation);
		return result;
	}
}
