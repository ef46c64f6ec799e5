package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.math.GeodeticToGeodetic;
import dk.garsanix.nanomap.math.HelmertTransform;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Represents a Irish Grid reference system point,
 * which is a transverse mercator projection of geographic
 * points based on the Airy Modified ellipsoid
 */
public class IrishGridPoint {
  private static class TransverseMercator {
    private double semiMajorAxis;
    private double semiMinorAxis;
    private double scaleFactor;
    private double falseNorthing;
    private double falseEasting;
    private double originLatitude;
    private double originLongitude;
    private double scale_a, eSq;
    private double originLatitudeRad, originLongitudeRad;
    private double m0, m1, m2, m3;
    
    /**
     * Construct a transverse mercator projection
     * 
     * @param semiMajorAxis The semi major axis of the reference ellipsoid in the same units as false easting and false northing
     * @param semiMinorAxis The semi minor axis of the reference ellipsoid in the same units as false easting and false northing
     * @param scaleFactor A dimensionless value, typically slightly smaller than 1,
     * which adjusts the size of the projection, so that it only covers the
     * scope that has to be mapped using it
     * @param falseEasting A value, that the value of 0 meters easting is
     * represented by in the projections coordinate system
     * @param falseNorthing A value, that the value of 0 meters northing is
     * represented by in the projections coordinate system
     * @param originLongitude The longitude of the origin of the coordinate
     * system in decimal degrees
     * @param originLatitude The latitude of the origin of the coordinate system
     * in decimal degrees
     */
    public TransverseMercator(double semiMajorAxis, double semiMinorAxis,
        double scaleFactor, double falseEasting, double falseNorthing,
        double originLongitude, double originLatitude) {
      this.semiMajorAxis = semiMajorAxis;
      this.semiMinorAxis = semiMinorAxis;
      this.scaleFactor = scaleFactor;
      this.falseEasting = falseEasting;
      this.falseNorthing = falseNorthing;
      this.originLongitude = originLongitude;
      this.originLatitude = originLatitude;
      
      //Series coefficients of the meridian arc
      double n = (semiMajorAxis - semiMinorAxis) / (semiMajorAxis + semiMinorAxis);
      double n2 = n * n;
      double n3 = n2 * n;
      originLatitudeRad = Math.toRadians(this.originLatitude);
      originLongitudeRad = Math.toRadians(this.originLongitude);
      scale_a = semiMajorAxis * scaleFactor;
      m0 = 1.0 + n + 5.0 / 4.0 * n2 + 5.0 / 4.0 * n3;
      m1 = 3.0 * n + 3.0 * n2 + 21.0 / 8.0 * n3;
      m2 = 15.0 / 8.0 * n2 + 15 / 8.0 * n3;
      m3 = 35.0 / 24.0 * n3;
      eSq = (semiMajorAxis * semiMajorAxis - semiMinorAxis * semiMinorAxis)
          / (semiMajorAxis * semiMajorAxis);
    }
    
    /** Convert rectangular coordinates to geographic latitude and longitude
    * coordinates
    * @param xy The rectangular coordinate to be converted
    * @param lonLat The result argument where geographical coordinates are
    * stored
    * @return always true
    */
    public boolean inverse(Point xy, MutablePoint lonLat) {
      double phif, Ntheta, Rrho, v, V, VSq, VQ, lambdaE, phiE, sin2phi;

      phif = footpointLatitude(xy.getY());
      sin2phi = Math.pow(Math.sin(phif), 2);
      V = 1 - eSq * sin2phi;
      v = scale_a / Math.sqrt(V);
      Ntheta = v;
      Rrho = scale_a * (1 - eSq) / Math.pow(V, 3.0 / 2.0);
      
      VSq = v * Ntheta;
      double vCu = v * VSq;
      double vFi = VSq * vCu;
      double vSe = VSq * vFi;
      VQ = (v / Rrho) - 1;
      
      lambdaE = xy.getX() - falseEasting;
      
      double tanphif = Math.tan(phif);
      double tanSq = tanphif*tanphif;
      double tanQu = tanSq*tanSq;
      double tanSe = tanQu*tanSq;
      double secPhif = 1/Math.cos(phif);
      
      phiE = phif
          - Math.pow(lambdaE, 2) * (tanphif / (2 * Rrho * Ntheta))
          + Math.pow(lambdaE, 4) * (tanphif / (24 * Rrho * vCu) * (5
              + 3 * tanSq + VQ - 9 * tanSq * VQ))
          - Math.pow(lambdaE, 6) * (tanphif / (720 * Rrho * vFi)
              * (61 + 90 * tanSq + 45 * tanQu));
            
      lambdaE = lambdaE * (secPhif / v)
          - Math.pow(lambdaE, 3) * (secPhif
              / (6 * vCu) * (v / Rrho + 2 * tanSq))
          + Math.pow(lambdaE, 5) * (secPhif
              / (120 * vFi) * (5 + 28 * tanSq + 24 * tanQu))
          - Math.pow(lambdaE, 7) * (secPhif
              / (5040 * vSe) * (61 + 662 * tanSq + 1320 * tanQu
                  + 720 * tanSe));
      
      lonLat.setLocation(originLongitude + Math.toDegrees(lambdaE), Math.toDegrees(phiE));
      return true;
    }
    
