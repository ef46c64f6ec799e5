package dk.garsanix.nanomap.vector.layer;

/**
 * A set of named feature layers.
 */
public interface LayerCatalog {

    /** Returns the layer of that name, or null. */
    FeatureLayer getLayer(String name);
}
