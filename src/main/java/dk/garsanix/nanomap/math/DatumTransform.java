package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.AltitudePoint;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Transforms geodetic coordinates between two ellipsoids, via geocentric coordinates and a Helmert transformation.
 */
public class DatumTransform
{
    private GeodeticConverter sourceGeodesy;
    private HelmertTransform datumShift;
    private GeodeticConverter targetGeodesy;

    public DatumTransform(ReferenceEllipsoid sourceEllipsoid, HelmertTransform shift, ReferenceEllipsoid targetEllipsoid)
    {
        sourceGeodesy = new GeodeticConverter(sourceEllipsoid);
        datumShift = shift;
        targetGeodesy = new GeodeticConverter(targetEllipsoid);
    }

    /**
     * Convert geodetic coodinates (in source ellipsoid) to geodetic coodinates (in target ellipsoid).
     */
    public void forward(AltitudePoint from, AltitudePoint to)
    {
        AltitudePoint temp1 = new AltitudePoint();
        AltitudePoint temp2 = new AltitudePoint();

        sourceGeodesy.toCartesian(from, temp1);
        datumShift.transform(temp1, temp2);
        targetGeodesy.toGeodetic(temp2, to);
    }

    /**
     * Convert geodetic coodinates (in target ellipsoid) to geodetic coodinates (in source ellipsoid).
     */
    public void inverse(AltitudePoint from, AltitudePoint to)
    {
        AltitudePoint temp1 = new AltitudePoint();
        AltitudePoint temp2 = new AltitudePoint();

        targetGeodesy.toCartesian(from, temp1);
        datumShift.inverseTransform(temp1, temp2);
        sourceGeodesy.toGeodetic(temp2, to);
    }

    public CoordinateOperation forwardOperation()
    {
        return new ForwardOperation(this);
    }

    public CoordinateOperation inverseOperation()
    {
        return new InverseOperation(this);
    }
}
