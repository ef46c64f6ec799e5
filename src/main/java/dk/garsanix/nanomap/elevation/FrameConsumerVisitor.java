/*
 * Reports each Tile picked by FrameModel.collect to a Collector as a WGS84 source. For each tile
 * it passes the tile's bounds in the render context's projection, an identity transform, the
 * tile's cell size, and a constant sampler limited to the tile's unprojected bounds.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.render.RenderContext;
import dk.garsanix.nanomap.shading.Samplers;
import dk.garsanix.nanomap.raster.Collector;
import dk.garsanix.nanomap.util.ItemConsumer;

class FrameConsumerVisitor implements ItemConsumer<Tile> {
    
    final Collector consumer;

    final RenderContext context;
    
    final FrameModel frameModel;

    FrameConsumerVisitor(FrameModel frameModel,Collector consumer,RenderContext context) {
        this.frameModel = frameModel;
        this.consumer = consumer;
        this.context = context;
    }

    @Override
    public void accept(Tile model) {
        // The cast on null selects the Projection overload of getBoundsIn for the sampler's
        // bounds.
        consumer.visit(ProjectionRegistry.wgs84,
                        model.getBoundsIn(context.getProjection()),
                        AffineTransform2.IDENTITY,model.getCellSize(),
                        Samplers.boundedConstant(model.getBoundsIn((Projection) null),model.getCellSize()));
    }

}
