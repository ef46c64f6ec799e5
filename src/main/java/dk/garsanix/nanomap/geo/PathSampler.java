/*
 * Samples a parametric path at n+1 evenly spaced parameters from start to end inclusive, writing
 * each point into a caller-supplied object.
 */
package dk.garsanix.nanomap.geo;

class PathSampler implements PathVertices {

    private int n;
    private ParametricPath path;
    private double start;
    private double step;

    PathSampler(int n, ParametricPath path, double start, double end) {
        this.n = n;
        this.path = path;
        this.start = start;
        // For n=4, start=0 and end=1 the step is 0.25, giving the parameters 0, 0.25, 0.5, 0.75
        // and 1.
        this.step = (end - this.start) / n;
    }

    @Override
    public void getPoint(int index, MutablePoint point) {
        path.getPoint(getParameter(index), point);
    }

    @Override
    public double getParameter(int index) {
        return (start + index * step);
    }

    @Override
    public int size() {
        return n + 1;
    }

}
