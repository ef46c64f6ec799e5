package dk.garsanix.nanomap.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Source of bytes that must be closed after use.
 */
public interface ByteSource extends Closeable {

    /**
     * @return Number of bytes read, or -1 at the end.
     */
    int read(byte[] bytes, int offset, int length);

    @Override
    void close() throws IOException;
}
