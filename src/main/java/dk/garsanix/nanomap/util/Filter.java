package dk.garsanix.nanomap.util;

/**
 * Accepts or rejects items.
 *
 * @param <T> Item type.
 */
public interface Filter<T> {

    boolean test(T item);
}
