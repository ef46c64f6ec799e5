/*
 * Collects elevation samples for one tile into a square raster of 256 pixels plus a margin on each
 * side, allocating the elevation and density arrays only when the first sample is written. Each
 * visit finds or builds a transform from the source projection to tile pixels, limits work to the
 * pixel window covering the enlarged source bounds, and writes a pixel when the new density beats
 * the stored one. Afterwards createImage and getSampler expose the arrays, returning null when
 * nothing was written.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.math.Transforms;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.render.RenderContext;
import dk.garsanix.nanomap.render.TileSpec;
import dk.garsanix.nanomap.raster.Collector;
import dk.garsanix.nanomap.util.IntRegion;
import dk.garsanix.nanomap.tile.Tile;

import java.util.HashMap;
import java.util.Map;

public class ElevationRaster implements Collector {
    protected final Tile tile;
    protected final int width;
    protected final int height;
    protected final int margin;
    private final IntRegion pixelBounds;
    private final AffineTransform2 transform;
    /**
     * Pixel grid over the tile expanded by the margin; its bounds are kept in the bounds field for
     * intersection and clipping.
     */
    private final RenderContext tileGrid;
    private final BoundingBox bounds;
    /**
     * The scratch points and the two-slot sample buffer are reused for every pixel, so one raster
     * must be filled by one thread at a time.
     */
    private final DefaultPoint scratchIn;
    private final DefaultPoint scratchOut;
    private final double[] sampleBuffer;
    /**
     * Row-major arrays of width*height, null until setSample first runs, with package access so
     * ElevationRasterImage can read them.
     */
    double[] elevations;
    double[] densities;
    /**
     * Highest density written so far, which createImage compares against.
     */
    private double maxDensity;
    /**
     * Per-projection transforms; when no scale result exists nothing is stored, so the lookup is
     * repeated on the next visit.
     */
    private final Map<Projection, Transformation> transforms;

    ElevationRaster(final Tile tile, int margin) {
        this.scratchIn = new DefaultPoint();
        this.scratchOut = new DefaultPoint();
        this.sampleBuffer = new double[2];
        this.maxDensity = 0;
        this.transforms = new HashMap<>();
        this.tile = tile;
        final TileSpec spec = TileSpec.of(tile, 1, null);
        BoundingBox tileExtent = spec.getBounds();
        if (margin > 0) {
            // The margin is converted through the spec's resolution before expanding the tile
            // extent.
            tileExtent = Envelope.expand(tileExtent, margin / spec.getResolution());
        }
        this.tileGrid = RenderContext.create(tile.getProjection(), tileExtent, 1.0 / spec.getResolution());
        // Unlike tileGrid, this transform uses the unexpanded tile bounds, so tile pixel (0,0)
        // sits at array position (margin, margin).
        this.transform = Transforms.scaleToBox(spec.getInvResolution(), spec.getBounds());
        this.bounds = this.tileGrid.getBounds();
        // Example: margin 2 gives a 260 by 260 raster.
        this.width = 256 + 2 * margin;
        this.height = 256 + 2 * margin;
        this.margin = margin;
        this.pixelBounds = IntRegion.fromOriginAndSize(0, 0, this.width, this.height);
    }

    @Override
    public RenderContext getTileGrid() {
        return this.tileGrid;
    }

    @Override
    public boolean visit(Projection projection, BoundingBox bounds, Transformation transform, double maxError, PointTest sampler) {
        Transformation toImageTile = getTransform(projection);
        // A projection with no transform yields no samples and false.
        if (toImageTile == null) {
            return false;
        }
        Transformation t = toImageTile.then(transform);
        // Bounds are enlarged by a factor of 1.1, and null bounds count as unbounded, which makes
        // pixelWindow return the whole raster.
        BoundingBox localBounds = Envelope.scale(bounds, 1.1);
        if (localBounds == null || this.bounds.intersects(localBounds)) {
            IntRegion imageBounds = pixelWindow(localBounds);
            if (imageBounds != null) {
                // A positive maxError serves as one density for every sample of this source;
                // otherwise each sample carries its own density in the second buffer slot.
                if (maxError > 0) {
                    rasterizeWeighted(imageBounds.getMinX(), imageBounds.getMinY(), imageBounds.getMaxX(), imageBounds.getMaxY(), t.getOperation(), sampler, maxError);
                } else {
                    rasterize(imageBounds.getMinX(), imageBounds.getMinY(), imageBounds.getMaxX(), imageBounds.getMaxY(), t.getOperation(), sampler);
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    ElevationData createImage(double minDensity) {
        // The negated comparison also returns null when minDensity is NaN.
        if (this.elevations == null || !(minDensity <= this.maxDensity)) {
            return null;
        }
        return new ElevationRasterImage(this);
    }

    CellTest getSampler() {
        // Null when no sample was ever written.
        return this.elevations != null ? createSampler(this.densities, this.width, this.margin) : null;
    }

    private Transformation getTransform(Projection from) {
        Transformation t = this.transforms.get(from);
        if (t == null) {
            ScaleResult s = this.tileGrid.transformFor(from);
            if (s != null) {
                // The forward transform is taken at a quarter of the grid scale, and only
                // invertible results are wrapped in a cached operation sized to this raster.
                t = this.transform.toTransformation(s.forwardAt(this.tileGrid.getScale() * 0.25));
                if (t.isInvertible()) {
                    t = Transforms.cachedOperation(this.margin, this.width, this.height, t);
                }
                this.transforms.put(from, t);
            }
        }
        return t;
    }

    private void rasterizeWeighted(int minX, int minY, int maxX, int maxY, CoordinateOperation fromTileToImageFloat, PointTest sampler, double maxWeight) {
        for (int py = minY; py < maxY; ++py) {
            for (int px = minX; px < maxX; ++px) {
                // Array indices are shifted back by the margin to tile pixel coordinates before
                // mapping into the source.
                this.scratchIn.setLocation(px - this.margin, py - this.margin);
                if (fromTileToImageFloat.transform(this.scratchIn, this.scratchOut)) {
                    final int ix = py * this.width + px;
                    // Density is checked before sampling, so pixels already holding maxWeight or
                    // more are never resampled, and ties keep the earlier value.
                    if (maxWeight > this.densityAt(ix) && sampler.accept(this.scratchOut.getX(), this.scratchOut.getY(), this.sampleBuffer)) {
                        this.setSample(ix, this.sampleBuffer[0], maxWeight);
                    }
                }
            }
        }
    }

    private void rasterize(int minX, int minY, int maxX, int maxY, CoordinateOperation fromTileToImageFloat, PointTest sampler) {
        for (int py = minY; py < maxY; ++py) {
            for (int px = minX; px < maxX; ++px) {
                this.scratchIn.setLocation(px - this.margin, py - this.margin);
                if (fromTileToImageFloat.transform(this.scratchIn, this.scratchOut) && sampler.accept(this.scratchOut.getX(), this.scratchOut.getY(), this.sampleBuffer)) {
                    final int ix = py * this.width + px;
                    // Strictly greater: an equal density leaves the first sample in place, so the
                    // result depends on visit order.
                    if (this.sampleBuffer[1] > this.densityAt(ix)) {
                        this.setSample(ix, this.sampleBuffer[0], this.sampleBuffer[1]);
                    }
                }
            }
        }
    }

    /**
     * Both arrays are allocated together, so densities is non-null exactly when elevations is.
     */
    private void setSample(int ix, double elevation, double density) {
        if (this.elevations == null) {
            this.elevations = new double[this.width * this.height];
            this.densities = new double[this.width * this.height];
        }
        this.elevations[ix] = elevation;
        this.densities[ix] = density;
        this.maxDensity = Math.max(this.maxDensity, density);
    }

    private double densityAt(int ix) {
        // Before allocation every pixel reads as density 0, so any positive density wins.
        return (this.densities != null) ? this.densities[ix] : 0.0;
    }

    private IntRegion pixelWindow(BoundingBox localBounds) {
        if (localBounds != null) {
            // The box is clipped to the raster's bounds, and its top-left and bottom-right corners
            // go through the inverted affine of transform to give pixel positions.
            localBounds = Envelope.intersection(localBounds, this.bounds);
            Affine toImage2d = this.transform.getAffine();
            Affine inverse = toImage2d.invert();
            MutablePoint p00 = inverse.transform(new DefaultPoint(localBounds.getMinX(), localBounds.getMaxY()));
            MutablePoint p = inverse.transform(new DefaultPoint(localBounds.getMaxX(), localBounds.getMinY()));
            // Flooring the minimum and ceiling the maximum covers every partly touched pixel, e.g.
            // x from 10.3 to 20.7 gives 10..21, and margin 2 then shifts that to 12..23 before
            // clamping to the raster.
            final int minX = (int) Math.floor(Math.min(p00.getX(), p.getX())) + this.margin;
            final int minY = (int) Math.floor(Math.min(p00.getY(), p.getY())) + this.margin;
            final int maxX = (int) Math.ceil(Math.max(p00.getX(), p.getX())) + this.margin;
            final int maxY = (int) Math.ceil(Math.max(p00.getY(), p.getY())) + this.margin;
            final int padding = 0;
            final int minX2 = this.pixelBounds.clampX(minX - padding);
            final int minY2 = this.pixelBounds.clampY(minY - padding);
            final int maxX2 = this.pixelBounds.clampX(maxX + padding);
            final int maxY2 = this.pixelBounds.clampY(maxY + padding);
            return IntRegion.fromCorners(minX2, minY2, maxX2, maxY2);
        }
        return this.pixelBounds;
    }

    /**
     * The returned sampler accepts only cells whose density is positive.
     */
    static CellTest createDensitySampler(double[] elevations, double[] densities, int width, int margin) {
        return new DensityElevationSampler(margin, width, densities, elevations);
    }

    private static CellTest createSampler(double[] elevations, int width, int margin) {
        return new PaddedSampler(margin, width, elevations);
    }
}
