package dk.garsanix.nanomap.vector.layer;

import java.util.List;

/**
 * A named catalog of a fixed list of layer names.
 */
public abstract class AbstractLayerCatalog implements LayerCatalog {

    private final List<String> names;

    protected AbstractLayerCatalog(String name, List<String> names) {
        this.names = names;
    }

    public List<String> getNames() {
        return names;
    }
}
