/*
 * Reads the fixed 100-byte header of a shape file into a FileInfo holding the file length in
 * bytes, the shape type code and the overall bounds. read checks the header in file order: the
 * big-endian file code, then the big-endian length, then after switching to little-endian the
 * version, type and four bound values. Each failed check throws IOException with a message from
 * STRINGS.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.util.FileIo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileInfo {

    /**
     * Messages built once at class load: index 0 is used for a bad shape type, 1 for a bad file
     * code and 2 when the header cannot be read.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    private int fileLength;

    private int shapeType;

    private BoundingBox bounds;

    /** Reverses the XOR encoding of a string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static FileInfo read(File shpFile)
        throws IOException {
        byte[] head = FileIo.readFileBytesOfLength(shpFile, 100);
        // A null result from FileIo is reported as an IOException.
        if (head == null) {
            throw new IOException(STRINGS[2]);
        }
        ByteBuffer headBuf = ByteBuffer.wrap(head);

        headBuf.order(ByteOrder.BIG_ENDIAN);
        int fileCode = headBuf.getInt();
        // Any other first int rejects the file, with the value found appended to the message.
        if (fileCode != 9994) {
            throw new IOException(STRINGS[1] + fileCode);
        }

        // Skips the unused bytes 4 to 23 and lands on the length field.
        headBuf.position(24);
        // The stored length counts 16-bit words, so it is doubled; e.g. a stored 50 gives 100
        // bytes, a file with only the header.
        int fileLength = headBuf.getInt() * 2;

        // The remaining fields are little-endian, so the order must switch before the version is
        // read.
        headBuf.order(ByteOrder.LITTLE_ENDIAN);
        // version, not used
        headBuf.getInt();
        int shapeType = headBuf.getInt();

        // Only the range 0 to 31 is checked; an undefined code inside it is accepted.
        if (shapeType < 0 || shapeType > 31) {
            throw new IOException(STRINGS[0] + shapeType);
        }
        // Java evaluates arguments left to right, so the four doubles starting at byte 36 reach
        // createFrom in the order they appear in the file.
        BoundingBox bounds = Envelope.createFrom(headBuf.getDouble(), headBuf.getDouble(), headBuf.getDouble(), headBuf.getDouble());


        return new FileInfo(fileLength, shapeType, bounds);
    }

    public FileInfo(int fileLength, int shapeType, BoundingBox bounds) {
        this.fileLength = fileLength;
        this.shapeType = shapeType;
        this.bounds = bounds;
    }

    public int getFileLength() {
        return fileLength;
    }

    public BoundingBox getBounds() {
        return this.bounds;
    }
}
