package dk.garsanix.nanomap.util;

/**
 * A sequence of items that can be iterated more than once.
 */
public interface Sequence<T> extends Iterable<T> {
}
