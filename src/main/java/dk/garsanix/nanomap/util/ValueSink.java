package dk.garsanix.nanomap.util;

/**
 * Receives a stream of numbers (e.g. progress fractions).
 */
public interface ValueSink {

    void addValue(double value);
}
