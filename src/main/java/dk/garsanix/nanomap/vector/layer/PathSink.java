package dk.garsanix.nanomap.vector.layer;

/**
 * Receives the vertices of one path after another: begin, lineTo for each vertex, end.
 */
public interface PathSink {

    /** Starts a path of the given number of vertices. */
    void begin(int pointCount);

    /** Adds the next vertex of the path. */
    void lineTo(double x, double y);

    /** Ends the path. */
    void end();
}
