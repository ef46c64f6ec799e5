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
}
