/*
 * Creates the per-cell test used to fill an image of the given size from a dataset. Creation can
 * fail with an IOException.
 */
package dk.garsanix.nanomap.raster;

import java.io.IOException;

import org.gdal.gdal.Dataset;

import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.ScaledSize;

interface TransformFactory {

    CellTest createSource(
            Dataset raster,
            ScaledSize imageSize) throws IOException;
}
