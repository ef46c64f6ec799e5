/*
 * Tests the record classes. A Record holds uniquely named fields, each taken from a column that
 * collects raw values, and a RawColumn's field is a ScoreSet histogram of values and counts.
 * MapExtractor reads one row from a map keyed by field name and converts or compares its values,
 * with defaults for missing or unconvertible ones. Records of the same shape can be summed into a
 * new record that adds their per-key counts and histogram scores. Mismatched shapes and duplicate
 * field names raise IllegalArgumentException.
 */
package dk.garsanix.nanomap.query.record;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Describe a table's columns and read row values.
 */
class RecordJobsTest {

    /**
     * Builds a two-field record: a text column "kind" filled from the arguments, and a numeric
     * column "lanes" holding 2 and 4.
     */
    private static Record table(String... kinds) {
        RawColumn kind = new RawColumn("kind");
        for (String k : kinds)
            kind.addValue(k);
        LongColumn lanes = new LongColumn("lanes");
        lanes.addValue("2");
        lanes.addValue("4");
        Record record = new Record();
        record.add(kind.getField());
        record.add(lanes.getField());
        return record;
    }

    /**
     * Reads the arguments as key, value, key, value. The array must have an even length, or the
     * last key's value index runs past the end.
     */
    private static Map<String, String> values(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    void columnsDescribeTheTableAndAnExtractorReadsARow() {
        Record record = table("road", "rail", "road");
        assertEquals(2, record.size());
        // The text column's field is a ScoreSet, so it can be cast to read its histogram.
        ScoreSet kind = (ScoreSet) record.getField("kind");
        assertEquals("kind", record.getField(0).getName());
        // the value histogram: each value once, with its count, in key order
        assertEquals(2, kind.getItems().length);
        // With inputs road, rail, road, the items are sorted by key: rail with 1, then road with
        // 2.
        assertEquals("rail", kind.getItems()[0].getKey());
        assertEquals(1, kind.getItems()[0].getScore());
        assertEquals("road", kind.getItems()[1].getKey());
        assertEquals(2, kind.getItems()[1].getScore());

        Extractor row = new MapExtractor(values("kind", "road", "lanes", "4"));
        Field lanes = record.getField("lanes");
        assertEquals("road", row.asString(kind));
        assertEquals(Integer.valueOf(4), row.asInteger(lanes, null));
        assertEquals(Double.valueOf(4), row.asDouble(lanes, null));
        // kind holds "road", which is not a number, so asDouble returns the default -1.0.
        assertEquals(Double.valueOf(-1), row.asDouble(kind, -1.0));
        // A field name the record does not hold leads to the default value.
        assertEquals("none", row.asString(record.getField("missing"), "none"));
        assertTrue(row.compareTo(lanes, "3") > 0);
        assertEquals(0, row.compareTo(kind, "road"));
    }

    @Test
    void missingValuesCompareAsSmallest() {
        Record record = table("road");
        Field lanes = record.getField("lanes");
        Extractor empty = new MapExtractor(values());
        assertNull(empty.asString(lanes));
        // An absent value compares below any present value and equal to null, and a present value
        // compares above null.
        assertEquals(-1, empty.compareTo(lanes, "1"));
        assertEquals(0, empty.compareTo(lanes, null));
        assertEquals(1, new MapExtractor(values("lanes", "1")).compareTo(lanes, null));
        assertNull(Extractor.NONE.asString(lanes));
    }

    @Test
    void recordsOfTheSameShapeAddUpTheirValuesAndCounts() {
        Record a = table("road", "road");
        // Counts are kept per key. The sum adds them key by key and keeps keys found in only one
        // record, such as south.
        a.setCount("north", 2);
        Record b = table("rail", "road");
        b.setCount("north", 1);
        b.setCount("south", 5);
        assertTrue(a.sameShape(b));

        // a has road twice and b has rail and road, so road scores 2 + 1 = 3 and rail 1. Road
        // comes second in key order.
        Record sum = Record.sum(Arrays.asList(a, b));
        assertEquals(Integer.valueOf(3), sum.getCounts().get("north"));
        assertEquals(Integer.valueOf(5), sum.getCounts().get("south"));
        ScoreSet kind = (ScoreSet) sum.getField("kind");
        assertEquals(2, kind.getItems().length);
        assertEquals("road", kind.getItems()[1].getKey());
        assertEquals(3, kind.getItems()[1].getScore());
        // the parts are left as they were
        assertEquals(Integer.valueOf(2), a.getCounts().get("north"));
    }

    @Test
    void mismatchedRecordsAndDuplicateFieldsAreRejected() {
        Record a = table("road");
        Record other = new Record();
        other.add(new RawColumn("kind").getField());
        assertFalse(a.sameShape(other));
        // plus rejects records of differing shape. add rejects a second field named kind, and a
        // field's plus rejects a field with a different name.
        assertThrows(IllegalArgumentException.class, () -> a.plus(other));
        assertThrows(IllegalArgumentException.class, () -> a.add(new RawColumn("kind").getField()));
        Field kind = a.getField("kind");
        assertThrows(IllegalArgumentException.class, () -> kind.plus(new RawColumn("name").getField()));
    }

    @Test
    void aScoreSetMergesRepeatedKeysAndIsUniqueOnlyWithoutRepeats() {
        // b appears twice, with 1 and 3, and merges into a single b with 4. a sorts first by key.
        ScoredItem[] items = { new ScoredItem("b", 1), new ScoredItem("a", 2), new ScoredItem("b", 3) };
        // true marks the set as complete, and a complete set is sorted by key. The repeated b is
        // why isUnique is false.
        ScoreSet set = new ScoreSet("kind", items, true);
        assertEquals(2, set.getItems().length);
        assertEquals("a", set.getItems()[0].getKey());
        assertEquals(4, set.getItems()[1].getScore());
        assertFalse(set.isUnique());
        // the given items are not changed
        assertEquals(1, items[0].getScore());

        ScoreSet open = new ScoreSet("kind", new ScoredItem[] { new ScoredItem("a", 1), new ScoredItem("b", 5) }, false);
        // an incomplete set lists the most frequent values first
        assertEquals("b", open.getItems()[0].getKey());
    }

    @Test
    void aColumnWithTooManyValuesKeepsTheFirstOnesAndIsNotUnique() {
        // With 300 distinct values the column keeps only 201 items, and the field is not unique
        // even though no value repeats.
        RawColumn many = new RawColumn("id");
        for (int i = 0; i < 300; i++)
            many.addValue("x" + i);
        ScoreSet field = (ScoreSet) many.getField();
        assertFalse(field.isUnique());
        assertEquals(201, field.getItems().length);

        // 100 distinct values plus the empty value and null give 101 items, so the two extras add
        // just one item between them, and the set stays unique.
        RawColumn few = new RawColumn("id");
        for (int i = 0; i < 100; i++)
            few.addValue("x" + i);
        few.addValue("");
        few.addValue(null);
        ScoreSet small = (ScoreSet) few.getField();
        assertTrue(small.isUnique());
        assertEquals(101, small.getItems().length);
    }
}
