/*
 * Spreads entries over a square grid of CellWriters covering a bounding box. Each entry is written
 * into every cell its box overlaps, so an entry that crosses a cell edge is stored more than once.
 * start fixes the grid from the bounds and uses levelFor when zero cells per side were passed;
 * accept routes entries; end finishes each cell that received one. Cell writers are created on
 * first use, and their files are named from the prefix plus column and row.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;
import java.io.IOException;

class GridSplitter implements EntrySink {
    GridSplitter(GridBuilder builder, File dir, String prefix, int depth, int cellsPerSide) {
        this.builder = builder;
        this.bounds = new int[4];
        this.dir = dir;
        this.depth = depth;
        this.prefix = prefix;
        this.cellsPerSide = cellsPerSide;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Fills point with the first column, last column, first row and last row, clamped to the grid.
     * With minX 0, cellWidth 25 and 4 cells per side, an entry spanning x 30 to 100 gets columns 1
     * to 3, because 100 / 25 = 4 is clamped to 3.
     */
    private void cellRange(SampleRecord entry, int[] point) {
        point[0] = Math.max((int) ((entry.minX - extent.getMinX()) / cellWidth), 0);
        point[1] = Math.min((int) ((entry.maxX - extent.getMinX()) / cellWidth), cellsPerSide - 1);
        point[2] = Math.max((int) ((entry.minY - extent.getMinY()) / cellHeight), 0);
        point[3] = Math.min((int) ((entry.maxY - extent.getMinY()) / cellHeight), cellsPerSide - 1);
    }

    private BoundingBox cellBox(int col, int row) {
        double x1 = extent.getMinX() + col * cellWidth;
        double y1 = extent.getMinY() + row * cellHeight;
        return new Envelope(x1, y1, cellWidth, cellHeight);
    }

    private CellWriter cellAt(int col, int row) {
        // Cells are stored row by row.
        CellWriter writer = cells[row * cellsPerSide + col];

        if (writer == null) {
            BoundingBox cellBox = cellBox(col, row);
            File targetFile = FileUtils.resolve(dir, prefix + "" + col + "" + row + suffix);
            writer = new CellWriter(builder, targetFile, cellBox, depth);
            cells[row * cellsPerSide + col] = writer;
        }

        return writer;
    }

    @Override
    public void start(int entries, BoundingBox boundingBox) {
        this.extent = boundingBox;

        // Zero is passed for the root pass, where the grid size comes from the expected entry
        // count; splits of overfull cells pass 2.
        if (cellsPerSide <= 0) {
            this.cellsPerSide = GridBuilder.levelFor(entries);
        }

        this.cellWidth = boundingBox.getWidth() / cellsPerSide;
        this.cellHeight = boundingBox.getHeight() / cellsPerSide;
        this.cells = new CellWriter[cellsPerSide * cellsPerSide];
    }

    @Override
    public void accept(SampleRecord entry) {
        try {
            cellRange(entry, bounds);

            for (int col = bounds[0]; col <= bounds[1]; col++) {
                for (int row = bounds[2]; row <= bounds[3]; row++) {
                    cellAt(col, row).write(entry);
                }
            }

        } catch (IOException e) {
            // EntrySink.accept cannot throw IOException, so write failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void end() throws IOException {
        for (CellWriter cell : cells) {
            if (cell != null) {
                cell.finish();
            }
        }
    }

    private final GridBuilder builder;
    /**
     * Scratch array for the cell range, reused by every accept call.
     */
    private final int[] bounds;

    private final File dir;
    private final String prefix;
    private final int depth;
    private BoundingBox extent;
    private int cellsPerSide;
    private double cellWidth;
    private double cellHeight;
    private CellWriter[] cells;
    private static final String suffix = decode("");
}
