/*
 * Stores the encoded images of one rectangular block of tiles in a single file. The file starts
 * with a 128-byte header area, then holds an index with one 8-byte entry per tile (a 4-byte data
 * offset in 16-byte units and a 4-byte content hash), then 16-byte-aligned data records. Each
 * record holds a 1-byte format code, a 3-byte length, 4 reserved bytes and the image bytes.
 * putTile fills only empty index entries and reuses stored data when identical bytes exist,
 * charging file growth to the quota. Readers borrow pooled file handles, while writes go through
 * the single dataFile handle under both the monitor and the reentrant lock.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.Quota;
import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.TileImages;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.Reducers;
import dk.garsanix.nanomap.util.Transform;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Single-file tile storage with layout geometry encoded in filename.
 */
class TileFileCache implements TileStore {

    // message texts are stored XOR-encoded
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    private static final Log LOG = Scheduler.getLogger(TileStore.class);
    private static final byte[] HEADER_BYTES = decode("").getBytes(StandardCharsets.UTF_8);

    private final File file;
    private final TileFileName layout;
    private final Quota budget;
    private final Lock lock = new ReentrantLock();
    /**
     * Byte position of the first index entry; positionOffset adds 8 bytes per tile index to it.
     */
    private long indexOffset;
    /**
     * First byte of the data region; any index value whose byte position falls below it, including
     * 0, means the tile is absent.
     */
    private int dataOffset;
    /**
     * Shared write handle; clear sets it to null, after which putTile does nothing.
     */
    private RandomAccessFile dataFile;
    /**
     * Pool of read handles handed out by acquireFile and returned by releaseFile, guarded by lock.
     */
    private List<RandomAccessFile> idleFiles = new ArrayList<RandomAccessFile>();

    private int putCount = 0;
    private int duplicateCount = 0;

    /**
     * Maps a content hash to the data offsets (in 16-byte units) of records with that hash; it
     * stays null until loadIndex runs and is reset by clear.
     */
    private Map<Integer, Set<Integer>> hashIndex;

    private final static Transform<Integer, Set<Integer>> setFactory = new HashSetFactory();

    /**
     * Returns the input with each character XORed against a key that cycles every five positions,
     * interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Compute data region start offset for given layout. */
    static int computeDataOffset(TileFileName layout) {
        // Header area plus 8 index bytes per tile; for example, a 4 by 4 layout gives 128 + 8 * 16
        // = 256, so data starts at byte 256.
        return 128 + 8 * layout.tileCount();
    }

    /**
     * Attempt to open a tile store from given file.
     * Returns null if file format not recognized.
     */
    static TileStore open(File file, Quota budget) {
        // A name that does not parse as a layout returns null without touching the file; a
        // construction failure is logged and also yields null.
        TileFileName layout = TileFileName.parse(file);

        if(layout != null) {
            try {
                return new TileFileCache(file, layout, budget);
            } catch(IOException e) {
                LOG.warning(STRINGS[2] + e.getMessage() + STRINGS[3] +
                    file.getAbsolutePath());
            }
        }

        return null;
    }

    private TileFileCache(File file, TileFileName layout, Quota budget)
        throws IOException
    {
        this.file = file;
        this.layout = layout;
        this.budget = budget;

        initFile();
    }

    private void initFile() throws IOException {
        indexOffset = 128; // index entries start after the 128-byte header
        dataOffset = computeDataOffset(layout);

	    try {
		    if (file.exists()) {
			    // An existing file is reopened as it is, without checking its header or index.
			    dataFile = new RandomAccessFile(file, STRINGS[10]);
			    dataFile.seek(0);
		    } else {
		        FileUtils.ensureDirectory(file.getParentFile());
			    // A new file gets its parent directories and header, then is zero-filled up to
			    // dataOffset so every index entry reads as 0, meaning empty.
			    dataFile = new RandomAccessFile(file, STRINGS[9]);
			    dataFile.write(HEADER_BYTES);
			    dataFile.write(new byte[dataOffset - HEADER_BYTES.length]);
		    }
	    } catch(IOException e) {
		    throw e;
	    }
    }

