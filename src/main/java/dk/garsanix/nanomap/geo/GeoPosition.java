/*
 * Holds one latitude/longitude pair as floats in degrees, rejecting NaN at construction and
 * passing both values through the ReferenceEllipsoid normalizers. The static create method and the
 * NULL instance let callers get a sentinel instead of an exception for NaN input, and isNull
 * recognises it. The point, the radian values and the cached bounding box are all derived from the
 * two float fields.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * GeoPosition contains a latitude/longitude pair.
 */
@RetainedAnnotation
public class GeoPosition {
    @RetainedAnnotation
    public static final GeoPosition NULL = new FixedPosition(0.0f, 0.0f);

    /**
     * Compares by identity with the NULL sentinel, so a separately built position at (0, 0) is not
     * counted as null.
     */
    @RetainedAnnotation
    public static boolean isNull(GeoPosition position) {
        return position == null || position == GeoPosition.NULL;
    }

    /**
     * GeoPosition from Point (x = longitude, y = latitude)
     */
    @RetainedAnnotation
    public GeoPosition(Point point) {
        // Point x is longitude and y is latitude, so the order is swapped here before narrowing to
        // float.
        this((float) point.getY(), (float) point.getX());
    }

    /**
     * GeoPosition from latitude/longitude
     */
    @RetainedAnnotation
    public GeoPosition(double latitude, double longitude) {
        // Narrowing happens before the NaN checks, and a double NaN casts to float NaN, so it is
        // still rejected.
        this((float) latitude, (float) longitude);
    }

    @RetainedAnnotation
    public GeoPosition(float latitude, float longitude) {
        // Latitude is checked first, so when both values are NaN the latitude message is the one
        // thrown.
        if (Float.isNaN(latitude))
            throw new IllegalArgumentException(strings[1]);
        else if (Float.isNaN(longitude))
            throw new IllegalArgumentException(strings[0]);
        // The normalizer results are narrowed back to float, so the fields hold the normalized
        // values rather than the raw arguments.
        this.latitude = (float) ReferenceEllipsoid.normalizeLat(latitude);
        this.longitude = (float) ReferenceEllipsoid.normalizeLon(longitude);
    }

    @RetainedAnnotation
    public static GeoPosition create(float lat, float lon) {
        // Unlike the constructor, NaN in either value yields the shared NULL instance instead of
        // throwing.
        if (Float.isNaN(lat) || Float.isNaN(lon))
            return NULL;
        else
            return new GeoPosition(lat, lon);
    }

    protected float latitude;
    protected float longitude;
    /**
     * Built on the first call to getBoundingRectangle and reused after that.
     */
    private BoundingBox boundingRectangle;

    @RetainedAnnotation
    public Point getPoint() {
        // A new DefaultPoint on each call, with x = longitude and y = latitude, matching the Point
        // constructor.
        return new DefaultPoint(longitude, latitude);
    }

    public GeoPosition clone() {
        // Builds a plain GeoPosition through the float constructor, so a GeoPosition3D comes back
        // without its altitude, and the values pass through normalization again.
        return new GeoPosition(latitude, longitude);
    }

    /**
     * Get latitude in degrees north
     */
    @RetainedAnnotation
    public float getLatitude() {
        return latitude;
    }

    /**
     * Get latitude in radians north
     */
    @RetainedAnnotation
    public double getLatitudeRadians() {
        return Math.toRadians(latitude);
    }

    /**
     * Get longitude in degrees east
     */
    @RetainedAnnotation
    public float getLongitude() {
        return longitude;
    }

    /**
     * Get longitude in radians east
     */
    @RetainedAnnotation
    public double getLongitudeRadians() {
        return Math.toRadians(longitude);
    }

    /**
     * Returns a new GeoPosition, translated with the given relative parameters
     */
    @RetainedAnnotation
    public GeoPosition translate(float dLat, float dLon) {
        // The sums go through the float constructor, so they are normalized again, and a NaN sum
        // throws.
        return new GeoPosition(latitude + dLat, longitude + dLon);
    }

    /**
     * Returns a new GeoPosition, translated with the given relative parameters
     */
    @RetainedAnnotation
    public GeoPosition translate(GeoPosition position) {
        return new GeoPosition(latitude + position.latitude, longitude + position.longitude);
    }

    @RetainedAnnotation
    public BoundingBox getBoundingRectangle() {
        // Zero-width, zero-height envelope at (longitude, latitude), created once and then cached.
        if (boundingRectangle == null)
            boundingRectangle = Envelope.createFrom(longitude, latitude, longitude, latitude);
        return boundingRectangle;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a GeoPosition never equals a GeoPosition3D, even at the same
        // coordinates, and altitude takes no part.
        if (o == null || getClass() != o.getClass()) return false;

        GeoPosition that = (GeoPosition) o;

        // Float.compare treats -0.0 and +0.0 as different and treats NaN as equal to itself.
        return Float.compare(this.latitude, that.latitude) == 0
                && Float.compare(this.longitude, that.longitude) == 0;
    }

    public int hashCode() {
        int result;
        // -0.0f != +0.0f is false, so both zeros hash to 0, and positions that compare equal still
        // get the same hash.
        result = (latitude != +0.0f ? Float.floatToIntBits(latitude) : 0);
        result = 31 * result + (longitude != +0.0f ? Float.floatToIntBits(longitude) : 0);
        return result;
    }

    // Returns a string representation of this GeoPosition.
    public String toString() {
        // Longitude is passed before latitude.
        return PositionFormat.formatDefault(longitude, latitude);
    }

    /**
     * Messages for the constructor's NaN errors: index 0 for longitude, index 1 for latitude.
     */
    private static final String[] strings;
    // string constants are stored XOR-masked and unmasked on class load
    static {
        String[] encoded = {"", ""};
        String[] str = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 4;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 34;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            // Interning makes equal message texts share one String instance.
            str[n] = new String(chars).intern();
        }
        strings = str;
    }
}
