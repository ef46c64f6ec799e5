package dk.garsanix.nanomap.geometry2;

/**
 * The kinds of planar geometry. The code of a type is its ordinal plus one (Point 1, LineString 2, Polygon 3,
 * MultiPoint 4, as the feature index of tile.cache stores them), and {@link #fromCode(int)} undoes {@link #getCode()}.
 */
public enum GeometryType {
    Point(GeometryKind.POINT),
    LineString(GeometryKind.LINE),
    Polygon(GeometryKind.AREA),
    MultiPoint(GeometryKind.POINT),
    MultiLinestring(GeometryKind.LINE),
    MultiPolygon(GeometryKind.AREA);

    private final GeometryKind kind;

    GeometryType(GeometryKind kind) {
        this.kind = kind;
    }

    public GeometryKind getKind() {
        return kind;
    }

    public byte getCode() {
        return (byte) (ordinal() + 1);
    }

    public static GeometryType fromCode(int code) {
        return values()[code - 1];
    }
}
