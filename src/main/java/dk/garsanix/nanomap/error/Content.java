package dk.garsanix.nanomap.error;

import java.io.IOException;
import java.io.InputStream;

/**
 * A named content source that can be read as text, bytes or a stream.
 */
public interface Content {

    // ----------------------------------------------------------------
    // Properties
    // ----------------------------------------------------------------

    /** The name of this content. */
    String getName();

    // ----------------------------------------------------------------
    // Reading
    // ----------------------------------------------------------------

    /** Read content as text. */
    String readText() throws IOException;

    /** Read content as bytes. */
    byte[] readBytes() throws IOException;

    /** Open an input stream to read content. */
    InputStream openStream() throws IOException;

}
