/*
 * Builds a spatial grid index from a record file. Records after a 100-byte header are parsed into
 * SampleRecords and fed to a root GridSplitter, which spreads them into per-cell temporary files.
 * When input ends, overfull cells split recursively, and each final cell's sorted entries go
 * through the shared IndexWriter into the header and data streams. build opens both streams, runs
 * the pass and copies the nonzero per-type counts into stats.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geometry2.GeometryType;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.util.BinaryReader;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.MappedFileReader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Comparator;

class GridBuilder {
    private static final Log log = Scheduler.getLog(GridBuilder.class);
    static final Comparator<SampleRecord> cellOrder = new DescendingComparator();

    private static final String[] strings = new String[11];

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    private final File baseDir;
    private final String path;
    private FileInfo header;
    /**
     * Expected record count, or -1 when it could not be read. run sets it before process.
     */
    private int limit = -1;

    final IndexWriter writer;

    static void build(File baseDir, String path, File header, File data, Record stats) throws IOException {
        try (DataOutputStream headerOut = FileIo.openOutput(header, false);
            DataOutputStream dataOut = FileIo.openOutput(data, false)) {
            GridBuilder builder = new GridBuilder(baseDir, path, headerOut, dataOut);
            int[] counts = builder.run();

            // The indexes of counts are geometry type codes, and only types seen at least once are
            // recorded.
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] > 0) {
                    stats.setCount(GeometryType.fromCode(i).name(), counts[i]);
                }
            }
        }
    }

    private GridBuilder(File baseDir, String path, DataOutputStream headerOut, DataOutputStream dataOut) {
        this.baseDir = baseDir;
        this.path = path;
        this.writer = new IndexWriter(headerOut, dataOut);
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gives the number of root grid cells per side, aiming near 4000 entries per cell. For
     * example, 64000 entries gives sqrt(16) = 4, a 4x4 grid; 500 gives 0, which is raised to 1; a
     * million gives 15, which is capped at 10.
     */
    static int levelFor(int entries) {
        int level = (int) Math.sqrt(entries / 4000.0);
        level = MoreMath.clamp(1, level, 10);
        return level;
    }

    /**
     * Builds a second file path from path, reads that file's header and infers the record count
     * from its length. For example, 8100 bytes gives (8100 - 100) / 8 = 1000. Any read failure
     * gives -1.
     */
    private static int recordCount(String path) {
        File indexFile = new File(path.substring(0, path.lastIndexOf(strings[0])) + strings[1]);
        try {
            FileInfo header = FileInfo.read(indexFile);
            // A 100-byte header followed by 8 bytes per record.
            return (header.getFileLength() - 100) / 8;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * header and limit must be set before process. writer.finish must come after it, because
     * process returns only after every cell has been written.
     */
    private int[] run() throws IOException {
        this.header = FileInfo.read(new File(path));
        this.limit = recordCount(path);
        process(new GridSplitter(this, baseDir, "", 0, 0));
        writer.finish();
        return writer.typeCounts;
    }

    /**
     * With allocate false, one record object is refilled for every entry. That only suits sinks
     * that copy it at once, such as GridSplitter; EntryCollector keeps references, so it needs
     * allocate true.
     */
    static void readEntries(File file, boolean allocate, EntrySink sink) throws IOException {
        SampleRecord node = new SampleRecord();
        try (BinaryReader reader = new MappedFileReader(file, true)) {
            // A 32-byte bounding box followed by 37-byte entries.
            int capacity = (reader.getSize() - 32) / 37;
            sink.start(capacity, BoundingBoxCodec.read(reader));

            while (reader.getRemaining() > 0) {
                if (allocate) {
                    node = new SampleRecord();
                }

                readEntry(reader, node);
                sink.accept(node);
            }

            sink.end();
        }
    }

    private void process(EntrySink consumer) throws IOException {
        RecordParser parser = new RecordParser();
        SampleRecord node = new SampleRecord();
        int parsed = 0;
        String error = null;

        // When the count is unknown, the capacity hint falls back to 500, which makes levelFor
        // choose a single root cell.
        int capacity = limit > 0 ? limit : 500;
        consumer.start(capacity, header.getBounds());

        try {
            try (BinaryReader stream = new MappedFileReader(new File(path), true)) {
                ByteBuffer buffer = stream.getBuffer();
                buffer.position(100);

                while (buffer.remaining() > 0) {
                    try {
                        boolean ok = parser.parse(buffer, node);
                        if (ok) {
                            parsed++;
                            // The same node object is passed for every record, so the sink must
                            // copy it before the next parse.
                            consumer.accept(node);
                        }
                    } catch (Exception e) {
                        if (error == null) {
                            error = strings[10] + path + strings[2] + e.getMessage() + strings[5];
                        }
                    }
                }

                consumer.end();
            }

        } catch (Throwable e) {
            if (error != null) {
                log.warning(error);
            }

            if (limit > 0 && parsed != limit) {
                log.warning(strings[3] + path + strings[4] + limit + strings[8] + parsed + "");
            }

            throw e;
        }

        if (error != null) {
            log.warning(error);
        }

        if (limit > 0 && parsed != limit) {
            log.warning(strings[7] + path + strings[6] + limit + strings[9] + parsed + "");
        }
    }

    /**
     * Reads the layout writeEntry writes: a type byte, a 4-byte record offset and four doubles, 37
     * bytes in all.
     */
    private static void readEntry(BinaryReader reader, SampleRecord node) throws IOException {
        node.type = (byte) reader.readByte();
        node.recordOffset = reader.readInt();
        node.minX = reader.readDouble();
        node.minY = reader.readDouble();
        node.maxX = reader.readDouble();
        node.maxY = reader.readDouble();
    }

    static void writeEntry(DataOutputStream writer, SampleRecord record) throws IOException {
        writer.writeByte(record.type);
        writer.writeInt(record.recordOffset);
        writer.writeDouble(record.minX);
        writer.writeDouble(record.minY);
        writer.writeDouble(record.maxX);
        writer.writeDouble(record.maxY);
    }
}
