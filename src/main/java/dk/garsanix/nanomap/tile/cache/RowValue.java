/*
 * Reads single attribute values of one record straight from the index file, computing byte
 * positions from the parsed header layout.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.query.record.Field;

/**
 * Provides access to a shape file record
 *
 */
public class RowValue extends Extractor {
    final IndexFile indexFile;
    private final int offset;

    public RowValue(IndexFile indexFile, int recordId) {
        this.indexFile = indexFile;
        // Record ids are 1-based here: with dataStart 65, recordSize 20 and recordId 3 the offset
        // is 65 + 2 * 20 = 105.
        offset = indexFile.dataStart + (recordId - 1) * indexFile.recordSize;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Comparable extract(Field field) {
        Integer index = indexFile.indexByName.get(field.getName());
        if (index != null) {
            //add one for the flag-byte to the offset
            String value = indexFile.readString(offset + 1 + indexFile.offsets[index],
                                                indexFile.columnWidths[index]);
            return field.parse(value);
        } else {
            // Fields with no matching column name yield null.
            return null;
        }
    }
}
