package dk.garsanix.nanomap.log;

/**
 * Handle used for updating the message of a {@link Journal} entry.
 *
 */
public class EntryHandle {

    final TimedEntry entry;

    EntryHandle(TimedEntry entry) {
        this.entry = entry;
    }
}
