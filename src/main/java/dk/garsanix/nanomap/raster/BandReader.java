/*
 * Lets a tile read one band of its dataset: createSource samples the given band at the requested
 * scaled size and wraps the result as a one-channel cell source, with the stored no-data value
 * passed along for masking.
 */
package dk.garsanix.nanomap.raster;

import java.io.IOException;

import org.gdal.gdal.Dataset;

import dk.garsanix.nanomap.data.BandSpec;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads one band as a one-channel grid, masking its no-data value.
 */
final class BandReader implements TransformFactory {

    final BandSpec band;
    final Double noDataValue;

    BandReader(BandSpec band, Double noDataValue) {
        this.band = band;
        this.noDataValue = noDataValue;
    }

    @Override
    public CellTest createSource(Dataset raster, ScaledSize imageSize) throws IOException {
        // RasterSampling does the read and masking; ComponentAdapter only adapts its sampler to
        // the CellTest the caller expects.
        return new ComponentAdapter(RasterSampling.readSampler(raster, band, imageSize, noDataValue));
    }
}
