package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.GeoPosition;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.geometry2.MultiPolygon;
import dk.garsanix.nanomap.geometry2.Paths;
import dk.garsanix.nanomap.geo2.ShapeFactory;

@RetainedAnnotation
public class ArcBandGeometry extends AbstractGeometry implements GeometryMarker {
	
	private Point center;
	private double startAngleDeg;
	private double angleExtentDeg;
	private double innerRadius;
	private double outerRadius;
	private MultiPolygon cachedShape;
	
	/**
	 * Special factory method for constructing a band segment 
	 * angle between two points.
	 * @param points one or two points determining arc band angle
	 * @return the arc band, or null if no points are given
	 */
	@RetainedAnnotation
	public static ArcBandGeometry create(PointList points) {
		if(points == null || points.length() == 0)
			return null;
		else if(points.length() == 1)
			return create(new GeoPosition(points.get(0)), new GeoPosition(points.get(0)));
		else
			return create(new GeoPosition(points.get(0)), new GeoPosition(points.get(1)));
	}
	
	/**
	 * Special factory method for constructing a band 
	 * segment angle between two GeoPositions.
	 * @see #create(PointList)
	 */
	@RetainedAnnotation
	public static ArcBandGeometry create(GeoPosition p1, GeoPosition p2) {
		double[] distAndAngle = new double[2];
		ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
				p1, p2, distAndAngle);
		double radiusOuter = distAndAngle[0];
		double angle1 = Math.toDegrees(distAndAngle[1]);
		return create(p1, angle1-20, angle1 + 20,
				radiusOuter/2, radiusOuter);
	}

	/**
	 * Factory method for constructing a radial arc band geometry. 
	 * If center is null, then this method will return <code>null</code>.
	 * @param center the origin of the radial sectors
	 * @param angle1 the start angle of the band
	 * @param angle2 the end angle of the band
	 * @param innerRadius the inner radius
	 * @param outerRadius the outer radius
	 */
	@RetainedAnnotation
	public static ArcBandGeometry create(Point center, double angle1, double angle2,
			double innerRadius, double outerRadius) {
		if(center == null)
			return null;
		else
			return new ArcBandGeometry(center, angle1, angle2 - angle1, 
					innerRadius, outerRadius);
	}
	
	/**
	 * Factory method for constructing a radial arc band geometry. 
	 * If the position is null or <code>GeoPosition.NULL</code>, then this 
	 * method will return <code>null</code>.
	 * @param pos the origin of the radial sectors
	 * @param angle1 the start angle of the band
	 * @param angle2 the end angle of the band
	 * @param innerRadius the inner radius
	 * @param outerRadius the outer radius
	 */
	@RetainedAnnotation
	public static ArcBandGeometry create(GeoPosition pos, double angle1, double angle2,
			double innerRadius, double outerRadius) {
		if(pos == null || pos == GeoPosition.NULL)
			return null;
		else
			return new ArcBandGeometry(pos.getPoint(), angle1, angle2 - angle1, 
					innerRadius, outerRadius);
	}

	/**
	 * Main constructor for an arc band like geometry. 
	 * This geometry is capable of describing <i>dot</i>,
	 * <i>pie slice</i> and <i>donut segment</i>, all within the same
	 * geometry class. This class will throw <code>IAE</code>
	 * if the centerpoint is <code>null</code>. 
	 * 
	 * @param center The center coordinate where radial lines converge
	 * @param angle1 The start angle (measured in degrees)
	 * @param angle2 The angular extent (measured in degrees)
	 * @param innerRadius The inner radius
	 * @param outerRadius The outer radius
	 */
	private ArcBandGeometry(Point center, double angle1, double angle2,
			double innerRadius, double outerRadius) {
		this.center = center;
		this.startAngleDeg = MoreMath.normalize360(angle1);
		this.angleExtentDeg = MoreMath.normalize360(angle2);
		this.innerRadius = Math.min(innerRadius, outerRadius);
		this.outerRadius = Math.max(innerRadius, outerRadius);
		if(this.center == null)
			throw new IllegalArgumentException(nullCenterMessage);
	}

	@Override
	public boolean containsPoint(double x, double y) {
		if(outerRadius > 0)
			return Paths.containsPoint(buildShape(), x, y);
		else if(center.getX() == x && center.getY() == y)
			return true;
		else
			return false;
	}

	@Override
	public BoundingBox getGeoBounds() {
		if(outerRadius > 0)
			return buildShape().getBounds();
		else
			return center;
	}
	
	private MultiPolygon buildShape() {
		if(cachedShape == null) {
			cachedShape = ShapeFactory.fromPath(toPath(), ProjectionRegistry.wgs84, 
				ProjectionRegistry.wgs84);
		}
		return cachedShape;
	}

	@RetainedAnnotation
	public Point getCenterPoint() {
		return center;
	}
	
	@RetainedAnnotation
	public GeoPosition getCenter() {
		return new GeoPosition(center);
	}
	
	@RetainedAnnotation
	public ArcBandGeometry setCenter(Point center) {
		return new ArcBandGeometry(center, getStartAngleDeg(),
				angleExtentDeg, innerRadius, outerRadius);
	}

	@RetainedAnnotation
	public double getStartAngleDeg() {
		return startAngleDeg;
	}
	
	@RetainedAnnotation
	public double getEndAngleDeg() {
		return MoreMath.normalize360(getStartAngleDeg() + angleExtentDeg);
	}
	
	@RetainedAnnotation
	public double getAngleExtentDeg() {
		return angleExtentDeg;
	}

	@RetainedAnnotation
	public double getInnerRadius() {
		return innerRadius;
	}

	@RetainedAnnotation
	public double getOuterRadius() {
		return outerRadius;
	}

	public ParametricPath toPath() {
		if(getInnerRadius() > 0 && getOuterRadius() > 0) {
			EllipsePath arc1 = EllipsePath.create(getCenterPoint(), 
					getOuterRadius(), getEndAngleDeg(), getAngleExtentDeg());
			EllipsePath arc2 = EllipsePath.create(getCenterPoint(), 
					getInnerRadius(), getStartAngleDeg(), -getAngleExtentDeg());
			Point startArc1 = PathUtils.startPoint(arc1);
			Point startArc2 = PathUtils.startPoint(arc2);
			Point endArc1 = PathUtils.endPoint(arc1);
			Point endArc2 = PathUtils.endPoint(arc2);
			GeodesicLine segment1 = GeodesicLine.createLine(endArc2, 
					startArc1);
			GeodesicLine segment2 = GeodesicLine.createLine(endArc1, startArc2);
			return JoinedPath.concatenate(segment1, arc1, segment2, arc2);
		} else if(getInnerRadius() > 0) {
			EllipsePath arc1 = EllipsePath.create(getCenterPoint(), 
					getInnerRadius(), getEndAngleDeg(), getAngleExtentDeg());
			Point startArc1 = PathUtils.startPoint(arc1);
			Point endArc1 = PathUtils.endPoint(arc1);
			GeodesicLine segment1 = GeodesicLine.createLine(getCenterPoint(), 
					startArc1);
			GeodesicLine segment2 = GeodesicLine.createLine(endArc1, 
					getCenterPoint());
			return JoinedPath.concatenate(segment1, arc1, segment2);
		} else if(getOuterRadius() > 0) {
			EllipsePath arc1 = EllipsePath.create(getCenterPoint(), 
					getOuterRadius(), getEndAngleDeg(), getAngleExtentDeg());
			Point startArc1 = PathUtils.startPoint(arc1);
			Point endArc1 = PathUtils.endPoint(arc1);
			GeodesicLine segment1 = GeodesicLine.createLine(getCenterPoint(), 
					startArc1);
			GeodesicLine segment2 = GeodesicLine.createLine(endArc1, 
					getCenterPoint());
			return JoinedPath.concatenate(segment1, arc1, segment2);
		} else
			return null;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ArcBandGeometry other = (ArcBandGeometry) obj;
		if(Double.compare(other.angleExtentDeg, angleExtentDeg) != 0) {
			return false;
		}
		if(Double.compare(other.innerRadius, innerRadius) != 0) {
			return false;
		}
		if(Double.compare(other.outerRadius, outerRadius) != 0) {
			return false;
		}
		if(Double.compare(other.startAngleDeg, startAngleDeg) != 0) {
			return false;
		}
		return center.equals(other.center);
	}

	@Override
	public int hashCode() {
		int result = center.hashCode();
		result = 31 * result + Double.hashCode(startAngleDeg);
		result = 31 * result + Double.hashCode(angleExtentDeg);
		result = 31 * result + Double.hashCode(innerRadius);
		result = 31 * result + Double.hashCode(outerRadius);
		return result;
	}
	
	private static final String nullCenterMessage = "";
}
