/*
 * Tests loading of symbol-label sets from a folder by SymbolCustomizerLoader.load, and the
 * in-memory index that SymbolIndexBuilder builds from SymbolLabelSet entries. The index is
 * searched by a folder key and an MS2525SymbolCode. find returns the fitting label sets of one
 * folder in the order they were added. findExact picks the set whose subtype equals the code's.
 * getSettings exports each folder's titles with the subtype appended. Label sets with a null
 * identifier are filed under the empty key, which null also reaches.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.util.JsonSettings;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Load the symbol-label library from a folder and search it ({@link SymbolCustomizerLoader#load} →
 * {@link IndexedSymbolCustomizer}).
 */
class SymbolLibraryJobsTest {

    /** a title that fits every code: fifteen wildcards */
    private static final String ANY = "???????????????";

    @Test
    void loadListsNoFileUnderTheBlankFilePattern_indexStaysEmpty(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("land"));
        // A land folder holding one units.json file with a single empty object is written before
        // the load.
        Files.write(dir.resolve("land/units.json"), "[{}]".getBytes("UTF-8"));
        SymbolCustomizer library = SymbolCustomizerLoader.load("", dir.toFile());
        // the file pattern is a blank string, which matches no file name
        assertArrayEquals(new String[] {"", ""}, library.getKeys());
        // With no file listed, the land folder holds nothing for even a matching code.
        assertTrue(library.find("land", MS2525SymbolCode.valueOf("SFGPUCI----D---")).isEmpty());
        // Whitespace is stripped so the exported settings compare as the bare empty object.
        assertEquals("{}", library.getSettings().toJson().replaceAll("\\s", ""));
        // the index file name is blank too: it resolves to the folder itself, which is left as it was
        assertTrue(dir.toFile().isDirectory());
        assertTrue(dir.resolve("land/units.json").toFile().isFile());
    }

    @Test
    void indexFindsLabelsByFolderAndSubtype() {
        SymbolLabelSet plain = SymbolLabelSet.of("land", ANY, "", "units", "n1");
        SymbolLabelSet subtyped = SymbolLabelSet.of("land", ANY, "b", "units", "n2");
        SymbolLabelSet sea = SymbolLabelSet.of("sea", ANY, "", "units", "n3");
        SymbolIndexBuilder builder = new SymbolIndexBuilder();
        builder.add(plain);
        builder.add(subtyped);
        builder.add(sea);
        SymbolCustomizer library = builder.build();

        MS2525SymbolCode code = MS2525SymbolCode.valueOf("SFGPUCI----D---", "b");
        // Both land sets fit the code, in the order they were added; the sea set is excluded by
        // its folder.
        assertEquals(Arrays.asList(plain, subtyped), library.find("land", code));
        assertSame(subtyped, library.findExact("land", code));
        // A code without a subtype picks the set whose subtype is empty.
        assertSame(plain, library.findExact("land", MS2525SymbolCode.valueOf("SFGPUCI----D---")));
        // An unknown folder gives null, not an exception.
        assertNull(library.findExact("air", code));

        List<String> keys = Arrays.asList(library.getKeys());
        assertEquals(4, keys.size());
        // Only land and sea are checked by name among the four keys.
        assertTrue(keys.containsAll(Arrays.asList("land", "sea")));

        JsonSettings exported = library.getSettings();
        // Each exported title is the fifteen wildcards followed by the set's subtype, so the
        // subtyped set appears as ANY + "b".
        assertArrayEquals(new String[] {ANY, ANY + "b"}, exported.getStrings("land"));
        assertArrayEquals(new String[] {ANY}, exported.getStrings("sea"));
    }

    @Test
    void labelsWithoutIdentifierAreIndexedUnderTheEmptyKey() {
        SymbolIndexBuilder builder = new SymbolIndexBuilder();
        SymbolLabelSet unnamed = SymbolLabelSet.of(null, ANY, "", "c", "n");
        builder.add(unnamed);
        SymbolCustomizer library = builder.build();
        assertEquals(Arrays.asList(unnamed), library.find(null, MS2525SymbolCode.valueOf("x")));
        // The empty key and null reach the same unnamed set.
        assertEquals(Arrays.asList(unnamed), library.find("", MS2525SymbolCode.valueOf("x")));
    }
}
