package dk.garsanix.nanomap.geometry2;

/**
 * The kinds of planar geometry. The code of a type is its ordinal, so {@link #fromCode(int)} undoes
 * {@link #getCode()}.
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
        return (byte) ordinal();
    }

    public static GeometryType fromCode(int code) {
        return values()[code];
    }
}
