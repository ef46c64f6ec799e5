package dk.garsanix.nanomap.geometry;

/**
 * Thrown when a geometry cannot be built.
 */
public class GeometryException extends RuntimeException {
}
