package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.query.record.Column;
import dk.garsanix.nanomap.query.record.DoubleColumn;
import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.query.record.FloatColumn;
import dk.garsanix.nanomap.query.record.LongColumn;
import dk.garsanix.nanomap.query.record.RawColumn;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.util.BinaryReader;
import dk.garsanix.nanomap.util.MappedFileReader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Provide general access to the index files.
 */
class IndexFile {
    //one column reader per field
    private Column[] readers;
    //the width of each column in characters
    int[] columnWidths;
    private byte[] subtypes;  //used to differentiate float and double columns
    final Map<String , Integer> indexByName = new HashMap<String , Integer>();
    private byte[] types;
    private String[] names;
    private final MappedFileReader reader;
    int[] offsets; //The same number of offsets as there are columns
    int recordSize; //the size of the records in the index
    private int columnCount;
    private int recordCount;
    int dataStart;

    /**
     * Reads all columns of an index file
     * @param indexPath the index data file
     * @return The fields for each data column in the index file
     */
    public static Record openIndex(String indexPath, Charset charset) throws IOException {
        IndexFile file = new IndexFile(indexPath, charset);
        try {
            return file.readAll();
        } finally {
            file.close();
        }
    }

    /**
     * Constructor - opens the index file and reads its header
     * @param indexPath the name of the index file
     */
    IndexFile(String indexPath, Charset charset) throws IOException {
        this.reader = new MappedFileReader(new File(indexPath), false);
        this.reader.setCharset(charset);
        readHeader(reader);
    }

    /**
     * Reads all column values and collects the fields into a record
     * @return a record holding one field per column
     */
    public Record readAll() {
        readColumns(readers);
        Record result = new Record();
        for (int i = 0; i < columnCount; i++) {
            result.add(readers[i].getField());
        }
        return result;
    }

    /**
     * Reads a data string in a synchronized manner using the low level API.
     * Method is not private so that RowValue can use it
     * @param offset the position to read from
     * @param length the number of characters to read
     */
    synchronized String readString(int offset, int length) {
            reader.seek(offset);
            return reader.readString(length);
    }

    /**
     * Returns an extractor reading the attribute values of a single record
     * @param recordId the record to read the values of
     */
    Extractor rowFor(int recordId) {
        return new RowValue(this, recordId);
    }
    /**
     * Disposes the file and reading streams
     */
    public void close() throws IOException {
        reader.close();
    }


    /**
     * Reads the header and the column definitions
     */
    private void readHeader(BinaryReader input) throws IOException {
        input.seek(0);
        input.setLittleEndian(true);
        //skip the four leading header bytes
        input.readByte();
        input.readByte();
        input.readByte();
        input.readByte();
        recordCount = input.readVarInt();
        int header_size = input.readShort();
        int record_size = input.readShort();
        int column_descriptor_count = (header_size - 32 - 1) / 32;
        this.columnCount = column_descriptor_count;
        //skip the 20 reserved bytes
        input.skip(20);

        this.names = new String[column_descriptor_count];
        this.types = new byte[column_descriptor_count];
        this.columnWidths = new int[column_descriptor_count];
        this.subtypes = new byte[column_descriptor_count];
        this.offsets = new int[column_descriptor_count];
        this.readers = new Column[column_descriptor_count];

        this.recordSize = record_size;
        this.dataStart = header_size;
        int offset = 0;
        for (int i = 0; i <= column_descriptor_count - 1; i++) {
            String column_name = trimNul(input.readString(11));
            names[i] = column_name;
            types[i] = (byte) input.readByte();
            //skip four bytes
            input.skip(4);
            columnWidths[i] = input.readByte();
            subtypes[i] = (byte) input.readByte();
            //Skip 14 bytes - the rest are not used
            input.skip(14);
            readers[i] = createColumn(column_name, types[i], subtypes[i]);
            indexByName.put(column_name, i);
            //offset each value with the widths of the previous columns
            offsets[i] = offset;
            offset += columnWidths[i];
        }
    }

    /**
     * Reads the complete index into memory
     * @param columns columns holding the result columns
     */
    private void readColumns(Column[] columns) {
        reader.seek(dataStart);
        for (int recordId = 0; recordId < recordCount; recordId++) {
            //skip the flag byte
            reader.readByte();
            //read n columns from the value list
            for (int i = 0; i < columnCount; i++) {
                int length = columnWidths[i];
                String value = reader.readString(length);
                columns[i].addValue(value);
            }
        }
    }

    /**
     * Cuts the string at the first null character, unless the name starts with it
     * @param fieldName the raw field name
     * @return the trimmed field name
     */
    private String trimNul(String fieldName) {
        int pos = fieldName.indexOf('\0');
        return pos > 0 ? fieldName.substring(0, pos) : fieldName;
    }

    /**
     * Factory method to create the appropriate type of reader
     * @param name The column name
     * @param type - the data type
     * @param subtype - the sub type
     * @return a column reader that will allow for later decoding of each data value
     */
    private Column createColumn(String name, byte type, byte subtype) {
        switch (type) {
            case 'M':
                return new RawColumn(name);
            case 'C':
                return new RawColumn(name);
            case 'F':
            case 'N':
                switch (subtype) {
                    case 0:
                        return new FloatColumn(name);
                    case 1:
                        return new DoubleColumn(name);
                }
                return new DoubleColumn(name);
            case 'L':
                return new LongColumn(name);
            case 'D':
                return new RawColumn(name);
        }
        return new RawColumn(name);
    }

}
