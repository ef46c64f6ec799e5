package dk.garsanix.nanomap.capabilities;

import java.io.File;

/**
 * The folder that keeps the fetched tiles of one layer and style.
 */
class LayerCache {

    private final File folder;

    LayerCache(File folder) {
        this.folder = folder;
    }

    /** @return true when tiles of the layer are kept */
    boolean isLoaded() {
        String[] names = folder.list();
        return names != null && names.length > 0;
    }
}
