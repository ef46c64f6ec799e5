/*
 * Collects tasks and runs them in order through a Session, which runs each task on a pool with the
 * given number of threads and reports progress.
 */
package dk.garsanix.nanomap.download;

import dk.garsanix.nanomap.log.Journal;
import dk.garsanix.nanomap.util.BoundingBoxUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueue {
    private final String name;
    private final int threads;
    private final Journal log;

    private final List<Task> tasks = new ArrayList<>();

    public DownloadQueue(String name, Journal log, int threads) {
        this.name = name;
        this.threads = threads;
        this.log = log;
    }

    public void add(Task task) {
        if (task != null) {
            this.tasks.add(task);
        }
    }

    public Progress start() {
        // The list is copied, so tasks added after start wait for a later run, and the session can
        // remove tasks as it goes without changing this queue.
        Session session = new Session(name, log, threads, new ArrayList<>(tasks));
        session.start();
        return session;
    }

    public void waitForCompletion() {

        Progress progress = start();
        // Polls every 100 ms and returns once the session has no active pool, either because all
        // tasks finished or because it was stopped.
        while (progress.isRunning()) {
            BoundingBoxUtils.sleepQuietly(100);
        }
    }
}
