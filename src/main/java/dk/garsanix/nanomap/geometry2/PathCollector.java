/*
 * Gathers line shapes into a MultiLineString, keeping only non-null shapes with at least two
 * points.
 */
package dk.garsanix.nanomap.geometry2;

public class PathCollector {
    
    private GeometryList<Shape2> paths;
    
    PathCollector(final int capacity) {
      paths = new GeometryList<>(capacity);
    }
    
    public void addPath(final Shape2 path) {
      if (path != null && path.size() > 1) {
        paths.add(path);
      }
    }
    
    /**
     * Copies every shape of another MultiLineString through the same addPath filter; a null target
     * adds nothing.
     */
    public void drainTo(final MultiLineString target) {
      if (target != null)
        target.forEachShape(new CollectorCallback(this));
    }
    
    public MultiLineString build() {
      // Returns null rather than an empty MultiLineString when no path passed the filter.
      return paths.size() > 0 ? new MultiLineString(paths) : null;
    }
}
