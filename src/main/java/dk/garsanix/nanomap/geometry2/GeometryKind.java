package dk.garsanix.nanomap.geometry2;

/**
 * The dimension of a geometry: points, lines or areas.
 */
public enum GeometryKind {
    POINT,
    LINE,
    AREA
}
