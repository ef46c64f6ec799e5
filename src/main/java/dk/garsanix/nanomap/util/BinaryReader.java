/*
 * Declares a positioned reader over binary data backed by a ByteBuffer. It supports seeking,
 * skipping and a switchable byte order, and reads fixed-width ints, shorts and doubles,
 * variable-length ints and strings of a given length.
 */
package dk.garsanix.nanomap.util;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface BinaryReader extends ByteSource {

    int getPosition();

    ByteBuffer getBuffer();

    int getSize();

    void setLittleEndian(boolean littleEndian);

    void seek(int position);

    int getRemaining();

    @Override
    int read(byte[] bytes, int offset, int length);

    int readByte();

    void skip(int count);

    int readInt() throws IOException;

    short readShort() throws IOException;

    int readVarInt() throws IOException;

    double readDouble() throws IOException;

    String readString(int length);

    @Override
    void close() throws IOException;
}
