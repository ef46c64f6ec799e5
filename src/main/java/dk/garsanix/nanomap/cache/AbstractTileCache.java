/*
 * Supplies the shared query paths of a tile cache: point elevation, raster sampling and cell tests
 * each build a Collector, hand it to a subclass's collect, and read the result back from that
 * collector. Subclasses only decide which stored sources feed the collector, and the file given to
 * the constructor is kept and returned as is.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.download.Task;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.raster.Collector;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileSchemes;
import dk.garsanix.nanomap.tile.TileSet;

import java.io.File;

public abstract class AbstractTileCache implements TileCache {
    private final File file;

    protected AbstractTileCache(File file) {
        this.file = file;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public Task createRenderer(TileSet tiles, File cacheFile) {
        return null;
    }

    @Override
    public double elevationAt(double lon, double lat) {
        // The point is located as the zoom-21 tile of the default datum's cached scheme that
        // covers a zero-size envelope at the point, and only the first covered tile is used.
        Tile tile = findTile(21, lon, lat);
        PointElevationCollector collector = PointElevationCollector.create(tile, new DefaultPoint(lon, lat));
        // Passing 0 as the target density puts no density threshold on the subclass's collection.
        collect(collector, 0);
        return collector.getElevation();
    }

    @Override
    public ElevationData sampleRaster(Tile tile, double maxError) {
        // A 2-pixel margin surrounds the 256-pixel tile, giving a 260 by 260 raster, and
        // createImage returns null unless some written sample reached maxError as its density.
        ElevationRaster raster = new ElevationRaster(tile, 2);
        collect(raster, maxError);
        return raster.createImage(maxError);
    }

    @Override
    public CellTest visit(Tile tile) {
        // This path uses no margin and the overload without a target density, and the sampler is
        // null if nothing was written.
        ElevationRaster raster = new ElevationRaster(tile, 0);
        collect(raster);
        return raster.getSampler();
    }

    private static Tile findTile(int zoom, double lon, double lat) {
        return TileSchemes.cachedScheme(DatumId.defaultEntry).level(zoom).coverage(
                Envelope.createFrom(lon, lat, lon, lat)).iterator().next();
    }

    protected abstract void collect(Collector collector, double targetDensity);

    protected abstract void collect(Collector collector);
}
