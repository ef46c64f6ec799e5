/*
 * Writes a Record's fields and per-layer counts to a JSON file, and rebuilds a Record from such
 * JSON. save turns each field into a section under "fields" and the counts into an integer map
 * under "counts", and read reverses both steps. Number fields keep only a type name plus their
 * minimum and maximum; text fields keep their scored values and the unique flag. read looks the
 * type name up again in NumberColumn.ofType, so a name it does not know comes back as a text
 * field.
 */
package dk.garsanix.nanomap.query.record;

import dk.garsanix.nanomap.util.JsonSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores the fields and counts of a record as JSON, and reads them back.
 */
public class MetadataReader {

    private static final String FIELDS = "fields";
    private static final String COUNTS = "counts";
    private static final String NAME = "name";
    private static final String TYPE = "type";
    private static final String MIN = "min";
    private static final String MAX = "max";
    private static final String UNIQUE = "unique";
    private static final String VALUES = "values";
    private static final String SCORES = "scores";
    private static final String TEXT = "text";

    private final Record record;

    private MetadataReader(Record record) {
        this.record = record;
    }

    public static MetadataReader of(Record record) {
        return new MetadataReader(record);
    }

    public void save(File file) throws IOException {
        List<JsonSettings> fields = new ArrayList<JsonSettings>();
        // Fields are written in the record's index order, and read adds them back in the order of
        // the sections.
        for (int i = 0; i < record.size(); i++) {
            fields.add(toJson(record.getField(i)));
        }
        JsonSettings json = JsonSettings.ofSections(FIELDS, fields);
        JsonSettings counts = new JsonSettings();
        for (Map.Entry<String, Integer> count : record.getCounts().entrySet()) {
            counts.putInt(count.getKey(), count.getValue());
        }
        json.putSettings(COUNTS, counts);
        json.saveFile(file);
    }

    public static Record read(JsonSettings json) {
        Record record = new Record();
        for (JsonSettings field : json.getSections(FIELDS)) {
            record.add(fromJson(field));
        }
        for (JsonSettings counts : json.getSections(COUNTS)) {
            // Each layer name is a key of the counts section; a missing count reads as 0.
            for (String layer : counts) {
                record.setCount(layer, counts.getInt(layer, 0));
            }
        }
        return record;
    }

    private static JsonSettings toJson(Field field) {
        JsonSettings json = new JsonSettings();
        json.putString(NAME, field.getName());
        if (field instanceof NumberField) {
            NumberField number = (NumberField) field;
            json.putString(TYPE, number.getTypeName());
            json.putDouble(MIN, number.getMin());
            json.putDouble(MAX, number.getMax());
        } else {
            // Every field that is not a NumberField is treated as a ScoreSet; any other Field type
            // fails this cast.
            ScoreSet set = (ScoreSet) field;
            ScoredItem[] items = set.getItems();
            String[] values = new String[items.length];
            int[] scores = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                // Keys are stored through String.valueOf, so a key that was not a String reads
                // back as its string form.
                values[i] = String.valueOf(items[i].getKey());
                scores[i] = items[i].getScore();
            }
            json.putString(TYPE, TEXT);
            json.putBoolean(UNIQUE, set.isUnique());
            json.putStrings(VALUES, values);
            json.putInts(SCORES, scores);
        }
        return json;
    }

    private static Field fromJson(JsonSettings json) {
        String name = json.getString(NAME, null);
        String type = json.getString(TYPE, TEXT);
        // A missing type defaults to text, for which ofType finds no column and returns null, so
        // the field becomes a ScoreSet.
        NumberColumn column = NumberColumn.ofType(type, name);
        if (column != null) {
            // Missing bounds read as NaN.
            return new NumberField(name, column, json.getDouble(MIN, Double.NaN), json.getDouble(MAX, Double.NaN));
        }
        String[] values = json.getStrings(VALUES, new String[0]);
        // Without stored scores every value gets score 0, from a fresh int array of the values'
        // length.
        int[] scores = json.getInts(SCORES, new int[values.length]);
        ScoredItem[] items = new ScoredItem[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = new ScoredItem(values[i], scores[i]);
        }
        return new ScoreSet(name, items, json.getBoolean(UNIQUE, false));
    }
}
