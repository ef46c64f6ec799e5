/*
 * Classifies a file by its extension against three strings built in the static block. Each match
 * returns its own code from 0 to 2, and a missing or unmatched extension returns -1. TileLoader
 * uses this check to refuse a file before reading it.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;

class TileFormat {

    private static final String[] extensions;
    static {
        String[] encoded = {"", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int idx = 0; idx < chars.length; idx++) {
                // Each character is XORed with one of five keys, picked by its index modulo 5.
                switch (idx % 5) {
                    case 0:
                        chars[idx] ^= 102;
                        break;
                    case 1:
                        chars[idx] ^= 65;
                        break;
                    case 2:
                        chars[idx] ^= 21;
                        break;
                    case 3:
                        chars[idx] ^= 57;
                        break;
                    default:
                        chars[idx] ^= 46;
                        break;
                }
            }
            encoded[n] = new String(chars).intern();
        }
        extensions = encoded;
    }

    static boolean isSupported(File file) {
        return formatOf(file) >= 0;
    }

    static byte formatOf(File file) {
        String extension = FileUtils.getExtension(file);
        if (extension != null) {
            // Only the file's extension is lower-cased; the stored strings are compared exactly as
            // built.
            String lower = extension.toLowerCase();
            // The codes do not follow array order: entry 1 gives 0, entry 2 gives 1 and entry 0
            // gives 2.
            if (lower.equals(extensions[1])) {
                return 0;
            } else if (lower.equals(extensions[2])) {
                return 1;
            } else if (lower.equals(extensions[0])) {
                return 2;
            }
        }

        return -1;
    }
}
