/*
 * Reads geometry and attribute rows for cached shapes from a memory-mapped data file, opening the
 * attribute index lazily from a sibling file. The mapped buffer starts little-endian. readStyle
 * switches it to big-endian to read a row number at the shape's offset, and readGeometry hands the
 * same buffer to a RecordParser. The buffer position is shared state, so the owning cache lends
 * each reader to one caller at a time.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.geometry2.GeometryFactory;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.util.MappedFileReader;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

class TileReader {
    private static final Log log;

    /**
     * Throws an IOException carrying the absolute path when the file is missing, before anything
     * is mapped.
     */
    TileReader(String filename, Charset charset_name) throws IOException {
        shp_file = new File(filename);
        if (!shp_file.exists())
            throw new IOException(bundle[0] + shp_file.getAbsolutePath());
        shp_reader = new MappedFileReader(shp_file, true);
        shp_input = shp_reader.getBuffer();
        shp_input.order(ByteOrder.LITTLE_ENDIAN);
        charset = charset_name;
    }
    
    /**
     * The fields are nulled after closing, so a second close leaves the files alone.
     */
    void close() throws IOException {
        if (shp_reader != null)
            shp_reader.close();
        if (dbf_reader != null)
            dbf_reader.close();
        shp_reader = null;
        shp_input = null;
        dbf_reader = null;
    }
    
    /**
     * The index path is the data path cut before the last occurrence of bundle[3], with bundle[1]
     * appended. If opening fails, the error is logged and null is returned, and the next call
     * tries again.
     */
    private IndexFile openIndex() {
        if (dbf_reader == null)
            try {
                String filename = shp_file.getAbsolutePath();
                dbf_reader = new IndexFile(filename.substring(0,
                        filename.lastIndexOf(bundle[3])) + bundle[1], charset);
            } catch (IOException ex) {
                log.severe(bundle[2] + ex.getMessage());
            }
        return dbf_reader;
    }

    /**
     * The first big-endian int at the record offset is the row number looked up in the index; with
     * no index, the style is null.
     */
    public Extractor readStyle(Shape2 s) {
        shp_input.order(ByteOrder.BIG_ENDIAN);
        shp_input.position(s.getRecordOffset());
        int row_number = shp_input.getInt();
        IndexFile dbf = openIndex();
        return (dbf != null ? dbf.rowFor(row_number) : null);
    }

    Geometry readGeometry(GeometryFactory w, Shape2 v,
                             double minDistance) {
        return shape_reader.readShapeAt(w, v, minDistance, shp_input);
    }

    private IndexFile dbf_reader;
    private File shp_file;
    private MappedFileReader shp_reader;
    private ByteBuffer shp_input;
    private Charset charset;
    private RecordParser shape_reader = new RecordParser();
    private static final String[] bundle;

    // message strings are stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = {"", "", "", ""};
        String[] output = new String[encoded.length];
        for (int pos = 0; pos < encoded.length; ++pos) {
            char[] data = encoded[pos].toCharArray();
            int index = 0;
            while (index < data.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 54;
                        break;
                }
                data[index] = (char) (data[index] ^ key);
                ++index;
            }
            output[pos] = (new String(data)).intern();
        }
        bundle = output;
        log = Scheduler.getLogger(TileReader.class);
    }

}
