package dk.garsanix.nanomap.download;

/**
 * Unit of work run by a {@link DownloadQueue}.
 * 
 * <p>
 * {@link #onStart()} is called once before execution starts. Then
 * {@link #advance()} is called repeatedly, possibly on several threads
 * concurrently, for as long as it returns <code>true</code>. When all
 * processing is over, or execution is stopped, {@link #onStop()} is
 * called.
 * 
 * <p>
 * The execution must be thread-safe, as these methods may be called on
 * different threads.
 */
public interface Task {

    /** human-readable name of the task, for the user to read */
    String getName();

    /** Called before the task is first advanced */
    void onStart();

    /** Called when processing of the task ends */
    void onStop();

    /**
     * Executes a next tick of processing, e.g., by reading
     * further chunk of data.
     * 
     * @return whether more processing is needed later
     */
    boolean advance();

    /**
     * Approximate size of this task, under an unspecified unit of
     * measurement. 
     */
    int getSize();
}
