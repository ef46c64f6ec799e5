package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * The polar position format is used for formatting
 * in the Universal Polar Stereographic coordinate
 * system. Unit and hemisphere indications can
 * optionally be shown.
 */
@RetainedAnnotation
public class UPSPositionFormat extends PositionFormat {
	
	private boolean showUnits;
	private boolean showHemisphere;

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
				key = 112;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Create a polar position format using a specific marker
	 * for out of range positions.
	 *
	 * @param outOfRangeMarker
	 */
	public @RetainedAnnotation UPSPositionFormat(String outOfRangeMarker, boolean showUnits, boolean showHemisphere) {
		super(outOfRangeMarker);
		this.showUnits = showUnits;
		this.showHemisphere = showHemisphere;
	}
	
	public @RetainedAnnotation boolean isUnitIndicationEnabled() {
		return showUnits;
	}

	public @RetainedAnnotation boolean isHemisphereIndicationEnabled() {
		return showHemisphere;
	}

	@Override
	public String formatLatLon(ReferenceEllipsoid ellipsoid, double ilat, double ilon) {
		double lat = ReferenceEllipsoid.normalizeLat(ilat);
		double lon = ReferenceEllipsoid.normalizeLon(ilon);
		if (UPSPoint.isPolar(lat, lon, true)) {
			UPSPoint self = UPSPoint.fromGeographic(ellipsoid, lat, lon, true);
			StringBuilder sb = new StringBuilder();
			sb.append((int)Math.rint(self.getNorthing()));
			if (showUnits)
				sb.append(texts[2]);
			sb.append(" ").append((int)Math.rint(self.getEasting()));
			if (showUnits)
				sb.append(texts[4]);
			if (showHemisphere)
				sb.append(texts[3]).append(self.isNorthernHemisphere() ? texts[0] : texts[1]); 
			return sb.toString();
		} else {
			return outOfRangeMarker;
		}
	}
	
}
