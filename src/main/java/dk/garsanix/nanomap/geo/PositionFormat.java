package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.text.ParseException;

/**
 * Base class for formatting and parsing positions.
 */
@RetainedAnnotation
public abstract class PositionFormat {

	/**
	 * The default format which is used e.g. in formatting
	 * polygons.
	 */
	private static PositionFormat defaultFormat;

	static boolean abortFlag;

	private static final String[] texts = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	/**
	 * Restores a text stored XOR-masked with a five-character key.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 22;
				break;
			default:
				key = 102;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Get the current default format which is e.g. used
	 * in the toString method of PointList. By default
	 * this is the DMS position format's default instance.
	 */
	public static @RetainedAnnotation PositionFormat getDefaultFormat() {
		return defaultFormat != null ? defaultFormat : DMSPositionFormat.DEFAULT_INSTANCE;
	}
	
	/**
	 * Format the given position using the default format.
	 * @param pos
	 */
	public static @RetainedAnnotation String formatDefault(GeoPosition pos) {
		return pos != null ? getDefaultFormat().formatLatLon(pos.getLatitude(), pos.getLongitude())	: texts[2];
	}
	
	/**
	 * Format the given position using the default format.
	 * @param x second coordinate: usually longitude
	 * @param y first coordinate: usually latitude
	 */
	public static @RetainedAnnotation String formatDefault(double x, double y) {
		return getDefaultFormat().formatLatLon(y, x);
	}
	
	/**
	 * Format the given position using the default format.
	 * @param pos
	 */
	public static @RetainedAnnotation String formatDefault(Point pos) {
		return pos != null ? getDefaultFormat().formatLatLon(pos.getY(), pos.getX()) : texts[1];
	}

	/**
	 * Format the given position list using the default format.
	 * @param polygon
	 */
	public static @RetainedAnnotation String formatDefault(PointList polygon) {
		if (polygon == null || polygon.length() <= 0)
			return "";
		StringBuilder sb = new StringBuilder();
		for (Point point : polygon) {
			if (sb.length() > 0)
				sb.append(texts[4]);
			sb.append(formatDefault(point));
		}
		return "" + sb.toString() + "";
	}

	protected String outOfRangeMarker;
	
	/**
	 * Create a position format using a specific marker
	 * for out of range positions.
	 * 
	 * @param outOfRangeMarker
	 */
	protected @RetainedAnnotation PositionFormat(String outOfRangeMarker) {
		if (outOfRangeMarker == null)
			throw new IllegalArgumentException(texts[3]);
		this.outOfRangeMarker = outOfRangeMarker;
	}
	
	public @RetainedAnnotation String getOutOfRangeMarker() {
		return outOfRangeMarker;
	}
	
	/**
	 * Format the given latitude/longitude pair using a WGS-1984 reference ellipsoid.
	 * 
	 * @param lat latitude (in degrees)
	 * @param lon longitude (in degrees)
	 * @return String representation of the WGS1984 coordinates
	 */
	public @RetainedAnnotation String formatLatLon(double lat, double lon) {
		return formatLatLon(ReferenceEllipsoid.WGS_1984, lat, lon);
	}
	
	/** 
	 * Format the latitude, longitude pair using a specific reference ellipsoid.
	 * 
	 * @param ellipsoid
	 * @param lat
	 * @param lon
	 * @return String representation of latitude/longitude pair
	 */
	public abstract @RetainedAnnotation String formatLatLon(ReferenceEllipsoid ellipsoid, double lat, double lon);
	
	/**
	 * Parse the given string into a geographic point.
	 * The assumption is that the return is in geographic/geodetic WGS1984 coordinate system.
	 * @param pos
	 */
	public @RetainedAnnotation Point parse(String pos) throws ParseException {
		return parse(ReferenceEllipsoid.WGS_1984, pos);
	}

	/**
	 * Parse the given string into a geographic/geodetic point.
	 * The assumption is that the valid format is defined by ellipsoid.
	 *
	 * @param ellipsoid
	 * @param pos
	 */
	public @RetainedAnnotation Point parse(ReferenceEllipsoid ellipsoid, String pos) throws ParseException {
		throw new UnsupportedOperationException(texts[0]);
	}
	
}
