/*
 * Stores byte content in a directory under a name formed from a prefix plus a content digest.
 * After each successful write, writeHashed deletes the other files with that prefix, so one
 * current file is kept per prefix. storeFile and writeIfMissing choose the prefix from the strings
 * table and write through writeHashed. findFile looks files up by name and sends two special names
 * to dedicated finders. All methods are static and work on the directory passed in; apart from the
 * strings table, the class holds no state.
 */
package dk.garsanix.nanomap.storage;

import dk.garsanix.nanomap.digest.ContentDigest;
import dk.garsanix.nanomap.util.FileBytes;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class HashedFiles {

	/**
	 * Writes contents only when FileUtils.find locates nothing for strings[1] in dir. If a match
	 * exists, the directory is left untouched.
	 */
	public static void writeIfMissing(File dir, String contents) {
		File file = FileUtils.find(dir, strings[1]);
		if (file == null) {
			byte[] b = FileBytes.toBytes(contents);
			writeHashed(dir, strings[0], b);
		}
	}

	/**
	 * Returns null for a null name, or when the resolved file does not exist.
	 */
	public static File findFile(File dir, String name) {
		if (name != null) {
			if (name.equals(strings[7])) {
				return findDefaultFile(dir);
			} else if (name.equals(strings[8])) {
				return findIndexFile(dir);
			}
			File file = FileUtils.resolve(dir, name);
			return (file.exists()) ? file : null;
		} else {
			return null;
		}
	}

	/**
	 * Stores nothing when type or bytes is null, or when type matches neither known value.
	 */
	public static void storeFile(File dir, String type, byte[] bytes) {
		if ((type != null) && (bytes != null)) {
			if (type.equals(strings[5])) {
				writeHashed(dir, strings[4], bytes);
			} else if (type.equals(strings[6])) {
				writeHashed(dir, strings[3], bytes);
			}
		}
	}

	private static File findIndexFile(File dir) {
		return FileUtils.find(dir, strings[2]);
	}

	/**
	 * When bytes is null, nothing is written, yet the deletion loop still runs, removing every
	 * file with the prefix, and the method returns null.
	 */
	public static File writeHashed(File dir, String prefix, byte[] bytes) {
		File written = null;
		if (bytes != null) {
			ContentDigest ch = ContentDigest.compute(bytes);
			// A null digest is handled the same way as a failed write.
			written = (ch != null) ? writeBytes(dir, prefix + "" + ch.asString(), bytes) : null;
			if (written == null) {
				// the earlier file stays when the new one cannot be written
				return null;
			}
		}
		// remove every earlier file stored under this prefix
		File[] files = dir.listFiles();
		// listFiles returns null when dir cannot be listed, and the loop condition checks for
		// that.
		for (int i = 0; (files != null) && (i < files.length); i++) {
			if (files[i].isFile() && files[i].getName().startsWith(prefix) && !files[i].equals(written)) {
				files[i].delete();
			}
		}
		return written;
	}

	private static File findDefaultFile(File dir) {
		return FileUtils.find(dir, strings[9]);
	}

	/**
	 * An IOException is printed and turned into a null result, which writeHashed treats as a
	 * failure.
	 */
	private static File writeBytes(File dir, String fileName, byte[] bytes) {
		try {
			File file = FileUtils.resolve(dir, fileName);
			FileBytes.write(bytes, file);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static final String strings[];
	static {
		// the strings are kept XOR-masked with a repeating five-value key
		String[] ss = new String[] {
				"", "", "", "", "", "", "", "", "", ""
		};
		for (int count = 0; count < ss.length; count++) {
			char[] chars = ss[count].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 14;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			ss[count] = new String(chars).intern();
		}
		strings = ss;
	}
}
