/*
 * Runnable that only calls refresh on the owning BandBuffers when run.
 */
package dk.garsanix.nanomap.raster;

class SourceRefreshTask implements Runnable {
	final BandBuffers owner;
	
	SourceRefreshTask(BandBuffers owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		this.owner.refresh();
	}
}
