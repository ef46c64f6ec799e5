/*
 * Callback for FrameModel.framesIn. For each longitude index it receives, it scans latitude rows
 * minLat through maxLat inclusive and adds to the shared TileSet, under the frame's format, every
 * frame in those cells whose bounds intersect the query bounds.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.util.IndexConsumer;

import java.util.List;

class RowCollector implements IndexConsumer {
    final int minLat;
    final int maxLat;
    final BoundingBox bounds;
    final TileSet frameCollection;
    
    final FrameModel frameModel;

    RowCollector(FrameModel frameModel,int minLat,int maxLat,BoundingBox bounds,TileSet frameCollection) {
        this.frameModel = frameModel;
        this.minLat = minLat;
        this.maxLat = maxLat;
        this.bounds = bounds;
        this.frameCollection = frameCollection;
    }

    @Override
    public void onIndex(int ilon) {
        for (int ilat = minLat; ilat <= maxLat; ilat++) {
            List<Tile> cellFrames = frameModel.cellFrames(ilon,ilat);
            // Cells with no frames hold null, not an empty list.
            if (cellFrames != null)
                for (Tile frame : cellFrames)
                    if (bounds.intersects(frame.getBounds()))
                        frameCollection.addTile(frame.getFormat(),frame);
        }
    }
}
