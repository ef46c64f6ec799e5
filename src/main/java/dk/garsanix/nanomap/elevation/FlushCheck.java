/*
 * Scheduled callback that asks its FrameModel for a non-forced flush and returns flushStale's
 * answer: true means still waiting.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.Expirable;

class FlushCheck implements Expirable {

    final FrameModel frameModel;

    FlushCheck(FrameModel frameModel) {
        this.frameModel = frameModel;
    }

    @Override
    public boolean execute() {
        return this.frameModel.flushStale(false);
    }
}
