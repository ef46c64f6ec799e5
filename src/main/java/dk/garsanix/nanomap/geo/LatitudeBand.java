/*
 * Twenty latitude bands, listed north to south and covering -80 to 84 degrees. Each band stores
 * its latitude range and a northing offset, and can say which hemisphere it is in and whether it
 * holds a latitude.
 */
package dk.garsanix.nanomap.geo;

/**
 * UTM latitude bands, each with its latitude range and northing offset.
 */
enum LatitudeBand
{
  /**
   * X is the only band spanning 12 degrees (72 to 84); every other band spans 8.
   */
  X(72.0, 84.0, 7900000.0),
  W(64.0, 72.0, 7000000.0),
  V(56.0, 64.0, 6200000.0),
  U(48.0, 56.0, 5300000.0),
  T(40.0, 48.0, 4400000.0),
  S(32.0, 40.0, 3500000.0),
  R(24.0, 32.0, 2600000.0),
  Q(16.0, 24.0, 1700000.0),
  P(8.0, 16.0, 800000.0),
  N(0.0, 8.0, 0.0),
  M(-8.0, 0.0, 9100000.0),
  L(-16.0, -8.0, 8200000.0),
  K(-24.0, -16.0, 7300000.0),
  J(-32.0, -24.0, 6400000.0),
  H(-40.0, -32.0, 5500000.0),
  G(-48.0, -40.0, 4600000.0),
  F(-56.0, -48.0, 3700000.0),
  E(-64.0, -56.0, 2800000.0),
  D(-72.0, -64.0, 2000000.0),
  C(-80.0, -72.0, 1100000.0);

  private double minLatitude;
  private double maxLatitude;
  private double northingOffset;
  private static final LatitudeBand[] BANDS = {
    X, W, V, U, T, S, R, Q, P, N, M, L, K, J, H, G, F, E, D, C };
  
  LatitudeBand(double minLatitude, double maxLatitude, double northingOffset) {
    this.minLatitude = minLatitude;
    this.maxLatitude = maxLatitude;
    this.northingOffset = northingOffset;
  }

  /**
   * Band N (0 to 8) counts as northern, while M (-8 to 0) does not.
   */
  boolean isNorthern() {
    return minLatitude >= 0.0;
  }
  
  boolean containsLatitude(double latitude) {
    // The range includes its lower end and excludes its upper end, so 72.0 falls in X rather than
    // W, and 84.0 falls in no band.
    return this.minLatitude <= latitude && latitude < this.maxLatitude;
  }
  
  public double getMaxLatitude() {
    return maxLatitude;
  }
  
  public double getNorthingOffset() {
    return northingOffset;
  }
  
}
