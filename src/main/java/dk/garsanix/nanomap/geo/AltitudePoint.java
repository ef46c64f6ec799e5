/*
 * A planar point from DefaultPoint that also carries an altitude value, which can be set at
 * construction or changed later.
 */
package dk.garsanix.nanomap.geo;

/**
 * DefaultPoint with an attached altitude value.
 *
 */
public class AltitudePoint extends DefaultPoint {

  private double altitude;
  
  /**
   * Altitude keeps Java's default of 0.0, and x and y come from DefaultPoint's no-argument
   * constructor.
   */
  public AltitudePoint() {
  
  }
  
  public AltitudePoint(double x, double y, double altitude) {
    super(x, y);
    this.altitude = altitude;
  }

  public double getAltitude() {
    return altitude;
  }

  public void setAltitude(double altitude) {
    this.altitude = altitude;
  }
  
}
