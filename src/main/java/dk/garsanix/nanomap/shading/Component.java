/*
 * Samples one cell into channel rgba[component], returning whether a value exists there.
 */
package dk.garsanix.nanomap.shading;

public interface Component {

    boolean sample(int x, int y, double[] rgba, int component);

}
