/*
 * Buffers one grid cell's entries in a temporary file. On finish it either splits an overfull cell
 * into a 2x2 subgrid, or sends the entries, largest area first, to the shared IndexWriter and
 * deletes the file. The file is opened on the first write, so a cell that gets no entries leaves
 * no file.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

class CellWriter {
    private final GridBuilder builder;
    private final File file;
    private final BoundingBox box;
    private final int level;

    private DataOutputStream stream;

    /**
     * Counts the entries written so far; this is later reported as the cell's count. The two
     * extent fields keep the largest entry width and height seen.
     */
    private int count = 0;
    private double maxExtentX = 0.0;
    private double maxExtentY = 0.0;

    CellWriter(GridBuilder builder, File file, BoundingBox box, int level) {
        this.builder = builder;
        this.file = file;
        this.box = box;
        this.level = level;
    }

    void write(SampleRecord record) throws IOException {
        count++;
        DataOutputStream target = openStream();
        GridBuilder.writeEntry(target, record);
        maxExtentX = Math.max(maxExtentX, record.getWidth());
        maxExtentY = Math.max(maxExtentY, record.getHeight());
    }

    private DataOutputStream openStream() throws IOException {
        if (stream == null) {
            stream = FileIo.openOutput(file, false);
            // The box is written first because readEntries reads a box before the entries.
            BoundingBoxCodec.write(stream, box);
        }

        return stream;
    }

    void finish() throws IOException {
        if (stream == null) {
            return;
        }

        stream.flush();
        stream.close();

        // Cells above the depth limit that hold too many entries are split into a 2x2 grid.
        if (level < 3 && count > 4000) {
            // The file name minus its last four characters becomes the name prefix of the four
            // child cells.
            String targetName = file.getName().substring(0, file.getName().length() - 4);

            GridSplitter expand = new GridSplitter(builder, file.getParentFile(), targetName, level + 1, 2);
            // Only levels 0 to 2 split, so a cell is split at most three times. Each entry is
            // copied straight into a child file, so one reused record object is enough.
            GridBuilder.readEntries(file, false, expand);
            FileUtils.delete(file);
            return;
        }

        if (count > 0) {
            writeSorted(count, maxExtentX, maxExtentY, file);
        }
    }

    private void writeSorted(int baseItems, double maximumX, double maximumY, File sourceFile) throws IOException {
        EntryCollector store = new EntryCollector();
        GridBuilder.readEntries(sourceFile, true, store);
        SampleRecord[] entries = store.getEntries();
        Arrays.sort(entries, GridBuilder.cellOrder);

        builder.writer.writeCell(baseItems, maximumX, maximumY, store.getBox());

        for (SampleRecord entry : entries) {
            builder.writer.writeEntry(entry);
        }

        builder.writer.end();
        FileUtils.delete(sourceFile);
    }
}
