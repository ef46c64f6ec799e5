/*
 * Runnable that performs a non-forced trim of the shared tile cache.
 */
package dk.garsanix.nanomap.render;

final class CacheTrimTask implements Runnable {

    @Override
    public void run() {
        TileCache2.trimCache(false);
    }

}
