/*
 * Checks that Scheduler.getLogger and LogFactory.forThrottledClass write through
 * java.util.logging, that ExpiringSet forgets entries after its timeout, and that Journal keeps a
 * bounded, ordered list of messages. capture detaches the logger named after a class from its
 * parents and attaches a collecting handler. Each logging test then sees only the records of its
 * own owner class.
 */
package dk.garsanix.nanomap.log;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.util.JsonSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/** Per-class logging and the journal. */
class LoggingAndJournalTest {

    /** Collects the records of one java.util.logging logger while a test runs. */
    private static List<LogRecord> capture(Class<?> c) {
        // The handler fills this list on the thread that logs; the tests log on their own thread.
        final List<LogRecord> records = new ArrayList<>();
        Logger jul = Logger.getLogger(c.getName());
        // Without this, records would also go to the parent handlers, such as the root console
        // handler.
        jul.setUseParentHandlers(false);
        jul.addHandler(new Handler() {
            @Override public void publish(LogRecord r) { records.add(r); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        return records;
    }

    /**
     * Two separate classes give two logger names, so the plain and throttled tests never collect
     * each other's records.
     */
    static class Owner { }

    static class ThrottledOwner { }

    @Test
    void perClassLoggerWritesLevelsToItsOwnLogger() {
        List<LogRecord> records = capture(Owner.class);
        Log log = Scheduler.getLogger(Owner.class);
        RuntimeException failure = new RuntimeException("boom");

        log.info("started");
        log.warn("two\nlines");
        log.error("failed", failure);

        // info, warn and error map to INFO, WARNING and SEVERE, and error passes its exception on
        // as the record's thrown.
        assertEquals(3, records.size());
        assertEquals(Level.INFO, records.get(0).getLevel());
        assertEquals(Level.WARNING, records.get(1).getLevel());
        // The newline in "two\nlines" is replaced by a space.
        assertEquals("two lines", records.get(1).getMessage());
        assertEquals(Level.SEVERE, records.get(2).getLevel());
        assertSame(failure, records.get(2).getThrown());
    }

    @Test
    void throttledLoggerDropsRepeatsButNotErrors() {
        List<LogRecord> records = capture(ThrottledOwner.class);
        Log log = LogFactory.forThrottledClass(ThrottledOwner.class);

        log.warning("same");
        log.warning("same");
        log.warning("other");
        log.severe("same", new IllegalStateException());
        log.severe("same", new IllegalStateException());

        // Five calls give four records: only the second "same" warning is dropped as a repeat,
        // "other" passes, and both severe calls with exceptions pass.
        assertEquals(4, records.size());
    }

    @Test
    void expiringSetForgetsAfterTimeout() throws InterruptedException {
        // 20 is the timeout. The loop polls every 10 ms for up to 5 s, so the test does not rest
        // on exact timing.
        ExpiringSet<String> set = new ExpiringSet<>(20);
        assertTrue(set.add("a"));
        // Adding an element that is still present returns false until it expires.
        assertFalse(set.add("a"));
        long end = System.currentTimeMillis() + 5000;
        boolean again = false;
        while (!again && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            again = set.add("a");
        }
        assertTrue(again);
    }

    @Test
    void journalKeepsLatestEntriesOldestFirst() {
        // Capacity 3: the fourth add drops "one". update changes "two" in place, so it keeps its
        // position as the oldest.
        Journal journal = Journal.create(3);
        journal.add("one");
        EntryHandle two = journal.add("two");
        journal.add("three");
        journal.add("four");
        journal.update(two, "two again");

        // A null format gives the bare messages without a time prefix.
        assertArrayEquals(new String[] { "two again", "three", "four" }, journal.format(null));

        journal.clear();
        journal.add("five");
        // After clear, only entries added later appear.
        assertArrayEquals(new String[] { "five" }, journal.format(null));
    }

    @Test
    void journalWithDateFormatPrefixesTime_separatorBlank() {
        Journal journal = Journal.create();
        journal.add("msg");
        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        String line = journal.format(df)[0];

        assertTrue(line.endsWith("msg"));
        // With a format, each line starts with the formatted entry time, here the year.
        assertTrue(line.startsWith(df.format(new java.util.Date())));
    }

    @Test
    void journalSnapshotGivesOneSettingsPerEntry_keysBlank() {
        Journal journal = Journal.create(2);
        journal.add("a");
        journal.add("b");
        journal.add("c");

        List<JsonSettings> snapshot = journal.snapshot();
        // Capacity 2 keeps only "b" and "c", oldest first.
        assertEquals(2, snapshot.size());
        // both keys are blank, so the message overwrites the time under the one key ""
        assertEquals("b", snapshot.get(0).getString("", null));
        assertEquals("c", snapshot.get(1).getString("", null));
    }
}
