package dk.garsanix.nanomap.log;

import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.util.JsonSettings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of time-stamped messages in a bounded, ordered collection.
 *
 */
public class Journal {

    private final int capacity;
    private final List<TimedEntry> entries = new ArrayList<TimedEntry>();
    private int next = 0;


    /**
     * Creates journal.
     *
     * @return New journal holding at most 50 entries.
     */
    public static Journal create() {
        return create(50);
    }


    /**
     * Creates journal.
     *
     * @param capacity Maximum number of entries held simultaneously.
     * @return New journal.
     */
    public static Journal create(int capacity) {
        return new Journal(capacity);
    }


    /**
     * Creates journal.
     *
     * @param capacity Maximum number of entries held simultaneously.
     */
    private Journal(int capacity) {
        this.capacity = capacity;
    }


    /**
     * Gets time and message of each entry as settings.
     *
     * @return List of entries.
     */
    public List<JsonSettings> snapshot() {

        final List entries = new ArrayList<JsonSettings>();

        forEach(new RecordCollector(this, entries));

        return entries;
    }


    /**
     * Removes all entries.
     */
    public synchronized void clear() {
        entries.clear();
        next = 0;
    }


    /**
     * Adds message.
     *
     * @param message Message to add.
     * @return Handle that allows updates.
     */
    public synchronized EntryHandle add(String message) {
        TimedEntry te = new TimedEntry(message);
        if (entries.size() < capacity) { // not full yet
            entries.add(te);
        } else {
            entries.set(next, te);
            next = (next + 1) % capacity;
        }
        return new EntryHandle(te);
    }


    /**
     * Updates message part of entry.
     *
     * @param h Handle of entry to update.
     * @param message New message.
     */
    public synchronized void update(EntryHandle h, String message) {
        h.entry.refresh(message);
    }
    
    
    /**
     * Gets string representation of each entry in journal, possibly formatting
     * timestamp if date format provided.
     *
     * @param df Date formatter to use for timestamps.
     * @return Formatted entries.
     */
    public synchronized String[] format(DateFormat df) {
        final List lines = new ArrayList<String>();
        forEach(new EntryFormatter(this, df, lines));
        return (String[]) lines.toArray(new String[0]);
    }


    /**
     * Executes action on each entry.
     *
     * @param c Action to execute.
     */
    public synchronized void forEach(ItemConsumer<Entry> c) {
        for (int i = next; i < entries.size(); i++) {
            c.accept(entries.get(i));
        }
        for (int i = 0; i < next; i++) {
            c.accept(entries.get(i));
        }
    }
}
