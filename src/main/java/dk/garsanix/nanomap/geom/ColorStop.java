/*
 * Holds an immutable position and colour for one gradient stop; other packages obtain stops
 * through Gradient.createStop, which calls the package-private constructor with a null Marker.
 */
package dk.garsanix.nanomap.geom;

public class ColorStop {

    private final double position;
    private final Color2 color;

    private ColorStop(double position, Color2 color) {
        this.position = position;
        this.color = color;
    }

    public double getPosition() {
        return position;
    }

    public Color2 getColor() {
        return color;
    }

    ColorStop(double position, Color2 color, Marker marker) {
        this(position, color);
    }

}
