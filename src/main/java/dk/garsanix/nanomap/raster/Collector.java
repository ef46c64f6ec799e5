package dk.garsanix.nanomap.raster;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.render.RenderContext;

/**
 * Gathers samples of sources for one grid of cells.
 */
public interface Collector {

    /** @return the grid the samples are gathered for */
    RenderContext getTileGrid();

    /**
     * Takes the samples of one source.
     *
     * @param projection projection of the source
     * @param bounds bounds of the source in the grid's projection, or null for everywhere
     * @param transform from the source projection to the sampler's coordinates
     * @param maxError weight of the source's samples; 0 or less: each sample carries its weight second
     * @param sampler samples of the source
     * @return true if the source added samples
     */
    boolean visit(Projection projection, BoundingBox bounds, Transformation transform, double maxError, PointTest sampler);
}
