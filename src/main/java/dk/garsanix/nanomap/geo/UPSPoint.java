package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * A Point in Universal Polar Stereographic coordinates.
 */
public class UPSPoint
{
  private double easting;
  private double northing;
  private boolean northernHemisphere;
  
  public UPSPoint(double easting, double northing, boolean northernHemisphere) {
    this.easting = easting;
    this.northing = northing;
    this.northernHemisphere = northernHemisphere;
  }
  
  public double getEasting() {
    return easting;
  }
  
  public double getNorthing() {
    return northing;
  }
  
  public boolean isNorthernHemisphere() {
    return northernHemisphere;
  }
  
  /**
   * Determines if the given latitude is within the polar range for UPS.
   * @param latitude the latitude in degrees or radians
   * @param degrees if true, the latitude is in degrees; if false, the latitude is in radians
   */
  public static boolean isPolar(double latitude, double longitude, boolean degrees) {
    if (!degrees)
      latitude = Math.toDegrees(latitude);
    return latitude < -80.0 || 84.0 < latitude;
  }
  
  /**
   * Creates an UPS point from a geographic point.
   * @param ellipsoid the reference ellipsoid
   * @param latitude the latitude in degrees or radians
   * @param longitude the longitude in degrees or radians
   */  
  public static UPSPoint fromGeographic(ReferenceEllipsoid ellipsoid,
    double latitude, double longitude, boolean degrees)
  {
    boolean northernHemisphere = latitude >= 0;
    latitude = Math.abs(degrees ? Math.toRadians(latitude) : latitude);
    longitude = degrees ? Math.toRadians(longitude) : longitude;

    double e = ellipsoid.getEccentricity();
    final double k0 = 0.994;
    double num = 1.0 + (e * Math.sin(latitude));
    double denom = 1.0 - (e * Math.sin(latitude));
    double term = Math.tan(Math.PI / 4.0 - latitude / 2.0) * 
      (Math.pow(num / denom, e / 2.0));
    double r = (k0 * ellipsoid.getC0() * term);

    double x = northernHemisphere ? - r * Math.cos(longitude) : r * Math.cos(longitude);
    double y = r * Math.sin(longitude);

    final double FALSE_NORTHING = 2000000.0;
    final double FALSE_EASTING = 2000000.0;
    double falseNorthing = FALSE_NORTHING;
    double falseEasting = FALSE_EASTING;

    double easting = falseEasting + x;
    double northing = falseNorthing + y;

    return new UPSPoint(easting, northing, northernHemisphere);
  }
  
  /**
   * Converts an UPS point into a geographic point with latitude and longitude in degrees.
   * @param upsPoint the UPS point
   * @param ellipsoid the reference ellipsoid
   * @return the UPS point expressed as a geographic point
   */
  public static Point toGeographic(UPSPoint upsPoint, ReferenceEllipsoid ellipsoid) {
    final double FALSE_NORTHING = 2000000.0;
    final double FALSE_EASTING = 2000000.0;

    final double k0 = 0.994;
    
    double x = upsPoint.getEasting() - FALSE_EASTING;
    double y = upsPoint.getNorthing() - FALSE_NORTHING;
    boolean northernHemisphere = upsPoint.isNorthernHemisphere();
    
    double longitude = 0.0;
    if(northernHemisphere) {
      longitude = Math.atan2(-x, y);
    }
    else {
      longitude = Math.atan2(x, y);
    }
    
    longitude = - longitude + Math.PI / 2.0;
    if(longitude > Math.PI) {
    	longitude = -(2 * Math.PI) + longitude;
    }
    
    double latitude = 0.0;
    if((y == 0) && (x == 0)) {
      latitude = Math.PI / 2.0;
    }
    else {
      double radius = 0.0;
      if(isNearZero(x)) {
        radius = Math.abs(y);
      }
      else if(isNearZero(y)) {
        radius = Math.abs(x);
      }
      else {
        if (y >= x) {
          radius = Math.abs(y / Math.sin(longitude));
        }
        else {
          radius = Math.abs(x / Math.cos(longitude));
        }
      }
      
      double latitudeRel = Math.PI / 2.0 - (2 * Math.atan(radius / (k0 * ellipsoid.getC0())));
      
      latitude = latitudeRel + (ellipsoid.getAbar() * Math.sin(2 * latitudeRel)) +
        ellipsoid.getBbar() * Math.sin(4 * latitudeRel) +
        ellipsoid.getCbar() * Math.sin(6 * latitudeRel) +
        ellipsoid.getDbar() * Math.sin(8 * latitudeRel);
    }
    
    if(!northernHemisphere) {
      latitude = -latitude;
    }
    return new DefaultPoint(Math.toDegrees(longitude), Math.toDegrees(latitude));
  }

  private static boolean isNearZero(double value) {
    final double THRESHOLD = 0.00000001;
    return Math.abs(value) < THRESHOLD;
  }
}
