package dk.garsanix.nanomap.source;

import java.io.File;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.GridSpec;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.geom.ScaledSize;
import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.raster.Collector;
import dk.garsanix.nanomap.render.RenderContext;
import dk.garsanix.nanomap.util.FileUtils;

/**
 * One level of a raster layer as a tile of cells, read from its file on demand; as an entry of a DEM
 * cache it hands its elevations to collectors.
 */
public abstract class RasterTile {

    protected final File file;
    protected final RasterLayer layer;
    protected final Scale scale;

    protected RasterTile(File file, RasterLayer layer, Scale scale) {
        this.file = file;
        this.layer = layer;
        this.scale = scale;
    }

    /**
     * Reads the window of the size into a grid.
     *
     * @return the grid, or null when there is nothing to read
     */
    public abstract GridSpec openTile(ScaledSize imageSize);

    /** Frees what the tile holds open. */
    public abstract void unregister();

    public RasterLayer getSource() {
        return layer;
    }

    public String getName() {
        return file.getName();
    }

    public BoundingBox getBounds(Projection projection) {
        return layer.getBounds(projection);
    }

    public BoundingBox boundsIn(Projection projection) {
        return getBounds(projection);
    }

    /** @return the cell density of the tile (cells per metre): the finest this entry offers */
    public double getDensity() {
        return scale.getDensity();
    }

    public String relativePath(File root) {
        return FileUtils.relativePath(root, file);
    }

    /**
     * Reads the whole tile and hands its cells to the collector: each sample carries the elevation and,
     * second, the cell density as its weight.
     */
    public void collect(RenderContext region, Collector collector) {
        final int width = layer.getWidth();
        final int height = layer.getHeight();
        GridSpec grid = openTile(ScaledSize.of(0, 0, width, height));
        if (grid == null) {
            return;
        }
        final CellTest cells = grid.getSampler();
        final double weight = getDensity();
        PointTest sampler = new PointTest() {
            @Override
            public boolean accept(double x, double y, double[] values) {
                int column = (int) Math.floor(x);
                int row = (int) Math.floor(y);
                if (column < 0 || row < 0 || column >= width || row >= height || !cells.accept(column, row, values)) {
                    return false;
                }
                values[1] = weight;
                return true;
            }
        };
        collector.visit(layer.getProjection(), getBounds(layer.getProjection()),
                new AffineTransform2(layer.getGeoReference().getTransform().invert()), 0, sampler);
    }
}
