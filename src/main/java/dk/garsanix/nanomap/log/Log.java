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


    /**
     * Logs warning, same as {@link #warning(String)}.
     *
     * @param message Formatted warning.
     */
    public default void warn(String message) {
        warning(message);
    }


    /**
     * Logs warning and exception, same as {@link #warning(String, Throwable)}.
     *
     * @param message Formatted warning.
     * @param e Exception associated with warning.
     */
    public default void warn(String message, Throwable e) {
        warning(message, e);
    }


    /**
     * Logs error, same as {@link #severe(String)}.
     *
     * @param message Formatted message.
     */
    public default void error(String message) {
        severe(message);
    }


    /**
     * Logs error and exception, same as {@link #severe(String, Throwable)}.
     *
     * @param message Formatted message.
     * @param e Exception associated with error.
     */
    public default void error(String message, Throwable e) {
        severe(message, e);
    }


    /**
     * Logs status message, same as {@link #info(String)}.
     *
     * @param message Formatted status message.
     */
    public default void log(String message) {
        info(message);
    }


    /**
     * Logs status message and exception, same as {@link #info(String, Throwable)}.
     *
     * @param message Formatted status message.
     * @param e Exception associated with status.
     */
    public default void log(String message, Throwable e) {
        info(message, e);
    }
}
