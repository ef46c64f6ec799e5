package dk.garsanix.nanomap.log;

/**
 * Sends status, warning and error messages to back-end.
 *
 */
public interface Log {

    /**
     * Logs informative message.
     *
     * @param message Formatted status message.
     */
    public void info(String message);


    /**
     * Logs informative message and exception.
     *
     * @param message Formatted status message.
     * @param e Exception associated with status.
     */
    public void info(String message, Throwable e);


    /**
     * Logs warning.
     * 
     * @param message Formatted warning.
     */
    public void warning(String message);


    /**
     * Logs warning and associated exception.
     * 
     * @param message Formatted warning.
     * @param e Exception associated with warning.
     */
    public void warning(String message, Throwable e);


    /**
     * Logs severe error.
     * 
     * @param message Formatted message.
     */
    public void severe(String message);


    /**
     * Logs severe error with associated exception.
     * 
     * @param message Formatted message.
     * @param e Exception associated with severe problem.
     */
    public void severe(String message, Throwable e);
}
