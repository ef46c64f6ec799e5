/*
 * Collects every entry of a cell file into an array sized by the capacity passed to start, and
 * keeps the file's box.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.geo.BoundingBox;

class EntryCollector implements EntrySink {
    private SampleRecord[] entries;
    private BoundingBox box;
    int count = 0;

    public SampleRecord[] getEntries() {
        return entries;
    }

    public BoundingBox getBox() {
        return box;
    }

    @Override
    public void start(int capacity, BoundingBox boundingBox) {
        this.entries = new SampleRecord[capacity];
        this.box = boundingBox;
    }

    @Override
    public void accept(SampleRecord entry) {
        // Stores the reference itself, so the caller must pass a new record object for each entry.
        this.entries[count++] = entry;
    }

    @Override
    public void end() {
    }
}
