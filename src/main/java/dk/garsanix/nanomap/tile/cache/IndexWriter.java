/*
 * Writes the final index as two streams: a header with one record per cell, and a data stream with
 * the entries, cell after cell. Each cell header holds the entry count, the largest entry width
 * and height, the cell box and the data offset where the cell's entries begin, so writeCell must
 * come before that cell's writeEntry calls. finish ends the cell list with -1. If any entries were
 * written, it then adds the union of the cell boxes and a table of type code and count pairs.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class IndexWriter implements CellSink {
    private final DataOutputStream header;
    private final DataOutputStream dataStream;
    private final BoundsAccumulator boxes = new BoundsAccumulator();

    /**
     * Entry counts indexed by the type byte.
     */
    final int[] typeCounts = new int[256];
    private int total = 0;

    IndexWriter(DataOutputStream headerOut, DataOutputStream dataOut) {
        this.header = headerOut;
        this.dataStream = dataOut;
    }

    @Override
    public void writeCell(int count, double maxExtentX, double maxExtentY, BoundingBox boundingBox) throws IOException {
        if (count <= 0) {
            return;
        }

        total += count;
        header.writeInt(count);
        header.writeDouble(maxExtentX);
        header.writeDouble(maxExtentY);
        BoundingBoxCodec.write(header, boundingBox);
        // size() is the number of bytes written to the data stream so far, which is where this
        // cell's entries will start.
        header.writeInt(dataStream.size());
        boxes.addBounds(boundingBox);
    }

    @Override
    public void writeEntry(SampleRecord record) throws IOException {
        GridBuilder.writeEntry(dataStream, record);
        typeCounts[record.type]++;
    }

    @Override
    public void end() {
    }

    public void finish() throws IOException {
        header.writeInt(-1);

        if (total > 0) {
            BoundingBoxCodec.write(header, boxes.build());
            List<Integer> typeEntries = new ArrayList<>();

            for (int i = 0; i < typeCounts.length; i++) {
                if (typeCounts[i] <= 0) {
                    continue;
                }

                typeEntries.add(i);
                typeEntries.add(typeCounts[i]);
            }

            header.writeInt(typeEntries.size() / 2);

            for (int i = 0; i < typeEntries.size(); i += 2) {
                header.writeInt(typeEntries.get(i));
                header.writeInt(typeEntries.get(i + 1));
            }
        }

        header.flush();
        dataStream.flush();
    }
}
