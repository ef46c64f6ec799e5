package dk.garsanix.nanomap.util;

import java.io.IOException;

/**
 * Receives items one at a time and may fail with an I/O error.
 *
 * @param <T> Item type.
 */
public interface ThrowingConsumer<T> {

    void visit(T item) throws IOException;
}
