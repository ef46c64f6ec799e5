package dk.garsanix.nanomap.util;

/**
 * Static helpers that fold items into one value.
 */
public final class Reducers {

    private Reducers() {
    }

    /** @return The map's value for the key, computed and put in the map first if it has none. */
    public static <K, V> V getOrCompute(java.util.Map<K, V> map, K key, Transform<K, V> compute) {
        V value = map.get(key);
        if (value == null) {
            value = compute.apply(key);
            map.put(key, value);
        }
        return value;
    }

    /** @return New sum starting at zero. */
    public static DoubleAccumulator newDoubleAccumulator() {
        return new DoubleAccumulator();
    }

    /** @return The first item, or null if there is none (or no items at all). */
    public static <T> T firstOrNull(Iterable<T> items) {
        if (items != null) {
            for (T item : items) {
                return item;
            }
        }
        return null;
    }

    /** Hands each item to the consumer, in order. */
    public static <T> void forEachItem(Iterable<T> items, ItemConsumer<? super T> consumer) {
        for (T item : items) {
            consumer.accept(item);
        }
    }
}
