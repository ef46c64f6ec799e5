/*
 * Checks that settings saved to a file in folders that do not yet exist load back equal. It also
 * checks that lookups fall back to a default or throw on missing or malformed values, and that
 * unparsable text gives null from parse but an IOException from parseReader.
 */
package dk.garsanix.nanomap.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** JSON settings read/write. */
class JsonSettingsFileTest {

    @TempDir
    Path tmp;

    @Test
    void settingsSavedIntoNewFolderLoadBackEqual() throws IOException {
        JsonSettings settings = new JsonSettings();
        settings.putString("name", "demo");
        settings.putInt("size", 256);
        settings.putDoubles("bounds", new double[] { -1.5, 2, 3.25, 4 });
        // A slash-separated path stores a nested value as text. It is read back as a double at the
        // same path.
        settings.put("layer/style/width", "2.5");

        // Neither folder a nor folder b exists yet, so saveFile has to create them.
        File file = new File(tmp.toFile(), "a/b/settings.json");
        settings.saveFile(file);
        JsonSettings loaded = JsonSettings.loadFile(file);

        // Comparing with a parse of the in-memory JSON shows that writing and reading the file
        // loses nothing.
        assertEquals(JsonSettings.parse(settings.toJson()), loaded);
        assertEquals("demo", loaded.getString("name", null));
        assertEquals(256, loaded.requireInt("size"));
        assertArrayEquals(new double[] { -1.5, 2, 3.25, 4 }, loaded.requireDoubles("bounds"));
        assertEquals(2.5, loaded.getDouble("layer/style/width", (Double) null));
        assertEquals(1, loaded.getSections("layer/style").length);
    }

    @Test
    void missingOrMalformedValuesFallBackOrFail() {
        JsonSettings s = JsonSettings.parse("{\"n\":\"x\",\"list\":[1,2]}");

        // "x" is not an integer, so the default is returned, as it is for a missing key.
        assertEquals(7, s.getInt("n", 7));
        assertEquals(7, s.getInt("absent", 7));
        assertNull(s.getValue("no/such/path", null));
        // The require forms throw instead of falling back.
        assertThrows(IllegalArgumentException.class, () -> s.requireInt("n"));
        assertThrows(IllegalArgumentException.class, () -> s.requireString("absent"));
        assertArrayEquals(new int[] { 1, 2 }, s.requireInts("list"));
        // A single string is read as a one-element array.
        assertArrayEquals(new String[] { "x" }, s.requireStrings("n"));
    }

    @Test
    void unparsableTextGivesNullOrIoException() {
        assertNull(JsonSettings.parse("{not json"));
        assertThrows(IOException.class, () -> JsonSettings.parseReader(new StringReader("[1,")));
    }
}
