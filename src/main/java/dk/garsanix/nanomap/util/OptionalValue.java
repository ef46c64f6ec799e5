package dk.garsanix.nanomap.util;

/**
 * Value that is present, even when it is null (to tell a cached null from a cache miss).
 *
 * @param <T> Value type.
 */
public final class OptionalValue<T> {

    private final T value;

    private OptionalValue(T value) { this.value = value; }

    public static <T> OptionalValue<T> ofNullable(T value) { return new OptionalValue<>(value); }

    public T getValue() { return value; }
}
