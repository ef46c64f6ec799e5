package dk.garsanix.nanomap.wmm;

import dk.garsanix.nanomap.Unobfuscatable;

/**
 * The geomagnetic field at a point and date, as computed by {@link WorldMagneticModel}.
 * Angles are in degrees, the components and intensities in nanotesla.
 */
@Unobfuscatable
public class GeomagneticField {

    private final double declination;
    private final double inclination;
    private final double north;
    private final double east;
    private final double down;
    private final double horizontalIntensity;
    private final double totalIntensity;

    public GeomagneticField(double declination, double inclination, double north, double east, double down,
            double horizontalIntensity, double totalIntensity) {
        this.declination = declination;
        this.inclination = inclination;
        this.north = north;
        this.east = east;
        this.down = down;
        this.horizontalIntensity = horizontalIntensity;
        this.totalIntensity = totalIntensity;
    }

    /** Declination, east of true north. */
    public double getDeclination() {
        return declination;
    }

    /** Inclination, positive downwards. */
    public double getInclination() {
        return inclination;
    }

    public double getNorthComponent() {
        return north;
    }

    public double getEastComponent() {
        return east;
    }

    public double getDownComponent() {
        return down;
    }

    public double getHorizontalIntensity() {
        return horizontalIntensity;
    }

    public double getTotalIntensity() {
        return totalIntensity;
    }
}
