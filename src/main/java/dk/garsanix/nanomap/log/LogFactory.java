package dk.garsanix.nanomap.log;

import java.util.logging.Logger;

/**
 * Creates loggers for application-specific classes.
 *
 */
public class LogFactory {

    /**
     * Gets logger for application-specific type.
     *
     * @param c Type to get log facility for.
     * @return Logger.
     *
     */
    public static Log forClass(Class c) {
        return new LogAdapter(sinkFor(c));
    }


    /**
     * Gets logger for application-specific type that ensures each message is
     * logged at most once over a minute.
     * 
     * @param c Type to get log facility for.
     * @return Logger.
     *
     */
    public static Log forThrottledClass(Class c) {
        return new LogAdapter(throttle(sinkFor(c), 60000)); // 1-minute throttling
    }


    private static Sink sinkFor(Class c) {
        Logger logger = Logger.getLogger(c.getName());
        return new JulSink(logger);
    }


    private static Sink throttle(Sink s, long millis) {
        ExpiringSet<String> msgs = new ExpiringSet<String>(millis);
        
        return new ThrottledSink(s, msgs);
    }
}
