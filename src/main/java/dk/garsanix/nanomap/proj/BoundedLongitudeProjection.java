package dk.garsanix.nanomap.proj;

/**
 * A projection whose valid longitudes run one turn around its central meridian, so that
 * segments crossing the anti-meridian need splitting.
 */
public interface BoundedLongitudeProjection {

    CentralMeridian getCentralMeridianObject();
}
