/*
 * A generic one-argument function that maps a value of type T to a result of type R.
 */
package dk.garsanix.nanomap.util;

public interface Transform<T, R> {
    R apply(T o);
}
