package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.DefaultPoint;

/**
 * A waypoint of a {@link RouteGeometry}, in geographic coordinates (x = longitude, y = latitude).
 */
@RetainedAnnotation
public class RoutePoint extends DefaultPoint {

    @RetainedAnnotation
    public RoutePoint(double x, double y) {
        super(x, y);
    }
}
