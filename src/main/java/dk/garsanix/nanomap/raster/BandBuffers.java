package dk.garsanix.nanomap.raster;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.gdal.gdal.Dataset;
import org.gdal.gdal.gdal;
import org.gdal.gdalconst.gdalconstConstants;

/**
 * A raster of several files (a virtual raster) whose file list is read again on refresh.
 */
class BandBuffers {

    final File file;
    private volatile List<File> files = Collections.emptyList();

    BandBuffers(File file) {
        this.file = file;
    }

    /**
     * Opens the file with GDAL.
     *
     * @throws FileNotFoundException when GDAL cannot open it
     */
    static Dataset openDataset(File file, boolean update) throws IOException {
        Dataset dataset = gdal.Open(file.getPath(), update ? gdalconstConstants.GA_Update : gdalconstConstants.GA_ReadOnly);
        if (dataset == null) {
            throw new FileNotFoundException(file.getPath());
        }
        return dataset;
    }

    List<File> getFiles() {
        return files;
    }

    /** Reads the file list again. */
    void refresh() {
        List<File> found = DatasetPool.getInstance().execute(file, new TileFileCollector(this, file));
        if (found != null) {
            files = found;
        }
    }
}
