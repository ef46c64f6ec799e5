package dk.garsanix.nanomap.error;

/**
 * Marker interface.
 */
public interface TileMarker {
  
}
