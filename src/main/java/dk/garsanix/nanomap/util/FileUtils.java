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
     * @return The file of the path, relative if the path is; a blank path is the absolute working folder, never the root.
     */
    public static File toFile(String path) {
        return path.isEmpty() ? new File(path).getAbsoluteFile() : new File(path);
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

    /** @return The absolute path of the file. */
    public static String getPath(File file) {
        return file.getAbsolutePath();
    }

    /** Creates the parent folders of the file, so that it can be written. */
    public static void prepare(File file) {
        mkdirs(file.getAbsoluteFile().getParentFile());
    }

    /** @return The files under the folder and its sub-folders whose name matches the regular expression. */
    public static java.util.List<File> listFiles(File dir, String pattern) {
        final java.util.List<File> found = new java.util.ArrayList<>();
        final java.util.regex.Pattern regex = java.util.regex.Pattern.compile(pattern);
        walkFiles(dir, Integer.MAX_VALUE, new ItemConsumer<File>() {
            public void accept(File file) {
                if (regex.matcher(file.getName()).matches())
                    found.add(file);
            }
        });
        return found;
    }

    /** @throws java.io.IOException if the folder does not exist or is no folder. */
    public static void checkDirectory(File dir) throws java.io.IOException {
        if (!dir.isDirectory())
            throw new java.io.IOException(dir.getPath());
    }

    /** Creates the folder and its parents; null is ignored. */
    public static void mkdirs(File dir) {
        ensureDirectory(dir);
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

    /** Deletes everything the folder holds; the folder itself stays. A missing folder is ignored. */
    public static void clearDirectory(File dir) {
        final File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children)
                deleteRecursively(child);
        }
    }

    /** @return True if the file or folder exists and can be read. */
    public static boolean isAccessible(File file) {
        return file.canRead();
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
        return dot > 0 ? name.substring(dot + 1) : null;
    }

    /** @return Size in bytes of the file, or of all files under the folder. */
    public static long sizeOf(File file) {
        final long[] sum = new long[1];
        final FileSizeSummer summer = new FileSizeSummer(sum);
        if (file.isDirectory())
            walkFiles(file, Integer.MAX_VALUE, summer);
        else
            summer.accept(file);
        return sum[0];
    }

    /** @return Filter of the files whose extension (without the dot, any case) is one of the given ones. */
    public static Filter<File> createFilter(String[] extensions) {
        java.util.Set<String> lower = new java.util.HashSet<>();
        for (String extension : extensions)
            lower.add(StringUtil.toLower(extension));
        return new ExtensionMatcher(lower);
    }

    /** @return The two path parts joined by the file separator. */
    public static String join(String first, String second) {
        return first + File.separator + second;
    }

    /** @return The path of the file relative to the root folder, with '/' between names. */
    public static String relativePath(File root, File file) {
        return root.getAbsoluteFile().toURI().relativize(file.getAbsoluteFile().toURI()).getPath();
    }

    /**
     * Hands every file under the folder, to the given depth, to the consumer.
     *
     * @param maxDepth Number of folder levels to go down.
     */
    public static void walkFiles(File folder, int maxDepth, ItemConsumer<File> consumer) {
        final File[] children = folder.listFiles();
        if (children == null)
            return;
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                if (maxDepth > 0)
                    walkFiles(child, maxDepth - 1, consumer);
            } else {
                consumer.accept(child);
            }
        }
    }
}
