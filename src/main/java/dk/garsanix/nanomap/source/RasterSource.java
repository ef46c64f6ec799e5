package dk.garsanix.nanomap.source;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A raster map source read from files: it opens as a descriptor of its files and bounds.
 */
public abstract class RasterSource {

    /** The files of the source; the first is the raster itself. */
    protected final List<File> files;

    protected RasterSource(List<File> files) {
        this.files = files;
    }

    /**
     * Opens the raster.
     *
     * @return its files and WGS84 bounds
     */
    public abstract RasterDescriptor openRaster(OpenOptions options) throws IOException;
}
