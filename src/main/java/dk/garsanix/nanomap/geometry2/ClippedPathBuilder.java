/*
 * Accumulates points into a Polyline and wraps them as a MultiPoint, or returns null from finish
 * when no point was added.
 */
package dk.garsanix.nanomap.geometry2;

public class ClippedPathBuilder {
    
    private Polyline path;
    
    ClippedPathBuilder(final Polyline path) {
      this.path = path;
    }
    
    public void addPoint(final double x, final double y) {
      path.addVertex(x, y);
    }
    
    public MultiPoint finish() {
      return path.size() > 0 ? new MultiPoint(path) : null;
    }
}
