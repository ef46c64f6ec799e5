/*
 * Supplies the application title, version and build ID. The version and build ID are read once, in
 * the static block, from a bundled properties resource, and the title and joining text come from a
 * string table built by unmask.
 */
package dk.garsanix.nanomap;

import dk.garsanix.nanomap.util.FileIo;

import java.util.Properties;

/**
 * Build metadata read from a bundled properties resource.
 * Loads the resource once at class-load time.
 */
public class AppVersion {
  private static final String[] texts = {unmask(""), unmask(""), unmask(""), unmask("")};
  private static final String appVersion;
  private static final String buildId;

  static {
    Properties props = FileIo.loadResourceProperties(null, unmask(""));
    // A missing resource is logged and replaced by empty Properties, so both lookups below fall
    // back to their defaults and neither field is ever null.
    if (props == null) {
      Scheduler.logger().warn(unmask(""));
      props = new Properties();
    }
    appVersion = props.getProperty(unmask(""), unmask(""));
    buildId = props.getProperty(unmask(""), unmask(""));
  }

  public static String getTitle() {
    return texts[0];
  }

  public static String getFullVersion() {
    if (appVersion.contains("")) return texts[2];
    // Joins table entries 3 and 1 around the version and appends the build ID.
    return texts[3] + appVersion + texts[1] + buildId;
  }

  public static String getVersion() {
    return appVersion;
  }

  /** Undoes the XOR masking of the string table. */
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    // A one-character input is XORed with 0x1c and then with mask[0] = 71, a net XOR of 91.
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 0x1c);
    }
    int[] mask = {71, 124, 17, 99, 28};
    for (int i = 0; i < chars.length; i++) {
      // The key repeats every five characters, so index 7 uses mask[2] = 17.
      chars[i] = (char) (chars[i] ^ mask[i % 5]);
    }
    return new String(chars).intern();
  }
}
