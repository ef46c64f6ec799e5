package dk.garsanix.nanomap.log;

import java.util.logging.Level;

/**
 * Logs status, warning and error messages to interchangeable back-ends.
 *
 */
interface Sink {

    /**
     * Logs message.
     *
     * @param level Level of message, e.g., {@code Level.SEVERE}.
     * @param message Formatted message.
     * @param error Associated exception or {@code null} for none.
     */
    public void write(Level level, String message, Throwable error);
}
