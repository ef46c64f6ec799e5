/*
 * Gathers non-null polygons into a MultiPolygon; null inputs are ignored, and build returns null
 * instead of an empty MultiPolygon when nothing was added.
 */
package dk.garsanix.nanomap.geometry2;

public class GeometryCollector {
    
    private GeometryList<Polygon> geometries;
    
    GeometryCollector(final int capacity) {
      geometries = new GeometryList<>(capacity);
    }
    
    public void addGeometry(final Polygon geometry) {
      if (geometry != null) {
        geometries.add(geometry);
      }
    }
    
    public MultiPolygon build() {
      return geometries.size() > 0 ? new MultiPolygon(geometries) : null;
    }
}
