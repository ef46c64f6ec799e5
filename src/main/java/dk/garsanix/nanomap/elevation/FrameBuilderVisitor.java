/*
 * Per-frame visitor that FrameModel.visit passes to forEachFrame, so every registered Tile writes
 * its own coverage into one shared TileCoverage builder.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.geo.TileCoverage;
import dk.garsanix.nanomap.util.ItemConsumer;

class FrameBuilderVisitor implements ItemConsumer<Tile> {
    final TileCoverage builder;
    
    final FrameModel frameModel;
        
    FrameBuilderVisitor(FrameModel frameModel,TileCoverage builder) {
        this.frameModel = frameModel;
        this.builder = builder;
    }

    @Override
    public void accept(Tile frame) {
        frame.writeTo(builder);
    }
}