    /** Convert geographic latitude and longitude coordinates to rectangular
    * coordinates
    * @param lonLat The geodetic coordinate to be projected
    * @param xy The result argument where rectangular coordinates are stored
    * @return always true
    */
    public boolean forward(Point lonLat, MutablePoint xy) {
      double phi = Math.toRadians(lonLat.getY());
      double sinPhi = Math.sin(phi);
      double sinPhiSquared = sinPhi * sinPhi;
      double cosPhi = Math.cos(phi);
      double cosPhi2 = cosPhi * cosPhi;
      double cosPhi3 = cosPhi * cosPhi2;
      double cosPhi5 = cosPhi3 * cosPhi * cosPhi;
      double tanphi = Math.tan(phi);
      double tanSq = tanphi * tanphi;
      double tanQu = tanSq * tanSq;
      double M = arc(phi);
      double V = 1 - eSq * sinPhiSquared;
      double v = scale_a / Math.sqrt(V);
      double Rrho = scale_a * (1 - eSq) / Math.pow(V, 3.0 / 2.0);
      double VQ = (v / Rrho) - 1;
      double lambda = Math.toRadians(lonLat.getX()) - originLongitudeRad;
      
      double y = M + falseNorthing + Math.pow(lambda, 2) * (v / 2 * sinPhi * cosPhi)
          + Math.pow(lambda, 4) * (v / 24 * sinPhi * cosPhi3 * (5 - tanSq + 9 * VQ))
          + Math.pow(lambda, 6) * (v / 720 * sinPhi * cosPhi5 * (61 - 58 * tanSq
              + tanQu));
      double x = lambda * (v * cosPhi)
          + Math.pow(lambda, 3) * (v / 6 * cosPhi3 * (v / Rrho - tanSq))
          + Math.pow(lambda, 5) * (v / 120 * cosPhi5 * (5 - 18 * tanSq + tanQu + 14 * VQ
              - 58 * tanSq * VQ));
      
      xy.setLocation(falseEasting + x, y);
      return true;
    }
    
    /** Return the footpoint latitude in radians for the specified northing
    *
    */
    private double footpointLatitude(double y) {
      boolean debug = PositionFormat.abortFlag;
      double footpoint = 0;
      double phif1 = originLatitudeRad;
      int iterations = 0;
      
      //Iterate until the meridian arc matches the northing within 1e-9,
      //or ten iterations have not converged
      while (true) {
        phif1 = phif1 + (y - falseNorthing - footpoint) / scale_a;
        footpoint = arc(phif1);
        boolean done;
        if (Math.abs(y - falseNorthing - footpoint) >= 1e-9) {
          iterations++;
          done = false;
        } else {
          done = true;
        }
        while (true) {
          if (done) {
            if (!debug) {
              return phif1;
            }
            done = false;
            continue;
          }
          if (iterations < 10) {
            break;
          }
          done = true;
        }
      }
    }

    /** Return the scaled meridian arc length from the origin latitude to
    * the specified latitude
    * @param phi The latitude in radians
    * @return meridian arc length
    */
    private double arc(double phi){
      double arcLength;
      
      arcLength = m0 * (phi - originLatitudeRad)
          -  m1 * Math.sin(phi - originLatitudeRad) * Math.cos(phi
              + originLatitudeRad)
          +  m2 * Math.sin(2 * (phi - originLatitudeRad)) * Math.cos(2
              * (phi + originLatitudeRad))
          -  m3 * Math.sin(3 * (phi - originLatitudeRad)) * Math.cos(3
              * (phi + originLatitudeRad));
      arcLength = arcLength * semiMinorAxis * scaleFactor;
      
      return arcLength;
    }
  }
  
  /**
   * Irish Grid parameters
   *  LatitudeOrigin=53.5
   *  LongitudeOrigin=-8.0
   *  FalseEasting=200000.0
   *  FalseNorthing=250000.0
   *  Scale=1.000035
   *  Ellipsoid=Airy Modified (AM)
   */

