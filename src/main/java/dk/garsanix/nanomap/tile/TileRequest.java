package dk.garsanix.nanomap.tile;

/**
 * Context of one tile request, passed through every provider. A provider marks
 * it dirty when a fetch failed, so that the result is not stored.
 */
public class TileRequest {
	private volatile boolean dirty;
	
	public void markDirty() {
		dirty = true;
	}
	
	public boolean isDirty() {
		return dirty;
	}
}
