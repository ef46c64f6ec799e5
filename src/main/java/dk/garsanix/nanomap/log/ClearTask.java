package dk.garsanix.nanomap.log;

/**
 * Clears expiring set when timeout expires.
 *
 */
class ClearTask implements Runnable {

    final ExpiringSet<?> owner;

    ClearTask(ExpiringSet<?> owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.clear();
    }
}
