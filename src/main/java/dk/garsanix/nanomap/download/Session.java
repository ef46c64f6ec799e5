package dk.garsanix.nanomap.download;

import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.log.Journal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Currently executed session, tracking and reporting progress.
 */
class Session implements Progress {

    /** name of this queue */
    private final String name;

    /** maximum number of threads to use */
    private final int threads;

    /** log to write progress to */
    private final Journal log;

    /** task pool to use for processing the jobs, <code>null</code> if not running */
    private TaskPool pool;

    /** timestamp when work started, in Java epoch-milliseconds */
    private long startTime;

    /**
     * Tasks pending for execution, ordered from the first to the last item
     * in the queue.
     */
    private final List<Task> pending;

    /** batches that were completed, oldest first */
    private final List<Batch> completed = new ArrayList<Batch>();

    /** currently executed task, or <code>null</code> */
    private Task current;

    /** number of work units completed on the current task */
    private final AtomicInteger completedUnits = new AtomicInteger(0);

    /**
     * Current date and time, in Java epoch-milliseconds.
     */
    private static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Creates an execution context for running the specified tasks, which
     * are not started until <code>start()</code> is called.
     * 
     * @param threads
     *            maximum number of threads to use for task-execution
     * @param pending
     *            tasks pending for execution, ordered from the first to
     *            the last to be executed
     */
    Session(String name, Journal log, int threads, List<Task> pending) {
        this.name = name;
        this.log = log;
        this.threads = threads;
        this.pending = pending;
    }

    /**
     * Starts execution of tasks. Has no effect while already running.
     */
    synchronized void start() {
        if (pool == null) {
            log.add(messages[4] + name);
            startTime = currentTime();

            pool = new TaskPool(threads, log);
            startNext();
        }
    }

    public synchronized long getStartTime() {
        return startTime;
    }

    /**
     * Predicted timestamp when work will end, in Java epoch-milliseconds.
     */
    public synchronized long getEstimatedFinishTime() {
        return currentTime() + getRemainingTime();
    }

    /**
     * Predicted remaining time until finish, in milliseconds.
     */
    public synchronized long getRemainingTime() {

        // predict time per task using terminated-tasks average
        int done = countDone();
        double expTimePerTask = done > 0 ? getElapsedTime() / (double) done : 1;

        return Math.round(countPending() * expTimePerTask);
    }

    public synchronized double getProgress() {
        int done = countDone();
        int total = done + countPending();
        return MoreMath.clamp(0, done / (double) total, 1);
    }

    public synchronized void stop() {
        if (pool != null) {
            log.add(messages[2] + name + messages[3] + MoreMath.format(getProgress()) + messages[1]);

            pool.shutdown();
            pool = null;
        }
    }

    public synchronized boolean isRunning() {
        return pool != null && pool.isActive();
    }

    private synchronized long getElapsedTime() {
        return currentTime() - getStartTime();
    }

    // record the count of done items, in terms of their size
    private synchronized int countDone() {
        int count = 0;
        for (Batch batch : completed) {
            count += batch.size;
        }
        return count + completedUnits.get();
    }

    private synchronized int countPending() {
        int count = 0;
        for (Task task : pending) {
            count += task.getSize();
        }

        if (current != null) {
            count += current.getSize() - completedUnits.get();
        }

        return count;
    }

    /** Marks the current task as finished, triggering the next one. */
    final synchronized void finishCurrent() {
        if (pool != null) {
            completed.add(new Batch(completedUnits.get()));
            current = null;
            completedUnits.set(0);

            startNext();
        }
    }

    private synchronized void startNext() {
        if (pool != null) {
            if (!pending.isEmpty()) {
                current = pending.remove(0);
                completedUnits.set(0);
                pool.start(current, completedUnits, new FinishListener(this));

            } else {
                log.add(messages[0] + name);
                pool.shutdown();
                pool = null;
            }
        }
    }

    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Reverses the XOR masking of the message table. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
