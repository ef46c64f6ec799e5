/*
 * Wraps a component and maps each defined sample v to scale * (v - min) in place. Undefined
 * samples pass through unchanged.
 */
package dk.garsanix.nanomap.shading;

final class ScaledComponent implements Component {

    final Component c;
    final double scale;
    final double min;

    ScaledComponent(Component c, double scale, double min) {
        this.c = c;
        this.scale = scale;
        this.min = min;
    }

    @Override
    public boolean sample(int ix, int iy, double[] rgba, int component) {
        final boolean defined = c.sample(ix, iy, rgba, component);
        // Example: with scale 2 and min 10, a sample of 15 becomes 10.
        if (defined)
            rgba[component] = scale * (rgba[component] - min);
        return defined;
    }
}
