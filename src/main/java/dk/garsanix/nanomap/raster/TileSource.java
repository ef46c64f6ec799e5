/*
 * A raster tile read through the shared DatasetPool. It also keeps the transform factory and level
 * that the TileReader, which receives this tile, can use. openTile and unregister both key the
 * pool by the tile's file.
 */
package dk.garsanix.nanomap.raster;

import java.io.File;

import dk.garsanix.nanomap.geom.GridSpec;
import dk.garsanix.nanomap.geom.ScaledSize;
import dk.garsanix.nanomap.source.RasterLayer;
import dk.garsanix.nanomap.source.RasterTile;
import dk.garsanix.nanomap.source.Scale;

class TileSource extends RasterTile {

    final TransformFactory factory;
    final int level;

    TileSource(File file, RasterLayer rasterLayer,
               Scale scale, TransformFactory factory, int level) {
        super(file, rasterLayer, scale);
        this.factory = factory;
        this.level = level;
    }

    @Override
    public GridSpec openTile(ScaledSize imageSize) {
        // A null or empty requested size yields no grid and never touches the pool.
        if (imageSize == null || imageSize.isEmpty()) {
            return null;
        }
        return DatasetPool.getInstance().execute(file,
                new TileReader(this, imageSize));
    }

    @Override
    public void unregister() {
        // Releases this file in the pool that openTile reads through.
        DatasetPool.getInstance().release(file);
    }
}
