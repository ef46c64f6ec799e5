package dk.garsanix.nanomap.util;

import java.io.File;

/**
 * Static file helpers. None throws a checked exception.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * @param path File path.
     * @return The absolute file of the path (a blank path is the working folder, never the root).
     */
    public static File toFile(String path) {
        return new File(path).getAbsoluteFile();
    }

    /**
     * Creates the folder and its parents if they do not exist.
     *
     * @param dir Folder, or null for none.
     * @return True if the folder exists afterwards.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir == null)
            return false;
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes one file or empty folder (not recursive).
     *
     * @return True if it was deleted.
     */
    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    /** @return The file of the given name in the folder. */
    public static File resolve(File dir, String name) {
        return new File(dir, name);
    }

    /** @return The path the pattern (a {@link String#format} pattern) gives for the values. */
    public static String formatPath(String pattern, String[] values) {
        return String.format(pattern, (Object[]) values);
    }

    /**
     * @return The files of the given names that exist in the folder; all files of the folder, sorted by name,
     *         when names is null.
     */
    public static File[] listFiles(File dir, String[] names) {
        if (names == null) {
            File[] all = dir.listFiles();
            if (all == null)
                return new File[0];
            java.util.Arrays.sort(all);
            return all;
        }
        java.util.List<File> found = new java.util.ArrayList<>();
        for (String name : names) {
            File f = resolve(dir, name);
            if (f.exists())
                found.add(f);
        }
        return found.toArray(new File[0]);
    }

    /** Creates the folder and its parents; null is ignored. */
    public static void mkdirs(File dir) {
        if (dir != null)
            dir.mkdirs();
    }

    /** @return The first file in the folder whose name starts with the prefix, or null if none. */
    public static File find(File dir, String prefix) {
        final File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(prefix))
                    return file;
            }
        }
        return null;
    }

    /**
     * Deletes a file, or a folder with all it holds.
     *
     * @return True if it was deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null)
            return false;
        final File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children)
                deleteRecursively(child);
        }
        return file.delete();
    }

    /** @return The file's name without its extension. */
    public static String baseName(File file) {
        final String name = file.getName();
        final int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** @return The file's extension without the dot, or null if its name has none. */
    public static String getExtension(File file) {
        final String name = file.getName();
        final int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : null;
    }

    /** @return Size in bytes of the file, or of all files under the folder. */
    public static long sizeOf(File file) {
        final long[] sum = new long[1];
        visitFiles(file, new FileSizeSummer(sum));
        return sum[0];
    }

    private static void visitFiles(File file, ItemConsumer<File> consumer) {
        if (file.isDirectory()) {
            final File[] children = file.listFiles();
            if (children != null) {
                for (File child : children)
                    visitFiles(child, consumer);
            }
        } else if (file.isFile()) {
            consumer.accept(file);
        }
    }
}
