/*
 * Pool job that advances the pool's current task once and reports the result, or any thrown error,
 * back to the pool.
 */
package dk.garsanix.nanomap.download;

class Worker implements Runnable {

    final TaskPool pool;

    Worker(TaskPool pool) {
        this.pool = pool;
    }
    
    @Override
    public void run() {
        try {
            boolean hasRemaining = pool.current.advance();
            // onResult either resubmits this worker or counts this thread as done with the task.
            pool.onResult(hasRemaining);

        } catch (Throwable t) {
            pool.onError(t);
        }
    }
}
