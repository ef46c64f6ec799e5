package dk.garsanix.nanomap.download;

public interface Progress {

    /**
     * Timestamp when work started, in Java epoch-milliseconds.
     */
    long getStartTime();

    /**
     * Predicted timestamp when work will end, in Java epoch-milliseconds.
     */
    long getEstimatedFinishTime();

    /**
     * Predicted remaining time until finish, in milliseconds.
     */
    long getRemainingTime();

    /**
     * Proportion of work completed;
     * 
     * @return value between <code>0.0</code> (for no work completed) and
     *         <code>1.0</code> (for all work completed)
     */
    double getProgress();

    /**
     * Checks whether there is still work on-going or scheduled.
     */
    boolean isRunning();

    /**
     * Stops execution, abandoning the current and the not-started tasks.
     */
    void stop();
}
