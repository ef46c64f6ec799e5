/*
 * Defines a sink that takes cell summaries, single sample records and an end signal, each of which
 * may throw IOException.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.BoundingBox;

import java.io.IOException;

interface CellSink {
    void writeCell(int count, double maxExtentX, double maxExtentY, BoundingBox box) throws IOException;

    void writeEntry(SampleRecord record) throws IOException;

    void end() throws IOException;
}
