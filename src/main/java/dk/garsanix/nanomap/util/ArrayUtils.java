package dk.garsanix.nanomap.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for arrays and lists.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** @return The results of the function for each item and its index, in order. */
    public static <A, B> List<B> mapIndexed(A[] items, IndexedFunction<Integer, A, B> function) {
        List<B> result = new ArrayList<B>(items.length);
        for (int i = 0; i < items.length; i++) {
            result.add(function.apply(i, items[i]));
        }
        return result;
    }

    /** @return The indices of the set flags ('1') of a flag string such as "0101". */
    public static Iterable<Integer> bitIndices(String flags) {
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < flags.length(); i++) {
            if (flags.charAt(i) == '1') {
                result.add(i);
            }
        }
        return result;
    }

    /** Hands the items to the consumer from the last to the first. */
    public static <T> void forEachReversed(List<T> items, ItemConsumer<? super T> consumer) {
        for (int i = items.size() - 1; i >= 0; i--) {
            consumer.accept(items.get(i));
        }
    }

    /** @return The items that are not null, in order. */
    public static <T> List<T> nonNullList(T[] items) {
        List<T> result = new ArrayList<T>(items.length);
        for (T item : items) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /** @return A grid of the given rows and columns whose lists are all null. */
    @SuppressWarnings("unchecked")
    public static <T> List<T>[][] newListGrid(int rows, int columns) {
        return new List[rows][columns];
    }

    /**
     * Hands the indices from first to last to the consumer, wrapping round the modulus: from 358 to 1 with
     * modulus 360 gives 358, 359, 0, 1.
     */
    public static void forEachModular(int first, int last, int modulus, IndexConsumer consumer) {
        int count = ((last - first) % modulus + modulus) % modulus;
        for (int i = 0; i <= count; i++) {
            consumer.onIndex((first + i) % modulus);
        }
    }
}
