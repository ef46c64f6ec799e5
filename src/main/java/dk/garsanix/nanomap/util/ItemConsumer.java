package dk.garsanix.nanomap.util;

/**
 * Receives items one at a time.
 *
 * @param <T> Item type.
 */
public interface ItemConsumer<T> {

    /**
     * @param item Item to receive.
     */
    void accept(T item);
}
