/*
 * Turns an open dataset into a RasterLayer, using the open options and file given at construction.
 */
package dk.garsanix.nanomap.raster;

import java.io.File;
import java.io.IOException;

import org.gdal.gdal.Dataset;

import dk.garsanix.nanomap.source.OpenOptions;
import dk.garsanix.nanomap.source.RasterLayer;

final class DatasetOpener
        implements DatasetFunction<RasterLayer> {

    final File datasetFile;
    final OpenOptions options;

    DatasetOpener(OpenOptions options, File datasetFile) {
        this.options = options;
        this.datasetFile = datasetFile;
    }

    @Override
    public RasterLayer apply(Dataset dataset) throws IOException {
        // Validation runs first, so createLayer only sees datasets that pass Rasters.validate.
        Rasters.validate(dataset);
        RasterLayer rasterLayer = Rasters.createLayer(dataset, options);
        // The layer is tagged with the file it was read from.
        rasterLayer.setFile(datasetFile);
        return rasterLayer;
    }
}
