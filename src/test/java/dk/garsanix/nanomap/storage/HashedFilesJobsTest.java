package dk.garsanix.nanomap.storage;

import dk.garsanix.nanomap.digest.ContentDigest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Files stored under a name made of a prefix and the hash of their content. The special names and
 * prefixes of HashedFiles are blank strings, so its default and index files are not told apart; writing
 * under a given prefix and finding files by name are checked.
 */
class HashedFilesJobsTest {

	@TempDir
	File dir;

	@Test
	void writingUnderAPrefixReplacesTheEarlierFile() throws IOException {
		File first = HashedFiles.writeHashed(dir, "style-", new byte[] {1, 2});
		File second = HashedFiles.writeHashed(dir, "style-", new byte[] {3});

		assertTrue(second.getName().startsWith("style-"));
		assertTrue(second.getName().length() > "style-".length());
		assertFalse(first.getName().equals(second.getName()));
		assertFalse(first.exists());
		assertArrayEquals(new byte[] {3}, Files.readAllBytes(second.toPath()));
		assertEquals(1, dir.list().length);
		assertEquals(second.getName(), HashedFiles.writeHashed(dir, "style-", new byte[] {3}).getName());

		// a new content that cannot be written (its name is taken by a folder) leaves the stored file in place
		assertTrue(new File(dir, "style-" + ContentDigest.compute(new byte[] {4}).asString()).mkdir());
		assertNull(HashedFiles.writeHashed(dir, "style-", new byte[] {4}));
		assertArrayEquals(new byte[] {3}, Files.readAllBytes(second.toPath()));
	}

	@Test
	void findsStoredFilesByName() {
		File file = HashedFiles.writeHashed(dir, "a-", new byte[] {1});

		assertEquals(file, HashedFiles.findFile(dir, file.getName()));
		assertNull(HashedFiles.findFile(dir, "b"));
		assertNull(HashedFiles.findFile(dir, null));
	}

	@Test
	void textIsWrittenOnlyWhenNoFileIsThere() throws IOException {
		HashedFiles.writeIfMissing(dir, "one");
		HashedFiles.writeIfMissing(dir, "two");

		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		assertEquals("one", new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
	}
}
