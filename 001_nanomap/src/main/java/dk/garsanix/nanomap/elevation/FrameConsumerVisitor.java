package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.render.RenderContext;
import dk.garsanix.nanomap.sampling.bounds.ErrorBounds;
import dk.garsanix.nanomap.source.SampleConsumer;
import dk.garsanix.nanomap.util.ItemConsumer;

class FrameConsumerVisitor implements ItemConsumer<Tile> {
    
    final SampleConsumer consumer;

    final RenderContext context;
    
    final FrameModel frameModel;

    FrameConsumerVisitor(FrameModel frameModel,SampleConsumer consumer,RenderContext context) {
        this.frameModel = frameModel;
        this.consumer = consumer;
        this.context = context;
    }

    @Override
    public void accept(Tile model) {
        consumer.accept(ProjectionRegistry.wgs84,
                        model.getBoundsIn(context.getProjection()),
                        AffineTransform2.IDENTITY,model.getCellSize(),
                        ErrorBounds.errorBound(model.getBoundsIn((Projection) null),model.getCellSize()));
    }

}
