package dk.garsanix.nanomap.source;

/**
 * The scale of one level of a raster: its cell density, in cells per metre (as
 * {@link dk.garsanix.nanomap.math.Geometry#getMetricPixelSize} gives it); finer levels are denser.
 */
public class Scale {

    private final double density;

    public Scale(double density) {
        this.density = density;
    }

    public double getDensity() {
        return density;
    }
}
