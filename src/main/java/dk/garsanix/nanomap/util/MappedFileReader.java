/*
 * Maps a whole file read-only into a ByteBuffer and serves every read from it. The buffer's
 * position is the single cursor that seek, skip and all reads move, and its byte order governs
 * multi-byte reads. The file and channel are closed right after mapping, while the mapping itself
 * stays readable. Strings decode with a settable charset, ISO-8859-1 by default, and close drops
 * the buffer, so later calls fail.
 */
package dk.garsanix.nanomap.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads a file mapped into memory.
 */
public class MappedFileReader implements BinaryReader {

    private ByteBuffer buffer;
    private Charset charset = StandardCharsets.ISO_8859_1;

    /**
     * @param file the file to map
     * @param bigEndian the initial byte order: big endian when true, little endian when false
     */
    public MappedFileReader(File file, boolean bigEndian) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r");
             FileChannel channel = raf.getChannel()) {
            // FileChannel.map throws IllegalArgumentException for files over Integer.MAX_VALUE
            // bytes.
            buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        }
        // A new mapping is big-endian, so the order must be set after mapping.
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    @Override
    public int getPosition() {
        return buffer.position();
    }

    @Override
    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public int getSize() {
        return buffer.limit();
    }

    @Override
    public void setLittleEndian(boolean littleEndian) {
        buffer.order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
    }

    @Override
    public void seek(int position) {
        buffer.position(position);
    }

    @Override
    public int getRemaining() {
        return buffer.remaining();
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        // With 10 bytes left and length 16, this copies 10 and returns 10; a later call returns
        // -1.
        int count = Math.min(length, buffer.remaining());
        if (count <= 0) {
            return -1;
        }
        buffer.get(bytes, offset, count);
        return count;
    }

    @Override
    public int readByte() {
        // The mask widens the signed byte, so 0xFF reads as 255, not -1.
        return buffer.get() & 0xFF;
    }

    @Override
    public void skip(int count) {
        // Buffer.position throws IllegalArgumentException for a target below zero or past the
        // limit.
        buffer.position(buffer.position() + count);
    }

    @Override
    public int readInt() {
        return buffer.getInt();
    }

    @Override
    public short readShort() {
        return buffer.getShort();
    }

    /** Reads a four-byte int in the current byte order. */
    @Override
    public int readVarInt() {
        return buffer.getInt();
    }

    @Override
    public double readDouble() {
        return buffer.getDouble();
    }

    @Override
    public String readString(int length) {
        byte[] bytes = new byte[length];
        // Takes exactly length bytes, or throws BufferUnderflowException and leaves the position
        // unchanged.
        buffer.get(bytes);
        return new String(bytes, charset);
    }

    @Override
    public void close() {
        buffer = null;
    }
}
