/*
 * Used by FrameModel.collect(consumer, targetSize) through withTile. It wraps the supplied
 * TileSampler in a SamplerFactory sampler and reports it to the Collector as one WGS84 source with
 * null bounds, an identity transform and cell size -1.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.raster.Collector;
import dk.garsanix.nanomap.util.ItemConsumer;

class TileQueryVisitor implements ItemConsumer<TileSampler> {
    final Collector consumer;

    final FrameModel frameModel;
        
    TileQueryVisitor(FrameModel frameModel,Collector consumer) {
        this.frameModel = frameModel;
        this.consumer = consumer;
    }

    @Override
    public void accept(TileSampler tiles) {
        consumer.visit(ProjectionRegistry.wgs84,null,AffineTransform2.IDENTITY,-1,SamplerFactory.create(tiles));
    }
}
