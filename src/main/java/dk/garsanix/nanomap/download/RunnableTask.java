/*
 * Task that runs its Runnable only on the first advance, however many pool threads call it.
 */
package dk.garsanix.nanomap.download;

final class RunnableTask extends BaseTask {

    final Runnable runnable;
    private boolean executed;

    RunnableTask(String name, int size, Runnable runnable) {
        super(name, size);
        this.runnable = runnable;
    }

    @Override
    public synchronized boolean advance() {
        if (!executed) {
            executed = true;
            runnable.run();
        }

        // Returning false makes each pool thread finish after one call, so the task ends once
        // every thread has reported.
        return false;
    }
}