  private static final TransverseMercator projection = new TransverseMercator(
      6377340.189, 6356034.447, 1.000035, 200000, 250000, -8, 53.5);

  private static final GeodeticToGeodetic datumTransform =
      new GeodeticToGeodetic(
          ReferenceEllipsoid.AIRY_MODIFIED,
          HelmertTransform.AIRY_MODIFIED_to_WGS84,
          ReferenceEllipsoid.WGS_1984
      );
  
  /**
   * Convert a WGS84 latitude and longitude to an Irish grid reference
   */
  public static IrishGridPoint fromWGS84(double longitude, double latitude) {
    DefaultPoint3D intermediate = new DefaultPoint3D();
    datumTransform.inverse(new DefaultPoint3D(longitude, latitude, 0), intermediate);
    DefaultPoint grid = new DefaultPoint();
    projection.forward(intermediate, grid);
    return new IrishGridPoint(grid.getX(), grid.getY());
  }
  
  /**
   * Convert from a combined `grid square reference', to an full easting and northing pair
   */
  public static IrishGridPoint fromGridSquareReference(char gridSquareReference, double smallEasting, double smallNorthing) {
    int squareIndex = messages[4].indexOf(gridSquareReference);
    if(squareIndex == -1) 
      throw new IllegalArgumentException(messages[5] + gridSquareReference);
    if(smallEasting < 0 || smallEasting > 100000)
      throw new IllegalArgumentException(messages[6] + smallEasting);
    if(smallNorthing < 0 || smallNorthing > 100000)
      throw new IllegalArgumentException(messages[7] + smallNorthing);
    int letterEasting = (squareIndex % 5) * 100000;
    int letterNorthing = (4 - squareIndex / 5) * 100000;
    return new IrishGridPoint(smallEasting + letterEasting, smallNorthing + letterNorthing);
  }
  
  private double easting;
  private double northing;
  
  /**
   * Creates a new instance using the specified grid reference pair
   */
  public IrishGridPoint(double easting, double northing) {
    this.easting = easting;
    this.northing = northing;
  }
  
  /**
   * Returns this point as a WGS84 longitude and latitude point
   */
  public Point toWGS84() {
    DefaultPoint3D intermediate = new DefaultPoint3D();
    DefaultPoint3D wgs84 = new DefaultPoint3D();
    projection.inverse(new DefaultPoint(easting, northing), intermediate);
    datumTransform.transform(intermediate, wgs84);
    return new DefaultPoint(wgs84.getX(), wgs84.getY());
  }
  
  /**
   * Returns the easting (full, horizontal eastward distance) of this grid reference point
   */
  public double getEasting() {
    return easting;
  }

  /**
   * Returns the northing (full, vertical northward distance) of this grid reference point
   */
  public double getNorthing() {
    return northing;
  }
  
  /**
   * Returns the standard reference letter for the 100 by 100 km square, the
   * exact grid reference point of is in
   */
  public char getGridReferenceIdentifier() {
    if(easting < 0 || easting > 500000)
      throw new IllegalArgumentException(messages[1] + easting);
    if(northing < 0 || northing > 500000)
      throw new IllegalArgumentException(messages[2] + northing);
    return messages[0].charAt((4 - (int) (northing / 100000.0)) * 5 + (int) (easting / 100000.0));
  }
  
  /**
   * 0 for West, 99999.99 for East
   */
  public double getGridReferenceX() {
    if(easting < 0 || easting > 500000)
      throw new IllegalArgumentException(messages[8] + easting);
    return easting % 100000.0;
  }
  
  /**
   * 0 for South, 99999.99 for North
   */
  public double getGridReferenceY() {
    if(northing < 0 || northing > 500000)
      throw new IllegalArgumentException(messages[3] + northing);
    return northing % 100000.0;
  }
  
  private static final String[] messages = prepareMessages(new String[] {
      //0:
      "",
      //1:
      "",
      //2:
      "",
      //3:
      "",
      //4:
      "",
      //5:
      "",
      //6:
      "",
      //7:
      "",
      //8:
      "",
     });
  private static String[] prepareMessages(String[] m) {
    // Decode each message with a repeating five-value XOR key
    for(int i=0; i < m.length; i++) {
      char[] ch = m[i].toCharArray();
      for(int x=0; x< ch.length; x++) {
        ch[x] = (char) (ch[x] ^ (x % 5 == 0 ? '0' : x % 5 == 1 ? 'z' : x % 5 == 2 ? '2' : x % 5 == 3 ? 66 : 20));
      }
      m[i] = new String((ch)).intern();
    }
    return m;
  }
}