    @Override
    public void clear() {
        synchronized(this) {
            try {
                lock.lock();
                // Nulling dataFile disables later writes, and resetting hashIndex makes the next
                // use reload it from the file.
                closeQuietly(dataFile);
                dataFile = null;

                for(RandomAccessFile raf : idleFiles)
                    closeQuietly(raf);

                idleFiles.clear();
                hashIndex = null;
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public EncodedImage getTile(Tile tile) {
        EncodedImage image = null;
        RandomAccessFile raf = null;

        try {
            // readOffset turns the tile's index entry into a byte position (entry 63 gives 63 * 16
            // = 1008), and readTileAt returns null when that position is below dataOffset.
            raf = acquireFile();
            long offset = readOffset(raf, tile);
            image = readTileAt(raf, offset);
        } catch(IOException e) {
            LOG.severe(STRINGS[0] + e.getClass() + STRINGS[1] + e.getMessage());
        } finally {
            // The handle goes back to the pool even when reading failed; releaseFile ignores null.
            releaseFile(raf);
        }

        return image;
    }

    @Override
    public void putTile(Tile tile, EncodedImage image) {
        if(image != null) {
            synchronized(this) {
                if(dataFile != null) {
                    try {
                        // The lock is reentrant, so readOffset and acquireFile can take it again
                        // inside this block without blocking.
                        lock.lock();

                        // only store tiles not yet present in the file
                        if(readOffset(dataFile, tile) < dataOffset) {

                            byte[] srcBytes = image.getBytes();

                            if(srcBytes != null) {
                                // Length before writing, so only the actual growth is charged to
                                // the quota; reusing existing data adds nothing.
                                long lastOffset = dataFile.length();
                                // The hash narrows the duplicate search; findMatching still
                                // compares the full bytes.
                                int hash = Arrays.hashCode(srcBytes);
                                int found = findMatching(dataFile, hash, srcBytes);

                                // if no matching data in file, append new
                                if(found == 0) {
                                    // When the quota refuses the write, the method returns before
                                    // writing anything and leaves the index entry empty; finally
                                    // still releases the lock.
                                    if(!budget.hasRoomFor(srcBytes.length))
                                        return;

                                    // Record layout: format code, 3-byte length, reserved int,
                                    // then the bytes; found holds the record start in 16-byte
                                    // units.
                                    found = appendAligned(dataFile);
                                    dataFile.writeByte(image.getFormat().getCode());
                                    writeMedium(dataFile, srcBytes.length);
                                    dataFile.writeInt(0);
                                    dataFile.write(srcBytes);
                                }

                                // write offset and hash to index
                                dataFile.seek(positionOffset(tile));
                                dataFile.writeInt(found);
                                dataFile.writeInt(hash);
                                // Recording the new entry in memory lets a later put of the same
                                // bytes find and reuse this record.
                                indexEntry(hash, found);

                                long sizeChange = dataFile.length() - lastOffset;
                                // The reserved size includes any alignment padding written by
                                // appendAligned.
                                budget.reserve(sizeChange);
                            }
                        }
                    } catch (IOException e) {
                        LOG.severe(STRINGS[5] + e.getMessage());
                    } finally {
                        lock.unlock();
                    }
                }
            }
        }
    }

    /**
     * Pads the file end with zeros to the next multiple of 16 and returns the new length divided
     * by 16; for example, length 1000 has mod 8, gets 8 zero bytes, and 1008 >> 4 returns 63.
     */
    private int appendAligned(RandomAccessFile raf) throws IOException {
        dataFile.seek(dataFile.length());
        int alignWidth = 16;
        int mod = (int) (raf.length() & (alignWidth - 1));
        if(mod != 0) {
            try {
	            for (int i = 0; i < alignWidth - mod; i++)
		            raf.writeByte(0);
            } catch(IOException e) {
	            throw e;
            }
        }

        long val = raf.length() >> 4;
        return toUnsigned(val);
    }

    // write int as 3 bytes
    private void writeMedium(RandomAccessFile raf, int val) throws IOException {
        // Writes the low 24 bits big-endian, high byte first, in the order readMedium expects.
        raf.write((val >>> 16) & 0x000000FF);
        raf.write((val >>> 8) & 0x000000FF);
        raf.write(val & 0x000000FF);
    }

    private int readMedium(RandomAccessFile raf) throws IOException {
        // Each read() yields 0 to 255, so the result is an unsigned value up to 16777215.
        return (raf.read() << 16) + (raf.read() << 8) + raf.read();
    }

    /**
     * Big-endian 32-bit read where only the first byte is sign-extended, giving the same value
     * that readInt would.
     */
    private static int readIntAt(byte[] bytes, int offset) {
        return (bytes[offset] << 24) +
               ((bytes[offset + 1] & 0xFF) << 16) +
               ((bytes[offset + 2] & 0xFF) << 8) +
               (bytes[offset + 3] & 0xFF);
    }

    /**
     * Load index into memory structure of offsets and hashes.
     */
    private Map<Integer, Set<Integer>> loadIndex() throws IOException {
        if(hashIndex == null) {
            hashIndex = new HashMap<Integer, Set<Integer>>();
            RandomAccessFile raf = acquireFile();

            try {
                raf.seek(128);
                // The whole index is read in one call: 8 bytes per tile, starting right after the
                // 128-byte header.
                byte[] entryBytes = new byte[layout.tileCount() * 8];
                raf.read(entryBytes);
                int offset = 0;

                while(offset < entryBytes.length) {
                    int tileOffset = readIntAt(entryBytes, offset);
                    // A zero offset marks an empty entry and is left out of the map.
                    if(tileOffset > 0) {
                        int tileHash = readIntAt(entryBytes, offset + 4);
                        indexEntry(tileHash, tileOffset);
                    }
                    offset += 8;
                }
            } finally {
                releaseFile(raf);
            }
        }

        return hashIndex;
    }

    private void indexEntry(int hash, int offset) throws IOException {
        putCount++;
		Set<Integer> offsetSet = Reducers.getOrCompute(loadIndex(),
            hash, setFactory);
        // Set.add returns false when this offset is already listed under the hash.
        if(!offsetSet.add(offset))
            // offset should only be added once per hash
            duplicateCount++;
    }

    /**
     * Return data offset of first segment with matching hashcode and bytes.
     * Return 0 if no matching data found.
     */
    private int findMatching(RandomAccessFile raf,
                             int srcHashCode,
                             byte[] srcBytes) throws IOException
    {
        Map<Integer, Set<Integer>> index = loadIndex();
        Set<Integer> matchedOffsets = index.get(srcHashCode);

        if(matchedOffsets != null) {
            for(Integer fileOffset : matchedOffsets) {
                // checkedOffset reads the stored int as unsigned, and the shift turns 16-byte
                // units into a byte position.
                long offset = checkedOffset(fileOffset) << 4;

                EncodedImage image = readTileAt(raf, offset);
                // Equal hashes alone do not prove equal content, so the bytes are compared in
                // full; the unit offset of the first match is returned for reuse in the index.
                if(image != null && Arrays.equals(srcBytes,
                    image.getBytes()))
                    return fileOffset;
            }
        }

        return 0;
    }

    private EncodedImage readTileAt(RandomAccessFile raf, long offset)
        throws IOException
    {
        EncodedImage image = null;

        // A position below the data region, including 0 from an empty entry, means no tile is
        // stored and gives null.
        if(offset >= dataOffset) {
            raf.seek(offset);
            byte formatCode = raf.readByte();
            ImageFormat format = ImageFormat.fromCode(formatCode);

            if(format == null) {
                LOG.severe(STRINGS[7] + formatCode);
                return null;
            }

            int len = readMedium(raf);
            raf.skipBytes(4); // skip reserved int
            byte[] bytes = new byte[len];

            // A short read is logged and returns null instead of a truncated image.
            int readLen = raf.read(bytes);
	        if(readLen == bytes.length) {
                image = TileImages.fromBytes(format, bytes);
            } else {
                LOG.severe(STRINGS[6] + readLen + STRINGS[8] +
                    bytes.length + "");
            }
        }

        return image;
    }

    private static int toUnsigned(long val) {
        // Offsets must fit 4 unsigned bytes of 16-byte units, so a larger value is logged and
        // thrown.
        if(val > 0xFFFFFFFFL) {
            String msg = STRINGS[4] + val;
            LOG.severe(msg);
            throw new IllegalArgumentException(msg);
        } else {
            return (int) val;
        }
    }

    private static long checkedOffset(int val) {
        // Restores the unsigned value; for example, -1 becomes 4294967295.
        return val >= 0 ? val : val + 0x100000000L;
    }

    /**
     * checked read and positioning
     */
    private long readOffset(RandomAccessFile raf, Tile tile)
        throws IOException
    {
        try {
            lock.lock();
            raf.seek(positionOffset(tile));
            return checkedOffset(raf.readInt()) << 4;
        } finally {
            lock.unlock();
        }
    }

    private long positionOffset(Tile tile) throws IOException {
        int index = layout.indexOf(tile);

	    try {
		    if(index >= 0) {
			    // Example: tile index 5 gives 5 * 8 + 128 = 168.
			    return index * 8L + indexOffset;
		    } else {
			    // A tile outside this file's block has no index entry, so an IOException is thrown
			    // for callers to log.
			    throw new IOException(STRINGS[11] + tile.getZoom() + "" +
                    tile.getColumn() + "" + tile.getRow() + "");
		    }
	    } catch(IOException e) {
		    throw e;
	    }
    }

    // read cache
    private RandomAccessFile acquireFile() throws IOException {
        lock.lock();

        try {
            // Reuses the first idle handle or opens a new one; the pool therefore grows to the
            // peak number of concurrent readers, and only clear closes these handles.
            if (!idleFiles.isEmpty())
                return idleFiles.remove(0);
            else
                return new RandomAccessFile(this.file, "");
        } finally {
            lock.unlock();
        }
    }

    private void releaseFile(RandomAccessFile raf) {
        if (raf != null) {
            lock.lock();

            try {
                idleFiles.add(raf);
            } finally {
                lock.unlock();
            }
        }
    }

    private static void closeQuietly(RandomAccessFile raf) {
        try {
            // Close failures are ignored so that clear can go on closing the remaining handles.
            if(raf != null)
                raf.close();
        } catch (IOException e) {
        }
    }
}
