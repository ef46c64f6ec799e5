/*
 * Applies a seven-parameter Helmert shift to three coordinates, with the altitude field holding
 * the third one. The constructor converts rotations from arc seconds to radians and scale from
 * parts per million, and both transform methods use these stored values. The DefaultPoint3D
 * overloads copy into AltitudePoint objects and call the AltitudePoint versions.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.AltitudePoint;
import dk.garsanix.nanomap.geo.DefaultPoint3D;

/**
 * Ellipsoid translation and rotation
 */
public class HelmertTransform
{
    /**
     * Arguments are ordered three translations, three rotations in arc seconds, then scale in
     * parts per million.
     */
    public static final HelmertTransform PRESET_1 = new HelmertTransform(0, 0, 4.5, 0, 0, 0.554, 0.219);
    public static final HelmertTransform PRESET_2 = new HelmertTransform(482.53, -130.596, 564.557, -1.042, -0.214, -0.631, 8.15);
    public static final HelmertTransform PRESET_3 = new HelmertTransform(446.448, -125.157, 542.06, 0.1502, 0.2470, 0.8421, -20.4894);
    public static final HelmertTransform PRESET_4 = new HelmertTransform(598.1, 73.7, 418.2, 0.202, 0.045, -2.455, 6.7);
    public static final HelmertTransform PRESET_5 = new HelmertTransform(-89.5, -93.8, -123.1, 0, 0, -0.156, 1.2);

    // The presets by datum: Ireland 1965, OSGB 1936, DHDN (Bessel) and ED50 to WGS 84
    public static final HelmertTransform AIRY_MODIFIED_to_WGS84 = PRESET_2;
    public static final HelmertTransform AIRY_1830_PARAMETERS = PRESET_3;
    public static final HelmertTransform BESSEL_PARAMETERS = PRESET_4;
    public static final HelmertTransform ED50_PARAMETERS = PRESET_5;
    
    private double translationX, translationY, translationZ;
    private double rotationX, rotationY, rotationZ;
    private double scale;
    
    public HelmertTransform(double translationX, double translationY, double translationZ, double rotationX,
            double rotationY, double rotationZ, double scale)
    {
        this.translationX = translationX;
        this.translationY = translationY;
        this.translationZ = translationZ;
        // For example, 0.8421 arc seconds is 0.8421/3600 degrees, about 4.08e-6 radians; such
        // small angles allow the linearised rotation used below.
        this.rotationX = MoreMath.arcSecToRad(rotationX);
        this.rotationY = MoreMath.arcSecToRad(rotationY);
        this.rotationZ = MoreMath.arcSecToRad(rotationZ);
        // 8.15 ppm becomes 8.15e-6, so coordinates are multiplied by 1.00000815.
        this.scale = scale * 1e-6;
    }

    public void transform(AltitudePoint from, AltitudePoint to)
    {
        // The inputs are read into locals before any setter runs, so from and to may be the same
        // point.
        double x = from.getX(), y = from.getY(), z = from.getAltitude();
        // Small-angle rotation matrix: each rotation multiplies the other coordinates directly,
        // with no sine or cosine.
        to.setX(translationX + (1 + scale) * x - rotationZ * y + rotationY * z);
        to.setY(translationY + rotationZ * x + (1 + scale) * y - rotationX * z);
        to.setAltitude(translationZ - rotationY * x + rotationX * y + (1 + scale) * z);
    }

    public void inverseTransform(AltitudePoint from, AltitudePoint to)
    {
        double x = from.getX(), y = from.getY(), z = from.getAltitude();
        // Reverses the forward transform to first order by negating every parameter, not by
        // inverting the matrix.
        to.setX(-translationX + (1 - scale) * x + rotationZ * y - rotationY * z);
        to.setY(-translationY - rotationZ * x + (1 - scale) * y + rotationX * z);
        to.setAltitude(-translationZ + rotationY * x - rotationX * y + (1 - scale) * z);
    }

    public void transform(DefaultPoint3D from, DefaultPoint3D to)
    {
        // The result goes into a temporary point, so from and to may be the same object.
        AltitudePoint result = new AltitudePoint();
        transform(new AltitudePoint(from.getX(), from.getY(), from.getZ()), result);
        to.setLocation(result.getX(), result.getY());
        to.setZ(result.getAltitude());
    }

    public void inverse(DefaultPoint3D from, DefaultPoint3D to)
    {
        AltitudePoint result = new AltitudePoint();
        inverseTransform(new AltitudePoint(from.getX(), from.getY(), from.getZ()), result);
        to.setLocation(result.getX(), result.getY());
        to.setZ(result.getAltitude());
    }
}
