package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.source.SampleConsumer;
import dk.garsanix.nanomap.util.ItemConsumer;

class TileQueryVisitor implements ItemConsumer<TileSampler> {
    final SampleConsumer consumer;

    final FrameModel frameModel;
        
    TileQueryVisitor(FrameModel frameModel,SampleConsumer consumer) {
        this.frameModel = frameModel;
        this.consumer = consumer;
    }

    @Override
    public void accept(TileSampler tiles) {
        consumer.accept(ProjectionRegistry.wgs84,null,AffineTransform2.IDENTITY,-1,SamplerFactory.create(tiles));
    }
}
