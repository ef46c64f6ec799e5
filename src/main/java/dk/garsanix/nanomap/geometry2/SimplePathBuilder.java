/*
 * Accumulates points into a Polyline and wraps them as a Shape2, or returns null from finish when
 * no point was added.
 */
package dk.garsanix.nanomap.geometry2;

public class SimplePathBuilder {
    
    private Polyline path;
    
    SimplePathBuilder(final Polyline path) {
      this.path = path;
    }
    
    public void addPoint(final double x, final double y) {
      path.addVertex(x, y);
    }
    
    public Shape2 finish() {
      return path.size() > 0 ? new Shape2(path) : null;
    }
}
