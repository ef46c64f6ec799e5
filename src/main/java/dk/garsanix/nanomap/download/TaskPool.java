package dk.garsanix.nanomap.download;

import dk.garsanix.nanomap.log.EntryHandle;
import dk.garsanix.nanomap.log.Journal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one task at a time on a fixed number of threads, notifying a
 * listener once every thread has finished the task.
 */
class TaskPool {

    /** maximum number of threads to use */
    private final int threads;

    /** journal used for logging */
    private final Journal log;

    /** execution of the current task, or <code>null</code> */
    private ExecutorService executor;

    /** currently executing task, <code>null</code> if all work is done */
    Task current;

    /** number of work units completed on the current task */
    private AtomicInteger completedUnits;

    /** number of threads still running the current task */
    private int remaining;

    /** invoked on the current thread once all elements were consumed */
    private Runnable onAllDone;

    /** journal entry updated with the progress of the current task */
    private final EntryHandle logger;

    /**
     * Creates a task pool ready to execute tasks, with bound on
     * the number of simultaneously running threads.
     * 
     * @param threads
     *            maximum number of simultaneously running threads
     */
    TaskPool(int threads, Journal log) {
        this.threads = threads;
        this.log = log;

        executor = Executors.newFixedThreadPool(threads);
        this.logger = log.add(messages[7]);
    }

    /**
     * Starts executing the given task on all threads.
     * 
     * @param current
     *            new task to execute
     * @param completedUnits
     *            counter of the work units completed on the current task
     * @param onAllDone
     *            listener on the completion of the current task on each
     *            of the execution threads
     * @throws RuntimeException
     *             if a task is already running or the pool was shut down
     */
    void start(Task current, AtomicInteger completedUnits, Runnable onAllDone) {
        if (this.current != null) {
            throw new RuntimeException(messages[1]);
        } else if (executor == null) {
            throw new RuntimeException(messages[2]);
        }

        log.update(logger, messages[0] + current.getName());

        // update status
        this.current = current;
        this.completedUnits = completedUnits;
        this.onAllDone = onAllDone;

        remaining = threads;
        this.current.onStart();
        for (int i = 0; i < threads; i++) {
            // ask a thread to run the current task
            executor.execute(worker);
        }
    }
    
    /** runnable executed on the pool threads to advance the current task */
    private final Runnable worker = new Worker(this);

    /**
     * Checks whether the pool is currently processing tasks.
     *  
     * @return whether execution is currently active
     */
    public synchronized boolean isActive() {
        return executor != null;
    }

    /**
     * Finishes execution of the task and shutsdown the underlying
     * {@link ExecutorService}, to release all resources.
     */
    public synchronized void shutdown() {
        if (current != null) {
            current.onStop();
            current = null;
        }

        if (executor != null) {
            executor.shutdownNow();
            executor = null;

        }
    }

    /**
     * Called in a thread-safe way as the task is advanced.
     * 
     * @param hasRemaining
     *            whether the task want to process more data
     */
    void onResult(boolean hasRemaining) {

        boolean isDone = false;

        synchronized (this) {
            if (executor != null) {
                if (hasRemaining) {
                    // recurse with the same task
                    int count = completedUnits.incrementAndGet();

                    log.update(logger, messages[3] + current.getName() + messages[4] + count + messages[6] + current.getSize() + "");
                    executor.execute(worker);

                } else {
                    // finished one instance of the task
                    remaining--;

                    if (remaining == 0) {
                        // mark the current task as completed
                        completedUnits.incrementAndGet();

                        current.onStop();
                        log.update(logger, messages[5] + current.getName());
                        current = null;
                        isDone = true;
                    }
                }
            }

        }

        if (isDone) {
            onAllDone.run();
        }
    }

    /** Called in case of errors during processing. */
    synchronized void onError(Throwable t) {
        if (executor != null) {
            log.add(messages[8] + t.getMessage());
            shutdown();
        }
    }

    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /** Reverses the XOR masking of the message table. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
