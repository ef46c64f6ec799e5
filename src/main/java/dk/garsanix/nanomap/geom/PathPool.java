package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.Scheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * A pool of reusable paths of one fill rule.
 */
public class PathPool {

    private final boolean evenOdd;
    private final List<PathBuilder> free = new ArrayList<PathBuilder>();

    public PathPool(boolean evenOdd) {
        this.evenOdd = evenOdd;
    }

    /** Returns an empty path, reused when one is free. */
    public synchronized PathBuilder acquire() {
        if (free.isEmpty()) {
            return Scheduler.getGraphicsFactory().createPath(evenOdd);
        }
        return free.remove(free.size() - 1);
    }

    /** Empties the path and keeps it for reuse. */
    public synchronized void release(PathBuilder path) {
        path.reset();
        free.add(path);
    }
}
