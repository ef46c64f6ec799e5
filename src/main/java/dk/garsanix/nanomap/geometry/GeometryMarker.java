/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package dk.garsanix.nanomap.geometry;

public interface GeometryMarker {
  
}
