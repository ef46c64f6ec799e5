package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.proj.UtmProjection;

/**
 * A Point in Universal Transverse Mercator coordinates: zone, hemisphere,
 * easting and northing in meters.
 */
public class UTMPoint
{
  private double northing;
  private double easting;
  private int zone;
  private boolean northernHemisphere;

  public UTMPoint(double northing, double easting, int zone, boolean northernHemisphere) {
    this.northing = northing;
    this.easting = easting;
    this.zone = zone;
    this.northernHemisphere = northernHemisphere;
  }

  public double getNorthing() {
    return northing;
  }

  public double getEasting() {
    return easting;
  }

  public int getZone() {
    return zone;
  }

  public boolean isNorthernHemisphere() {
    return northernHemisphere;
  }

  /**
   * Determines if the given latitude is within the UTM range (80 degrees south to
   * 84 degrees north), the range that {@link UPSPoint#isPolar} leaves out.
   * @param degrees if true, latitude and longitude are in degrees; if false, in radians
   */
  public static boolean inRange(double latitude, double longitude, boolean degrees) {
    return !UPSPoint.isPolar(latitude, longitude, degrees);
  }

  /**
   * Creates an UTM point in the zone that holds the given geographic point.
   * @param degrees if true, latitude and longitude are in degrees; if false, in radians
   */
  public static UTMPoint valueOfGeographicLatitudeLongitude(ReferenceEllipsoid ellipsoid,
    double latitude, double longitude, boolean degrees)
  {
    if (!degrees) {
      latitude = Math.toDegrees(latitude);
      longitude = Math.toDegrees(longitude);
    }
    longitude = ReferenceEllipsoid.normalizeLonLower(longitude);
    int zone = Math.min(60, 1 + (int) Math.floor((longitude + 180.0) / 6.0));
    // Southwest Norway and Svalbard use wider zones.
    if (56.0 <= latitude && latitude < 64.0 && 3.0 <= longitude && longitude < 12.0) {
      zone = 32;
    } else if (72.0 <= latitude && 0.0 <= longitude && longitude < 42.0) {
      zone = 2 * (int) Math.floor((longitude + 3.0) / 12.0) + 31;
    }
    boolean north = latitude >= 0;
    DefaultPoint xy = new DefaultPoint();
    UtmProjection.forZone(ellipsoid, null, zone, north).transform(new DefaultPoint(longitude, latitude), xy);
    return new UTMPoint(xy.getY(), xy.getX(), zone, north);
  }

  /**
   * Converts this point into a geographic point (x is longitude, y latitude, in degrees).
   */
  public Point toGeographic(ReferenceEllipsoid ellipsoid) {
    DefaultPoint lonLat = new DefaultPoint();
    UtmProjection.forZone(ellipsoid, null, zone, northernHemisphere).transformInverse(easting, northing, lonLat);
    return lonLat;
  }
}
