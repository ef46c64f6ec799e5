/*
 * Holds the startup values passed in, plus two path strings built once in the constructor from JVM
 * system properties. Version and title requests are passed on to AppVersion.
 */
package dk.garsanix.nanomap;

import java.io.File;

/**
 * Holds the directory and settings given at startup, plus paths built from
 * system properties.
 */
public class RuntimeConfig {
  private final File directory;
  private final String appName;
  private final boolean debug;
  private final String language;
  private final String homePath;
  private final String userPath;

  public RuntimeConfig(File directory, String appName, boolean debug, String language) {
    this.directory = directory;
    this.appName = appName;
    this.debug = debug;
    this.language = language;
    // Each path joins two system property values with a table separator. A missing property gives
    // a placeholder instead of null, so both paths are always non-null.
    this.homePath = readProperty(texts[5]) + texts[1] + readProperty(texts[0]);
    this.userPath = readProperty(texts[4]) + texts[3] + readProperty(texts[2]) + "";
  }

  public File getDirectory() {
    return directory;
  }

  public String getAppName() {
    return appName;
  }

  public boolean isDebug() {
    return debug;
  }

  public String getLanguage() {
    return language;
  }

  public String getVersionInfo() {
    return AppVersion.getFullVersion();
  }

  public String getHomePath() {
    return homePath;
  }

  public String getUserPath() {
    return userPath;
  }

  public String getAppTitle() {
    return AppVersion.getTitle();
  }

  private static String readProperty(String name) {
    String value = System.getProperty(name);
    // The placeholder is a table prefix followed by the property name, which keeps a missing
    // property visible in the resulting path.
    return value != null ? value : texts[6] + name + "";
  }

  private static final String[] texts = {
    unmask(""), unmask(""), unmask(""), unmask(""),
    unmask(""), unmask(""), unmask("")
  };

  /** Undoes the XOR masking of the string table. */
  private static String unmask(String masked) {
    // Same cycling XOR as the other string tables: character i is XORed with mask[i % 5], so index
    // 6 uses 126.
    int[] mask = {17, 126, 117, 119, 37};
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ mask[i % 5]);
    }
    return new String(chars).intern();
  }
}
