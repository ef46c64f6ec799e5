package dk.garsanix.nanomap.source;

import java.io.File;
import java.util.List;

import dk.garsanix.nanomap.geo.BoundingBox;

/**
 * What an opened raster source holds: its files and its bounds in WGS84.
 */
public class RasterDescriptor {

    private final List<File> files;
    private final BoundingBox bounds;

    public RasterDescriptor(List<File> files, BoundingBox bounds) {
        this.files = files;
        this.bounds = bounds;
    }
}
