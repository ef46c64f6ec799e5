/*
 * Validates an open dataset and wraps the files it involves in a GdalFileSource.
 */
package dk.garsanix.nanomap.raster;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.gdal.gdal.Dataset;

import dk.garsanix.nanomap.source.RasterSource;

final class FileRasterOpener
        implements DatasetFunction<RasterSource> {

    final File file;

    FileRasterOpener(File file) {
        this.file = file;
    }

    @Override
    public RasterSource apply(Dataset dataset) throws IOException {
        Rasters.validate(dataset);
        // The false flag is passed through to collectFiles unchanged; the resulting list becomes
        // the source's file list.
        List<File> rasterFiles =
                Rasters.collectFiles(file, dataset, false);
        return new GdalFileSource(rasterFiles);
    }
}
