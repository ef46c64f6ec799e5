/*
 * Visitor behind FrameModel.listTiles. For each frame it appends the frame file's path, relative
 * to the model folder, to the caller's list, so the list follows forEachFrame's grid order.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.List;

class SourcePathCollector implements ItemConsumer<Tile> {
    final List sourcePaths;

    final FrameModel frameModel;
        
    SourcePathCollector(FrameModel frameModel,List sourcePaths) {
        this.frameModel = frameModel;
        this.sourcePaths = sourcePaths;
    }

    @Override
    public void accept(Tile frame) {
        sourcePaths.add(FileUtils.relativePath(this.frameModel.getFile(),frame.getFile()));
    }
}
