/*
 * Is the function the dataset pool runs to read one tile. Inside apply, the tile's transform
 * factory turns the open dataset into cells at the scaled size, and those cells are then wrapped
 * in a grid of that width and height.
 */
package dk.garsanix.nanomap.raster;

import java.io.IOException;

import org.gdal.gdal.Dataset;

import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.GridSpec;
import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads the window of a tile at its scaled size into a grid.
 */
class TileReader implements DatasetFunction<GridSpec> {

    final TileSource tile;
    final ScaledSize imageSize;

    TileReader(TileSource tile, ScaledSize imageSize) {
        this.tile = tile;
        this.imageSize = imageSize;
    }

    @Override
    public GridSpec apply(Dataset dataset) throws IOException {
        CellTest cells = tile.factory.createSource(dataset, imageSize);
        // When the factory yields no cells the result is null, which callers must handle;
        // otherwise the grid takes its size from the scaled width and height, not from the source
        // window.
        return cells != null ? GridSpec.of(imageSize.getScaledWidth(), imageSize.getScaledHeight(), 1, cells) : null;
    }
}
