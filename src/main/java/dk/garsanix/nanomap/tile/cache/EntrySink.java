/*
 * Receives entries in order: start once with a capacity hint and bounds, accept once per entry,
 * then end.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.BoundingBox;

import java.io.IOException;

interface EntrySink {
    void start(int capacity, BoundingBox bounds);

    void accept(SampleRecord entry);

    void end() throws IOException;
}
