package dk.garsanix.nanomap.log;

import dk.garsanix.nanomap.util.StringSanitizer;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Back-end controller sending to {@code java.util.logging}.
 *
 */
final class JulSink implements Sink {

    final Logger logger;


    /**
     * Creates wrapper for actual logger.
     *
     * @param logger Actual logger back-end.
     */
    JulSink(Logger logger) {
        this.logger = logger;
    }


    /**
     * Sanitizes message and sends it to back-end.
     *
     * @param level Level of message, e.g., {@code Level.SEVERE}.
     * @param message Formatted message.
     * @param error Associated exception or {@code null} for none.
     */
    @Override
    public void write(Level level, String message, Throwable error) {

        String safe = StringSanitizer.sanitize(message);
        
        if (error != null) {
            logger.log(level, safe, error);
        } else {
            logger.log(level, safe);
        }
    }
}
