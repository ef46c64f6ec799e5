package dk.garsanix.nanomap.log;

import dk.garsanix.nanomap.Scheduler;

import java.util.HashSet;
import java.util.Set;

/**
 * Set of objects that is cleared entirely a given time after the first object
 * has been added to it.
 *
 * @param <T> Type of objects in set.
 */
class ExpiringSet<T> {

    private long timeoutMillis;
    private Set<T> seen = new HashSet<T>();
    private Runnable clearTask;

    /**
     * Creates expiring collection.
     * 
     * @param timeoutMillis Delay before the set is cleared.
     */
    ExpiringSet(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Adds object to set and schedules clearing of the set if not already
     * scheduled. Objects already in the set are left unchanged.
     *
     * @param o Object to add to set.
     * @return True if object has not already been in set.
     */
    synchronized boolean add(T o) {

        boolean newEntry;

        if (! seen.contains(o)) {
            seen.add(o);
            newEntry = true;
            scheduleClear();
        } else {
            newEntry = false;
        }

        return newEntry;
    }
    
    final synchronized void clear() {
        clearTask = null;
        seen = new HashSet<T>();
    }
    
    private synchronized void scheduleClear() {
        if (clearTask == null) {
            clearTask = new ClearTask(this);
            Scheduler.schedule(timeoutMillis, clearTask);
        }
    }
}
