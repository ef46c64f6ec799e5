/*
 * Reads fixed-width ASCII fields from a ByteBuffer at its current position, advancing past each
 * field it consumes. The coordinate readers turn degree-minute-second text with a trailing
 * hemisphere letter into signed decimal degrees.
 */
package dk.garsanix.nanomap.elevation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Simple parsing convenience for byte buffers.
 */
class BufferReader {
    private final ByteBuffer buffer;
    /**
     * This buffer is reused for every field and replaced by a larger array when a field is wider
     * than 12 bytes.
     */
    private byte[] scratch = new byte[12];

    BufferReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    void skip(int bytes) {
        buffer.position(buffer.position() + bytes);
    }

    int readInt(int chars) {
        return Integer.parseInt(readString(chars));
    }

    String readString(int chars) {
        if (chars > scratch.length)
            scratch = new byte[chars];
        buffer.get(scratch, 0, chars);
        return new String(scratch, 0, chars, StandardCharsets.US_ASCII);
    }

    double readLongitude(int chars) {
        String str = readString(chars);
        String degrees, minutes, seconds;
        int sign = +1;
        char[] data = str.toCharArray();
        degrees = String.valueOf(data, 0, 3);
        minutes = String.valueOf(data, 3, 2);
        // A dot at index 7 means four seconds characters, such as 45.5, with the letter at index
        // 9. Otherwise 0123045W reads as -(12 + 30/60 + 45/3600) = -12.5125.
        if (str.charAt(7) == '.') {
            seconds = String.valueOf(data, 5, 4);
            sign = str.charAt(9) == 'W' ? -1 : +1;
        } else {
            seconds = String.valueOf(data, 5, 2);
            sign = str.charAt(7) == 'W' ? -1 : +1;
        }
        // The sums are done in float, so the result carries only float precision.
        return (Float.parseFloat(degrees) + Float.parseFloat(minutes) / 60 + Float.parseFloat(seconds) / 3600) * sign;
    }

    double readLatitude(int chars) {
        String str = readString(chars);
        String degrees, minutes, seconds;
        int sign, ofs = 0;
        // A field of eight or more characters without a dot at index 6 has its first character
        // skipped, so 0553015N and 553015N both read as 55 + 30/60 + 15/3600.
        if (str.length() > 7) {
            if (str.charAt(6) != '.')
                ofs = 1;
        }
        sign = +1;
        char[] data = str.toCharArray();
        degrees = String.valueOf(data, ofs, 2);
        minutes = String.valueOf(data, 2 + ofs, 2);
        if (str.charAt(6 + ofs) == '.') {
            seconds = String.valueOf(data, 4 + ofs, 4);
            sign = str.charAt(8 + ofs) == 'S' ? -1 : +1;
        } else {
            seconds = String.valueOf(data, 4 + ofs, 2);
            sign = str.charAt(6 + ofs) == 'S' ? -1 : +1;
        }
        return (Float.parseFloat(degrees) + Float.parseFloat(minutes) / 60 + Float.parseFloat(seconds) / 3600) * sign;
    }
}
