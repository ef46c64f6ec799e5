/*
 * Plain multipoint geometry over a point list. It can be built from a PointList, from points, or
 * from a flat coordinate array. A null or empty PointList maps to the shared NULL instance, while
 * create(Point...) wraps its argument without that check.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;

@RetainedAnnotation
public class MultipointGeometry extends AbstractMultipointGeometry {
    @RetainedAnnotation
    public static final MultipointGeometry NULL = new MultipointGeometry(PointList.Empty);

    @RetainedAnnotation
    public static MultipointGeometry create(PointList points) {
        if (points == null || points.length() <= 0) {
            return MultipointGeometry.NULL;
        }
        return new MultipointGeometry(points);
    }

    @RetainedAnnotation
    public static MultipointGeometry create(Point... points) {
        return new MultipointGeometry(new PointList(points));
    }

    @RetainedAnnotation
    public static MultipointGeometry create(double... coords) {
        return create(PointList.fromCoordinates(coords));
    }

    @Override
    protected AbstractMultipointGeometry setPoints(PointList points) {
        // Replacing the points goes through create, so an empty replacement list yields NULL
        // rather than a new instance.
        return create(points);
    }

    private MultipointGeometry(PointList points) {
        super(points);
    }

}
