package dk.garsanix.nanomap.vector.layer;

import java.util.List;

/**
 * A named catalog of a fixed list of layer names.
 */
public abstract class AbstractLayerCatalog implements LayerCatalog {

    private final String name;

    private final List<String> names;

    protected AbstractLayerCatalog(String name, List<String> names) {
        this.name = name;
        this.names = names;
    }

    public String getName() {
        return name;
    }

    public List<String> getNames() {
        return names;
    }
}
