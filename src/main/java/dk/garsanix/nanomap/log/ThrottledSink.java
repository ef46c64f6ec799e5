package dk.garsanix.nanomap.log;

import java.util.logging.Level;

final class ThrottledSink implements Sink {

    final Sink out;
    final ExpiringSet<String> seenMessages;


    ThrottledSink(Sink out, ExpiringSet<String> seenMessages) {
        this.out = out;
        this.seenMessages = seenMessages;
    }


    /**
     * Throttles sending to back-end.
     *
     * @param level Level of message, e.g., {@code Level.SEVERE}.
     * @param message Formatted message.
     * @param error Associated exception or {@code null} for none.
     */
    @Override
    public void write(Level level, String message, Throwable error) {

        if (error != null) {
            out.write(level, message, error); // errors are not throttled

        } else if (seenMessages.add(message)) {
            out.write(level, message, null);
        }
    }
}
