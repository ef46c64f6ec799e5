package dk.garsanix.nanomap.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text to bytes, and bytes to a file.
 */
public final class FileBytes {

	private FileBytes() {
	}

	/** @return the UTF-8 bytes of the text, {@code null} for {@code null} */
	public static byte[] toBytes(String text) {
		return text != null ? text.getBytes(StandardCharsets.UTF_8) : null;
	}

	/** Writes the bytes to the file, replacing its content. */
	public static void write(byte[] bytes, File file) throws IOException {
		Files.write(file.toPath(), bytes);
	}
}
