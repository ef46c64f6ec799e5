/*
 * Runnable that empties TieCache's shared map of tie axes whenever it is run.
 */
package dk.garsanix.nanomap.geo;

final class CacheClearTask implements Runnable {
	@Override
	public void run() {
		TieCache.clearCache();
	}
}
