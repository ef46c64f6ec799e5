package dk.garsanix.nanomap.log;

import java.util.logging.Level;

/**
 * Implementation of {@link Log} adapter to controllable back-ends.
 *
 */
class LogAdapter implements Log {

    private Sink logger;

    /**
     * Wraps back-end in interface.
     *
     * @param logger Destination for actual output.
     */
    LogAdapter(Sink logger) {
        this.logger = logger;
    }


    /**
     * Logs equivalent to {@code logger.write(Level.INFO, message,
     * null)}.
     *
     * @param message Formatted status message.
     */
    @Override
    public void info(String message) {
        logger.write(Level.INFO, message, null);
    }


    /**
     * Logs equivalent to {@code logger.write(Level.INFO, message, e)}.
     *
     * @param message Formatted status message.
     * @param e Exception associated with status.
     */
    @Override
    public void info(String message, Throwable e) {
        logger.write(Level.INFO, message, e);
    }


    /**
     * Logs equivalent to {@code logger.write(Level.WARNING, message,
     * null)}.
     *
     * @param message Formatted warning.
     */
    @Override
    public void warning(String message) {
        logger.write(Level.WARNING, message, null);
    }


    /**
     * Logs equivalent to {@code logger.write(Level.WARNING, message, e)}.
     *
     * @param message Formatted warning.
     * @param e Exception associated with warning.
     */
    @Override
    public void warning(String message, Throwable e) {
        logger.write(Level.WARNING, message, e);
    }


    /**
     * Logs equivalent to {@code logger.write(Level.SEVERE, message,
     * null)}.
     *
     * @param message Formatted message.
     */
    @Override
    public void severe(String message) {
        logger.write(Level.SEVERE, message, null);
    }


    /**
     * Logs equivalent to {@code logger.write(Level.SEVERE, message, e)}.
     *
     * @param message Formatted message.
     * @param e Exception associated with severe problem.
     */
    @Override
    public void severe(String message, Throwable e) {
        logger.write(Level.SEVERE, message, e);
    }
}
