/*
 * Writes the same value into the requested channel for every cell and is always defined.
 */
package dk.garsanix.nanomap.shading;

final class ConstantComponent implements Component {

    final double value;

    ConstantComponent(double value) {
        this.value = value;
    }

    @Override
    public boolean sample(int ix, int iy, double[] rgba, int component) {
        rgba[component] = value;
        return true;
    }
}
