package dk.garsanix.nanomap.util;

/**
 * A function of an item and its index.
 *
 * @param <I> Index type.
 * @param <A> Item type.
 * @param <R> Result type.
 */
public interface IndexedFunction<I, A, R> {

    /**
     * @param index Index of the item.
     * @param item Item to map.
     * @return The result for the item.
     */
    R apply(I index, A item);
}
