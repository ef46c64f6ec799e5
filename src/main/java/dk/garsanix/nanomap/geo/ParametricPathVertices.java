/*
 * Adapts a ParametricPath to PathVertices. The path's tie axis, read once at construction, gives
 * the vertex count and each vertex's parameter, and each vertex location is the path evaluated at
 * that parameter.
 */
package dk.garsanix.nanomap.geo;

// PathVertices backed by the ties of a ParametricPath
class ParametricPathVertices implements PathVertices {
    private ParametricPath path;
    private IndexedAxis ties;

    ParametricPathVertices(ParametricPath path) {
        this.path = path;
        ties = path.getTies();
    }

    public int size() {
        return ties.size();
    }

    public void getPoint(int index, MutablePoint result) {
        path.getPoint(getParameter(index), result);
    }

    public double getParameter(int index) {
        return ties.valueAt(index);
    }
}
