/*
 * Builds overviews on a dataset with an empty level array, reporting success as a Boolean.
 */
package dk.garsanix.nanomap.raster;

import org.gdal.gdal.Dataset;

final class DefaultOverviewBuilder
        implements DatasetFunction<Boolean> {

    @Override
    public Boolean apply(Dataset ds) {
        int result = ds.BuildOverviews("", new int[]{});
        // True only when BuildOverviews returns 0.
        return (result == 0);
    }
}
