package dk.garsanix.nanomap.geo;

/**
 * Common interface for subdivisons and collections of vertices of a path.
 * A <code>PathVertices</code> instance therefore holds a sample of locations along a path,
 * as well as the parameter-value at each location.
 */
interface PathVertices {
    /**
     * Computes the number of points in path
     *
     * @return  Number of points
     */
    int size();

    /**
     * Extracts the point of path indexed by given index to the given
     * {@link MutablePoint}
     *
     * @param index Index of point to get
     * @param result A mutable point that receives the location
     */
    void getPoint(int index, MutablePoint result);

    /**
     * Returns the parameter value for the path point at given index.
     *
     * @param index The point index (in range [0..{@link #size()}-1])
     * @return Parameter value of point at given index
     */
    double getParameter(int index);
}
