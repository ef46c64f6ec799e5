package dk.garsanix.nanomap.log;

/**
 * Allow read-access to basic journal entry.
 *
 */
public interface Entry {

    /**
     * Gets time from message was created or last refreshed.
     *
     * @return Timestamp in milliseconds.
     */
    public long getTime();


    /**
     * Gets message of entry.
     *
     * @return The message.
     */
    public String getMessage();
}
