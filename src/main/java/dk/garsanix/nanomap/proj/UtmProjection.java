/*
 * Converts longitude/latitude in degrees to Transverse Mercator plane coordinates and back, for
 * one ellipsoid and one set of zone parameters. Forward, doProject hands the point to
 * projectWithCentralMeridian, which chooses between ellipsoid series (projectEllipsoid) and a
 * conformal-sphere step plus Krüger series (projectGauss); the result is then scaled and offset.
 * Inverse, doUnproject removes the offset and scale, and uses the spherical inverse as a gate. It
 * then picks the footpoint series or the iterative series inversion, depending on the static WGS
 * 1984 tables built at class load. The second static block reads those tables, so it must stay
 * below the first.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.TransformedPath;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.geometry.PolylinePath;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.Paths;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;
import static java.lang.Math.toRadians;

/**
 * A Transverse Mercator projection family, defined by a
 * {@link ReferenceEllipsoid},
 * a scale factor, central meridian, origin latitude, false easting and false northing.
 * It is used as the UTM projection, see {@link #forZone}.
 * Near the central meridian points are projected directly with ellipsoid series formulas,
 * elsewhere with a Gauss-Krüger projection based on a spherical projection.
 */
public class UtmProjection extends Projection2 {

   /**
    * Multiplies raw projected coordinates in doProject and divides them out in doUnproject; the
    * constructor always overwrites this initial value.
    */
   private double scaleFactor = 0.9996;

   /**
    * Added after scaling in doProject and subtracted before unscaling in doUnproject, so it is in
    * final plane units.
    */
   private double falseEasting = 500000;

   /**
    * Applied like falseEasting but to y; forZone sets it to 1e7 for southern zones.
    */
   private double falseNorthing = 0;

   /**
    * Longitude in degrees that every forward and inverse step measures its longitude offset from.
    */
   private double centralMeridian;

   /**
    * Latitude in degrees whose authalicTerm value is subtracted from forward y and added back
    * before the inverse series.
    */
   private double originLatitude;

   /**
    * Projected outline of the valid longitude band, built once in the constructor and returned by
    * getShape.
    */
   private Geometry clipShape;

   /**
    * Zone numbers are not range checked; zone 32 gives 32*6-180-3 = 9 degrees, and zone 1 gives
    * -177. Southern zones get a false northing of 1e7 so that y stays positive south of the
    * equator.
    */
   public static UtmProjection forZone(ReferenceEllipsoid ellipsoid, DatumId datumId, int zone, boolean northernLatitudes) {
      double actualcentralMeridian = (zone * 6 - 180 - 3);
      double falseNorthing = northernLatitudes ? 0 : 1e7;
      return new UtmProjection(ellipsoid, datumId, actualcentralMeridian, 0, 0.9996, 500000, falseNorthing);
   }

   /**
    * All five parameters are assigned before the clip shape is built, and the corner longitudes
    * come from the centralMeridian parameter.
    */
   UtmProjection(ReferenceEllipsoid ellipsoid, DatumId datumId, double centralMeridian, double originLatitude, double scaleFactor, double falseEasting, double falseNorthing) {
      super(ellipsoid, datumId);
      this.centralMeridian = centralMeridian;
      this.originLatitude = originLatitude;
      this.scaleFactor = scaleFactor;
      this.falseEasting = falseEasting;
      this.falseNorthing = falseNorthing;
      // the clip shape covers 84 degrees of longitude on each side of the central meridian,
      // shrunk by a degree and then slightly buffered
      double bufferDeg = 1d;
      // Latitudes stop at ±89.9999 rather than ±90, because forwardSphere takes tan of the
      // latitude, which diverges at the poles; the simplified shape keeps detail down to a ratio
      // of 0.001.
      this.clipShape = Paths.simplifyByRatio(ShapeFactory.createShape(TransformedPath.wrap(
            getForwardOperation(), PolylinePath.fromCorners(centralMeridian - 84.0 + bufferDeg, -89.9999, centralMeridian + 84.0 - bufferDeg, 89.9999)), null, null), 0.001);
   }

   @Override
   public Geometry getShape() {
      return clipShape;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }

      UtmProjection that = (UtmProjection)o;

