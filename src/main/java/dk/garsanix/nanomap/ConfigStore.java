/*
 * Keeps a properties file in memory, with the values of secret keys stored encrypted by the given
 * Encryptor. A key is secret when its lowercase name contains a table word. Opening rewrites the
 * file from defaultContent, copies in values the old file held, reloads it, and then encrypts any
 * secret values still in plain form. Getters decrypt on read. setAll accepts only keys already in
 * the file and rewrites the file line by line, so the template layout is kept. Each public method
 * synchronizes on the store.
 */
package dk.garsanix.nanomap;

import dk.garsanix.nanomap.crypto.Encryptor;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads and writes settings in a properties file, keeping the values of
 * selected keys encrypted.
 */
public class ConfigStore {
  private final Properties properties;
  private final Encryptor encryptor;
  private final File file;

  /**
   * Opens the store, creating the directory if needed.
   */
  public static ConfigStore open(File file, String defaultContent, Encryptor encryptor) {
    // The parent directory must exist before the constructor, because loadFile writes the file.
    FileUtils.ensureDirectory(file.getParentFile());
    return new ConfigStore(file, defaultContent, encryptor);
  }

  private ConfigStore(File file, String defaultContent, Encryptor encryptor) {
    this.file = file;
    this.properties = loadFile(file, defaultContent);
    this.encryptor = encryptor;
    // This must run last, since it needs both the loaded properties and the encryptor.
    encryptPlainValues();
  }

  public synchronized String getString(String key, String defaultValue) {
    String value = decryptValue(properties.getProperty(key));
    // An empty value counts as missing and gives the default.
    return value != null && value.length() > 0 ? value : defaultValue;
  }

  public synchronized boolean getBoolean(String key, boolean defaultValue) {
    String value = decryptValue(properties.getProperty(key));
    if (value == null || value.length() <= 0) return defaultValue;
    // Only two table words are accepted, ignoring case. Any other value throws
    // IllegalArgumentException naming the key.
    if (value.equalsIgnoreCase(texts[6])) return true;
    if (value.equalsIgnoreCase(texts[9])) return false;
    throw new IllegalArgumentException(texts[7] + key + texts[8]);
  }

  public synchronized int getInt(String key, int defaultValue) {
    String value = decryptValue(properties.getProperty(key));
    if (value == null || value.length() <= 0) return defaultValue;
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(texts[3] + key + texts[2]);
    }
  }

  public synchronized double getDouble(String key, double defaultValue) {
    String value = decryptValue(properties.getProperty(key));
    if (value == null || value.length() <= 0) return defaultValue;
    try {
      return Double.parseDouble(value);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(texts[0] + key + texts[1]);
    }
  }

  /**
   * Sets the given key/value pairs and writes them back to the file.
   */
  public synchronized void setAll(String... pairs) {
    // Pairs are read as key then value. An odd count throws ArrayIndexOutOfBoundsException after
    // the earlier pairs are set in memory, and nothing is saved.
    for (int i = 0; i < pairs.length; i += 2)
      setValue(pairs[i], pairs[i + 1]);
    // Saves once per call, after all pairs are set.
    saveProperties(file, properties);
  }

  private String decryptValue(String value) {
    // Values the encryptor does not recognise pass through, so plain values read back unchanged.
    return encryptor.isEncrypted(value) ? encryptor.decrypt(value) : value;
  }

  private void setValue(String key, String value) {
    // New keys are rejected, so the file's template fixes the set of keys.
    if (!properties.containsKey(key))
      throw new IllegalArgumentException(texts[5] + key);
    // A value that is already encrypted is stored as given rather than encrypted twice.
    if (isSecretKey(key) && !encryptor.isEncrypted(value))
      value = encryptor.encrypt(value);
    properties.setProperty(key, value);
  }

  private static void saveProperties(File file, Properties properties) {
    List<String> lines = FileIo.readAllLines(file);
    // When no lines are read, the file is left as it is.
    if (lines.isEmpty()) return;
    StringBuilder sb = new StringBuilder();
    for (String line : lines) {
      sb.append(rewriteLine(line, properties)).append(System.lineSeparator());
    }
    FileIo.writeText(file, sb.toString());
  }

  private static String rewriteLine(String line, Properties properties) {
    if (line.startsWith("")) return line;
    // Lines without '=' are kept verbatim. Otherwise the key is the trimmed text before the first
    // '=', so "  port = 80" yields "port".
    int eqPos = line.indexOf('=');
    if (eqPos < 0) return line;
    String key = line.substring(0, eqPos).trim();
    String value = properties.getProperty(key);
    // Lines for keys with no value are kept. A rewritten line is rebuilt by joinKeyValue, so the
    // template's spacing on that line is not kept.
    return value != null ? joinKeyValue(key, value) : line;
  }

  private void encryptPlainValues() {
    List<String> pairs = new ArrayList<>();
    for (String key : properties.stringPropertyNames()) {
      if (isSecretKey(key)) {
        String v = properties.getProperty(key);
        String e = encryptor.encrypt(v);
        // Only values the encryptor actually changes are queued, so an unchanged value causes no
        // write.
        if (!v.equals(e)) {
          pairs.add(key);
          pairs.add(e);
        }
      }
    }
    // setAll also saves the file, so this writes only when at least one secret changed.
    if (!pairs.isEmpty())
      setAll(pairs.toArray(new String[0]));
  }

  private static Properties loadFile(File file, String defaultContent) {
    // The old contents are read before writeText overwrites the file. A null result means no
    // values are copied, and a null defaultContent writes an empty file.
    Properties properties = FileIo.loadProperties(file);
    FileIo.writeText(file, defaultContent != null ? defaultContent : "");
    if (properties != null)
      saveProperties(file, properties);
    // Reloading makes the in-memory keys match exactly the lines the file now holds.
    return FileIo.loadProperties(file);
  }

  private static String joinKeyValue(String key, String value) {
    return key + "" + (value != null ? value : "");
  }

  private static boolean isSecretKey(String key) {
    // Case-insensitive substring match. A null key is never secret.
    return key != null && key.toLowerCase().contains(texts[4]);
  }

  private static final String[] texts = {
    unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
    unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
  };

  /** Undoes the XOR masking of the string table. */
  private static String unmask(String masked) {
    // Same five-value cycling XOR as the other string tables, with its own key.
    int[] mask = {91, 20, 126, 125, 3};
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ mask[i % 5]);
    }
    return new String(chars).intern();
  }
}
