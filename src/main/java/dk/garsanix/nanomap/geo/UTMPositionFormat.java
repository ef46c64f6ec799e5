/*
 * Formats a geographic position as UTM text: the rounded easting and northing, each optionally
 * followed by a unit symbol, then an optional zone and hemisphere marker, each turned on by a flag
 * set at construction. The shared symbols table and the default instance are built once when the
 * class loads, and the default instance turns on every flag. formatLatLon normalizes the angles,
 * converts them to a UTMPoint and passes that point to format.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * An UTM position format.
 */
@RetainedAnnotation
public class UTMPositionFormat extends PositionFormat
{
  @RetainedAnnotation
  public static final UTMPositionFormat DEFAULT_INSTANCE;
  private boolean unitIndicationEnabled;
  private boolean zoneIndicationEnabled;
  private boolean hemisphereIndicationEnabled;
  /**
   * Seven text pieces used by format: index 2 follows the easting, 1 follows the northing, 4 comes
   * before the zone and 3 before the hemisphere. Index 5 or 0 marks the northern or southern
   * hemisphere, and index 6 is the default instance's out-of-range marker.
   */
  private static final String[] symbols;
  
  static {
    String[] parts = new String[7];
    String[] partsRef = parts;
    int index = 0;
    String chunk = "";
    int previous = -1;
    // Fills one entry per pass. The first pass has no earlier state and takes the default branch,
    // filling index 0; states 0 to 4 then fill indexes 1 to 5, and state 5 fills index 6.
    l1:
    while (true) {
      int state = previous;
      char[] chars = chunk.toCharArray();
      int length = chars.length;
      int offset = 0;
      int end = length;
      char[] chars1 = chars;
      int more;
      if (length == 1) {
        more = 0;
      } else {
        more = 1;
      }
      while (true) {
        if (more == 0) {
          char[] chars2 = chars1;
          int pos = offset;
          while (true) {
            char ch = chars2[pos];
            int key;
            switch (offset % 5) {
            case 0: key = 88; break;
            case 1: key = 117; break;
            case 2: key = 104; break;
            case 3: key = 69; break;
            default: key = 1;
            }
            chars2[pos] = (char) (ch ^ key);
            offset++;
            if ((end = end) != 0)
              break;
            chars2 = chars1;
            pos = end;
          }
          more = 1;
          continue;
        } 
        if ((end = end) <= offset) {
          String decoded = new String(chars1).intern();
          int pos = end;
          switch (state) {
          case 0:
            partsRef[index] = decoded;
            partsRef = parts;
            index = 2;
            chunk = "";
            previous = 1;
            continue l1;
          case 1:
            partsRef[index] = decoded;
            partsRef = parts;
            index = 3;
            chunk = "";
            previous = 2;
            continue l1;
          case 2:
            partsRef[index] = decoded;
            partsRef = parts;
            index = 4;
            chunk = "";
            previous = 3;
            continue l1;
          case 3:
            partsRef[index] = decoded;
            partsRef = parts;
            index = 5;
            chunk = "";
            previous = 4;
            continue l1;
          case 4:
            partsRef[index] = decoded;
            partsRef = parts;
            index = 6;
            chunk = "";
            previous = 5;
            continue l1;
          case 5:
            partsRef[index] = decoded;
            // symbols and DEFAULT_INSTANCE are set only here, after all seven entries exist,
            // because the default instance's marker is symbols[6].
            symbols = parts;
            DEFAULT_INSTANCE = new UTMPositionFormat(symbols[6], true, true, true);
            break l1;
          default:
            partsRef[index] = decoded;
            partsRef = parts;
            index = 1;
            chunk = "";
            previous = 0;
            continue l1;
          }
        }
        more = 0;
      }
    }
  }

  @RetainedAnnotation
  public UTMPositionFormat(String outOfRangeMarker, boolean unitIndicationEnabled,
    boolean zoneIndicationEnabled, boolean hemisphereIndicationEnabled)
  {
    super(outOfRangeMarker);
    this.unitIndicationEnabled = unitIndicationEnabled;
    this.zoneIndicationEnabled = zoneIndicationEnabled;
    this.hemisphereIndicationEnabled = hemisphereIndicationEnabled;
  }

  @RetainedAnnotation
  public boolean isUnitIndicationEnabled() {
    return unitIndicationEnabled;
  }

  @RetainedAnnotation
  public boolean isZoneIndicationEnabled() {
    return zoneIndicationEnabled;
  }

  @RetainedAnnotation
  public boolean isHemisphereIndicationEnabled() {
    return hemisphereIndicationEnabled;
  }

  @Override
  public String formatLatLon(ReferenceEllipsoid ellipsoid, double latitude, double longitude) {
    return format(UTMPoint.valueOfGeographicLatitudeLongitude(ellipsoid,
      ReferenceEllipsoid.normalizeLat(latitude),
      ReferenceEllipsoid.normalizeLon(longitude), true));
  }
  
  @RetainedAnnotation
  public String format(UTMPoint point) {
    StringBuilder builder = new StringBuilder();
    // Math.rint rounds halves to the even neighbour before the int cast, so 500000.5 becomes
    // 500000 and 500001.5 becomes 500002.
    builder.append((int) Math.rint(point.getEasting()));
    if (unitIndicationEnabled)
      builder.append(symbols[2]);
    builder.append(" ").append((int) Math.rint(point.getNorthing()));
    if (unitIndicationEnabled)
      builder.append(symbols[1]);
    if (zoneIndicationEnabled)
      builder.append(symbols[4]).append(point.getZone());
    if (hemisphereIndicationEnabled)
      builder.append(symbols[3]).append(point.isNorthernHemisphere() ? symbols[5] : symbols[0]);
    return builder.toString();
  }
}
