/*
 * A raster source backed by a list of files, whose first file is the one opened. openRaster
 * prepares that file, opens it as a layer, and returns its WGS84 bounds with the expanded file
 * list.
 */
package dk.garsanix.nanomap.raster;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.source.OpenOptions;
import dk.garsanix.nanomap.source.RasterDescriptor;
import dk.garsanix.nanomap.source.RasterLayer;
import dk.garsanix.nanomap.source.RasterSource;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GdalFileSource
        extends RasterSource {

    GdalFileSource(List<File> files) {
        super(files);
    }

    @Override
    public RasterDescriptor openRaster(OpenOptions options) throws IOException {
        File file = files.get(0);
        // Prepare runs before openLayer, so the layer is opened only after preparation for these
        // options has finished.
        Rasters.prepare(file, options);

        RasterLayer raster = Rasters.openLayer(file, options);
        BoundingBox bbox = raster.getBounds(ProjectionRegistry.wgs84);
        // Bounds come from the first file only, while the descriptor carries every file after
        // expandFiles.
        return new RasterDescriptor(Rasters.expandFiles(files), bbox);
    }
}