      if (Double.compare(that.centralMeridian, centralMeridian) != 0) {
         return false;
      }
      if (Double.compare(that.falseEasting, falseEasting) != 0) {
         return false;
      }
      if (Double.compare(that.falseNorthing, falseNorthing) != 0) {
         return false;
      }
      if (Double.compare(that.originLatitude, originLatitude) != 0) {
         return false;
      }
      if (Double.compare(that.scaleFactor, scaleFactor) != 0) {
         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      long temp;
      temp = scaleFactor != +0.0d ? Double.doubleToLongBits(scaleFactor) : 0L;
      result = 31 * result + (int)(temp ^ (temp >>> 32));
      temp = falseEasting != +0.0d ? Double.doubleToLongBits(falseEasting) : 0L;
      result = 31 * result + (int)(temp ^ (temp >>> 32));
      temp = falseNorthing != +0.0d ? Double.doubleToLongBits(falseNorthing) : 0L;
      result = 31 * result + (int)(temp ^ (temp >>> 32));
      temp = centralMeridian != +0.0d ? Double.doubleToLongBits(centralMeridian) : 0L;
      result = 31 * result + (int)(temp ^ (temp >>> 32));
      temp = originLatitude != +0.0d ? Double.doubleToLongBits(originLatitude) : 0L;
      result = 31 * result + (int)(temp ^ (temp >>> 32));
      return result;
   }

   @Override
   protected boolean isValid(double lon, double lat) {
      double distFromMeridian = ReferenceEllipsoid.normalizeLon(lon - centralMeridian);
      return -84 <= distFromMeridian && distFromMeridian <= 84;
   }

   @Override
   public double getWorldSize() {
      return 2 * PI * ellipsoid.getEquatorialRadius();
   }

   public double getOriginLatitude() {
      return originLatitude;
   }

