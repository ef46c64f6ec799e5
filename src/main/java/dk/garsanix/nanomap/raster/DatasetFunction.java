/*
 * A callback that computes a result from an open GDAL Dataset.
 */
package dk.garsanix.nanomap.raster;

import java.io.IOException;

import org.gdal.gdal.Dataset;

interface DatasetFunction<T> {

    T apply(Dataset dataset)
            throws IOException;
}
