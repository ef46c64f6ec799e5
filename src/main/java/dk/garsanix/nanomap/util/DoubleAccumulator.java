/*
 * The sum starts at zero, and accumulate adds each value without any locking.
 */
package dk.garsanix.nanomap.util;

/**
 * Running sum of numbers.
 */
public final class DoubleAccumulator {

    private double value;

    public void accumulate(double x) { value += x; }

    public double getValue() { return value; }
}
