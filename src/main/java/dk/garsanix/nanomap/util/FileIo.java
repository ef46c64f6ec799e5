package dk.garsanix.nanomap.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

/**
 * Static file and resource I/O.
 */
public final class FileIo {

    private FileIo() {
    }

    /** @return The file's bytes, or null if it cannot be read. */
    public static byte[] readFileBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** @return The file's text (UTF-8), or null if it cannot be read. */
    public static String readFileText(File file) {
        final byte[] bytes = readFileBytes(file);
        return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
    }

    /** Writes the file's bytes to the stream. */
    public static void copyFileToStream(File file, OutputStream out) throws IOException {
        Files.copy(file.toPath(), out);
    }

    /** @return The bytes compressed with gzip. */
    public static byte[] gzip(byte[] bytes) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(bytes);
        }
        return out.toByteArray();
    }

    /** Closes the stream, ignoring null and errors. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** Reads until the buffer is full or the stream ends. @return The number of bytes read. */
    public static int readInto(InputStream in, byte[] buffer) throws IOException {
        return in.readNBytes(buffer, 0, buffer.length);
    }

    /**
     * Reads the stream to its end.
     *
     * @param sizeHint Expected number of bytes, the initial size of the buffer.
     */
    public static byte[] readAllBytesSized(InputStream in, int sizeHint) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(sizeHint, 32));
        in.transferTo(out);
        return out.toByteArray();
    }

    /** @return The first bytes of the file, or null if it is shorter. */
    public static byte[] readFileBytesOfLength(File file, int length) throws IOException {
        try {
            return readFully(file, new byte[length]);
        } catch (java.io.EOFException e) {
            return null;
        }
    }

    /** @return The gzip-compressed bytes uncompressed. */
    public static byte[] gunzip(byte[] bytes) throws IOException {
        try (InputStream input = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(bytes))) {
            return input.readAllBytes();
        }
    }

    /** @return Buffered data input from the file. */
    public static java.io.DataInputStream openDataInput(File file) throws IOException {
        return new java.io.DataInputStream(new java.io.BufferedInputStream(new FileInputStream(file)));
    }

    /** @return Buffered data output to the file, appending or replacing it. */
    public static java.io.DataOutputStream openOutput(File file, boolean append) throws IOException {
        return new java.io.DataOutputStream(new java.io.BufferedOutputStream(new java.io.FileOutputStream(file, append)));
    }

    /**
     * @return The JSON settings held in the file.
     * @throws IOException if the file cannot be read.
     */
    public static JsonSettings readModel(File file) throws IOException {
        return JsonSettings.parseBytes(Files.readAllBytes(file.toPath()));
    }

    /** @return The exception itself if it is an IOException, else one wrapping it. */
    public static IOException toIOException(Exception e) {
        return e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e);
    }

    /**
     * Opens a class-path resource.
     *
     * @throws FileNotFoundException if there is none of that name.
     */
    public static InputStream openResource(String name) throws IOException {
        final InputStream input = FileIo.class.getClassLoader().getResourceAsStream(name);
        if (input == null)
            throw new FileNotFoundException(name);
        return input;
    }

    /**
     * @param owner Class whose package holds the resource, or null for a class-path root resource.
     * @return The properties, or null if the resource is missing or unreadable.
     */
    public static Properties loadResourceProperties(Class owner, String name) {
        final InputStream input = owner != null ? owner.getResourceAsStream(name)
                : FileIo.class.getClassLoader().getResourceAsStream(name);
        return input != null ? loadProperties(input) : null;
    }

    /** @return The properties of the file, or null if it is missing or unreadable. */
    public static Properties loadProperties(File file) {
        try {
            return loadProperties(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private static Properties loadProperties(InputStream input) {
        try (InputStream in = input) {
            final Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** @return The lines of the text file; empty if it is missing or unreadable. */
    public static List<String> readAllLines(File file) {
        final List<String> lines = new ArrayList<>();
        try {
            forEachLine(file, new LineCollector(lines));
        } catch (IOException e) {
            lines.clear();
        }
        return lines;
    }

    private static void forEachLine(File file, ThrowingConsumer<String> consumer) throws IOException {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            consumer.visit(line);
    }

    /**
     * Writes the text to the file (UTF-8), replacing it.
     *
     * @throws UncheckedIOException if writing fails.
     */
    public static void writeText(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the file, replacing the target and creating its folder. */
    public static void copyFile(File from, File to) throws IOException {
        FileUtils.ensureDirectory(to.getAbsoluteFile().getParentFile());
        Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Fills the buffer from the start of the file.
     *
     * @return The buffer.
     * @throws java.io.EOFException if the file is shorter than the buffer.
     */
    public static byte[] readFully(File file, byte[] buffer) throws IOException {
        try (java.io.DataInputStream in = new java.io.DataInputStream(new FileInputStream(file))) {
            in.readFully(buffer);
        }
        return buffer;
    }

    /** @return The file's text (UTF-8), or null if it cannot be read. */
    public static String readText(File file) {
        return readFileText(file);
    }
}
