/*
 * Finds the elevation at a single point, using the tile's render context as its grid and sampling
 * each visited source at the point when the source's bounds contain it. Sources with a positive
 * series error compete by that error, others by the weight returned with the sample. The best
 * elevation so far is kept for getElevation, which stays NaN if nothing matched, and visit always
 * returns false.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.render.RenderContext;
import dk.garsanix.nanomap.render.TileSpec;
import dk.garsanix.nanomap.raster.Collector;
import dk.garsanix.nanomap.tile.Tile;

class PointElevationCollector implements Collector {
    private final Point point;
    private double elevation;
    private double weight;
    private final RenderContext raster;

    static PointElevationCollector create(Tile tile, Point point) {
        TileSpec spec = TileSpec.of(tile, 1, null);
        BoundingBox envelope = spec.getBounds();
        RenderContext raster = RenderContext.create(tile.getProjection(), envelope, 1.0 / spec.getResolution());
        return new PointElevationCollector(raster, point);
    }

    private PointElevationCollector(RenderContext raster, Point point) {
        this.elevation = Double.NaN;
        this.weight = 0;
        this.point = point;
        this.raster = raster;
    }

    @Override
    public RenderContext getTileGrid() {
        return raster;
    }

    @Override
    public boolean visit(Projection projection, BoundingBox bounds, Transformation toImage2d, double maxSeriesError, PointTest cellTest) {
        // Skips sources whose bounds miss the point, and sources whose positive error does not
        // exceed the current weight: with weight 5, error 3 is rejected while error 8 or error 0
        // goes on.
        if ((bounds != null && !bounds.contains(point)) || !(maxSeriesError <= 0 || maxSeriesError > this.weight)) {
            return false;
        }
        double[] sample = sampleAt(projection, toImage2d, cellTest);
        if (sample != null) {
            if (maxSeriesError <= 0) {
                // With no error, the sample's own weight in slot 1 must beat the current weight.
                if (sample[1] > this.weight) {
                    this.elevation = sample[0];
                    this.weight = sample[1];
                }
            } else {
                // A positive error already beat the weight above, so the sample is taken and the
                // error becomes the new weight.
                this.elevation = sample[0];
                this.weight = maxSeriesError;
            }
        }
        // False is returned whether or not a sample was taken.
        return false;
    }

    double getElevation() {
        return this.elevation;
    }

    private double[] sampleAt(Projection projection, Transformation toImage2d, PointTest cellTest) {
        // The transform uses a 0.25 factor and the identity, and null means the projection can't
        // be reached, so no sample is taken.
        Transformation t = this.raster.transform(projection, 0.25, AffineTransform2.IDENTITY, toImage2d);
        if (t != null) {
            DefaultPoint out = new DefaultPoint();
            double[] values = new double[2];
            // Both the transform and the cell test must succeed; slot 0 of values is the elevation
            // and slot 1 its weight.
            if (t.getOperation().transform(this.point, out) && cellTest.accept(out.getX(), out.getY(), values)) {
                return values;
            }
        }
        return null;
    }
}
