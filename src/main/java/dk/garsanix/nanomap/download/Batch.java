package dk.garsanix.nanomap.download;

/**
 * Record of a completed task.
 */
class Batch {

    /** number of work units completed for the task */
    final int size;

    Batch(int size) {

        this.size = size;

    }
}
