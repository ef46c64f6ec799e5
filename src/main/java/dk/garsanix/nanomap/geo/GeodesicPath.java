/*
 * A geodesic on the WGS 1984 ellipsoid from start to end, sampled by a parameter t in 0..1. The
 * distance and forward azimuth are computed once in the constructor. getPoint then walks t times
 * that distance along the start azimuth and shifts the point sideways by the profile value at t.
 * The factories choose the profile (constant or given) and the tie axis (from the point distance
 * or a fixed count of 9).
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.math.ConstantFunction;
import dk.garsanix.nanomap.math.UnivariateFunction;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Geodesic path between two points, offset sideways by a profile function.
 *
 */
public class GeodesicPath implements ParametricPath {
  private IndexedAxis ties;
  private ReferenceEllipsoid ellipsoid;
  private Point start;
  private Point end;
  private double length;
  private double startAzimuth;
  private UnivariateFunction profile;
  private static final String[] keys;
  static {
    keys = new String[] {
      decode("")
      ,
      decode("")
    };
  }

  // XOR-decodes a stored string constant
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 71;
          break;
        default:
          key = 85;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }

  /**
   * A constant profile gives a path offset by the same distance along its whole length; 0 follows
   * the geodesic itself.
   */
  public static GeodesicPath createConstantWidth(Point p1, Point p2, double distance) {
    return createWithProfile(p1, p2, new ConstantFunction(distance));
  }

  public static GeodesicPath createWithProfile(Point p1, Point p2, UnivariateFunction profile) {
    IndexedAxis ties = TieCache.tiesForDistance(p1, p2);
    return new GeodesicPath(ReferenceEllipsoid.WGS_1984, p1, p2, profile, ties);
  }

  public static GeodesicPath createSampled(Point p1, Point p2, UnivariateFunction profile) {
    return new GeodesicPath(ReferenceEllipsoid.WGS_1984, p1, p2, profile,
                            TieCache.tiesFor(0.0, 1.0, 9));
  }

  private GeodesicPath(ReferenceEllipsoid ellipsoid, Point start, Point end,
                       UnivariateFunction profile, IndexedAxis ties) {
    this.ellipsoid = ellipsoid;
    this.start = start;
    this.end = end;
    // result[0] is the geodesic distance and result[1] the start azimuth in radians; the azimuth
    // is stored in degrees because getGeodesicPoint is called with degrees.
    double result[] = ellipsoid.geodesicDistanceAndAzimuth(start, end, new double[3]);
    this.length = result[0];
    this.startAzimuth = Math.toDegrees(result[1]);
    this.profile = profile;
    this.ties = ties;
  }

  public IndexedAxis getTies() {
    return ties;
  }

  public Point getStart() {
    return start;
  }
  
  public Point getEnd() {
    return end;
  }
  
  /**
   * Gives the unshifted geodesic point; values outside 0..1 clamp to the exact endpoints instead
   * of extrapolating.
   */
  public Point pointAt(double t) {
    if (t <= 0) {
      return start;
    }
    else if (t >= 1) {
      return end;
    }
    return ellipsoid.getGeodesicPoint(start, t * length, startAzimuth);
  }

  private double profileAt(double t) {
    return profile.value(t);
  }
  
  public double getStartAzimuth() {
    double[] result = ellipsoid.geodesicDistanceAndAzimuth(start, end, new double[2]);
    return Math.toDegrees(result[1]);
  }
  
  public double getEndAzimuth() {
    double[] result = ellipsoid.geodesicDistanceAndAzimuth(end, start, new double[2]);
    // The azimuth is measured from end back toward start, so subtracting 180 gives the forward
    // direction at the end. Example: a reverse azimuth of 200 gives 20.
    return Math.toDegrees(result[1]) - 180;
  }

  /**
   * Clamps t to 0..1, finds the base point on the geodesic, offsets it by the profile, and always
   * returns true.
   */
  public boolean getPoint(double t, MutablePoint point) {
    Point base;
    if (t <= 0) {
      t = 0;
      base = start;
    }
    else if (t >= 1) {
      t = 1;
      base = end;
    }
    else {
      base = ellipsoid.getGeodesicPoint(start, t * length, startAzimuth);
    }
    // The profile is read at the clamped t, so the endpoints use profile(0) and profile(1).
    double profileValue = profileAt(t);
    if (profileValue != 0) {
      double bearing = GeodesicLine.getTangentAzimuthDeg(start, end, t);
      // A positive value moves the point along the tangent bearing minus 90 degrees, and a
      // negative value moves it by its magnitude along bearing plus 90. Example: value 50 with
      // bearing 30 moves 50 units along azimuth -60.
      if (profileValue > 0) {
        base = ellipsoid.getGeodesicPoint(base, profileValue, bearing - 90);
      } 
      else {
        base = ellipsoid.getGeodesicPoint(base, -profileValue, bearing + 90);
      }
    }
    point.setLocation(base.getX(), base.getY());
    return true;
  }

  public String toString() {
    return keys[1] + start + keys[0] + end + "";
  }
  
}
