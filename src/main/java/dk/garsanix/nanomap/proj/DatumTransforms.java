/*
 * Holds three fixed Helmert datum transforms into WGS 84 and picks one, forward or inverse, for a
 * pair of ellipsoids.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.math.DatumTransform;
import dk.garsanix.nanomap.math.HelmertTransform;

public class DatumTransforms {

    public static final DatumTransform besselToWgs84 = new DatumTransform(ReferenceEllipsoid.BESSEL,
            HelmertTransform.BESSEL_PARAMETERS, ReferenceEllipsoid.WGS_1984);

    public static final DatumTransform airyToWgs84 = new DatumTransform(ReferenceEllipsoid.AIRY_1830,
            HelmertTransform.AIRY_1830_PARAMETERS, ReferenceEllipsoid.WGS_1984);

    public static final DatumTransform ed50ToWgs84 = new DatumTransform(ReferenceEllipsoid.ED50,
            HelmertTransform.ED50_PARAMETERS, ReferenceEllipsoid.WGS_1984);

    public static CoordinateOperation getOperation(ReferenceEllipsoid src, ReferenceEllipsoid tgt) {
        // Null for an identical pair, and for WGS 84 on both sides, so the two blocks below never
        // both match.
        if (src.equals(tgt))
            return null;
        if (isWgs84(tgt) && isWgs84(src))
            return null;
        // Stays null when neither side is WGS 84 or the other side is not Bessel, Airy 1830 or
        // ED50; callers cannot tell these cases from the early returns.
        CoordinateOperation r = null;
        if (isWgs84(tgt)) {
            if (ReferenceEllipsoid.BESSEL.equals(src))
                r = besselToWgs84.forwardOperation();
            else if (ReferenceEllipsoid.AIRY_1830.equals(src))
                r = airyToWgs84.forwardOperation();
            else if (ReferenceEllipsoid.ED50.equals(src))
                r = ed50ToWgs84.forwardOperation();
        }
        // A WGS 84 source uses the inverse of the same transform, so WGS 84 to ED50 is
        // ed50ToWgs84.inverseOperation().
        if (isWgs84(src)) {
            if (ReferenceEllipsoid.BESSEL.equals(tgt))
                r = besselToWgs84.inverseOperation();
            else if (ReferenceEllipsoid.AIRY_1830.equals(tgt))
                r = airyToWgs84.inverseOperation();
            else if (ReferenceEllipsoid.ED50.equals(tgt))
                r = ed50ToWgs84.inverseOperation();
        }
        return r;
    }

    private static boolean isWgs84(ReferenceEllipsoid srs) {
        return ReferenceEllipsoid.WGS_1984.equals(srs);
    }
}