   @Override
   protected boolean doProject(Point lonLat, MutablePoint destinationPoint) {
      boolean ok = projectWithCentralMeridian(lonLat, destinationPoint);
      if (ok) {
         destinationPoint.setLocation(
               destinationPoint.getX() * scaleFactor + falseEasting,
               destinationPoint.getY() * scaleFactor + falseNorthing);
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected boolean doUnproject(double x, double y, MutablePoint destinationPoint) {
      x = (x - falseEasting) / scaleFactor;
      y = (y - falseNorthing) / scaleFactor;
      // inverseProject serves as the validity gate; it writes a spherical result into
      // destinationPoint that either branch below then overwrites.
      if (!inverseProject(x, y, ellipsoid, destinationPoint)) {
         return false;
      }
      double originFootpoint = ellipsoid.authalicTerm(this.getOriginLatitude());
      boolean inverted;
      // The tables were built with origin latitude 0, so adding originFootpoint back turns y into
      // a distance from the equator before the lookup.
      if (isInsideGrid(x, y + originFootpoint)) {
         inverted = inverseFootpoint(x, y, ellipsoid, destinationPoint, originFootpoint);
      } else {
         inverted = inverseIterative(x, y, ellipsoid, destinationPoint);
      }
      // Normalization runs only on success, leaving the failed output untouched.
      if (inverted) {
         destinationPoint.setLocation(
               ReferenceEllipsoid.normalizeLon(destinationPoint.getX()),
               ReferenceEllipsoid.normalizeLat(destinationPoint.getY()));
      }
      return inverted;
   }

   protected boolean projectWithCentralMeridian(Point lonLat, MutablePoint destinationPoint) {
      // The raw offset is not wrapped, so with a central meridian of 177 a longitude of -179 gives
      // 356 and takes the Gauss branch. The 5-degree limit matches the longitude at which the
      // inverse tables are built.
      if (Math.abs(lonLat.getX() - centralMeridian) <= 5) {
         return projectEllipsoid(lonLat, ellipsoid, destinationPoint, centralMeridian, this.getOriginLatitude());
      } else {
         return projectGauss(lonLat, ellipsoid, destinationPoint);
      }
   }

   /**
    * Forward projection on a sphere with the specified radius b, relative to the central meridian
    * and the specified origin latitude.
    */
   private boolean forwardSphere(Point ll, double b, double originLatitude, MutablePoint destinationPoint) {
      // x = b*atanh(cos(lat)*sin(dLon)) in log form, and y = b*(atan(tan(lat)/cos(dLon)) minus the
      // origin in radians. For example, lat 0 and dLon 30 give k = 0.5 and x = b*ln(3)/2, about
      // 0.549b. With k = ±1, at the equator 90 degrees out, the log is infinite.
      if (!contains(ll)) {
         return false;
      }
      double l = MoreMath.degToRad(ll.getY());
      double cosL = cos(l);
      double tanL = tan(l);
      double deltaLamda = toRadians((ll.getX() - centralMeridian));
      double sinDL = sin(deltaLamda);
      double cosDL = cos(deltaLamda);
      double k = cosL * sinDL;
      destinationPoint.setLocation(
            b * log((1 + k) / (1 - k)) / 2,
            b * (atan(tanL / cosDL) - toRadians(originLatitude))
      );
      return true;
   }

   /**
    * Direct projection of lonLat with ellipsoid series formulas. Should only be used near the central meridian.
    */
   private static boolean projectEllipsoid(Point ll, ReferenceEllipsoid ellipsoid, MutablePoint destinationPoint, double originLongitude, double originLatitude) {
      // Static so that the static table builder can call it with origin 0,0. dLon is wrapped into
      // ±180 by a single 360 step, and the method always returns true.
      double lamda = ll.getX();
      double l0 = originLongitude;
      double phi = toRadians(ll.getY());
      double deltaLamda = lamda - l0;
      if (deltaLamda > 180) {
         deltaLamda -= 360;
      } else if (deltaLamda < -180) {
         deltaLamda += 360;
      }

      // Despite its name, f holds the eccentricity squared, so f/(1-f) is the second eccentricity
      // squared, and etas2 scales it by cos² of the latitude.
      double f = ellipsoid.getEccentricitySquared();
      double cosp = cos(phi);
      double sinp = sin(phi);
      double tanp = tan(phi);

      // The series runs in powers of the longitude offset times cos(lat): x to fifth order, and y
      // to sixth order on top of the meridian arc.
      double deltaLamdaMid = toRadians(deltaLamda) * cosp;
      double deltaLamdaMid2 = deltaLamdaMid * deltaLamdaMid;
      double tanp2 = tanp * tanp;
      double etas2 = f / (1 - f) * cosp * cosp;

      double eta = ellipsoid.radiusVertical(sinp);
      double z35 = 1 - tanp2 + etas2;
      double v;
      v = (z35) / 6 + deltaLamdaMid2 * ((5 - tanp2 * (18 - tanp2) + 72 * etas2 - 58 * (f / (1 - f))) / 120);
      double x = eta * deltaLamdaMid * (1 + deltaLamdaMid2 * v);

      double u55 = (5 - tanp2 + etas2 * (9 + 4 * etas2)) / 24;
      double u57 = (61 - tanp2 * (58 - tanp2) + 600 * etas2 - 330 * (f / (1 - f))) / 720;
      double u = u55 + deltaLamdaMid2 * u57;
      // Subtracting authalicTerm(originLatitude) makes y zero at the origin latitude on the
      // central meridian.
      double y = ellipsoid.meridianArc(phi, cosp, sinp) - ellipsoid.authalicTerm(originLatitude) + eta * tanp * deltaLamdaMid2 * (.5 + deltaLamdaMid2 * u);

      destinationPoint.setLocation(x, y);
      return true;
   }

   /**
    * Projects longitude/latitude using the Gauss–Krüger projection, starting from the spherical projection
    */
   private boolean projectGauss(Point ll, ReferenceEllipsoid ellipsoid, MutablePoint destinationPoint) {

      // The point is first mapped to the conformal sphere, then projected on a unit sphere with
      // origin latitude 0, and finally corrected by two series terms in n and scaled by the
      // conformal radius m.
      MutablePoint phiLambdaP = new DefaultPoint();
      MutablePoint lp = new DefaultPoint();

      ellipsoid.conformalSphericalLonLatPointSFCT(ll, phiLambdaP);

      if (!forwardSphere(phiLambdaP, 1, 0, lp)) {
         return false;
      }

      double xp = lp.getX();
      double yp = lp.getY();

      double m = ellipsoid.getConformalRadius();
      double n = ellipsoid.getN();
      double n2 = n * n;
      double n3 = n * n2;
      double b1 = n / 2 - 2 * n2 / 3 + 15 * n3 / 16;
      double b2 = 13 * n2 / 48 - 3 * n3 / 5;

      double cos2yp = cos(2 * yp);
      double cos4yp = cos(4 * yp);

      double sin2yp = sin(2 * yp);
      double sin4yp = sin(4 * yp);

      double cosp = cos(MoreMath.degToRad(phiLambdaP.getY()));
      double sinDeltaLambdaPP = sin(MoreMath.degToRad(phiLambdaP.getX() - centralMeridian));
      // t equals tanh of the unit-sphere x, so u2 = 2t/(1-t²) is sinh(2x) and w = (1+t²)/(1-t²) is
      // cosh(2x). The products 2*u2*w and 2*u2²+1 are therefore sinh(4x) and cosh(4x).
      double t = cosp * sinDeltaLambdaPP;
      double sq = t * t;
      double v = 1 - sq;

      double u2 = 2 * t / v;
      double w = (1 + sq) / v;

      destinationPoint.setLocation(
            m * (xp + b1 * cos2yp * u2 + b2 * cos4yp * (2 * u2 * w)),
            m * (yp + b1 * sin2yp * w + b2 * sin4yp * (2 * u2 * u2 + 1)) - ellipsoid.authalicTerm(this.getOriginLatitude())
      );
      return true;
   }

   /**
    * Spherical inverse projection with the ellipsoid's sphere radius, relative to the origin latitude.
    */
   public boolean inverseProject(double x, double y, ReferenceEllipsoid ellipsoid, MutablePoint destinationPoint) {
      // Uses the ellipsoid's aux radius and the instance origin latitude. The result is written to
      // destinationPoint even though doUnproject only uses it as a pass/fail check.
      double b = ellipsoid.getAuxRadius();
      double originLatitude = this.getOriginLatitude();
      if (!isWithinBounds(x, y, b, originLatitude)) {
         return false;
      }
      inverseSphere(x, y, b, originLatitude, destinationPoint);
      return contains(destinationPoint);
   }

   /**
    * Whether the point lies within the tabulated region near the central meridian, where the
    * footpoint inverse is used instead of the iterative one.
    */
   private boolean isInsideGrid(double xOrg, double yOrg) {
      // Uses absolute values because the grid is symmetric about the central meridian and the
      // equator. After the quick reject against the maxima, it accepts if any row from index 1 has
      // both northing and easting at least as large as the point.
      double x = abs(xOrg);
      double y = abs(yOrg);
      if (y > maxNorthing || x > maxEasting) {
         return false;
      }
      for (int i = 1; i < northingTable.length; i++) {
         if (y <= northingTable[i] && x <= eastingTable[i]) {
            return true;
         }
      }
      return false;
   }

   private boolean inverseFootpoint(double xOrg, double yOrg, ReferenceEllipsoid ellipsoid, MutablePoint destinationPoint, double originFootpoint) {
      double b1 = ellipsoid.getEquatorialRadius();
      double f = ellipsoid.getEccentricitySquared();
      // np is (1-sqrt(1-e²))/(1+sqrt(1-e²)), and cp1 to cp4 are its series coefficients for the
      // footpoint latitude.
      double np = (1 - sqrt(1 - f)) / (1 + sqrt(1 - f));
      double np2 = np * np;
      double e2prime = f / (1 - f);

      double cp1 = np * (3 / 2d - np2 * (27 / 32d));
      double cp2 = np2 * (21 / 16d - np2 * (55 / 32d));
      double cp3 = np * np2 * (151 / 96d);
      double cp4 = np2 * np2 * (1097 / 512d);
      // Dividing the equator-relative y by a(1 - e²/4 - 3e⁴/64 - 5e⁶/256) gives the rectifying
      // latitude in radians.
      double x = xOrg, y = (yOrg + originFootpoint) / (b1 * (1 - f * (1 / 4d + f * (3 / 64d + f * (5 / 256d)))));

      double cosY = cos(y);
      double sinY = sin(y);
      // The double and quadruple angles come from identities rather than extra trig calls; sin(6y)
      // is built as sin(4y+2y), and sin(8y) as 2 sin(4y) cos(4y).
      double cos2y = cosY * cosY - sinY * sinY;
      double sin2y = 2 * cosY * sinY;

      double cos4y = cos2y * cos2y - sin2y * sin2y;
      double sin4y = 2 * cos2y * sin2y;

      double phiOrg = y + cp1 * sin2y + cp2 * sin4y + cp3 * (sin4y * cos2y + cos4y * sin2y) + cp4 * (2 * cos4y * sin4y);

      double cosp = cos(phiOrg);
      double sinp = sin(phiOrg);
      double tanp = sinp / cosp;
      double sinp2 = sinp * sinp;
      double tanp2 = tanp * tanp;
      double etas2 = e2prime * cosp * cosp;

      double w = 1 - f * sinp2;
      double n = b1 / sqrt(w);
      double r = n * (1 - f) / w;
      // d is the easting divided by the prime vertical radius at the footpoint latitude; the
      // latitude and longitude series below are polynomials in d².
      double d = x / n;
      double d2 = d * d;

      double phiPP2 = 0.5;
      double phiPP4 = (5 + 3 * tanp2 + etas2 * (10 - 4 * etas2) - 9 * e2prime) / -24;
      double phiPP6 = (61 + tanp2 * (90 + 45 * tanp2) + etas2 * (298 - 3 * etas2) - 252 * e2prime) / 720;
      double lamdaPP3 = (1 + 2 * tanp2 + etas2) / -6;
      double lamdaPP5 = (5 - etas2 * (2 + 3 * etas2) + tanp2 * (28 + 24 * tanp2) + 8 * e2prime) / 120;
      double phi = MoreMath.radToDeg(phiOrg - n * tanp / r * d2 * (phiPP2 + d2 * (phiPP4 + d2 * phiPP6)));
      double lamda = centralMeridian + MoreMath.radToDeg(d / cosp * (1 + d2 * (lamdaPP3 + d2 * lamdaPP5)));

      // Longitude goes in x and latitude in y, both in degrees, matching the order of the forward
      // input.
      destinationPoint.setLocation(lamda, phi);
      return true;
   }

   /**
    * Inverse projection that iteratively removes the series terms from the plane coordinates,
    * followed by the spherical inverse projection on the unit sphere.
    */
   private boolean inverseIterative(double x, double y, ReferenceEllipsoid ellipsoid, MutablePoint destinationPoint) {
      // Scales the plane coordinates to the unit sphere, then repeats a fixed three rounds with no
      // convergence test. Each round subtracts the same Krüger terms that projectGauss adds,
      // evaluated at the current estimate.
      double m = ellipsoid.getConformalRadius();
      double xP = x / m;
      double yP = (y + ellipsoid.authalicTerm(this.getOriginLatitude())) / m;
      double n = ellipsoid.getN();
      double n2 = n * n;
      double n3 = n * n2;
      double b1 = n / 2 - 2 * n2 / 3 + 15 * n3 / 16;
      double b2 = 13 * n2 / 48 - 3 * n3 / 5;

      double xOld = xP;
      double yOld = yP;
      for (int i = 0; i < 3; i++) {
         double cos2yP_old = cos(2 * yOld);
         double sin2yP_old = sin(2 * yOld);
         double cos2P_old = cos2yP_old * cos2yP_old - sin2yP_old * sin2yP_old;
         double sin2P_old = 2 * cos2yP_old * sin2yP_old;
         // sinH and cosH are sinh(2x) and cosh(2x) from one exp call; sin2H and cos2H are sinh(4x)
         // and 2sinh²(2x)+1 = cosh(4x).
         double eToX = exp(2 * xOld);
         double sinH = (eToX - 1 / eToX) / 2;
         double cosH = (eToX + 1 / eToX) / 2;
         double sin2H = 2 * sinH * cosH;
         double cos2H = 2 * sinH * sinH + 1;
         xOld = xP - (b1 * cos2yP_old * sinH + b2 * cos2P_old * sin2H);
         yOld = yP - (b1 * sin2yP_old * cosH + b2 * sin2P_old * cos2H);
      }

      DefaultPoint ptUnp = new DefaultPoint();
      MutablePoint normalizedIstd = new DefaultPoint();
      normalizedIstd.setLocation(xOld, yOld);
      // The corrected coordinates are inverted on the unit sphere with origin 0 and then mapped
      // back from the conformal sphere to the ellipsoid.
      boolean ok = projectChecked(normalizedIstd, 1, 0, ptUnp);
      if (ok) {
         ellipsoid.inverseConformalSphericalLonLatPointSFCT(ptUnp, destinationPoint);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Spherical inverse projection of xy, checked against the bounds and the projection's coverage
    */
   private boolean projectChecked(Point xy, double sphereRadius, double originLatitude, MutablePoint destinationPoint) {
      // Despite its name, it performs the inverse spherical step, with the radius and origin
      // latitude given explicitly rather than read from the ellipsoid.
      if (!isWithinBounds(xy.getX(), xy.getY(), sphereRadius, originLatitude)) {
         return false;
      }
      inverseSphere(xy.getX(), xy.getY(), sphereRadius, originLatitude, destinationPoint);
      return contains(destinationPoint);
   }

   /**
    * Whether y, shifted by the origin latitude, lies within a quarter circumference of the sphere
    */
   private boolean isWithinBounds(double x, double y, double sphereRadius, double originLatitude) {
      // With radius 1 and origin 0, this accepts y in ±1.5708; the origin shift uses the same
      // radius times degrees-in-radians as inverseSphere.
      double y2 = y + sphereRadius * originLatitude * toRadians(1);
      double yMax = sphereRadius * PI / 2;
      return y2 >= -yMax && y2 <= yMax;
   }

   /**
    * The latitude comes from an acos and the longitude from an asin of ratios built from exp(2x/R)
    * and tan((y+delta)/R). Ratios at or beyond ±1 from rounding are clamped instead of producing
    * NaN.
    */
   private void inverseSphere(double x, double y, double sphereRadius, double originLatitude, MutablePoint destinationPoint) {
      double delta = sphereRadius * originLatitude * toRadians(1);
      double eToDxOverB = exp(2 * x / sphereRadius);
      double yOverB = tan((y + delta) / sphereRadius);
      double eToDxOverBSquare = eToDxOverB * eToDxOverB;
      double yOverBSquare = yOverB * yOverB;
      double numerator = (yOverBSquare + 1) * (eToDxOverBSquare - 1);
      double longitudeSquareRoot = sqrt((yOverBSquare + 1) * (eToDxOverB + 1) * (eToDxOverB + 1));
      double latitudeSquareRoot = sqrt((yOverBSquare + 1) * (eToDxOverBSquare + 1) - 2 * eToDxOverB * (yOverBSquare - 1));
      double latitude;
      double ratio = latitudeSquareRoot / longitudeSquareRoot;
      if (abs(ratio) >= 1) {
         latitude = ratio < 0 ? 180 : 0;
      } else {
         latitude = acos(ratio) * 57.29577951308232;
      }
      double longitude;
      ratio = numerator / (longitudeSquareRoot * latitudeSquareRoot);
      if (abs(ratio) >= 1) {
         longitude = ratio < 0 ? -90 : 90;
      } else {
         longitude = asin(ratio) * 57.29577951308232;
      }
      longitude += centralMeridian;
      // The sign of the latitude is taken from y before the origin shift, since the acos result is
      // never negative.
      if (y < 0) {
         latitude = -latitude;
      }
      longitude = ReferenceEllipsoid.normalizeLon(longitude);
      destinationPoint.setLocation(longitude, latitude);
   }

   /**
    * The table of easting values, in the same element as the northing value in northingTable.
    */
   private static double[] eastingTable;

   /**
    * Table of northing values at 5 degrees from the central meridian, of y as a function of latitude
    * in steps of half a degree. Used to detect if the footpoint inverse projection can be used.
    */
   private static double[] northingTable;

   static {
      // Builds 181 rows: latitudes 0 to 90 in steps of 0.5 degrees, all at 5 degrees east of
      // meridian 0 on WGS 1984, whatever ellipsoid an instance uses. Row 0 is the equator, where
      // the northing is zero.
      MutablePoint sph = new DefaultPoint();
      DefaultPoint p1 = new DefaultPoint();
      ReferenceEllipsoid ellipsoid = ReferenceEllipsoid.WGS_1984;

      int dypolar = 180;
      double zeroSize = 0.5;
      eastingTable = new double[dypolar + 1]; // +1 so that index 0 is origo
      northingTable = new double[dypolar + 1];
      for (int i = 0; i <= dypolar; i++) {
         double lat = i * zeroSize;
         double lon = 5d;
         sph.setLocation(lon, lat);
         projectEllipsoid(sph, ellipsoid, p1, 0, 0);
         double x = p1.getX();
         double y = p1.getY();
         eastingTable[i] = x;
         northingTable[i] = y;
      }
   }

   private static double minNorthing;

   private static double maxNorthing;

   private static double minEasting;

   private static double maxEasting;

   static {
      // Starts from row 1 and scans rows 1 to 180, leaving out the equator row, as isInsideGrid
      // does.
      minEasting = eastingTable[1];
      maxEasting = eastingTable[1];
      minNorthing = northingTable[1];
      maxNorthing = northingTable[1];
      for (int i = 2; i < northingTable.length; i++) {
         minEasting = min(minEasting, eastingTable[i]);
         maxEasting = max(maxEasting, eastingTable[i]);
         minNorthing = min(minNorthing, northingTable[i]);
         maxNorthing = max(maxNorthing, northingTable[i]);
      }
   }
}
