/*
 * A GeoPosition that never moves: both translate overloads return the same instance. Equality is
 * identity, and the string form is a fixed label.
 */
package dk.garsanix.nanomap.geo;

final class FixedPosition extends GeoPosition {

  private static final String LABEL;
  static {
    LABEL = decode("");
  }

  // XOR-decodes a stored string constant
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 90;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 98;
          break;
        case 3:
          key = 69;
          break;
        default:
          key = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }
    
  FixedPosition(float latitude, float longitude) {
    super(latitude, longitude);
  }

  /**
   * The shift is ignored; callers that expect a translated copy get this object back.
   */
  public GeoPosition translate(float latShift, float lonShift) {
    return this;
  }

  public GeoPosition translate(GeoPosition shift) {
    return this;
  }

  public String toString() {
    return LABEL;
  }

  public boolean equals(Object object) {
    return this == object;
  }

  /**
   * LABEL is static, so every instance has the same hash code; this still agrees with
   * identity-based equals.
   */
  public int hashCode() {
    return toString().hashCode();
  }

}
