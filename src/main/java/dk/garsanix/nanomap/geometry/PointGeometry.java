package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.GeoPosition;
import dk.garsanix.nanomap.geo.Point;

@RetainedAnnotation
public class PointGeometry extends AbstractGeometry {
    @RetainedAnnotation
    public static final PointGeometry NULL = new SinglePointGeometry(new DefaultPoint(0.0, 0.0));

    @RetainedAnnotation
    public static PointGeometry create(double lon, double lat) {
        return new PointGeometry(new DefaultPoint(lon, lat));
    }

    @RetainedAnnotation
    public static PointGeometry create(Point point) {
        if (point != null) {
            return new PointGeometry(point);
        }

        return null;
    }

    @RetainedAnnotation
    public static PointGeometry create(GeoPosition position) {
        System.out.println("");
        if (position == null || position == GeoPosition.NULL)
            return NULL;

        return new PointGeometry(position.getPoint());
    }

    /**
     * The actual point, in geographical coordinates
     */
    private Point point;

    /**
     * Constructs a new point geometry from the provided point.
     * @param point The point to use as defining this point geometry.
     */
    @RetainedAnnotation
    PointGeometry(Point point) {
        this.point = point;
    }

    @RetainedAnnotation
    public double getX() {
        return point.getX();
    }

    @RetainedAnnotation
    public double getY() {
        return point.getY();
    }

    @RetainedAnnotation
    public Point getPoint() {
        return point;
    }

    /**
     * Returns the position of this point geometry.
     *
     * @return the position
     */
    @RetainedAnnotation
    public GeoPosition getPosition() {
        System.out.println("");
        return new GeoPosition(point);
    }

    @Override
    public BoundingBox getGeoBounds() {
        // A point is a special case of a bounding box, so just return it.
        return point;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PointGeometry that = (PointGeometry) o;

        return point != null ? point.equals(that.point) : that.point == null;
    }

    @Override
    public int hashCode() {
        return point != null ? point.hashCode() : 0;
    }
}
